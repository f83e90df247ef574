/*
 * Lets the user search members by name and return one of them as the chosen assignee. A search
 * starts from the keyboard's search action or the search icon. It sets the term and a CompositeKey
 * on the ActionItemController taken from WBDataFactory, attaches a callback created on first use,
 * and makes the request. When the request completes, the callback runs generateMemberList over the
 * fetched members: it marks the preselected member, moves the user's own entry into a trailing
 * "ME" row, and records mScrollToPosition for the list to scroll to. Tapping a row ends the
 * activity with RESULT_OK, carrying the member's id and name.
 */
package com.brilalor.android.app.activity;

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
import android.widget.TextView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.SelectSearchAssigneeAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.Member;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.teamwork.ActionItemController;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAssigneeActivity extends WBSuperActivity implements View.OnClickListener, SelectSearchAssigneeAdapter.AssigneeAdapterListener {

    private List<WBBaseEntry> mAssigneeList;
    SelectSearchAssigneeAdapter mAssigneeAdapter;
    RecyclerView mRecyclerView;

    ActionItemController mActionItemController;
    private UICallback mUiCallback;
    private BrilaLorApplication application;

    private String mSelectedMemberId, mSelectedWorkStreamId, mSelfId;
    /**
     * Index of the selected row in the list last built. It is written only when a selected row is
     * found, so otherwise the earlier value is kept.
     */
    int mScrollToPosition=0;
    private View mSearchIcon;
    private WBEditText mSearchToAdd;
    View mCrossIcon;
    private WBTextView mNoResultLabel;

    /**
     * The intent ids are read before any search can start, because generateMemberList compares
     * against mSelfId and mSelectedMemberId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_select_assignee);
        setUpToolbar();
        fetchIntentContent();
        initViews();
        mActionItemController = (ActionItemController) WBDataFactory
                .getController(WBDataFactory.EntryType.ACTION_ITEM);
    }

    /**
     * Returns true for every action, which consumes it, but only the search action starts a
     * request.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId==EditorInfo.IME_ACTION_SEARCH){
                fetchAssigneeList(true);
            }
            return true;
        }
    };

    /**
     * Both callers pass true for byPassCache. A term that is empty or only whitespace shows a
     * dialog and sends no request. The controller comes from a factory, so params, key and
     * callback are all set again just before each request.
     */
    final void fetchAssigneeList(boolean byPassCache){
        AppUtil.hideKeyboard(mSearchToAdd);
        String assigneeTerm = mSearchToAdd.getText().toString().trim();
        if(TextUtils.isEmpty(assigneeTerm)){
            showErrorDialog("Please enter the assignee name to search");
        } else {
            // The callback later matches completions and failures on the filter "tw_assignee_mem"
            // given here.
            CompositeKey key = new CompositeKey("action_item", "tw_assignee_mem");
            HashMap<String,Object> mapParam = new HashMap();
            mapParam.put("assignee_term", assigneeTerm);
            mActionItemController.setParams(mapParam);
            mActionItemController.setCompositeKey(key);
            // One callback is created and then reused for every later search.
            if(mUiCallback==null){
                mUiCallback = getUICallbackStub();
            }
            mActionItemController.setUICallBack(mUiCallback);
            mActionItemController.makeRequest(byPassCache);
        }
    }

    private void initViews(){
        mSearchToAdd = (WBEditText) findViewById(R.id.search_assignee);
        mSearchToAdd.addTextChangedListener(mTextChangedListener);
        mSearchToAdd.setOnEditorActionListener(onEditorActionListener);

        mSearchIcon = findViewById(R.id.search_icon);
        mSearchIcon.setOnClickListener(this);
        mCrossIcon = findViewById(R.id.cross_icon);
        mCrossIcon.setOnClickListener(this);

        mNoResultLabel = (WBTextView) findViewById(R.id.no_result_label);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                1, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void fetchIntentContent(){
        Intent intent = getIntent();
        if(intent!=null){
            // getIntExtra defaults to 0, so a missing extra becomes "0". The ids are kept as
            // strings so they can be compared with Member.getObjectId().
            mSelectedMemberId = String.valueOf(intent.getIntExtra("member_id", 0));
            mSelfId = String.valueOf(intent.getIntExtra("self_id",0));
            mSelectedWorkStreamId = String.valueOf(intent.getIntExtra("work_stream_id", 0));
        }
    }

    private void setUpToolbar() {
        setToolbarTitleText(getString(R.string.title_select_assign_to));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),
                R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    private TextWatcher mTextChangedListener = new TextWatcher() {

        // Any edit hides the results until the next search completes. The cross icon shows only
        // while there is text.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() == 0) {
                mCrossIcon.setVisibility(View.GONE);
            } else {
                mCrossIcon.setVisibility(View.VISIBLE);
            }
            mRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onBackPressed() {
        AppUtil.hideKeyboard(mRecyclerView);
        super.onBackPressed();
    }

    /**
     * Every entry is cast to Member, so any other entry type throws ClassCastException. Example:
     * with self id 7, selected id 9 and fetched ids [5, 7, 9], row 5 lands at index 0 and row 7 is
     * skipped. Row 9 is marked selected with mScrollToPosition = 1 and lands at index 1, and "ME"
     * is appended at index 2. Fetched entries are changed in place through setRowType and
     * setSelected.
     */
    final ArrayList<WBBaseEntry> generateMemberList(ArrayList<WBBaseEntry> list){
        ArrayList<WBBaseEntry> mMemberList = new ArrayList();
        for(int i=0;i<list.size();i++){
            Member member = (Member) list.get(i);
            member.setRowType(0);
            if(member.getObjectId().equals(mSelectedMemberId)){
                member.setSelected(true);
                // The list's size before the add equals the index this member receives, because it
                // is added right after this check. That holds unless it is the user's own entry,
                // which the ME row covers.
                mScrollToPosition = mMemberList.size();
            }else{
                member.setSelected(false);
            }
            // The user's own entry is dropped here so it appears only once, as the final ME row.
            if (!mSelfId.equals(member.getObjectId())) {
                mMemberList.add(member);
            }
        }
        Member member = new Member();
        member.setName("ME");
        member.setObjectId(mSelfId);
        member.setRowType(0);
        // The picture is set only when a stored profile exists; otherwise the ME row has no image
        // URL.
        if (BrilaLorApplication.wbDB.isProfileExists()) {
            Profile profile = BrilaLorApplication.wbDB.getProfile();
            if(profile!=null){
                member.setImageUrl(profile.getPicture());
            }
        }
        if(mSelfId.equals(mSelectedMemberId)){
            member.setSelected(true);
            // When the user is the preselected assignee, this overrides any index set in the loop
            // and points at the ME row.
            mScrollToPosition = mMemberList.size();
        }
        mMemberList.add(member);
        return mMemberList;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.cross_icon){
            // Clearing the text fires the text watcher, which hides the cross icon and the results
            // list.
            mSearchToAdd.setText("");
        }else if(v.getId()==R.id.search_icon){
            fetchAssigneeList(true);
        }
    }

    @Override
    public void onAssigneeSelected(Member assignees) {
        AppUtil.hideKeyboard(mRecyclerView);
        Intent intent = new Intent();
        // The id is sent back as an int, so a non-numeric object id makes parseInt throw.
        intent.putExtra("member_id", Integer.parseInt(assignees.getObjectId()));
        intent.putExtra("member_name", assignees.getName());
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish so this exit uses the slide-out animation.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }
    private UICallback_Stub getUICallbackStub(){
        UICallback_Stub uiCallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                SelectAssigneeActivity.this.showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object reqKey) {
                // reqKey is cast without a check here, unlike in operationFailed, which checks
                // instanceof first.
                if ("tw_assignee_mem".equals(((CompositeKey)reqKey).getFilter())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<WBBaseEntry> fetchedList = mActionItemController.getAssigneeMemberList();
                            // A null list shows the error dialog. A non-null empty list still
                            // shows the list, which then holds only the ME row.
                            if (fetchedList!=null) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // The adapter is created and attached once; later searches only
                                // swap its list and notify.
                                if (mAssigneeAdapter == null) {
                                    mAssigneeAdapter = new SelectSearchAssigneeAdapter(SelectAssigneeActivity.this, SelectAssigneeActivity.this);
                                    mRecyclerView.setAdapter(mAssigneeAdapter);
                                }
                                mAssigneeAdapter.setAssigneeList(generateMemberList(fetchedList));
                                mAssigneeAdapter.notifyDataSetChanged();
                                // Runs after the adapter has the new list, so the index from
                                // generateMemberList refers to the rows now shown.
                                mRecyclerView.scrollToPosition(mScrollToPosition);
                            }
                            else {
                                showErrorDialog("No Member found with the entered name");
                            }
                        }
                    });
                }
                // The progress bar is hidden for every completed key, outside the posted runnable.
                SelectAssigneeActivity.this.hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                SelectAssigneeActivity.this.logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object reqKey) {
                // Network errors show the internet dialog whatever the key. Other errors show a
                // dialog only for the assignee filter, and the progress bar is hidden in both
                // cases.
                if (AppUtil.isThisNetworkError(error)) {
                    SelectAssigneeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new WBDialog(SelectAssigneeActivity.this).setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
                else if(reqKey instanceof CompositeKey){
                    if("tw_assignee_mem".equals(((CompositeKey)reqKey).getFilter())){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new WBDialog(SelectAssigneeActivity.this).setTitle(R.string.app_name)
                                        .setMessage(R.string.fetch_workstream_data_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
                    }
                }
                SelectAssigneeActivity.this.hideProgressBar();
            }
        };
        return uiCallback;
    }
}
