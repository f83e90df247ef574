/*
 * Opens the board screen: it sets up the toolbar and, on first creation only, adds a
 * BoardDetailsFragment built from the board_id extra.
 */
package com.brilalor.android.app.boards;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

/**
 * Shows one visual (shared) board: hosts BoardDetailsFragment for the board whose id comes in the
 * board_id extra.
 */
public class BoardDetailsActivity extends WBSuperActivity {

    /**
     * Key of the extra holding the board id, read as a string.
     */
    private static final String KEY_BOARD_ID = "board_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_board_details);
        setUpToolbar();

        // The id is passed on as it is, including null when the extra is missing.
        String boardId = getIntent().getStringExtra(KEY_BOARD_ID);
        // After recreation the fragment manager restores the fragment itself, so adding one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.root_layout_frag, BoardDetailsFragment.newInstance(boardId), "BoardDetailsFragment");
            transaction.commit();
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Boards");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }
}
