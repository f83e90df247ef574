/*
 * Shows one team's summary: a header with a done count and a five-bar chart of item counts, a list
 * of team members, and a toolbar popup of team actions. onCreate reads the team id and two role
 * flags from the launching intent, builds the header and the popup for that role, shows a progress
 * dialog and starts a TeamInfoTask with the handler below. The handler redraws the title, count,
 * chart and list from the teamInfo field, which setTeamInfo must have filled before the success
 * message arrives. Pull-to-refresh and a successful return from any action screen rerun the same
 * load, so every reload goes through the same dialog, task and handler path.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.adapter.ViewTeamAdapter;
import com.brilalor.android.app.aware.TeamInfoAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.model.TeamMember;
import com.brilalor.android.app.popup.PopupTeamAction;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.task.TeamInfoTask;
import com.brilalor.android.app.view.SwipeRefreshLayout;
import com.brilalor.android.app.widgets.TypefaceCache;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;

/**
 * Acts as the refresh listener for both swipe layouts and receives loaded data through
 * setTeamInfo.
 */
public class ViewTeamActivity extends WBSuperActivity implements TeamInfoAware, SwipeRefreshLayout.OnRefreshListener {

    // Member variables
    ListView listView;
    ProgressDialog progressDialog;
    TextView doneTextView;
    ViewTeamAdapter adapter;
    /**
     * Null until the first load stores it; handler case 720, the popup actions and member clicks
     * all dereference it.
     */
    TeamInfo teamInfo;
    /**
     * Passed on to the member screen as the ismanager extra; together with isManagedTeamAdmin it
     * decides whether the logo icon is shown.
     */
    boolean isManagedTeam;
    /**
     * Read from the team_id extra, defaulting to 0, and reused for every reload and for the Edit
     * Workstream screen.
     */
    int teamId;

    private static final String TAG = "ViewTeamActivity";
    private ViewGroup mangedContainerLayout;
    private View listViewHeader;
    /**
     * Chooses the popup built in onCreate: admins get only Invite Members, everyone else gets four
     * team actions.
     */
    private boolean isManagedTeamAdmin;

    private PopupTeamAction teamActionPopup;

    private BarChart chart;

    /**
     * Both layouts get the same refresh listener because the list swaps to the empty view when
     * there are no members, so either one may be the one being pulled.
     */
    SwipeRefreshLayout mListViewContainer;
    SwipeRefreshLayout mEmptyViewContainer;

    /**
     * When true the menu item shows the logo and taps on it do nothing; when false it shows the
     * overflow icon and opens the action popup.
     */
    private boolean mShowLogoButton;

