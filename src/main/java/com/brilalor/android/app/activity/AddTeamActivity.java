/*
 * Collects a new team's name, function and work streams and hands them to the member screen.
 * onCreate shows a wait dialog and runs TeamFunctionTask with the handler. setTeamFunctions stores
 * the function list, and the handler's 740 branch binds that list to the spinner. Choosing a
 * function lays out its work streams as checkboxes, and the user can also add named custom
 * streams, each with its own board-type radio group. onNextClick validates the form and starts
 * AddTeamMemberActivity for result. A 207 reply to request 108 is passed back to this screen's
 * caller.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.adapter.FunctionSpinnerAdapter;
import com.brilalor.android.app.aware.TeamFunctionsAware;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.controllers.WBDataFactory.EntryType;
import com.brilalor.android.app.model.FunctionWorkStream;
import com.brilalor.android.app.model.TeamFunction;
import com.brilalor.android.app.task.TeamFunctionTask;
import com.brilalor.android.app.teamwork.TeamWorkController;
import com.brilalor.android.app.teamwork.TeamWorkListModel;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class AddTeamActivity extends WBSuperActivity implements TeamFunctionsAware {

    private EditText teamNameEditText;
    EditText workStreamEditText;
    private ImageButton addWorkStreamButton;
    LayoutInflater inflater;
    private Spinner functionSpinner;
    ViewGroup containerWorkStreamCheckboxes;
    ViewGroup containerWorkStreamCustom;
    ProgressDialog progressDialog;
    private List<String> customWorkStreamNames = new ArrayList<>();
    private TeamWorkController mTeamWorkController;
    List<TeamFunction> teamFunctions;
    FunctionSpinnerAdapter spinnerAdapter;
    RadioGroup mDefaultBoardTypeRadioGroup;
    /**
     * Board type sent for all of the function's work streams: the radio group listener sets "2"
     * for custom_board and "1" for progress_board, and "1" is the starting value.
     */
    String mDefaultBoardType = "1";
    /**
     * Holds every custom work-stream checkbox in the order added; each checkbox's plain tag is its
     * own board-type RadioGroup. Entries are only added, never removed.
     */
    ArrayList<CheckBox> mCustomCheckBoxList = null;
    private ScrollView scrollView;
    /**
     * Id of the function last chosen in the spinner; it stays 0 until onItemSelected runs.
     */
    int selectedFunctionId;

    /**
     * Every message first dismisses the wait dialog. 740 builds the spinner, so teamFunctions must
     * already be set by then. 741 reports a failed fetch, and other codes fall through to
     * BrilaLorHandler.
     */
    private Handler handler = new BrilaLorHandler() {

        @Override
        public Activity getCurrentActivity() {
            return AddTeamActivity.this;
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 740: {
                    setUpFunctionSpinner();
                    break;
                }
                case 741: {
                    WBDialog wbDialog = new WBDialog(AddTeamActivity.this);
                    wbDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_team_functions_fetch_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                // This break sits outside the 741 block but still ends that case, so 741 does not
                // fall into default.
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_add_team);
        BrilaLorApplication.sendScreenTracker("Team Add");
        setUpToolbar();
        mCustomCheckBoxList = new ArrayList<>();
        scrollView = (ScrollView) findViewById(R.id.scroll_view_container);
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WBUtils.hideSoftKeyboard(AddTeamActivity.this);
            }
        });
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.container);
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false in every branch leaves the touch unconsumed, so the container's
                // children still handle it after the keyboard is hidden.
                if (v instanceof EditText) {
                    return false;
                }
                WBUtils.hideSoftKeyboard(AddTeamActivity.this);
                return false;
            }
        });
        inflater = LayoutInflater.from(AddTeamActivity.this);
        teamNameEditText = (EditText) findViewById(R.id.edit_text_team_name);
        workStreamEditText = (EditText) findViewById(R.id.edit_text_workstream_name);
        functionSpinner = (Spinner) findViewById(R.id.spinner_function);
        containerWorkStreamCheckboxes = (ViewGroup) findViewById(R.id.layout_container_work_stream_checkbox);
        containerWorkStreamCustom = (ViewGroup) findViewById(R.id.layout_container_custom_work_stream);
        addWorkStreamButton = (ImageButton) findViewById(R.id.image_button_add_work_stream);
        mDefaultBoardTypeRadioGroup = (RadioGroup) findViewById(R.id.defaultBoardTypeRadioGroup);
        mDefaultBoardTypeRadioGroup.setVisibility(View.GONE);
        mDefaultBoardTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                if (checkedId == R.id.custom_board)
                    mDefaultBoardType = "2";
                else if (checkedId == R.id.progress_board)
                    mDefaultBoardType = "1";
            }
        });
        addWorkStreamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only names are ignored, but the checkbox label uses the
                // untrimmed text.
                if (workStreamEditText.getText().toString().trim().equals(""))
                    return;
                View view = inflater.inflate(R.layout.item_check_box_board_type, null, false);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_ws);
                checkBox.setText(workStreamEditText.getText().toString());
                checkBox.setChecked(true);
                // The row's own RadioGroup is stored as the checkbox tag so onNextClick can read
                // this stream's board type without searching the layout.
                checkBox.setTag((RadioGroup) view.findViewById(R.id.boardTypeRadioGroup));
                mCustomCheckBoxList.add(checkBox);
                containerWorkStreamCustom.addView(view);

                workStreamEditText.setText("");
            }
        });

        functionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ViewGroup row = null;
                // The spinner position indexes straight into teamFunctions, so the adapter must
                // list functions in the same order as that list.
                TeamFunction teamFunction = teamFunctions.get(position);
                selectedFunctionId = teamFunction.getId();
                spinnerAdapter.setSelected(teamFunction.getId());

                // Rows from the previously chosen function are discarded, so checks made there are
                // lost when the function changes.
                containerWorkStreamCheckboxes.removeAllViews();
                List<FunctionWorkStream> workStreams = teamFunction.getWorkStreams();
                if (workStreams != null && workStreams.size() > 0) {
                    mDefaultBoardTypeRadioGroup.setVisibility(View.VISIBLE);
                    // Checking the first radio button fires the group's listener, which resets
                    // mDefaultBoardType to match that button.
                    RadioButton rb0 = (RadioButton) mDefaultBoardTypeRadioGroup.getChildAt(0);
                    rb0.setChecked(true);
                    int index = 0;
                    // Work streams are laid out three per row
                    while (index < workStreams.size()) {
                        // A new row starts at each index divisible by three. Each branch below
                        // advances index past the streams it fills, so the next pass lands on the
                        // next multiple of three.
                        if (index % 3 == 0) {
                            row = (ViewGroup) inflater.inflate(R.layout.item_workstream_check_box, containerWorkStreamCheckboxes, false);
                            containerWorkStreamCheckboxes.addView(row);
                        }
                        // With five streams, the first pass fills all three boxes and index
                        // becomes 3. The second pass starts a new row, 3+3 > 5 but 3+2 <= 5, so it
                        // fills two boxes, hides the third and ends at 5.
                        if (index + 3 <= workStreams.size()) {
                            CheckBox checkBox1 = (CheckBox) row.findViewById(R.id.checkbox_ws1);
                            CheckBox checkBox2 = (CheckBox) row.findViewById(R.id.checkbox_ws2);
                            CheckBox checkBox3 = (CheckBox) row.findViewById(R.id.checkbox_ws3);
                            checkBox1.setText(workStreams.get(index).getName());
                            checkBox1.setTag(R.id.checkbox_handle, workStreams.get(index).getId());
                            checkBox1.setVisibility(View.VISIBLE);
                            checkBox2.setText(workStreams.get(++index).getName());
                            checkBox2.setTag(R.id.checkbox_handle, workStreams.get(index).getId());
                            checkBox2.setVisibility(View.VISIBLE);
                            checkBox3.setText(workStreams.get(++index).getName());
                            checkBox3.setTag(R.id.checkbox_handle, workStreams.get(index).getId());
                            checkBox3.setVisibility(View.VISIBLE);
                            index++;
                        } else if (index + 2 <= workStreams.size()) {
                            CheckBox checkBox1 = (CheckBox) row.findViewById(R.id.checkbox_ws1);
                            CheckBox checkBox2 = (CheckBox) row.findViewById(R.id.checkbox_ws2);
                            CheckBox checkBox3 = (CheckBox) row.findViewById(R.id.checkbox_ws3);
                            checkBox1.setText(workStreams.get(index).getName());
                            checkBox1.setTag(R.id.checkbox_handle, workStreams.get(index).getId());
                            checkBox1.setVisibility(View.VISIBLE);
                            checkBox2.setText(workStreams.get(++index).getName());
                            checkBox2.setTag(R.id.checkbox_handle, workStreams.get(index).getId());
                            checkBox2.setVisibility(View.VISIBLE);
                            index++;
                            // INVISIBLE rather than GONE keeps the empty slot's space, so columns
                            // stay aligned with full rows. getListOfCheckBoxesFromRow skips these
                            // slots because they are not VISIBLE.
                            checkBox3.setVisibility(View.INVISIBLE);
                        } else if (index + 1 <= workStreams.size()) {
                            CheckBox checkBox1 = (CheckBox) row.findViewById(R.id.checkbox_ws1);
                            CheckBox checkBox2 = (CheckBox) row.findViewById(R.id.checkbox_ws2);
                            CheckBox checkBox3 = (CheckBox) row.findViewById(R.id.checkbox_ws3);
                            checkBox1.setText(workStreams.get(index).getName());
                            checkBox1.setTag(R.id.checkbox_handle, workStreams.get(index).getId());
                            checkBox1.setVisibility(View.VISIBLE);
                            checkBox2.setVisibility(View.INVISIBLE);
                            checkBox3.setVisibility(View.INVISIBLE);
                            index++;
                        }
                    }
                } else {
                    // Hiding the group leaves mDefaultBoardType at its last value, which
                    // onNextClick still sends.
                    mDefaultBoardTypeRadioGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The handler dismisses this dialog on any message before acting on it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));

        TeamFunctionTask teamFunctionTask = new TeamFunctionTask(this, handler);
        teamFunctionTask.execute();
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_team_add));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 207 result to request 108 closes this screen and forwards 207. Any other result
        // leaves the form open for editing.
        if (requestCode == 108 && resultCode == 207) {
            setResult(207, new Intent());
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed hide the keyboard. Returning false leaves the event
        // unhandled.
        WBUtils.hideSoftKeyboard(this);
        return false;
    }

    /**
     * Needs teamFunctions to be set first. Attaching an adapter normally makes the spinner select
     * position 0, which runs onItemSelected and builds the first function's checkboxes.
     */
    final void setUpFunctionSpinner() {

        spinnerAdapter = new FunctionSpinnerAdapter(teamFunctions);
        functionSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Each child of the container is treated as a row ViewGroup from item_workstream_check_box, so
     * the cast fails if anything else is added there. The result keeps row order, then
     * left-to-right order.
     */
    private List<CheckBox> getListOfCheckBoxes(ViewGroup viewGroup) {
        List<CheckBox> checkBoxes = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            checkBoxes.addAll(getListOfCheckBoxesFromRow((ViewGroup) view));
        }
        return checkBoxes;
    }

    private List<CheckBox> getListOfCheckBoxesFromRow(ViewGroup viewGroup) {
        List<CheckBox> checkBoxes = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Only visible and checked boxes count, which drops the INVISIBLE filler slots in
            // short rows.
            if (view instanceof CheckBox && view.getVisibility() == View.VISIBLE) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked())
                    checkBoxes.add(checkBox);
            }
        }
        return checkBoxes;
    }


    /**
     * Returns the checked custom checkboxes in the order they were added. That order is the same
     * one used for the parallel name and board-type lists in onNextClick.
     */
    private List<CheckBox> getCustomListOfCheckBoxes() {
        List<CheckBox> checkBoxes = new ArrayList<>();

        for (int i = 0; i < mCustomCheckBoxList.size(); i++) {
            CheckBox value = mCustomCheckBoxList.get(i);
            if (value.isChecked())
                checkBoxes.add(value);
        }
        return checkBoxes;
    }

    public void onNextClick(View view) {

        int error = 0;
        // boardTypes and arrWorkStreamName are parallel lists: entry i of each belongs to the i-th
        // checked custom stream.
        ArrayList<String> boardTypes = new ArrayList<>();
        ArrayList<String> arrWorkStreamName = new ArrayList<>();

        List<CheckBox> checkBoxes = getListOfCheckBoxes(containerWorkStreamCheckboxes);
        List<CheckBox> customCheckBoxes = getCustomListOfCheckBoxes();

        for (int i = 0; i < customCheckBoxes.size(); i++) {
            CheckBox cb = customCheckBoxes.get(i);
            arrWorkStreamName.add(cb.getText().toString());
            RadioGroup group = (RadioGroup) cb.getTag();
            // Stays "1" when the group has no checked button, since getCheckedRadioButtonId then
            // returns -1 and matches neither id.
            String type = "1";
            int selectedBoardId = group.getCheckedRadioButtonId();
            if (selectedBoardId == R.id.progress_board)
                type = "1";
            else if (selectedBoardId == R.id.custom_board)
                type = "2";

            boardTypes.add(type);
        }

        boolean isWorkStreamSelected = checkBoxes.size() != 0;
        boolean isCustomWorkStreamSelected = customCheckBoxes.size() != 0;

        // Rules are checked in order and only the first failure is shown. The name must be
        // non-blank, longer than two characters, not already a team, and at least one stream must
        // be checked.
        if (WBUtils.isEmpty(teamNameEditText)) {
            error = R.string.text_message_team_name_blank;
        } else if (teamNameEditText.getText().toString().length() <= 2) {
            error = R.string.text_message_team_name_short;
        } else if (isTeamDuplicate()) {
            error = R.string.text_message_team_name_duplicate;
        } else if (!(isCustomWorkStreamSelected || isWorkStreamSelected)) {
            error = R.string.text_message_team_workstreams_select;
        }

        if (error != 0) {
            WBDialog wbDialog = new WBDialog(AddTeamActivity.this);
            wbDialog.setTitle(R.string.app_name).setMessage(error)
                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        // Adding new team
        Intent intent = new Intent(this, AddTeamMemberActivity.class);
        intent.putExtra("team_name", teamNameEditText.getText().toString());
        intent.putExtra("team_function_id", selectedFunctionId);
        intent.putExtra("from_index", mIndex);
        ArrayList<String> ids = new ArrayList<>();
        for (CheckBox checkBox : checkBoxes) {
            // Ids come from the checkbox_handle tag set when the rows were built. They are sent as
            // strings in row order.
            ids.add(String.valueOf(checkBox.getTag(R.id.checkbox_handle)));
        }
        intent.putExtra("team_work_stream_default_board_type", mDefaultBoardType);
        intent.putStringArrayListExtra("team_work_stream_id_array", ids);
        intent.putStringArrayListExtra("team_work_stream_name_array",arrWorkStreamName);
        intent.putStringArrayListExtra("team_work_stream_board_type_array",boardTypes);
        // This reuses the "from_index" key, so getIndex() replaces the mIndex value put earlier.
        intent.putExtra("from_index", getIndex());
        // Request code 108 is the one onActivityResult checks for the 207 reply.
        startActivityForResult(intent, 108);
    }

    /**
     * The controller is fetched once and cached. Names are compared ignoring case, so "Sales"
     * matches an existing "sales", but surrounding spaces still count. A null team list counts as
     * no duplicate.
     */
    private boolean isTeamDuplicate() {
        if (mTeamWorkController == null) {
            mTeamWorkController = (TeamWorkController) WBDataFactory.getController(EntryType.TEAM_WORK);
        }
        List<WBBaseEntry> teamsWorkStreamList = mTeamWorkController.getTeamsWorkStreamList();
        if (teamsWorkStreamList != null) {
            String teamName = teamNameEditText.getText().toString();
            for (int i = 0; i < teamsWorkStreamList.size(); i++) {
                // Every entry in the list is cast to TeamWorkListModel, so any other entry type
                // would throw here.
                TeamWorkListModel teamWorkListModel = (TeamWorkListModel) teamsWorkStreamList.get(i);
                if (teamName.equalsIgnoreCase(teamWorkListModel.getName()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setTeamFunctions(List<TeamFunction> teamFunctions) {
        this.teamFunctions = teamFunctions;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_brilalor_logo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
