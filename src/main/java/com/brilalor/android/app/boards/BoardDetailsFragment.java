/*
 * Shows one board as horizontally scrolling columns of draggable items. Editors can add, rename
 * and delete columns, add text or image items, and move items within or between columns. Every
 * change goes out through a shared controller whose params, CompositeKey and callback are
 * overwritten by each request. One UICallback then dispatches on the key's filter, and most
 * filters trigger a forced refetch that addColumns turns into a full rebuild of the board. Drop
 * positions, the item being dragged and the column to scroll back to are kept in fields between
 * the request and its result, so they can be reverted or restored.
 */
package com.brilalor.android.app.boards;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.AttachmentController;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.teamwork.BoardViewActivity;
import com.brilalor.android.app.teamwork.ColumnModel;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardColumnAction;
import com.brilalor.android.app.util.ImageUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.DragItem;
import com.zenry.android.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.apache.commons.io.FilenameUtils;

/**
 * Acts as the listener for swipe-to-refresh (onRefresh), for item delete and edit taps from
 * VisualBoardItemAdapter, and for the board view's plus column (onAddColumnClick). Every server
 * change, success or failure, returns through the callback built in getUICallbackStub.
 */
public class BoardDetailsFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, VisualBoardItemAdapter.VisualBoardItemClickListener, BoardView.AddColumnClickListener {

    /**
     * Holds the view returned by super.onCreateView. addToContainer places the board layout inside
     * it, and every findViewById in initViews goes through it.
     */
    View mRootView;
    CustomSwipeToRefresh mSwipeToRefreshLayout;
    /**
     * Created on first use by whichever request method runs first. The same instance then carries
     * every later request, so getParams in the failure handler returns the map of the most recent
     * request.
     */
    BoardsController mBoardsController;
    /**
     * Built once by getUICallbackStub and handed to both the boards controller and the attachment
     * controller, so all results share one dispatch.
     */
    private UICallback mUICallback;
    WBTextView mBoardTextView;
    View mBoardTextLayout;
    BoardView mBoardView;
    /**
     * Count of columns this fragment has added to mBoardView. addColumnList increments it, the
     * delete_column handler decrements it, and addColumns uses it to remove the old columns before
     * resetting it to zero.
     */
    int mColumns;
    private String mBoardId;
    /**
     * Board details from the last successful fetch. The drag handlers index its column list by
     * board view column position, which works because addColumns adds columns in the same order as
     * this list.
     */
    BoardsModel model = null;
    /**
     * The -2 initialiser applies only to mPreviousCurrentColumn, where -2 means no scroll restore
     * is pending. mCurrentColumn starts at zero and is set when a column menu action is chosen.
     * The delete_column handler later removes the column at that index.
     */
    int mCurrentColumn, mPreviousCurrentColumn = -2;
    private PopupBoardAction mBoardActionPopup;
    View mNewColumnLayout;
    WBEditText mNewColumnEditText;
    /**
     * The title editor and title text of the column being renamed. Both are null when no rename is
     * open, and displayColumnText restores and clears them.
     */
    WBEditText mColumnTitleEditText = null;
    WBTextView mColumnTitleText = null;
    /**
     * The add-item row of the current column's header. It is filled when the add button is tapped
     * and cleared by displayColumnText, and addAttachment reads mAddTextEditText as the image
     * description.
     */
    LinearLayout mAddAiLayout;
    WBEditText mAddTextEditText;
    RelativeLayout mAddAiImageLayout;
    /**
     * Taken from the board model in addColumns. It decides whether drag, the plus column, the
     * header menus and the add-item buttons are offered.
     */
    boolean mCanEditBoard;
    /**
     * Name of the photo file the camera app writes into the external files directory. It is saved
     * in onSaveInstanceState so onActivityResult can still find the file if the fragment is
     * recreated while the camera runs.
     */
    String mFileName;
    /**
     * Request code that onRequestPermissionsResult matches for the camera permission request.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 23;
    /**
     * Request code for BoardHeaderDetailsActivity. A RESULT_OK result marks the host activity's
     * result OK and refetches the board.
     */
    private static final int REQUEST_CODE_BOARD_HEADER_DETAILS = 91;
    /**
     * Static counter that gives each item pair a distinct long id across all instances. It is
     * never reset, so every rebuild assigns new ids.
     */
    private static int sCreatedItems;
    WBTextView mEmptyListMessage;
    private AttachmentController mAttachmentController;
    /**
     * Item picked up in onItemDragStarted. On a drop into another column, its object id is
     * inserted into the destination id list.
     */
    ImageTextBoardModel mImageTextBoardModel;

    // Positions of the last dragged item, used to move it back when a change fails
    int mFromColumn;
    int mToColumn;
    int mFromRow;
    int mToRow;

    /**
     * Stores the board id under "board_id" in the arguments, where onCreateView reads it back.
     * Arguments survive fragment recreation, unlike a field set directly.
     */
    public static BoardDetailsFragment newInstance(String boardId) {

        Bundle args = new Bundle();
        args.putString("board_id", boardId);
        BoardDetailsFragment boardDetailsFragment = new BoardDetailsFragment();
        boardDetailsFragment.setArguments(args);

        return boardDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // The field is checked first so a value already held by this instance wins over the saved
        // one. The saved name matters only after recreation.
        if (savedInstanceState != null && mFileName == null) {
            mFileName = savedInstanceState.getString("file_name");
        }
        // The layout must be inside mRootView before initViews runs, because every view lookup
        // there searches mRootView.
        addToContainer(R.layout.fragment_board_detail_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBoardId = bundle.getString("board_id");
        }
        initViews();
        return mRootView;
    }