    // Top level handler
    Handler handler = new BrilaLorHandler() {

        @Override
        public Activity getCurrentActivity() {
            return ViewTeamActivity.this;
        }

        // Returns the field on each call, so the base handler sees the dialog created by the
        // latest reload rather than the first one.
        @Override
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        @Override
        public void handleMessage (android.os.Message message) {
            switch(message.what) {
                // team info fetched
                case 720:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A load started from onCreate or onActivityResult leaves both refresh flags
                    // off, so this check skips the calls in that case.
                    if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
                        mListViewContainer.setRefreshing(false);
                        mEmptyViewContainer.setRefreshing(false);
                    }

                    // The toolbar title, left empty by setUpToolbar, becomes the team name here.
                    setToolbarTitleText(teamInfo.getTeam().getName());

                    doneTextView.setText(String.valueOf(teamInfo.getDone()));

                    setupChart();

                    // A new adapter is built on each success, so the list shows the member list
                    // from the latest load.
                    adapter = new ViewTeamAdapter(ViewTeamActivity.this, teamInfo.getTeamMembers());
                    listView.setAdapter(adapter);

                	BrilaLorApplication app = (BrilaLorApplication) getApplication();
                    // The "" + concatenation turns each value into a string, so a null email or id
                    // is sent as the text null instead of failing.
                    Analytics.with(BrilaLorApplication.getContext()).track("A-Team-View",
                            new Properties().putValue("UserId", "" + app.getProfile().getId())
                                    .putValue("email", "" + app.getProfile().getEmail())
                                    .putValue("TeamId", "" + teamInfo.getTeamId())
                    );

                    break;

                // team info fetch failed
                case 721:
                    if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
                        mListViewContainer.setRefreshing(false);
                        mEmptyViewContainer.setRefreshing(false);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The OK button only closes the dialog; whatever was shown before stays on
                    // screen and the user can pull to try again.
                    new WBDialog(ViewTeamActivity.this).setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_team_info_fetch_error)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;

                default:
                    // The spinners are stopped before other messages go to BrilaLorHandler.
                    if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
                        mListViewContainer.setRefreshing(false);
                        mEmptyViewContainer.setRefreshing(false);
                    }
                    super.handleMessage(message);

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_view_team);
        setUpToolbar();
        BrilaLorApplication.sendScreenTracker("Team View");

        // Inflated with no parent and added to the list here, before the handler ever sets an
        // adapter, which older ListView versions require.
        listViewHeader = getLayoutInflater().inflate(R.layout.list_view_header_managed_team, null);
        mangedContainerLayout = (ViewGroup) listViewHeader.findViewById(R.id.layout_managed_container);

        listView = (ListView) findViewById(R.id.list_view_team_members);
        mListViewContainer = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout_listView);
        mEmptyViewContainer = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout_emptyView);

        onCreateSwipeToRefresh(mListViewContainer);
        onCreateSwipeToRefresh(mEmptyViewContainer);
        // While the adapter is empty the list hides itself and shows this layout instead.
        listView.setEmptyView(mEmptyViewContainer);
        // The header is added as not selectable, yet it still takes position 0, which is why the
        // item click listener subtracts one.
        listView.addHeaderView(listViewHeader, null, false);



        Intent intent = getIntent();
        teamId = intent.getIntExtra("team_id", 0);
        isManagedTeam = intent.getBooleanExtra("launch_managed_team", false);
        isManagedTeamAdmin = intent.getBooleanExtra("launch_managed_team_admin", false);

	    // Only a plain team, launched with neither managed flag, shows the logo; showLogoButton
	    // also rebuilds the options menu so the icon matches.
	    if (!isManagedTeam && !isManagedTeamAdmin ) {
			showLogoButton(true);
	    } else {
			showLogoButton(false);
		}

        doneTextView = (TextView) mangedContainerLayout.findViewById(R.id.text_view_done_count);
        doneTextView.setText("0");

        chart = (BarChart)mangedContainerLayout.findViewById(R.id.chart);

        // The chart is for display only: touch, zoom and scaling are off, left-axis labels are
        // hidden and values are drawn above each bar through the integer formatter.
        chart.setDrawYValues(true);
        chart.setDrawValueAboveBar(true);
        chart.setDrawYLabels(false);
        chart.setDescription("");
        // Up to 60 bars show their values; setupChart always adds exactly five, so every bar is
        // labelled.
        chart.setMaxVisibleValueCount(60);
        chart.set3DEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(false);
        chart.setUnit("");
        chart.setDoubleTapToZoomEnabled(false);
        chart.setClickable(false);
        chart.setDrawGridBackground(true);
        chart.setBackgroundColor(getResources().getColor(R.color.chart_background));
        chart.setDrawVerticalGrid(false);
        chart.setDrawHorizontalGrid(true);
        chart.setDrawGridBackground(false);
        chart.setValueFormatter(customValueFormatter);
        chart.setDrawBarShadow(false);
        chart.setDrawLegend(false);
        chart.setValueTextSize(13f);


        // One cached typeface is shared by the axis labels and the bar values.
        Typeface typeface = TypefaceCache.getTypeface(ViewTeamActivity.this);

        XLabels xLabels = chart.getXLabels();
        xLabels.setTypeface(typeface);
        xLabels.setTextSize(13f);
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setCenterXLabelText(true);
        xLabels.setSpaceBetweenLabels(0);

        YLabels yLabels = chart.getYLabels();
        yLabels.setTypeface(typeface);
        xLabels.setTextSize(13f);
        yLabels.setPosition(YLabels.YLabelPosition.LEFT);

        chart.setValueTypeface(typeface);

        if(isManagedTeamAdmin) {
            teamActionPopup = new PopupTeamAction(this);
            teamActionPopup.addActionItem(new PopupTeamActionItem("Invite Members"));

            teamActionPopup.setOnActionItemClickListener(new PopupTeamAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 is the only item in this popup; the result comes back to
                    // onActivityResult under request 112.
                    switch(position) {
                        case 0:
                            Intent intent = new Intent(ViewTeamActivity.this, InviteTeamMemberActivity.class);
                            intent.putExtra("from_index", getIndex());
                            startActivityForResult(intent, 112);
                            break;
                    }
                }
            });
        } else {
            teamActionPopup = new PopupTeamAction(this);
            teamActionPopup.addActionItem(new PopupTeamActionItem("Add Workstream"));
            teamActionPopup.addActionItem(new PopupTeamActionItem("Edit Workstream"));
            teamActionPopup.addActionItem(new PopupTeamActionItem("Modify Team"));
            teamActionPopup.addActionItem(new PopupTeamActionItem("Invite Members"));


            teamActionPopup.setOnActionItemClickListener(new PopupTeamAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent;
                    // Positions follow the order the items were added above; each screen gets its
                    // own request code (110, 111, 109, 112) and all four trigger a reload in
                    // onActivityResult. teamInfo is non-null here because onOptionsItemSelected
                    // only opens the popup after it is loaded.
                    switch (position) {
                        case 0:
                            intent = new Intent(ViewTeamActivity.this, AddWorkStreamActivity.class);
                            intent.putExtra("from_index", getIndex());
                            intent.putExtra("team_id", teamInfo.getTeamId());
                            intent.putExtra("team_name", teamInfo.getTeam().getName());
                            startActivityForResult(intent, 110);
                            break;
                        case 1:
                            intent = new Intent(ViewTeamActivity.this, EditWorkStreamActivity.class);
                            intent.putExtra("from_index", getIndex());
                            // This screen takes the team id as a string under the key id, unlike
                            // the integer team_id passed to the others.
                            intent.putExtra("id", String.valueOf(teamId));
                            startActivityForResult(intent, 111);
                            break;

                        case 2:
                            intent = new Intent(ViewTeamActivity.this, EditTeamActivity.class);
                            intent.putExtra("team_id", teamInfo.getTeamId());
                            intent.putExtra("team_name", teamInfo.getTeam().getName());
                            intent.putExtra("from_index", getIndex());
                            startActivityForResult(intent, 109);
                            break;

                        case 3:
                            intent = new Intent(ViewTeamActivity.this, InviteTeamMemberActivity.class);
                            intent.putExtra("from_index", getIndex());
                            startActivityForResult(intent, 112);
                            break;
                    }
                }
            });
        }

        mangedContainerLayout.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                TeamMember member = (TeamMember) teamInfo.getTeamMembers().get(i - 1);
                // Taps on members still pending are ignored.
                if(member.isPending()) {
                    return;
                }

                // Opens the member's item list with member_ai_type set to doing, passing the
                // member's own team id and whether this team is managed.
                Intent intent = new Intent(ViewTeamActivity.this, MemberActionItemListActivity.class);

                intent.putExtra("member_id", member.getUserId());
                intent.putExtra("member_name", member.getUserName());
                intent.putExtra("team_id", member.getTeamId());
                intent.putExtra("from_index", getIndex());
                intent.putExtra("ismanager" , isManagedTeam);
                intent.putExtra("member_ai_type", "doing");
                startActivity(intent);
            }
        });

        // Stored in the field so the handler can dismiss it when the task reports back.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
        new TeamInfoTask(ViewTeamActivity.this, handler, teamId).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_team, menu);
	    // One menu item serves both modes; only its icon changes with mShowLogoButton.
	    if (mShowLogoButton) {
		    menu.findItem(R.id.action_logo_button).setIcon(R.drawable.workboardlogobugmini);
	    } else {
		    menu.findItem(R.id.action_logo_button).setIcon(R.drawable.action_overflow);
	    }

	    return true;
    }

	/**
	 * Invalidating the menu makes onCreateOptionsMenu run again, so the new icon appears.
	 */
	public void showLogoButton(boolean showLogoButton) {
		mShowLogoButton = showLogoButton;
		invalidateOptionsMenu();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_logo_button) {
			// In logo mode the tap is consumed with no action; otherwise the popup opens only
			// after teamInfo and its team are loaded, so the actions that read them never see
			// null.
			if (!mShowLogoButton) {
				if(teamInfo != null && teamInfo.getTeam() != null) {
					teamActionPopup.show(getToolbar());
				}
			}
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The title stays empty until the first successful load sets the team name.
     */
    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of the four action screens returning OK marks this activity's own result as OK for
        // its caller and reloads the team; other codes or a cancelled result change nothing.
        if ((requestCode == 109
                || requestCode == 110
                || requestCode == 112
                || requestCode == 111)
                && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
            new TeamInfoTask(ViewTeamActivity.this, handler, teamId).execute();
        }
    }

    /**
     * Builds five bars whose x index, label and color share positions 0 to 4; for example a
     * priority count of 3 becomes an entry of 3 at index 0, labelled High Pri and drawn in
     * bar_priority. invalidate makes the chart redraw with the new data.
     */
    final void setupChart() {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        labels.add("High Pri");
        labels.add("Red Flags");
        labels.add("Doing");
        labels.add("Pending");
        labels.add("Late");

        barEntries.add(new BarEntry(teamInfo.getPriority(), 0));
        barEntries.add(new BarEntry(teamInfo.getRed(), 1));
        barEntries.add(new BarEntry(teamInfo.getDoing(), 2));
        barEntries.add(new BarEntry(teamInfo.getPending(), 3));
        barEntries.add(new BarEntry(teamInfo.getLate(), 4));

        Resources res = getResources();
        int[] colors = { res.getColor(R.color.bar_priority),
            res.getColor(R.color.bar_red),
            res.getColor(R.color.bar_doing),
            res.getColor(R.color.bar_pending),
            res.getColor(R.color.bar_late)
        };

        BarDataSet barDataSet = new BarDataSet(barEntries, "Data Set");
        barDataSet.setColors(colors);

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);

        BarData data = new BarData(labels, dataSets);

        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Casting drops the fraction, so 4.9 shows as 4 and -1.5 as -1; whole counts show unchanged.
     */
    private ValueFormatter customValueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            int intValue = (int)value;

            return String.valueOf(intValue);
        }
    };


    /**
     * Registers this activity as the listener and sets the four colors the spinner cycles through.
     */
    private void onCreateSwipeToRefresh(SwipeRefreshLayout layout) {
        layout.setOnRefreshListener(this);
        layout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
    }

    @Override
    public void onRefresh() {
        // The new Handler is bound to the thread calling onRefresh, and the load starts 50 ms
        // later; the spinner keeps running until the handler gets a reply.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                progressDialog = ProgressDialog.show(ViewTeamActivity.this, "", getString(R.string.text_wait));
                new TeamInfoTask(ViewTeamActivity.this, handler, teamId).execute();
            }
        }, 50);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the base teardown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
        // Also published through a static field on the application class, where code outside this
        // activity can read the last loaded team.
        BrilaLorApplication.currTeamInfo = teamInfo;
    }
}
