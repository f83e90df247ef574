/*
 * Runs a search screen where the user types a term, can narrow it with one of three scope
 * modifiers (objectives, meetings, action items), and opens the tapped result. A modifier click
 * stores a filter string in mFilter. A search started from the keyboard's search key or the search
 * icon sends the trimmed text and that filter to a GlobalSearchController through a CompositeKey,
 * with a callback stub attached. On success the stub refreshes the RecyclerView from the
 * controller's list. On failure it shows a dialog and the empty-list message. mFilter is shared by
 * the modifier clicks, the text watcher and the request, so it must be set before
 * fetchGlobalSearch reads it.
 */
package com.brilalor.android.app.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.newmeeting.New1On1MeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.objectives.ObjectiveDetailsActivity;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Handles both plain view clicks (search icon, clear icon, modifiers) and result-row clicks,
 * through two onClick overloads.
 */
public class SearchActivity extends WBSuperActivity implements View.OnClickListener,
        RecyclerAdapter.ItemClickListener {

    WBEditText mSearchText = null;
    private ImageView mSearchIcon;
    RecyclerView mSearchRecyclerView = null;
    WBTextView mEmptyListMessage = null;
    RecyclerAdapter mRecyclerAdapter = null;
    WBTextView mSelectedModifier;
    View mModifierLayout;
    View mCrossIcon;
    /**
     * Starts as the unscoped search, is replaced by a modifier click, and is reset to the default
     * by the clear icon or by emptying the text while no modifier is chosen; it becomes the filter
     * part of each request's CompositeKey.
     */
    String mFilter = "fetch_global_search";
    /**
     * Assigned only in fetchGlobalSearch; updateListView reads its list, so it relies on a request
     * having been made first.
     */
    private GlobalSearchController mSearchController;

    private TextWatcher mOnTextWatcher
            = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any typed text makes the clear icon available.
            if (s.length() > 0) {
                mCrossIcon.setVisibility(View.VISIBLE);
            } else {
                // With empty text but a chosen modifier, the clear icon stays so the user can
                // still drop the modifier.
                if ((!TextUtils.isEmpty(mSelectedModifier.getText().toString()))) {
                    mCrossIcon.setVisibility(View.VISIBLE);
                } else {
                    // Text and modifier are both empty, so the screen goes back to its initial
                    // state: default filter, modifier choices shown, results hidden.
                    mCrossIcon.setVisibility(View.GONE);
                    mSelectedModifier.setText("");
                    mFilter = "fetch_global_search";
                    mSelectedModifier.setVisibility(View.GONE);
                    mModifierLayout.setVisibility(View.VISIBLE);
                    mSearchRecyclerView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextView.OnEditorActionListener onEditorActionListener
            = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // The keyboard's search action starts the same search as the search icon.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                fetchGlobalSearch();
                return true;
            }

            // Returning true for other action ids too marks every editor action as handled, so the
            // keyboard's default handling is not applied.
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_search);
        setUpToolbar();
        initViews();
        mSearchText.setCursorVisible(true);
        // When the keyboard opens, a visible empty message is set INVISIBLE rather than GONE. On
        // close, only INVISIBLE is restored to VISIBLE, so a message hidden for another reason
        // stays hidden.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    mSearchText.setCursorVisible(true);
                    if (mEmptyListMessage.getVisibility() == View.VISIBLE) {
                        mEmptyListMessage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mEmptyListMessage.getVisibility() == View.INVISIBLE) {
                        mEmptyListMessage.setVisibility(View.VISIBLE);
                    }
                    mSearchText.setCursorVisible(false);
                }
            }
        });

    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_search));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        // The title colour is white, parsed from its hex string.
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    final void fetchGlobalSearch() {
        // Trimming makes whitespace-only input such as "   " count as empty, which leads to the
        // prompt dialog instead of a request.
        String searchText = mSearchText.getText().toString().trim();
        if (!TextUtils.isEmpty(searchText)) {
            AppUtil.hideKeyboard(mSearchText);
            // A controller is taken from the factory on each search. The cast assumes the
            // GLOBAL_SEARCH entry type yields a GlobalSearchController.
            mSearchController = (GlobalSearchController) WBDataFactory.getController(WBDataFactory.EntryType.GLOBAL_SEARCH);
            // The filter placed here comes back through the callback's CompositeKey and decides
            // whether the result is handled.
            CompositeKey compositeKey = new CompositeKey("default", mFilter);
            final HashMap<String, Object> params = new HashMap<>();
            params.put("search_str", searchText);
            mSearchController.setParams(params);
            mSearchController.setCompositeKey(compositeKey);
            UICallback_Stub uiCallbackStub = getUICallbackStub();
            mSearchController.setUICallBack(uiCallbackStub);
            // The list is hidden while the request runs; updateListView shows it again only if
            // results arrive.
            mSearchController.makeRequest(true);
            mSearchRecyclerView.setVisibility(View.GONE);
        } else {
            // With no search term, only an informational dialog is shown and no request is made.
            WBDialog wbDialog = new WBDialog(this);
            wbDialog.setTitle(R.string.app_name).setMessage("Please enter term to search").setOnOkClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            wbDialog.show();
        }
    }


    /**
     * Builds the callback for one search request; each method reacts to one outcome of the
     * controller's request.
     */
    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {

            @Override
            public void operationStarted() {
                // The progress indicator cannot be cancelled, so it stays until operationCompleted
                // or operationFailed hides it.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object response) {
                // The response is expected to be the request's CompositeKey. Only the four search
                // filters refresh the list, but the progress bar is hidden either way.
                CompositeKey compositeKey = (CompositeKey) response;
                String filter = compositeKey.getFilter();
                if ("fetch_global_search".equals(filter) ||
                        "objective_search".equals(filter) ||
                        "meeting_search".equals(filter) ||
                        "ai_search".equals(filter)) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response ends the session instead of showing an error.
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError operationError, Object data) {
                // Network errors get the check-internet dialog. Other failures get the search
                // error dialog only when the data is a CompositeKey with one of the four search
                // filters. Dialogs are posted with runOnUiThread so they are built on the UI
                // thread whatever thread calls back.
                if (AppUtil.isThisNetworkError(operationError)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog wbDialog = new WBDialog(SearchActivity.this);
                            wbDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            wbDialog.show();
                        }
                    });
                } else if (data instanceof CompositeKey) {
                    CompositeKey compositeKey = (CompositeKey) data;
                    String filter = compositeKey.getFilter();
                    if ("fetch_global_search".equals(filter) ||
                            "objective_search".equals(filter) ||
                            "meeting_search".equals(filter) ||
                            "ai_search".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog wbDialog = new WBDialog(SearchActivity.this);
                                wbDialog.setTitle(R.string.app_name).setMessage(R.string.fetch_search_objectives_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                wbDialog.show();
                            }
                        });
                    }
                }
                // Every failure path ends by showing the empty-list message and hiding the
                // progress bar.
                updateNoObjectives();
                hideProgressBar();
            }
        };
    }

    final void updateListView() {
        // The list is read on the calling thread and captured for the UI-thread runnable. A null
        // or empty list shows the empty message instead of the list.
        final ArrayList searchList = mSearchController.getSearchList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchList != null && searchList.size() > 0) {
                    mEmptyListMessage.setVisibility(View.GONE);
                    mSearchRecyclerView.setVisibility(View.VISIBLE);
                    // Results replace the modifier choices on screen.
                    mModifierLayout.setVisibility(View.GONE);
                    // The adapter is created on the first non-empty result and reused afterwards;
                    // later searches only swap its items and notify the change.
                    if (mRecyclerAdapter == null) {
                        mRecyclerAdapter = new RecyclerAdapter(SearchActivity.this);
                        mSearchRecyclerView.setAdapter(mRecyclerAdapter);
                    }
                    mRecyclerAdapter.setItems(searchList);
                    mRecyclerAdapter.notifyDataSetChanged();
                } else {
                    updateNoObjectives();
                }
            }
        });
    }

    /**
     * Shows the empty message and hides the list, posted to the UI thread so it can be called from
     * the failure callback; the modifier choices are left as they are.
     */
    final void updateNoObjectives() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEmptyListMessage.setVisibility(View.VISIBLE);
                mSearchRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry wbBaseEntry, int sourceId, View itemView) {
        GlobalSearchModel globalSearchModel = (GlobalSearchModel) wbBaseEntry;
        if (globalSearchModel.getType().equals("meeting")) {
            if (globalSearchModel.getMeetingType().equals("1")) {
                Intent intent = new Intent(this, New1On1MeetingDetailsActivity.class);
                intent.putExtra("meeting_id", globalSearchModel.getObjectId());
                // Each details screen also receives the value of getIndex(), passed as from_index.
                intent.putExtra("from_index", getIndex());
                intent.putExtra("mode", "edit_mode");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NewMeetingDetailsActivity.class);
                intent.putExtra("meeting_id", globalSearchModel.getObjectId());
                intent.putExtra("from_index", getIndex());
                intent.putExtra("mode", "edit_mode");
                startActivity(intent);
            }

        } else if (globalSearchModel.getType().equals("goal")) {
            Intent intent = new Intent(this, ObjectiveDetailsActivity.class);
            intent.putExtra("objective_id", globalSearchModel.getObjectId());
            intent.putExtra("from_index", getIndex());
            startActivity(intent);
        } else if (globalSearchModel.getType().equals("activity")) {
            Intent intent = new Intent(this, ActionItemDetailsActivity.class);
            intent.putExtra("action_item_id", globalSearchModel.getObjectId());
            intent.putExtra("mode", "update_mode");
            intent.putExtra("from_index", getIndex());
            startActivity(intent);
        }
    }


    /**
     * Binds the views and listeners. It must run before any text change or click, since the
     * watcher and onClick use the fields set here.
     */
    private void initViews() {
        mSearchIcon = (ImageView) findViewById(R.id.searchIcon);
        mSearchIcon.setOnClickListener(this);
        mCrossIcon = findViewById(R.id.cross_icon);
        mCrossIcon.setOnClickListener(this);
        mSearchText = (WBEditText) findViewById(R.id.etObjectiveSearch);
        mSearchText.addTextChangedListener(mOnTextWatcher);
        // The clear icon is bound before the watcher is attached, and the watcher sets its
        // visibility on each change.
        mSearchText.setOnEditorActionListener(onEditorActionListener); // calls search on click of search on key board.

        mSearchRecyclerView = (RecyclerView) findViewById(R.id.searchRecyclerView);
        // The list is laid out vertically, with the layout manager built from the application
        // context.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mSearchRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, 1, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mSearchRecyclerView.addItemDecoration(dividerItemDecoration);
        mEmptyListMessage = ((WBTextView) findViewById(R.id.emptyListMessage));
        mSelectedModifier = (WBTextView) findViewById(R.id.selected_modifier);
        mModifierLayout = findViewById(R.id.modifier_layout);
        // Initial state: modifier choices visible and the results list hidden until a search
        // returns items.
        mModifierLayout.setVisibility(View.VISIBLE);
        mSearchRecyclerView.setVisibility(View.GONE);
        View objectiveModifier = findViewById(R.id.objective_modifier);
        View meetingModifier = findViewById(R.id.meeting_modifier);
        View aiModifier = findViewById(R.id.ai_modifier);
        objectiveModifier.setOnClickListener(this);
        meetingModifier.setOnClickListener(this);
        aiModifier.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_icon:
                // The modifier is cleared before the text. When the text goes to empty, the
                // watcher then sees an empty modifier and hides the clear icon, which this case
                // does not do itself.
                mSelectedModifier.setText("");
                mSearchText.setText("");
                mFilter = "fetch_global_search";
                mSelectedModifier.setVisibility(View.GONE);
                mModifierLayout.setVisibility(View.VISIBLE);
                mSearchRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.searchIcon:
                fetchGlobalSearch();
                break;
            case R.id.objective_modifier:
                // Choosing a modifier keeps the typed text, so the next search uses the same term
                // with the new filter; the user must search again to see scoped results.
                mSelectedModifier.setText("in: objectives");
                mSelectedModifier.setVisibility(View.VISIBLE);
                mModifierLayout.setVisibility(View.GONE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mCrossIcon.setVisibility(View.VISIBLE);
                mFilter = "objective_search";
                // Focus and keyboard move to the search field so the user can type or search right
                // away.
                requestFocusOnSearch();
                break;
            case R.id.meeting_modifier:
                // Same steps as the objectives modifier, with the meetings label and filter.
                mSelectedModifier.setText("in: meetings");
                mSelectedModifier.setVisibility(View.VISIBLE);
                mModifierLayout.setVisibility(View.GONE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mCrossIcon.setVisibility(View.VISIBLE);
                mFilter = "meeting_search";
                requestFocusOnSearch();
                break;
            case R.id.ai_modifier:
                // Same steps as the objectives modifier, with the action-items label and filter.
                mSelectedModifier.setText("in: action items");
                mSelectedModifier.setVisibility(View.VISIBLE);
                mModifierLayout.setVisibility(View.GONE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mCrossIcon.setVisibility(View.VISIBLE);
                mFilter = "ai_search";
                requestFocusOnSearch();
                break;
        }
    }

    /**
     * Focuses the search field, then asks for the soft keyboard with SHOW_IMPLICIT. That flag
     * marks the request as not made explicitly by the user, so the system may treat it differently
     * from a user-initiated request.
     */
    private void requestFocusOnSearch() {
        mSearchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchText, InputMethodManager.SHOW_IMPLICIT);
    }
}