    /**
     * Wires the keyboard listener, the header card click, the board view's snapping and drag look,
     * and the drag-end logic that turns a drop into a sort_column or change_column request.
     */
    private void initViews() {

        if (getActivity() != null) {
            // Shows the caret in the column title editor only while the soft keyboard is open.
            // editColumnName starts it hidden, and the null checks cover the time when no rename
            // is open.
            KeyboardVisibilityEvent.setEventListener(
                    getActivity(),
                    new KeyboardVisibilityEventListener() {
                        @Override
                        public void onVisibilityChanged(boolean isOpen) {
                            if (isOpen) {
                                if (mColumnTitleEditText != null)
                                    mColumnTitleEditText.setCursorVisible(true);
                            } else {
                                if (mColumnTitleEditText != null)
                                    mColumnTitleEditText.setCursorVisible(false);
                            }
                        }
                    });
        }

        mSwipeToRefreshLayout = (CustomSwipeToRefresh) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mBoardTextView = (WBTextView) mRootView.findViewById(R.id.board_text);
        mBoardTextLayout = mRootView.findViewById(R.id.card);
        // Stays hidden until addColumns has loaded details, and is hidden again by the fetch error
        // dialog when the board has no columns.
        mBoardTextLayout.setVisibility(View.GONE);
        mBoardTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BoardHeaderDetailsActivity.class);
                // Passes the host's index on as "from_index". The cast requires the host activity
                // to be a WBSuperActivity.
                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                startActivityForResult(intent, REQUEST_CODE_BOARD_HEADER_DETAILS);
            }
        });

        mNewColumnLayout = mRootView.findViewById(R.id.new_column_layout);
        mBoardView = (BoardView) mRootView.findViewById(R.id.boardView);
        mEmptyListMessage = (WBTextView) mRootView.findViewById(R.id.emptyListMessage);
        mBoardView.setSnapToColumnsWhenScrolling(true);
        mBoardView.setSnapToColumnWhenDragging(true);
        mBoardView.setSnapDragItemToTouch(true);
        // MyDragItem draws the floating copy of the card that follows the finger.
        DragItem dragItem = new MyDragItem(getActivity());
        mBoardView.setCustomDragItem(dragItem);
        mBoardView.setSnapToColumnInLandscape(false);
        mBoardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);

        mBoardView.setBoardListener(new BoardView.BoardListener() {
            @Override
            public void onItemDragStarted(int column, int row) {
                // Turns swipe-to-refresh off for the length of the drag so vertical finger
                // movement cannot start a refresh. onItemDragEnded turns it back on.
                mSwipeToRefreshLayout.setEnabled(false);
                RecyclerView lv =  mBoardView.getRecyclerView(column);
                VisualBoardItemAdapter adapter = (VisualBoardItemAdapter) lv.getAdapter();
                // The item is read from the source column's adapter at the row where the drag
                // began, before the board view moves it.
                mImageTextBoardModel = adapter.getItemAtPosition(row);
            }

            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow){

                mSwipeToRefreshLayout.setEnabled(true);
                // All four positions are stored before any request is built, so
                // revertChangeBoardColumn can move the card back if the request fails or the
                // network error dialog is confirmed.
                mToColumn = toColumn;
                mFromColumn = fromColumn;
                mToRow = toRow;
                mFromRow = fromRow;
                if (fromColumn != toColumn) {
                    String userId = "" + ((BrilaLorApplication) getActivity().getApplication()).getProfile().getId();

                    // Header tags are read as column id strings. A missing header on either side
                    // means no request is sent and the card stays where it was dropped.
                    if (mBoardView.getHeaderView(fromColumn) != null && mBoardView.getHeaderView(toColumn) != null) {
                        String columnId = (String) mBoardView.getHeaderView(fromColumn).getTag();
                        String toColumnId = (String) mBoardView.getHeaderView(toColumn).getTag();

                        // The model still holds the destination column as it was before the drop,
                        // so the dragged id is inserted at toRow into that old order. For example,
                        // ids a, b, c with toRow 1 give a, x, b, c. A toRow of 3 or more gives a,
                        // b, c, x, and an empty column gives just x.
                        ArrayList<WBBaseEntry> columnList = model.getColumnList();
                        // Guards the toColumn index against the model's list. If the list is
                        // shorter, nothing is sent and the card stays where it was dropped.
                        if (columnList != null && columnList.size() > 0 && columnList.size() > toColumn) {
                            ColumnModel columnModel = (ColumnModel) columnList.get(toColumn);
                            ArrayList<String> idList = new ArrayList<>();
                            if (columnModel != null && columnModel.getImageTextList() != null && columnModel.getImageTextList().size() > 0){
                                for (int i = 0 ; i < columnModel.getImageTextList().size() ; i++) {
                                    if (i == toRow) {
                                        idList.add(mImageTextBoardModel.getObjectId());
                                    }
                                    idList.add(columnModel.getImageTextList().get(i).getObjectId());
                                }
                                if (toRow >= columnModel.getImageTextList().size()) {
                                    idList.add(mImageTextBoardModel.getObjectId());
                                }

                            } else {
                                idList.add(mImageTextBoardModel.getObjectId());
                            }
                            changeColumnRequest(columnId, toColumnId, mImageTextBoardModel.getObjectId(), idList);
                        }
                    }

                } else {
                    // Within one column, only a changed row sends a sort. A drop at the starting
                    // row calls revertChangeBoardColumn with equal source and target positions.
                    if (fromRow != toRow) {
                        // Part to sort the Column.
                        if (mBoardView.getHeaderView(fromColumn) != null && mBoardView.getHeaderView(toColumn) != null) {
                            String columnId = (String) mBoardView.getHeaderView(fromColumn).getTag();
                            ArrayList<WBBaseEntry> columnList = model.getColumnList();
                            if (columnList != null && columnList.size() > 0 && columnList.size() > fromColumn) {
                                ColumnModel columnModel = (ColumnModel) columnList.get(fromColumn);
                                if (columnModel != null && columnModel.getImageTextList() != null ) {
                                    // Passes the model's own item list, which sortColumnRequest
                                    // reorders in place.
                                    sortColumnRequest(columnId, columnModel.getImageTextList(), fromRow, toRow);
                                }
                            }

                        }

                    } else {
                        revertChangeBoardColumn();
                    }
                }
            }

            @Override
            public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
            }

            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) {
            }
        });
    }

    /**
     * Moves the entry at fromIndex to toIndex inside the given list and sends the whole list as
     * id_list. For example, a, b, c, d with from 0 and to 2 first becomes b, c, d, then b, c, a,
     * d. Because the list belongs to the model, the local order changes before the server answers,
     * and the sort_column failure branch undoes it.
     */
    final void sortColumnRequest(String columnId, ArrayList<WBBaseEntry> idList,int fromIndex, int toIndex) {
        if (mBoardsController == null)
            mBoardsController = (BoardsController) WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARDS);

        HashMap<String, Object> map = new HashMap<>();
        map.put("column_id", columnId);
        map.put("key_board_Id", mBoardId);
        WBBaseEntry temp = idList.get(fromIndex);
        idList.remove(fromIndex);
        idList.add(toIndex, temp);
        map.put("id_list", idList);
        // The filter "sort_column" is what the shared callback matches to route the result.
        // Success triggers a forced refetch.
        CompositeKey compositeKey = new CompositeKey("board_view", "sort_column");
        mBoardsController.setParams(map);
        mBoardsController.setCompositeKey(compositeKey);
        if (mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(true);
    }

    /**
     * Sends the source and destination column ids, the moved item id, and the destination column's
     * full id order as built in onItemDragEnded. The key's filter is "change_column".
     */
    final void changeColumnRequest(String fromColumn, String toColumn, String itemId, ArrayList<String> idList){
        if (mBoardsController == null)
            mBoardsController = (BoardsController) WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARDS);

        HashMap<String, Object> map = new HashMap<>();
        map.put("key_board_Id", mBoardId);
        map.put("column_id", fromColumn);
        map.put("new_column_id", toColumn);
        map.put("item_id", itemId);
        map.put("id_list", idList);
        CompositeKey compositeKey = new CompositeKey("board_view", "change_column");
        mBoardsController.setParams(map);
        mBoardsController.setCompositeKey(compositeKey);
        if (mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(true);
    }


    /**
     * Floating view the board view shows while an item is dragged. It is inflated from the same
     * layout as a board item so it can copy the look of the card that was picked up.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context) {
            super(context, R.layout.visual_board_detail_item);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            CardView clickedCard = (CardView) clickedView.findViewById(R.id.card);
            int backgroundColor = getBackgroundColor(clickedCard);
            // findViewById on a view returns the view itself when its own id matches, so this sets
            // the color on the floating card.
            dragCard.findViewById(R.id.card).setBackgroundColor(backgroundColor);

            // The description HTML is taken from the RichEditor's tag, not from the editor's
            // content. This relies on the item adapter storing the HTML as that tag.
            String description = (String) ((RichEditor) clickedView.findViewById(R.id.description)).getTag();
            ((RichEditor) dragView.findViewById(R.id.description)).setHtml(description);

            CardView card = (CardView) dragView.findViewById(R.id.card);
            CardView cardItemView = (CardView) clickedView.findViewById(R.id.card);

            // A maximum elevation of 40 equals the target of onStartDragAnimation, so the animated
            // elevation never goes above the card's maximum.
            card.setMaxCardElevation(40);
            card.setCardElevation(cardItemView.getCardElevation());

            card.setForeground(clickedView.getResources().getDrawable(R.drawable.card_view_drag_foreground));
        }

        @SuppressWarnings("deprecation")
        public int getBackgroundColor(View clickedCard) {
            int backgroundColor = Color.WHITE;
            if (clickedCard.getBackground() instanceof ColorDrawable) {
                backgroundColor = ((ColorDrawable) clickedCard.getBackground()).getColor();
            }
            return backgroundColor;
        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView) {
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            CardView clickedCard = (CardView) clickedView.findViewById(R.id.card);
            int widthDiff = dragCard.getPaddingLeft() - clickedCard.getPaddingLeft() + dragCard.getPaddingRight() -
                    clickedCard.getPaddingRight();
            int heightDiff = dragCard.getPaddingTop() - clickedCard.getPaddingTop() + dragCard.getPaddingBottom() -
                    clickedCard.getPaddingBottom();
            int width = clickedView.getMeasuredWidth() + widthDiff;
            int height = clickedView.getMeasuredHeight() + heightDiff;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);
        }

        @Override
        public void onStartDragAnimation(View dragView) {
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 40);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250L);
            anim.start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 6);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250L);
            anim.start();
        }
    }

    @Override
    public void showFragmentData() {
    }

    /**
     * Walks the whole view tree recursively. Any touch on a view that is not an EditText closes an
     * open rename or add-item row, and returning false lets the touch go on to the view's own
     * handling. addColumns calls this again after each rebuild so new headers are covered.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // The add-image button is left out because closing the row would null
                    // mAddTextEditText, which addAttachment reads later as the image description.
                    if(v.getId()!= R.id.add_image) {
                        displayColumnText(false);
                    }
                    return false;
                }
            });
        } else {
            // EditTexts get a focus listener with an empty body, so they are not given the touch
            // listener that closes open editors.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file_name", mFileName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes false. Refreshes, edits and activity results pass true.
        fetchBoardDetails(false);
    }

    /**
     * Remembers the current column so addColumns can scroll back to it after the rebuild. The
     * column width is sent as a string along with the board id, and the force flag is passed
     * straight to makeRequest.
     */
    final void fetchBoardDetails(boolean forceRefresh) {
        mPreviousCurrentColumn = mBoardView.getCurrentColumn();
        if (mBoardsController == null)
            mBoardsController = (BoardsController) WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARDS);

        HashMap<String, Object> map = new HashMap<>();
        map.put("key_board_Id", mBoardId);
        map.put("column_width", String.valueOf(mBoardView.getColumnWidth()));
        CompositeKey compositeKey = new CompositeKey("board_view", "board_details");
        mBoardsController.setParams(map);
        mBoardsController.setCompositeKey(compositeKey);
        if (mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(forceRefresh);
    }


    private void getUICallbackStub() {

        // One callback serves every request. Each method looks at the CompositeKey filter the
        // request was made with to decide what to do.
        mUICallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // Shown without a cancel option and hidden again in both operationCompleted and
                // operationFailed.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object requestIdentifier) {
                hideProgressBar();
                // The progress bar is hidden before this check, so a detached fragment still
                // clears it but skips all view work.
                if (getActivity() == null)
                    return;
                CompositeKey compositeKey = (CompositeKey) requestIdentifier;
                String filter = compositeKey.getFilter();
                if ("board_details".equals(filter)) {
                    // addColumns switches to the UI thread itself, so this branch does not post.
                    addColumns();
                } else if ("change_column".equals(filter) || "sort_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchBoardDetails(true);
                        }
                    });
                } else if ("delete_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the column at mCurrentColumn, set when Delete was chosen in
                            // the column menu, without a refetch. If this was the last column, the
                            // new-column form is shown instead. For example, one column deleted
                            // leaves mColumns at 0.
                            mBoardView.removeColumn(mCurrentColumn);
                            mColumns--;
                            if (mColumns == 0) {
                                mBoardView.setVisibility(View.GONE);
                                mNewColumnLayout.setVisibility(View.VISIBLE);
                                populateNewColumnLayout();
                            }
                        }
                    });

                } else if ("save_column".equals(filter) || "update_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchBoardDetails(true);
                        }
                    });
                } else if ("save_free_text".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the add-item row before reloading, so the rebuilt header
                            // starts with the add button showing.
                            displayColumnText(false);
                            fetchBoardDetails(true);
                        }
                    });
                } else if ("add_image".equals(filter)) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The uploaded images are no longer needed locally
                            File dir = getActivity().getExternalFilesDir(null);
                            // Every file in the external files directory is deleted, not only the
                            // one just uploaded. That includes camera photos and copied picks from
                            // earlier attempts.
                            File[] files = dir.listFiles();
                            for (File file : files) file.delete();
                            displayColumnText(false);
                            fetchBoardDetails(true);
                        }
                    });
                } else if ("delete_board_item".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchBoardDetails(true);
                        }
                    });
                }
            }

            @Override
            public void operationUnauthorized() {
                // Hands the session end to the host activity. The cast requires a WBSuperActivity.
                if (getActivity() != null)
                    ((WBSuperActivity) getActivity()).logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, final Object requestIdentifier) {
                if (getActivity() == null)
                    return;
                // Network errors are handled before the filter dispatch. The dialog's OK button
                // undoes the card move only for change_column.
                if (AppUtil.isThisNetworkError(error)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayInternetErrorDialog(requestIdentifier);
                        }
                    });
                } else if (requestIdentifier instanceof CompositeKey) {
                    String filter = ((CompositeKey) requestIdentifier).getFilter();
                    if ("board_details".equals(filter)) {
                        showFetchVisualBoardDetailsError();
                    } else if ("change_column".equals(filter)) {
                        showItemDragErrorMessage();
                    } else if ("delete_column".equals(filter)) {
                        showDeleteErrorMessage();
                    } else if ("save_free_text".equals(filter)) {
                        showAddImageTextErrorMessage();
                    } else if ("sort_column".equals(filter)) {
                        // Undoes the in-place move from sortColumnRequest on the list stored in
                        // the last params, which is the model's list. For example, after from 0
                        // and to 2 the list is b, c, a, d. remove(2) takes a, and add(0, a)
                        // restores a, b, c, d. The dialog's OK button then moves the card back on
                        // screen.
                        ArrayList<WBBaseEntry> idList = (ArrayList<WBBaseEntry>) mBoardsController.getParams().get("id_list");
                        idList.add(mFromRow, idList.remove(mToRow));
                        showItemDragErrorMessage();
                    } else if ("add_image".equals(filter)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog alertDialog = new WBDialog(getActivity());
                                alertDialog.setTitle(R.string.app_name)
                                        .setMessage(R.string.add_image_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }

                                        });

                                alertDialog.show();
                            }
                        });
                    } else if ("delete_board_item".equals(filter)) {
                        showDeleteItemErrorMessage();
                    } else if ("save_column".equals(filter)) {
                        showSaveColumnErrorMessage();
                    } else if ("update_column".equals(filter)) {
                        showUpdateColumnErrorMessage();
                    }
                }

                // Runs for every failure, including the ones that only post a dialog.
                hideProgressBar();

            }
        };
    }
    /**
     * Rebuilds the board from scratch on the UI thread using the controller's latest model. A null
     * controller or null model leaves the board as it is, apart from the pending scroll restore.
     */
    final void addColumns() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtil.hideKeyboard(mRootView);

                if (mBoardsController != null) {
                    model = mBoardsController.getVisualBoardDetailModel();
                    if (model != null) {
                        mEmptyListMessage.setVisibility(View.GONE);
                        mBoardTextLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mColumns; i++) {
                            // The index works out to zero every time, so each pass removes the
                            // front column. Running mColumns times removes every column this
                            // fragment had added.
                            mBoardView.removeColumn(mBoardView.getColumnCount() - mBoardView.getColumnCount());

                        }
                        mColumns = 0;
                        // The blank new-column header goes away with the other columns. Clearing
                        // the reference lets displayColumnText handle the add-item row again.
                        mNewColumnEditText = null;
                        mBoardView.removePlusView();
                        BoardModel boardModel = model.getBoardModel();
                        if (boardModel != null) {
                            mBoardTextView.setText(boardModel.getName());
                            // If the board model is missing, the name and the edit flag keep their
                            // previous values.
                            mCanEditBoard = boardModel.isEditBoard();
                        }

                        // Picks one of three states: columns to show, an editable empty board that
                        // opens the new-column form, or a read-only empty board that shows the
                        // empty message.
                        if (model.getColumnList() != null && model.getColumnList().size() > 0) {

                            mBoardView.setVisibility(View.VISIBLE);
                            mNewColumnLayout.setVisibility(View.GONE);

                            for (int i = 0; i < model.getColumnList().size(); i++) {
                                ColumnModel temp = (ColumnModel) model.getColumnList().get(i);
                                addColumnList(temp, false);

                            }
                            if (mCanEditBoard) {
                                // The plus column and dragging are only enabled for editors.
                                // Read-only boards also have the plus view removed again.
                                mBoardView.addPlusView(BoardDetailsFragment.this);
                                mBoardView.setDragEnabled(true);

                            } else {
                                mBoardView.setDragEnabled(false);
                                mBoardView.removePlusView();

                            }
                        }  else if (mCanEditBoard) {
                            mBoardView.setVisibility(View.GONE);
                            mNewColumnLayout.setVisibility(View.VISIBLE);
                            populateNewColumnLayout();
                        } else {
                            mBoardView.setVisibility(View.GONE);
                            mNewColumnLayout.setVisibility(View.GONE);
                            mEmptyListMessage.setVisibility(View.VISIBLE);
                        }
                        // Re-attached after each rebuild because the new headers and items have no
                        // touch listeners yet.
                        setupUI(mRootView);
                    }
                }

                // Scrolls back to the column remembered before the request, 200 ms later. It then
                // resets the marker to -2 so the same column is not restored again by a later
                // rebuild.
                if (mPreviousCurrentColumn != -2)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBoardView.scrollToColumn(mPreviousCurrentColumn, true);
                            mPreviousCurrentColumn = -2;
                        }
                    }, 200);
            }
        });


    }

    /**
     * Fills the form shown when an editable board has no columns. A non-empty name sent from the
     * keyboard goes to saveorUpdateColumn with an empty id, which makes it a save_column request.
     */
    final void populateNewColumnLayout() {
        final WBEditText editText = (WBEditText) mNewColumnLayout.findViewById(R.id.et_column_title);
        editText.setText("");
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key arrives as IME_ACTION_UNSPECIFIED with a key event. Only
                // its ACTION_DOWN is used, so one press sends one request.
                if (actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        AppUtil.hideKeyboard(v);
                        saveorUpdateColumn("", v.getText().toString());
                    } else {
                        showToast("Column name cannot be empty", Toast.LENGTH_SHORT);
                    }
                }
                // Every editor action is consumed, including ones that do nothing, so the
                // keyboard's default action never runs.
                return true;
            }
        });
        // Focus and the soft keyboard are requested in a post, so they run after the current
        // layout pass.
        editText.post(new Runnable() {
            public void run() {
                editText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * With newColumn true, this adds an empty column whose header is a title editor and whose tag
     * is an empty string, then scrolls to it. Otherwise it adds the model's items under a normal
     * header tagged with the column's object id. Either way mColumns grows by one.
     */
    final void addColumnList(final ColumnModel temp, boolean newColumn) {

        final ArrayList<Pair<Long, WBBaseEntry>> mItemArray = new ArrayList<>();
        VisualBoardItemAdapter listAdapter;
        final View header;

        if (newColumn) {
            listAdapter = new VisualBoardItemAdapter(getActivity(), mItemArray, R.id.item_layout, true, this, mCanEditBoard);
            header = View.inflate(getActivity(), R.layout.new_column, null);
            initNewColumnHeader(header);
            mBoardView.addColumnList(listAdapter, header, "",  false);
            // mColumns still holds the old count here, which is the index of the column just
            // added. For example, with columns 0 to 2 already shown, it scrolls to 3 and then
            // mColumns becomes 4.
            mBoardView.scrollToColumn(mColumns, false);
        } else {
            int size = 0;
            if (temp.getImageTextList() != null) {
                size = temp.getImageTextList().size();
                for (int i = 0; i < size; i++) {
                    // Each item gets a new id from the static counter, and that id is paired with
                    // the entry for the adapter.
                    final long itemId = sCreatedItems++;
                    WBBaseEntry imageTextBoardModel = temp.getImageTextList().get(i);
                    mItemArray.add(new Pair<>(itemId, (WBBaseEntry)imageTextBoardModel));

                }
            }
            listAdapter = new VisualBoardItemAdapter(getActivity(), mItemArray, R.id.item_layout, true, this, mCanEditBoard);
            header = View.inflate(getActivity(), R.layout.board_column_header, null);
            populateColumnHeader(header, temp, size);
            mBoardView.addColumnList(listAdapter, header, temp.getObjectId(), false);
        }
        mColumns++;

    }

    /**
     * Keeps the title editor in mNewColumnEditText. While it is set, displayColumnText leaves the
     * add-item row alone. A non-empty name sends save_column, and the refetch that follows
     * rebuilds the board and clears the field.
     */
    private void initNewColumnHeader(final View header) {
        mNewColumnEditText = (WBEditText) header.findViewById(R.id.et_column_title);
        mNewColumnEditText.requestFocus();
        mNewColumnEditText.post(new Runnable() {
            public void run() {
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mNewColumnEditText, 0);
            }
        });

        mNewColumnEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        saveorUpdateColumn("", v.getText().toString());
                    } else {
                        showToast("Column name cannot be empty", Toast.LENGTH_SHORT);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Confirming the error closes the rename editor, which puts the old title back on show.
     */
    final void showUpdateColumnErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog alertDialog = new WBDialog(getActivity());
                alertDialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_update_column)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                displayColumnText(false);
                            }
                        });
                alertDialog.show();
            }
        });
    }

    /**
     * Only dismisses. The unsaved new column and its editor stay on screen.
     */
    final void showSaveColumnErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog alertDialog = new WBDialog(getActivity());
                alertDialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_save_board_column)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });
    }

    /**
     * After the dialog, a board with no columns shows the empty message in place of the board and
     * its header card.
     */
    final void showFetchVisualBoardDetailsError() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WBDialog alertDialog = new WBDialog(getActivity());
                    alertDialog.setTitle(R.string.app_name)
                            .setMessage(R.string.error_fetch_visual_board_detail)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (mBoardView.getColumnCount() == 0) {
                                        mBoardView.setVisibility(View.GONE);
                                        mEmptyListMessage.setVisibility(View.VISIBLE);
                                        mBoardTextLayout.setVisibility(View.GONE);
                                    }
                                }

                            });

                    alertDialog.show();
                }
            });
    }

    /**
     * Called on the UI thread by the failure handler. Only a change_column failure moves the
     * dragged card back when OK is pressed.
     */
    final void displayInternetErrorDialog(final Object requestIdentifier) {
        WBDialog alertDialog = new WBDialog(getActivity());
        alertDialog.setTitle(R.string.app_name)
                .setMessage(R.string.text_message_check_internet)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if(requestIdentifier != null && requestIdentifier instanceof CompositeKey) {
                            CompositeKey compositeKey = (CompositeKey) requestIdentifier;
                            if ("change_column".equals(compositeKey.getFilter())){
                                revertChangeBoardColumn();
                            }
                        }
                    }

                });

        alertDialog.show();
    }

    /**
     * Closes the add-item row before showing the error, so the typed text is cleared.
     */
    final void showAddImageTextErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayColumnText(false);
                WBDialog alertDialog = new WBDialog(getActivity());
                alertDialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_add_image_text_to_column)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }
        });
    }

    /**
     * The card is moved back when OK is pressed, not when the dialog appears.
     */
    final void showItemDragErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog alertDialog = new WBDialog(getActivity());
                alertDialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_drag_board_column_item)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                revertChangeBoardColumn();
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }
        });
    }

    final void showDeleteErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog alertDialog = new WBDialog(getActivity());
                alertDialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_delete_board_column)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }
        });
    }

    final void showDeleteItemErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog alertDialog = new WBDialog(getActivity());
                alertDialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_delete_board_item)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }
        });
    }

    /**
     * Moves the card from the drop spot back to where the drag began, using the four positions
     * saved in onItemDragEnded. A drag that ends before this runs replaces those positions.
     */
    final void revertChangeBoardColumn() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBoardView.moveItem(mToColumn, mToRow, mFromColumn, mFromRow, true);
            }
        });
    }

    /**
     * Sets the title and background color, then for editors wires the column menu and the add-item
     * button. For read-only boards both are hidden.
     */
    private void populateColumnHeader(final View header, ColumnModel columnModel, int size) {

        RelativeLayout parent = (RelativeLayout) header.findViewById(R.id.column_parent);
        WBTextView columnTitle = (WBTextView) header.findViewById(R.id.text_column_title);
        columnTitle.setText(columnModel.getTitle());

        final ImageView overFlowMenu = (ImageView) header.findViewById(R.id.overFlowMenu);
        // The header layout is stored under TAG_COLUMN_PARENT and the popup under the plain tag,
        // by populateColumnOverFlowMenu. The click listener reads both back to anchor the popup.
        overFlowMenu.setTag(R.id.TAG_COLUMN_PARENT, parent);

        if (!TextUtils.isEmpty(columnModel.getColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A
            // missing or empty color uses the fixed default below.
            parent.setBackgroundColor(Color.parseColor(columnModel.getColor()));
        } else {
            parent.setBackgroundColor(Color.parseColor("#184967"));
        }
        RelativeLayout addAiImageLayout = (RelativeLayout) header.findViewById(R.id.add_ai_image_layout);
        if(mCanEditBoard) {
            overFlowMenu.setVisibility(View.VISIBLE);
            addAiImageLayout.setVisibility(View.VISIBLE);
            populateColumnOverFlowMenu(columnModel, overFlowMenu);
            overFlowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupBoardColumnAction popupBoardColumnAction = (PopupBoardColumnAction) v.getTag();
                    RelativeLayout parent = (RelativeLayout) v.getTag(R.id.TAG_COLUMN_PARENT);
                    if (popupBoardColumnAction != null)
                        popupBoardColumnAction.show(parent);
                }
            });

            addAiImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row opens in the header of the board's current column, looked up when
                    // the tap happens, and the add-item fields are taken from that header.
                    final View header = mBoardView.getHeaderView(mBoardView.getCurrentColumn());
                    mAddAiImageLayout = (RelativeLayout) header.findViewById(R.id.add_ai_image_layout);
                    mAddAiLayout = (LinearLayout) header.findViewById(R.id.add_ai_layout);
                    mAddTextEditText = (WBEditText) header.findViewById(R.id.et_add_ai);
                    ImageView addImage = (ImageView) header.findViewById(R.id.add_image);
                    addImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddImageOptions();
                        }
                    });
                    mAddAiImageLayout.setVisibility(View.GONE);
                    mAddAiLayout.setVisibility(View.VISIBLE);
                    // Back closes the row but passes true, so displayColumnText does not hide the
                    // keyboard itself.
                    mAddTextEditText.setKeyImeChangeListener(new WBEditText.KeyImeChange() {
                        @Override
                        public void onKeyIme(int keyCode, KeyEvent event) {
                            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                displayColumnText(true);
                            }
                        }
                    });
                    mAddTextEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                                if (!TextUtils.isEmpty(v.getText().toString())) {
                                    int colIndex = mBoardView.getCurrentColumn();
                                    String columnId = (String) mBoardView.getHeaderView(colIndex).getTag();
                                    // An empty item id is sent, and the text goes to the column
                                    // whose header tag is read at the moment of sending.
                                    addTextItem(v.getText().toString(), columnId, "");
                                } else {
                                    showToast("Text cannot be empty", Toast.LENGTH_SHORT);
                                }
                            }
                            return true;
                        }
                    });
                    mAddTextEditText.post(new Runnable() {
                        public void run() {
                            mAddTextEditText.requestFocusFromTouch();
                            InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            lManager.showSoftInput(mAddTextEditText, 0);
                        }
                    });

                }
            });

        } else {
            overFlowMenu.setVisibility(View.GONE);
            addAiImageLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Offers the camera at index 0 and a file picker at index 1. Their results come back in
     * onActivityResult as request codes 1002 and 1001.
     */
    final void showAddImageOptions() {
        if(getActivity() == null)
            return;
        CharSequence options[] = new CharSequence[]{getString(R.string.text_option_camera_image), getString(R.string.text_option_browse_files)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.text_option_select))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Without camera permission, this asks for it and stops.
                                    // onRequestPermissionsResult then starts the camera itself if
                                    // the permission is granted.
                                    if (!checkAndRequestPermissions()) {
                                        return;
                                    }
                                }
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                String baseActivityPackageName = getActivity().getExternalFilesDir(null).toString();
                                // The file name is a fixed prefix plus the current time in
                                // milliseconds. The file sits in the app's external files
                                // directory and is handed to the camera app as a FileProvider URI
                                // so that app can write to it.
                                mFileName = "brilalor" + System.currentTimeMillis() + ".png";
                                File photo = new File(baseActivityPackageName, mFileName);
                                Uri imageUri = FileProvider.getUriForFile(BrilaLorApplication.getContext(), "com.zenry.android.app.provider", photo);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, 1002);
                                break;
                            }

                            case 1: {

                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);

                                try
                                {
                                    // Any failure to start the picker is only printed, and no
                                    // message is shown.
                                    startActivityForResult(Intent.createChooser(intent,"Select a File to Upload"),1001);

                                }
                                catch (Exception e)
                                {
                                    System.out.println("browseClick :"+e);
                                }
                            }
                            break;
                        }
                    }
                });
        builder.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    final boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {

            HashMap<String, Integer> perms = new HashMap<>();
            // Camera starts as granted and is then overwritten by the actual results. An empty
            // result, such as a cancelled request, changes nothing and shows nothing.
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

            if (grantResults.length > 0) {
                // For example, permissions holding CAMERA with a denied result sets CAMERA to
                // denied, which leads to the else branch.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for the camera permission
                if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the camera launch from showAddImageOptions, with a new time-based
                    // file name.
                    String baseActivityPackageName = getActivity().getExternalFilesDir(null).toString();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mFileName = "brilalor" + System.currentTimeMillis() + ".png";
                    File photo = new File(baseActivityPackageName, mFileName);
                    Uri imageUri = FileProvider.getUriForFile(BrilaLorApplication.getContext(), "com.zenry.android.app.provider", photo);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 1002);
                } else {
                    String message = "";
                    String permission = "";
                    if (perms.get(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        message = "Camera Permission required for this app";
                        permission = "Go to settings and enable camera permissions";
                    }
                    // If the system still allows asking, a dialog's OK button asks again.
                    // Otherwise only a toast points the user to settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {
                        showDialogOK(message,
                                new DialogInterface.OnClickListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.M)
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        showToast(permission, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed with Back. Both buttons share one listener, which tells them
     * apart by the button code.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * Remembers the current column so the rebuild after save_free_text scrolls back to it. Unlike
     * most requests, no board id is sent.
     */
    final void addTextItem(String description, String colId, String itemId) {
        mPreviousCurrentColumn = mBoardView.getCurrentColumn();
        if(mBoardsController == null)
            mBoardsController = (BoardsController)WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARDS);

        HashMap<String, Object> map = new HashMap<>();
        map.put("column_id", colId);
        map.put("description", description);
        map.put("item_id", itemId);
        CompositeKey compositeKey = new CompositeKey("board_view", "save_free_text");
        mBoardsController.setParams(map);
        mBoardsController.setCompositeKey(compositeKey);
        if(mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(true);
    }

    /**
     * Builds the column menu with two actions and stores it as the overflow icon's tag. Actions
     * are matched by title text, so the labels here and the checks below must stay the same.
     */
    private void populateColumnOverFlowMenu(ColumnModel columnModel, ImageView overFlowMenu) {

        PopupBoardColumnAction temp = new PopupBoardColumnAction(getActivity());
        overFlowMenu.setTag(temp);
        PopupTeamActionItem code = new PopupTeamActionItem("Edit Name");
        temp.addActionItem(code);
        code = new PopupTeamActionItem("Delete");
        temp.addActionItem(code);
        temp.setOnActionItemClickListener(new PopupBoardColumnAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Acts on the board's current column as read at click time, and stores that index
                // for the delete_column success handler.
                mCurrentColumn = mBoardView.getCurrentColumn();
                String actionName = temp.getChildTitleAtPos(position);
                View header = mBoardView.getHeaderView(mCurrentColumn);
                if (header != null) {
                    if (actionName.equals("Edit Name")) {
                        editColumnName(header);
                    } else if (actionName.equals("Delete")) {
                        // Delete sends its request straight away, with no confirmation step.
                        deleteColumn((String)header.getTag());
                    }
                }
            }
        });
    }

    /**
     * Closes any other open editor, then swaps the title text for an editor filled with the
     * current title. Confirming an unchanged title just closes the editor, and a changed one sends
     * update_column.
     */
    final void editColumnName(View v) {
        mPreviousCurrentColumn = mBoardView.getCurrentColumn();
        displayColumnText(false);
        mColumnTitleEditText = (WBEditText) v.findViewById(R.id.et_column_title);
        // The caret stays hidden until the keyboard listener in initViews sees the keyboard open.
        mColumnTitleEditText.setCursorVisible(false);
        mColumnTitleEditText.setVisibility(View.VISIBLE);
        mColumnTitleText = (WBTextView) v.findViewById(R.id.text_column_title);
        mColumnTitleEditText.setText("");
        mColumnTitleEditText.append(mColumnTitleText.getText().toString());
        mColumnTitleText.setVisibility(View.GONE);
        mColumnTitleEditText.setKeyImeChangeListener(new WBEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    displayColumnText(true);
                }
            }
        });

        mColumnTitleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        // Comparing against the shown title avoids a request when nothing changed.
                        if(mColumnTitleText.getText().toString().equals(v.getText().toString())) {
                            displayColumnText(false);
                        } else {
                            int colIndex = mBoardView.getCurrentColumn();
                            String columnId = (String) mBoardView.getHeaderView(colIndex).getTag();
                            String columnName = mColumnTitleEditText.getText().toString();
                            saveorUpdateColumn(columnId, columnName);
                        }
                    } else {
                        showToast("Column name cannot be empty", Toast.LENGTH_SHORT);
                    }
                }
                return true;
            }
        });
        mColumnTitleEditText.post(new Runnable() {
            public void run() {
                mColumnTitleEditText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mColumnTitleEditText, 0);
            }
        });

    }

    /**
     * Hides the keyboard and sends the column name with its id and the board id. Success triggers
     * a forced refetch, and each failure has its own dialog.
     */
    final void saveorUpdateColumn(String columnId, String columnTitle) {
        AppUtil.hideKeyboard(mBoardView);
        if(mBoardsController == null)
            mBoardsController = (BoardsController)WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARDS);

        HashMap<String, Object> map = new HashMap<>();
        map.put("column_name", columnTitle);
        map.put("column_id", columnId);
        map.put("key_board_Id", mBoardId);
        // An empty column id means a new column
        CompositeKey compositeKey;
        if (TextUtils.isEmpty(columnId)) {
            compositeKey = new CompositeKey("board_view", "save_column");
        } else {
            compositeKey = new CompositeKey("board_view", "update_column");
        }
        mBoardsController.setCompositeKey(compositeKey);
        mBoardsController.setParams(map);

        if(mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(true);
    }

    /**
     * Closes at most one open editor. A rename takes precedence, and the add-item row is closed
     * only when no new-column editor exists. Passing true keeps the keyboard open.
     */
    final void displayColumnText(boolean forceKeyboardOpen) {
        if(!forceKeyboardOpen) {
            AppUtil.hideKeyboard(mBoardView);
        }

        if(mColumnTitleEditText != null) {
            mColumnTitleEditText.setVisibility(View.GONE);
            mColumnTitleText.setVisibility(View.VISIBLE);
            // Nulling the references marks nothing as open, so later calls do nothing until
            // another editor is opened.
            mColumnTitleEditText = null;
            mColumnTitleText = null;
        } else if(mNewColumnEditText == null && mAddTextEditText != null ) {

            mAddTextEditText.setText("");
            mAddAiImageLayout.setVisibility(View.VISIBLE);
            mAddAiLayout.setVisibility(View.GONE);
            mAddTextEditText = null;
            mAddAiLayout = null;
            mAddAiImageLayout = null;
        }
    }

    /**
     * Sends the column id with the board id under the delete_column filter. Success removes the
     * column locally without a refetch.
     */
    final void deleteColumn(String columnId) {
        if(mBoardsController == null)
            mBoardsController = (BoardsController)WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARDS);

        HashMap<String, Object> map = new HashMap<>();
        map.put("column_id", columnId);
        map.put("key_board_Id", mBoardId);
        CompositeKey compositeKey = new CompositeKey("board_view", "delete_column");
        mBoardsController.setParams(map);
        mBoardsController.setCompositeKey(compositeKey);
        if(mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(true);
    }

    @Override
    public void onTabSelected() {

    }


    public void displayPopMenu() {
        // Any open editor is closed first, even when no popup is set and nothing is shown.
        displayColumnText(false);
        if (mBoardActionPopup != null)
            mBoardActionPopup.show(((BoardViewActivity)getActivity()).getToolbar());

    }

    @Override
    public void onAddColumnClick() {
        // The plus column is hidden while the new column is named. The refetch after save_column
        // puts it back.
        mBoardView.removePlusView();
        ColumnModel columnModel = new ColumnModel();
        addColumnList(columnModel, true);
    }

    @Override
    public void onVisualBoardItemDeleteClick(String itemId) {
        if(mBoardsController == null)
            mBoardsController = (BoardsController)WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARDS);

        HashMap<String, Object> map = new HashMap<>();
        map.put("item_id", itemId);
        map.put("key_board_Id", mBoardId);
        CompositeKey compositeKey = new CompositeKey("board_view", "delete_board_item");
        mBoardsController.setParams(map);
        mBoardsController.setCompositeKey(compositeKey);
        if(mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(true);
    }

    @Override
    public void onVisualBoardItemEditClick(WBBaseEntry model) {
        // The entry goes in the intent under "model". A RESULT_OK for request code 1004 reloads
        // the board.
        Intent intent = new Intent(getActivity(), BoardItemEditActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
        startActivityForResult(intent, 1004);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Camera result: the photo is written over with a resampled and rotated copy, then
        // uploaded if it is not larger than 20,000,000 bytes.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                FileOutputStream out = null;
                String baseActivityPackageName = getActivity().getExternalFilesDir(null).toString();
                // mFileName may have come from saved state if the fragment was recreated while the
                // camera app ran.
                File file = new File(baseActivityPackageName + "/" + mFileName);
                Uri imageUri = FileProvider.getUriForFile(BrilaLorApplication.getContext(),
                        "com.zenry.android.app.provider", file);

                // Rewrite the captured photo with sampling and rotation applied
                try {
                    Bitmap bmp = ImageUtils.handleSamplingAndRotationBitmap(BrilaLorApplication.getContext(), imageUri);
                    boolean written = false;
                    try {
                        out = new FileOutputStream(file.getAbsoluteFile());
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        written = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            // A failed close counts as not written, so the file is deleted and
                            // never uploaded.
                            written = false;
                            e.printStackTrace();
                        }
                    }
                    if (!written) file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A file deleted above, or one the camera never wrote, skips the upload with no
                // message.
                if(file.exists()) {
                    long bytes = file.length();
                    // The limit includes its bound, so a file of exactly 20,000,000 bytes is still
                    // uploaded.
                    if (bytes <= 20000000L) {
                        Attachment attachment = new Attachment();
                        attachment.setFileName(mFileName);
                        attachment.setImageLocalFilePath(baseActivityPackageName + "/" + mFileName);
                        attachment.setImageLocalFileName(mFileName);
                        attachment.setFile(file);
                        attachment.setFileSize(bytes);
                        addAttachment(attachment);
                    } else {
                        showFileSizeOverflowWarning();
                    }
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Get the Uri of the selected file
                    Uri uri = intent.getData();
                    // With no MIME type, the name comes from a file path when one can be resolved,
                    // or else from the last part of the URI. Otherwise it is read from the
                    // provider's display name column.
                    String mime = getActivity().getContentResolver().getType(uri);

                    // Check if the ContentResolver was able to determine the MimeType
                    String filename = "";
                    if (mime == null) {
                        String FilePath = ImageUtils.getPath(getActivity(), uri);
                        if(FilePath == null) {
                            filename = FilenameUtils.getName(uri.toString());
                        } else {
                            File myFile = new File(FilePath);
                            filename = myFile.getName();
                        }
                    } else {
                        uri = intent.getData();
                        Cursor returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                        // Read the display name and size from the first row of the cursor
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        filename = returnCursor.getString(nameIndex);
                        String size = Long.toString(returnCursor.getLong(sizeIndex));
                        returnCursor.close();
                    }

                    String baseActivityPackageName = getActivity().getExternalFilesDir(null).toString();

                    // FilenameUtils.getName drops any directory part. The canonical check then
                    // rejects names that still leave the directory, such as "..", whose parent
                    // resolves one level too high. The IOException ends up in the catch block's
                    // toast.
                    filename = FilenameUtils.getName(filename);
                    File file = new File(baseActivityPackageName + "/" + filename);
                    File parentDir = file.getCanonicalFile().getParentFile();
                    if (parentDir == null || !parentDir.equals(new File(baseActivityPackageName).getCanonicalFile())) {
                        throw new IOException("Invalid file name: " + filename);
                    }
                    // Copies the picked content into the app's external files directory so it can
                    // be attached as a local file.
                    ImageUtils.copyFileStream(file, uri, getActivity());
                    long bytes = file.length();
                    if (bytes <= 20000000L) {
                        Attachment attachment = new Attachment();
                        attachment.setFileName(filename);
                        attachment.setImageLocalFilePath(baseActivityPackageName + "/" + filename);
                        attachment.setImageLocalFileName(filename);
                        attachment.setFile(file);
                        attachment.setFileSize(bytes);
                        addAttachment(attachment);
                    } else {
                        showFileSizeOverflowWarning();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, from reading the URI to the name check or the copy, shows
                    // the same add-image error toast.
                    showToast(getString(R.string.add_image_error), Toast.LENGTH_SHORT);
                }
            }
        } else if (requestCode == REQUEST_CODE_BOARD_HEADER_DETAILS) {
            if (resultCode == Activity.RESULT_OK) {

                // Marks the host activity's result OK before reloading this board with force.
                getActivity().setResult(Activity.RESULT_OK);
                fetchBoardDetails(true);
            }
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                fetchBoardDetails(true);

            }
        }

    }

    /**
     * Uploads one image to the current column through the attachment controller, not the boards
     * controller. The text in the add-item row is used as its description, so the row must be
     * open. The shared callback's add_image branch then clears local files, closes the row and
     * reloads.
     */
    private void addAttachment(Attachment attachment) {

        mPreviousCurrentColumn = mBoardView.getCurrentColumn();
        AppUtil.hideKeyboard(mBoardView);
        CompositeKey compositeKey;
        // A controller is fetched from the factory on every call, and the remembered column is
        // restored by the reload after success.
        mAttachmentController = (AttachmentController) WBDataFactory
                .getController(WBDataFactory.EntryType.ATTACHMENT);
        compositeKey = new CompositeKey("type_ai", "add_image");

        HashMap<String, Object> attachmentParams = new HashMap<>();
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        int colIndex = mBoardView.getCurrentColumn();
        String columnId = (String) mBoardView.getHeaderView(colIndex).getTag();
        String description = mAddTextEditText.getText().toString();
        attachmentParams.put("attachment_list", attachments);
        attachmentParams.put("description", description);
        attachmentParams.put("column_id", columnId);
        attachmentParams.put("item_id", "");
        mAttachmentController.setParams(attachmentParams);
        mAttachmentController.setCompositeKey(compositeKey);
        if (mUICallback == null)
            getUICallbackStub();
        mAttachmentController.setUICallBack(mUICallback);
        mAttachmentController.makeRequest(true);
    }

    private void showFileSizeOverflowWarning() {
        WBDialog alertDialog = new WBDialog(getActivity());
        alertDialog.setTitle(R.string.app_name)
                .setMessage(R.string.text_message_file_size_overflow_error)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                });

        alertDialog.show();
    }


    @Override
    public void onRefresh() {
        // The spinner is stopped at once, so only the callback's progress bar shows while the
        // forced reload runs.
        if (mSwipeToRefreshLayout.isRefreshing()) {
            mSwipeToRefreshLayout.setRefreshing(false);
            fetchBoardDetails(true);
        }
    }
}
