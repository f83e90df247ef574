package com.brilalor.android.app.boards;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.objectives.SearchListener;
import com.brilalor.android.app.objectives.WBSearchEditText;
import com.zenry.android.app.R;

/**
 * Boards screen of the side menu (index 3). The board list and the search results share one
 * container and are swapped with hide/show: typing in the search field shows the results,
 * emptying it or tapping the cross brings the list back.
 */
public class BoardListActivity extends WBSuperActivity implements View.OnClickListener, SearchListener {

    private BoardListFragment mBoardListFragment;
    private SearchBoardFragment mSearchBoardFragment;
    private WBSearchEditText mSearchEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_board_list);
        setUpToolbar();

        mSearchEditView = (WBSearchEditText) findViewById(R.id.etBoardSearch);
        mSearchEditView.setOnSearchListener(this);
        findViewById(R.id.crossIcon).setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mBoardListFragment = (BoardListFragment) fragmentManager.findFragmentByTag("BoardListFragment");
        mSearchBoardFragment = (SearchBoardFragment) fragmentManager.findFragmentByTag("SearchBoardFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mBoardListFragment == null) {
            mBoardListFragment = new BoardListFragment();
            transaction.add(R.id.root_layout_frag, mBoardListFragment, "BoardListFragment");
        }
        if (mSearchBoardFragment == null) {
            mSearchBoardFragment = new SearchBoardFragment();
            transaction.add(R.id.root_layout_frag, mSearchBoardFragment, "SearchBoardFragment");
        }
        transaction.commit();

        // Commits run in order, so the search results start hidden behind the list.
        showBoardListFragment();
    }

    private void showBoardListFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mSearchBoardFragment);
        transaction.show(mBoardListFragment);
        transaction.commit();
    }

    private void showSearchBoardFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mSearchBoardFragment);
        transaction.hide(mBoardListFragment);
        transaction.commit();
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.boards));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void search() {
        // The query is trimmed, so "  abc " searches "abc".
        mSearchBoardFragment.search(mSearchEditView.getText().toString().trim());
    }

    @Override
    public void showSearchResult() {
        showSearchBoardFragment();
    }

    @Override
    public void clearSearchResult() {
        showBoardListFragment();
    }

    /**
     * Only the cross icon uses this listener: it clears the query and returns to the list.
     */
    @Override
    public void onClick(View v) {
        mSearchEditView.setText("");
        showBoardListFragment();
    }
}
