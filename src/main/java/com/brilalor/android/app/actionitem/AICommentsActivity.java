/*
 * Shows the comments of one action item and lets the user add, edit, delete and reply to them. It
 * works in two modes. In "update_mode" every change goes to the server: the code loads an
 * ActionItemController, sets its params and a CompositeKey, attaches one shared UICallback and
 * calls makeRequest. The callback branches on the key's filter and fetches the list again after a
 * successful change. In any other mode, adding, editing and deleting only change an in-memory list
 * passed in the intent, and replies still go to the server. Tapping a row opens an options panel,
 * and pressing back returns either a comment count or that list.
 */
package com.brilalor.android.app.actionitem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.ActionItemController;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class AICommentsActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    AICommentEditDialogFragment.OnEditCommentListener, ReplyCommentDialogFragment.OnReplyCommentListener,
    RecyclerAdapter.ItemClickListener {

  SwipeRefreshLayout mSwipeToRefreshLayout;

  RecyclerView mRecyclerView;

  WBTextView mEmptyListMessage;

  View mCommentOptionsLayout;

  WBEditText mAddComment;

  /**
   * Id of the action item whose comments are shown, read from the intent; it is 0 when the extra
   * is absent.
   */
  int mActionItemId;

  LinearLayoutManager mLayoutManager;

  /**
   * Set by each fetch and read by updateComments, which scrolls to the last row when it is true.
   */
  boolean mShowFirstItem = false;

  /**
   * The comment last tapped or chosen for reply; edit, delete and reply requests take their
   * comment id from its object id.
   */
  private AICommentModel mCommentModel;

  UICallback mUiCallback;

  ActionItemController mActionItemController;

  RecyclerAdapter mRecyclerAdapter;

  private View mEditLayout;

  private View mDeleteLayout;

  /**
   * Comments kept on the device outside update mode; back returns this list unless the count flag
   * is set.
   */
  private ArrayList<WBBaseEntry> mLocalCommentsList;

  /**
   * Only the exact value "update_mode" turns on server requests; any other value means local mode.
   */
  private String mMode = "";

  /**
   * Adapter position of the tapped row, used to remove that entry from the local list on delete.
   */
  private int mItemPosition;

  private RelativeLayout mAddCommentLayout;

  private View mBlankLayout;

  /**
   * Size of the last fetched list, or 0 when the fetch returned nothing, returned on back as
   * "comments_count".
   */
  int mCommentsCount = 0;

  /**
   * Set when a delete, reply or add succeeds on the server; it makes back return the count instead
   * of the local list.
   */
  boolean mCommentCountUpdated;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addToContainer(R.layout.activity_ai_comments);
    // The intent must be read before the mode branch below, because that branch depends on mMode
    // and the local list.
    fetchIntentContent();
    initViews();
    setUpToolbar();
    // The notification flag only decides whether the first fetch shows a loader; both fetches
    // scroll to the last row.
    boolean isForUriFromNotification =
        getIntent() != null &&
            getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
    if (mMode.equals("update_mode")) {
      if (isForUriFromNotification) {
        fetchAIComments(true, true);
      } else {
        fetchAIComments(false, true);
      }
    } else {
      // With no list in the intent an empty one is made, so later add and remove calls have a list
      // to work on; a list that was passed in is drawn at once.
      if (mLocalCommentsList == null) {
        mLocalCommentsList = new ArrayList<>();
      } else {
        refreshLocalData();
      }
      // Local mode never fetches from the server, so pull to refresh stays off.
      mSwipeToRefreshLayout.setEnabled(false);
    }
  }

  /**
   * Runs on the UI thread, gets a fresh controller from the factory and sends ai_id as an int,
   * while the add and reply requests send it as a String. showFirstItem is kept for
   * updateComments, which runs when the fetch completes.
   */
  final void fetchAIComments(boolean showLoader, boolean showFirstItem) {
    runOnUiThread(() -> {
      mShowFirstItem = showFirstItem;
      mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
      CompositeKey key = new CompositeKey("action_item",
          "fetch_action_items_comments");
      HashMap<String, Object> params = new HashMap<>();
      params.put("ai_id", mActionItemId);
      mActionItemController.setParams(params);
      mActionItemController.setCompositeKey(key);

      // The callback is built once on first use and then shared by every request this screen
      // makes.
      if (mUiCallback == null) {
        getUICallbackStub();
      }
      mActionItemController.setUICallBack(mUiCallback);

      mActionItemController.makeRequest(showLoader);
    });
  }

  private void setUpToolbar() {
    enableToolBar();
    setToolbarTitleText(getString(R.string.title_comments));
    setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
    setToolbarTitleTextColor(Color.parseColor("#ffffff"));
  }

  private void initViews() {
    mSwipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    mSwipeToRefreshLayout.setOnRefreshListener(this);

    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    mLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
    mRecyclerView.setLayoutManager(mLayoutManager);

    mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);

    mBlankLayout = findViewById(R.id.blank_layout);
    // Tapping outside the options panel closes it and returns true so the touch goes no further.
    // In update mode swipe refresh is turned back on, as it was disabled while the panel was open.
    mBlankLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        mSwipeToRefreshLayout.setEnabled(mMode.equals("update_mode"));
        mCommentOptionsLayout.setVisibility(View.GONE);
        return true;
      }
    });

    mCommentOptionsLayout = findViewById(R.id.comment_options_layout);
    mCommentOptionsLayout.setVisibility(View.GONE);

    mEditLayout = mCommentOptionsLayout.findViewById(R.id.edit_layout);
    mEditLayout.setOnClickListener(this);

    mDeleteLayout = mCommentOptionsLayout.findViewById(R.id.delete_layout);
    mDeleteLayout.setOnClickListener(this);

    mAddCommentLayout = (RelativeLayout) findViewById(R.id.addCommentLayout);

    WBButton addComment = (WBButton) findViewById(R.id.addButton);
    addComment.setOnClickListener(this);

    mAddComment = (WBEditText) findViewById(R.id.addComment);
    // The add button is enabled only while the field has text. For example, setText("") after a
    // successful add fires onTextChanged with length 0 and disables the button again.
    mAddComment.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
          addComment.setEnabled(false);
          addComment.setClickable(false);
        } else {
          addComment.setEnabled(true);
          addComment.setClickable(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void fetchIntentContent() {
    if (getIntent() != null) {
      mActionItemId = getIntent().getIntExtra("action_item_id", 0);
      mMode = getIntent().getStringExtra("mode");
      // This may be null when no list was passed; onCreate handles that case.
      mLocalCommentsList =
          (ArrayList<WBBaseEntry>) getIntent().getSerializableExtra("local_comment_list");
    }
  }

  final void getUICallbackStub() {
    // One callback serves all five request kinds and tells them apart by the CompositeKey filter.
    mUiCallback = new UICallback_Stub() {
      @Override
      public void operationStarted() {
        showProgressBarNonCancellable("");
      }

      @Override
      public void operationCompleted(Object result) {
        hideProgressBar();
        // The result is cast to CompositeKey, whose filter names the request that just finished.
        String filter = ((CompositeKey) result).getFilter();
        if ("fetch_action_items_comments".equals(filter)) {
          updateComments();
        } else if ("edit_action_item_comment".equals(filter)) {
          // An edit does not change how many comments there are, so the count flag is left alone
          // and the list is fetched again without scrolling.
          fetchAIComments(true, false);
        } else if ("delete_action_item_comment".equals(filter)) {
          mCommentCountUpdated = true;
          fetchAIComments(true, false);
        } else if ("reply_action_item_comment".equals(filter)) {
          mCommentCountUpdated = true;
          fetchAIComments(true, false);
        } else if ("add_action_item_comment".equals(filter)) {
          // The field is cleared on the UI thread, then the list is fetched again and scrolled to
          // its last row.
          runOnUiThread(() -> {
            mAddComment.setText("");
            // Refresh comments list
            mCommentCountUpdated = true;
            fetchAIComments(true, true);
          });
        }
      }

      @Override
      public void operationUnauthorized() {
        logoutUser();
      }

      @Override
      public void operationFailed(OperationError operationError, Object object) {
        // A network error shows the same connection dialog for every request and shows the empty
        // message only if no rows are displayed yet.
        if (AppUtil.isThisNetworkError(operationError)) {
          runOnUiThread(() -> {
            WBDialog dialog = new WBDialog(AICommentsActivity.this);
            dialog.setTitle(R.string.app_name)
                .setMessage(R.string.text_message_check_internet)
                .setOnOkClickListener((dialogInterface, which) -> dialogInterface.dismiss());
            dialog.show();
            updateNoComments();
          });
        } else {
          // Other failures show a dialog chosen by filter. Only a failed fetch also calls
          // updateNoComments. Edit and reply failures share one message.
          if (object instanceof CompositeKey) {
            String filter = ((CompositeKey) object).getFilter();
            if ("fetch_action_items_comments".equals(filter)) {
              runOnUiThread(() -> {
                WBDialog dialog = new WBDialog(AICommentsActivity.this);
                dialog.setTitle(R.string.app_name)
                    .setMessage(R.string.fetch_comments_error)
                    .setOnOkClickListener((dialogInterface, which) -> dialogInterface.dismiss());
                dialog.show();
                updateNoComments();
              });
            } else if ("delete_action_item_comment".equals(filter)) {
              runOnUiThread(() -> {
                WBDialog dialog = new WBDialog(AICommentsActivity.this);
                dialog.setTitle(R.string.app_name)
                    .setMessage(R.string.comment_delete_error)
                    .setOnOkClickListener((dialogInterface, which) -> dialogInterface.dismiss());
                dialog.show();
              });
            } else if ("edit_action_item_comment".equals(filter)) {
              runOnUiThread(() -> {
                WBDialog dialog = new WBDialog(AICommentsActivity.this);
                dialog.setTitle(R.string.app_name)
                    .setMessage(R.string.comment_update_error)
                    .setOnOkClickListener((dialogInterface, which) -> dialogInterface.dismiss());
                dialog.show();
              });
            } else if ("reply_action_item_comment".equals(filter)) {
              runOnUiThread(() -> {
                WBDialog dialog = new WBDialog(AICommentsActivity.this);
                dialog.setTitle(R.string.app_name)
                    .setMessage(R.string.comment_update_error)
                    .setOnOkClickListener((dialogInterface, which) -> dialogInterface.dismiss());
                dialog.show();
              });
            } else if ("add_action_item_comment".equals(filter)) {
              runOnUiThread(() -> {
                WBDialog dialog = new WBDialog(AICommentsActivity.this);
                dialog.setTitle(R.string.app_name)
                    .setMessage(R.string.comment_add_error)
                    .setOnOkClickListener((dialogInterface, which) -> dialogInterface.dismiss());
                dialog.show();
              });
            }
          }
        }
        // Runs on every failure path, outside the posted UI work, so the loader closes even when
        // no filter matches.
        hideProgressBar();
      }
    };
  }

  final void updateNoComments() {
    // The empty message replaces the list only when no rows are shown, so rows already loaded stay
    // visible after a failed refresh.
    if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
      mEmptyListMessage.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
    }
  }

  final void updateComments() {
    runOnUiThread(() -> {
      if (mActionItemController != null) {
        // The controller keeps the result of the last fetch; this reads it after the fetch filter
        // completes.
        ArrayList<WBBaseEntry> comments = mActionItemController.getAICommentsList();
        if (comments != null && comments.size() > 0) {
          mCommentsCount = comments.size();
          mEmptyListMessage.setVisibility(View.GONE);
          mRecyclerView.setVisibility(View.VISIBLE);

          // The adapter is created once and shared with refreshLocalData; later calls only swap
          // its items.
          if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new RecyclerAdapter(this, AICommentsActivity.this);
            mRecyclerView.setAdapter(mRecyclerAdapter);
          }

          mRecyclerAdapter.setItems(comments);
          mRecyclerAdapter.notifyDataSetChanged();
          if (mShowFirstItem) {
            // Scrolls to the last index with no offset. For example, 5 comments scroll to position
            // 4, which is then placed at the top of the view.
            mLayoutManager.scrollToPositionWithOffset(comments.size() - 1, 0);
          }
        } else {
          mCommentsCount = 0;
          mEmptyListMessage.setVisibility(View.VISIBLE);
          mRecyclerView.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  public void onRefresh() {
    // The swipe spinner is stopped right away; the request's own non-cancellable progress bar
    // shows the loading instead.
    fetchAIComments(true, true);
    mSwipeToRefreshLayout.setRefreshing(false);
  }

  @Override
  public void onClick(GenericViewHolder holder, WBBaseEntry item, int position, View clickedView) {
    mItemPosition = position;
    mCommentModel = (AICommentModel) item;
    // Swipe refresh stays off while the options panel is open. In update mode, whatever closes the
    // panel turns it back on.
    mSwipeToRefreshLayout.setEnabled(false);
    mCommentOptionsLayout.setVisibility(View.GONE);
    int canDelete = mCommentModel.getCanDelete();
    // The panel appears only if at least one of the two flags equals 1, and each option is shown
    // only when its own flag does.
    if (canDelete == 1) {
      mDeleteLayout.setVisibility(View.VISIBLE);
      mCommentOptionsLayout.setVisibility(View.VISIBLE);
    } else {
      mDeleteLayout.setVisibility(View.GONE);
    }

    int canEdit = mCommentModel.getCanEdit();
    if (canEdit == 1) {
      mEditLayout.setVisibility(View.VISIBLE);
      mCommentOptionsLayout.setVisibility(View.VISIBLE);
    } else {
      mEditLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBackPressed() {
    AppUtil.hideKeyboard(mRecyclerView);
    // The first back press only closes an open options panel and restores swipe refresh as the
    // mode allows.
    if (mCommentOptionsLayout.getVisibility() == View.VISIBLE) {
      mCommentOptionsLayout.setVisibility(View.GONE);
      mSwipeToRefreshLayout.setEnabled(mMode.equals("update_mode"));
    } else {
      // The caller gets the new count after a server change to the count, or the local list
      // otherwise.
      if (mCommentCountUpdated) {
        Intent intent = new Intent();
        intent.putExtra("comments_count", mCommentsCount);
        AICommentsActivity.this.setResult(RESULT_OK, intent);
      } else {
        Intent intent = new Intent();
        intent.putExtra("local_comment_list", mLocalCommentsList);
        AICommentsActivity.this.setResult(RESULT_OK, intent);
      }
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.delete_layout) {
      mCommentOptionsLayout.setVisibility(View.GONE);
      // In update mode the server deletes the comment and the callback fetches again. In local
      // mode the entry at the tapped position is removed and the list is redrawn.
      if (mMode.equals("update_mode")) {
        mSwipeToRefreshLayout.setEnabled(true);
        sendDeleteCommentRequest();
      } else {
        mSwipeToRefreshLayout.setEnabled(false);
        mLocalCommentsList.remove(mItemPosition);
        refreshLocalData();
      }
    } else if (view.getId() == R.id.edit_layout) {
      mCommentOptionsLayout.setVisibility(View.GONE);
      String commentString = mCommentModel.getComment();
      // The dialog is filled with the current text; the user's answer comes back through
      // onUserClickedEdit.
      AICommentEditDialogFragment dialogFragment = new AICommentEditDialogFragment(this);
      dialogFragment.setListener(AICommentsActivity.this);
      dialogFragment.setCommentString(commentString);
      dialogFragment.show();
      if (mMode.equals("update_mode")) {
        mSwipeToRefreshLayout.setEnabled(true);
      } else {
        mSwipeToRefreshLayout.setEnabled(false);
      }
    } else if (view.getId() == R.id.addButton) {
      AppUtil.hideKeyboard(mRecyclerView);
      // Newlines become "<br />" and the result is URL-encoded as UTF-8. For example, "a\nb"
      // becomes "a<br />b" and then "a%3Cbr+%2F%3Eb". The encoding applies in both modes, so local
      // comments hold the encoded text.
      String commentString = mAddComment.getText().toString().replaceAll("\\n", "<br />");
      try {
        commentString = URLEncoder.encode(commentString, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      if (mMode.equals("update_mode")) {
        mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
        CompositeKey key = new CompositeKey("action_item",
            "add_action_item_comment");
        HashMap<String, Object> params = new HashMap<>();
        params.put("ai_id", String.valueOf(mActionItemId));
        params.put("comment_string", commentString);
        mActionItemController.setParams(params);
        mActionItemController.setCompositeKey(key);

        if (mUiCallback == null) {
          getUICallbackStub();
        }
        mActionItemController.setUICallBack(mUiCallback);

        mActionItemController.makeRequest(true);
      } else {
        mAddComment.setText("");
        AICommentModel commentModel = new AICommentModel();
        commentModel.setComment(commentString);
        commentModel.setRowType(WBBaseEntry.RowType.AI_PARENT_COMMENT.ordinal());
        commentModel.setCanDelete(1);
        commentModel.setCanEdit(1);
        commentModel.setDateString("");
        commentModel.setObjectId("1");

        BrilaLorApplication application = BrilaLorApplication.getApp();
        String userName = application.getProfile().getName();
        commentModel.setCommenter(userName);
        String imageUrl = application.getProfile().getPicture();
        commentModel.setImageUrl(imageUrl);
        commentModel.setCommentMode(mMode);

        mLocalCommentsList.add(commentModel);
        refreshLocalData();
      }
    }
  }

  private void refreshLocalData() {
    // The adapter is created lazily on the first local redraw, and every call replaces its items
    // with the whole local list.
    if (mRecyclerAdapter == null) {
      mRecyclerAdapter = new RecyclerAdapter(this, AICommentsActivity.this);
      mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    mRecyclerAdapter.setItems(mLocalCommentsList);
    mRecyclerAdapter.notifyDataSetChanged();
  }

  private void sendDeleteCommentRequest() {
    mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
    CompositeKey key = new CompositeKey("action_item",
        "delete_action_item_comment");
    HashMap<String, Object> params = new HashMap<>();
    // The id comes from the comment saved when its row was tapped, so a row must be tapped before
    // this request is sent.
    params.put("comment_id", mCommentModel.getObjectId());
    mActionItemController.setParams(params);
    mActionItemController.setCompositeKey(key);

    if (mUiCallback == null) {
      getUICallbackStub();
    }
    mActionItemController.setUICallBack(mUiCallback);
    mActionItemController.makeRequest(true);
  }

  @Override
  public void onUserClickedEdit(String comment, boolean isEditClicked, int position) {
    // Nothing happens unless the user confirmed the edit. Update mode sends the text to the
    // server, and local mode changes the selected model and redraws.
    if (isEditClicked) {
      if (mMode.equals("update_mode")) {
        mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
        CompositeKey key = new CompositeKey("action_item",
            "edit_action_item_comment");
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_id", mCommentModel.getObjectId());
        params.put("comment_string", comment);
        mActionItemController.setParams(params);
        mActionItemController.setCompositeKey(key);

        if (mUiCallback == null) {
          getUICallbackStub();
        }
        mActionItemController.setUICallBack(mUiCallback);

        mActionItemController.makeRequest(true);
      } else {
        mCommentModel.setComment(comment);
        refreshLocalData();
      }
    }
  }

  public void onReplyClick(AICommentModel model) {
    // The chosen comment becomes the parent for the reply; the dialog's answer arrives in
    // onUserClickedReply.
    mCommentModel = model;
    ReplyCommentDialogFragment dialogFragment = new ReplyCommentDialogFragment(this);
    dialogFragment.setListener(AICommentsActivity.this);
    dialogFragment.show();
  }

  @Override
  public void onUserClickedReply(String comment, boolean isReplyClicked) {
    // Replies go to the server in every mode. They carry the action item id and the parent's
    // object id, and on success the list is fetched again and the count flag is set.
    if (isReplyClicked) {
      mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
      CompositeKey key = new CompositeKey("action_item",
          "reply_action_item_comment");
      HashMap<String, Object> params = new HashMap<>();
      params.put("ai_id", String.valueOf(mActionItemId));
      params.put("parent_comment_id", mCommentModel.getObjectId());
      params.put("comment_string", comment);
      mActionItemController.setParams(params);
      mActionItemController.setCompositeKey(key);

      if (mUiCallback == null) {
        getUICallbackStub();
      }
      mActionItemController.setUICallBack(mUiCallback);

      mActionItemController.makeRequest(true);
    }
  }
}
