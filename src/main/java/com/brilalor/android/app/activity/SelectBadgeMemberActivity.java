/*
 * Shows the members a badge can be given to in a grid with a header row, and returns the chosen
 * member's id to the caller. onCreate checks for a connection, then shows a wait dialog and starts
 * a BadgeMembersTask that is given the handler. Messages 784 and 785 on that handler read the
 * members field, which setMembers fills, and switch between the empty view and a grid backed by an
 * adapter. Picking a member sets result 212 with a user_id extra and closes the screen. Returning
 * from the invite screen with RESULT_OK runs the same fetch again.
 */
package com.brilalor.android.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.adapter.BadgeMemberAdapter;
import com.brilalor.android.app.aware.BadgeMembersAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.BadgeMember;
import com.brilalor.android.app.task.BadgeMembersTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.HeaderGridView;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.List;

public class SelectBadgeMemberActivity extends WBSuperActivity implements
        BadgeMembersAware
{
    /**
     * Filled only through setMembers and read by handleMessage, so it must be set before a 784
     * message is handled; a null or empty list counts as no members.
     */
    List<BadgeMember> members;

    View emptyView;

    BadgeMemberAdapter memberAdapter;

    HeaderGridView gridView = null;

    /**
     * Shared by onCreate, onActivityResult and the handler: each fetch replaces it with a new
     * dialog, and the handler dismisses it only if it is still showing.
     */
    ProgressDialog progressDialog;

    private android.view.View gridViewHeader;

    /**
     * Handles fetch results. The overridden getters give the shared handler base this activity and
     * its current dialog, and codes other than 784 and 785, such as 202 sent from onCreate, go to
     * the base handling.
     */
    private Handler handler =
            new BrilaLorHandler()
            {

                @Override
                public android.app.Activity getCurrentActivity()
                {
                    return SelectBadgeMemberActivity.this;
                }

                @Override
                public ProgressDialog getProgressDialog()
                {
                    return progressDialog;
                }

                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        // badge members fetched
                        case 784:
                            // if there are no user in the badges
                            if (members == null
                                    || members.size() == 0)
                            {
                                // The dialog is dismissed here as well because this branch breaks
                                // before reaching the shared dismissal below.
                                if (progressDialog != null
                                        && progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }

                                emptyView.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.INVISIBLE);
                                break;
                            }

                            emptyView.setVisibility(View.INVISIBLE);
                            gridView.setVisibility(View.VISIBLE);

                            // A new adapter is built on each fetch, so a reload after an invite
                            // replaces the grid contents with the latest list instead of adding to
                            // them.
                            memberAdapter =
                                    new BadgeMemberAdapter(
                                            SelectBadgeMemberActivity.this,
                                            members);
                            gridView.setAdapter(memberAdapter);
                            if (progressDialog != null
                                    && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                            break;

                        // error while fetching badge members
                        case 785:
                            if (progressDialog != null
                                    && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }

                            // The error dialog only closes itself on OK; the screen stays open and
                            // the grid keeps whatever it showed before.
                            WBDialog exitDialog =
                                    new WBDialog(getCurrentActivity());
                            exitDialog.setTitle(R.string.app_name)
                                    .setMessage(
                                            R.string.text_message_badge_member_fetch_error)
                                    .setOnOkClickListener(
                                            new DialogInterface.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which)
                                                {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();
                            break;

                        default:
                            super.handleMessage(msg);
                            break;
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_select_badge_member);
        setUpToolbar();

        emptyView = findViewById(R.id.badge_member_empty_view);

        // creating gridview header
        gridViewHeader = getLayoutInflater().inflate(
                 R.layout.list_view_header_badges, null);

        // The header is added here, before the handler sets any adapter on the grid.
        gridView = (HeaderGridView) findViewById(R.id.gridView);
        gridView.addHeaderView(gridViewHeader);
        // With a connection a wait dialog is shown and the fetch starts; without one, code 202
        // goes to the handler and no fetch is made, so the grid never gets an adapter.
        if (WBUtils.isInternetConnected())
        {
            progressDialog =
                    ProgressDialog.show(this, "", getString(R.string.text_wait));
            new BadgeMembersTask(this, handler).execute();
        }
        else
        {
            // no connection
            handler.sendEmptyMessage(202);
        }
        // Runs on both paths, so the grid stays visible until a 784 message with no members
        // switches to the empty view.
        emptyView.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.VISIBLE);

        /** Click listener for grid view item */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id)
            {
                // Indexes members by the id the grid reports for the row, not by the position
                // argument.
                BadgeMember badgeMember = members.get((int) id);

                Intent data = new Intent();
                data.putExtra("user_id", badgeMember.getId());
                // Result code 212 plus the user_id extra is what the caller receives;
                // onBackPressed then finishes the screen with that result.
                setResult(212, data);
                onBackPressed();
            }
        });
    }

    private void setUpToolbar()
    {
        enableToolBar();
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
        setToolbarTitleText(getString(R.string.title_give_badge));
    }

    @Override
    public void setMembers(List<BadgeMember> members)
    {
        this.members = members;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // reload the members after a successful invite
        if (requestCode == 117
                && resultCode == RESULT_OK)
        {

            // Same fetch as in onCreate but without the connection check; any other request or
            // result code leaves the grid as it is.
            progressDialog =
                    ProgressDialog.show(this, "", getString(R.string.text_wait));
            new BadgeMembersTask(this, handler).execute();
        }
    }

    public void onInviteMemberClick(View view)
    {
        // Request code 117 links the invite screen's result to the reload in onActivityResult;
        // mIndex is passed through unchanged as from_index.
        startActivityForResult(
                new Intent(SelectBadgeMemberActivity.this,
                        InviteToTeamActivity.class).putExtra(
                                "from_index",
                                mIndex),
                117);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_brilalor_logo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
