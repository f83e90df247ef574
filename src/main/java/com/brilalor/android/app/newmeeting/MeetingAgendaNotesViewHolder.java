/*
 * Holds the composer row of a meeting screen: an input field for agenda topics or notes, Agenda
 * and Notes toggle buttons, and a tag icon. bind sets up the field, picks the mode from the
 * entry's header text, hides the input in read mode, and registers this holder with the host
 * activity for tag picks and keyboard changes. The host's type decides which activity method
 * receives the submitted text along with mTag. mTag and isNotesSelected live on the holder, so
 * they persist across binds of a recycled holder.
 */
package com.brilalor.android.app.newmeeting;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

public class MeetingAgendaNotesViewHolder extends GenericViewHolder implements
        View.OnClickListener, KeyboardVisibilityListener, TagClickListener {

    private final WBEditText mAgendaNoteEditText;
    private final ImageView mTagImage;
    private final WBButton mAgendaButton;
    private final WBButton mNotesButton;
    private final View mAddAgendaNoteLayout, mAgendaNoteButtonLayout;
    /**
     * mTag is sent to the host with every submitted text, and onTagClick replaces it.
     */
    String mTag = "0"; // For plain bullet

    /**
     * True in notes mode. The button handlers compare against it so that only a real mode change
     * clears the draft and notifies the host.
     */
    private boolean isNotesSelected;

    public MeetingAgendaNotesViewHolder(final Activity context, final View itemView) {
        super(context, itemView);
        mAddAgendaNoteLayout = itemView.findViewById(R.id.add_note_agenda_layout);
        mAgendaNoteButtonLayout = itemView.findViewById(R.id.agenda_note_button_layout);
        mAgendaNoteEditText = (WBEditText) itemView.findViewById(R.id.agenda_note_field);
        mTagImage = (ImageView) itemView.findViewById(R.id.tag_image);
        mAgendaButton = (WBButton) itemView.findViewById(R.id.agenda_button);
        mAgendaButton.setOnClickListener(this);
        mNotesButton = (WBButton) itemView.findViewById(R.id.notes_button);
        mNotesButton.setOnClickListener(this);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // A null entry leaves the holder exactly as it was.
        if (entry != null) {
            // TopicDetailsActivity gets no Agenda/Notes toggle. The other hosts show it.
            if (getActivityContext() instanceof TopicDetailsActivity)
                mAgendaNoteButtonLayout.setVisibility(View.GONE);
            else
                mAgendaNoteButtonLayout.setVisibility(View.VISIBLE);
            // These four settings let the text wrap over unlimited lines while the keyboard still
            // offers a Done key.
            mAgendaNoteEditText.setHorizontallyScrolling(false);
            mAgendaNoteEditText.setMaxLines(Integer.MAX_VALUE);
            mAgendaNoteEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mAgendaNoteEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            mAgendaNoteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The handler reacts to the Done action, or to a hardware Enter reported as
                    // IME_NULL, but only on key down so that one press submits once.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Non-empty text is passed to the host as typed. Empty text still calls
                        // the host, with "". Both paths hand over the field and the current mTag.
                        // An unknown host type receives nothing.
                        if (!TextUtils.isEmpty(v.getText().toString())) {
                            if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                                ((NewMeetingDetailsActivity) getActivityContext()).onAddAgendaClick(v.getText().toString(), mAgendaNoteEditText, mTag);
                            } else if (getActivityContext() instanceof TopicDetailsActivity) {
                                ((TopicDetailsActivity) getActivityContext()).onAddTakeAwayClick(v.getText().toString(), mAgendaNoteEditText, mTag);
                            } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                                ((New1On1MeetingDetailsActivity) getActivityContext()).onAddAgendaClick(v.getText().toString(), mAgendaNoteEditText, mTag);
                            }
                        } else {
                            if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                                ((NewMeetingDetailsActivity) getActivityContext()).onAddAgendaClick("", mAgendaNoteEditText, mTag);
                            } else if (getActivityContext() instanceof TopicDetailsActivity) {
                                ((TopicDetailsActivity) getActivityContext()).onAddTakeAwayClick("", mAgendaNoteEditText, mTag);
                            } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                                ((New1On1MeetingDetailsActivity) getActivityContext()).onAddAgendaClick("", mAgendaNoteEditText, mTag);
                            }
                        }
                    }
                    // Returning true for every action marks it as handled, so the framework's
                    // default handling for Done does not run.
                    return true;
                }
            });
            mAgendaNoteEditText.setKeyImeChangeListener(new WBEditText.KeyImeChange() {
                @Override
                public void onKeyIme(int keyCode, KeyEvent event) {
                    // Pressing Back while the keyboard is up discards the draft.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        mAgendaNoteEditText.setText("");
                }
            });
            // A header text of exactly "AGENDA" selects agenda mode. Any other header selects
            // notes mode.
            if (entry.getHeaderText().equals("AGENDA")) {
                mAgendaNoteEditText.setHint("Add a topic");
                isNotesSelected = false;
                mAgendaButton.setSelected(true);
                mNotesButton.setSelected(false);
            } else {
                mAgendaNoteEditText.setHint("Add a note or takeaway");
                isNotesSelected = true;
                mNotesButton.setSelected(true);
                mAgendaButton.setSelected(false);
            }
            // An object id of "READ_MODE" hides the whole input area. Any other id shows it.
            if (entry.getObjectId().equals("READ_MODE")) {
                mAddAgendaNoteLayout.setVisibility(View.GONE);
            } else {
                mAddAgendaNoteLayout.setVisibility(View.VISIBLE);
            }
            // Registering again on each bind makes the most recently bound holder the one the host
            // notifies about tag picks and keyboard visibility.
            if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                ((NewMeetingDetailsActivity) getActivityContext()).setTagClickListener(this);
                ((NewMeetingDetailsActivity) getActivityContext()).setKeyBoardVisibilityListener(this);
            } else if (getActivityContext() instanceof TopicDetailsActivity) {
                ((TopicDetailsActivity) getActivityContext()).setTagClickListener(this);
                ((TopicDetailsActivity) getActivityContext()).setKeyBoardVisibilityListener(this);
            } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                ((New1On1MeetingDetailsActivity) getActivityContext()).setTagClickListener(this);
                ((New1On1MeetingDetailsActivity) getActivityContext()).setKeyBoardVisibilityListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notes_button:
                // This branch only runs when switching from agenda mode to notes. It clears the
                // draft, flips the flags and buttons, and asks the host to show the notes list
                // (false). TopicDetailsActivity is not notified because it hides these buttons.
                if (!isNotesSelected) {
                    mAgendaNoteEditText.setText("");
                    isNotesSelected = true;
                    mNotesButton.setSelected(true);
                    mAgendaButton.setSelected(false);
                    if (getActivityContext() instanceof NewMeetingDetailsActivity)
                        ((NewMeetingDetailsActivity) getActivityContext()).showAgendaNotesList(false);
                    else if (getActivityContext() instanceof New1On1MeetingDetailsActivity)
                        ((New1On1MeetingDetailsActivity) getActivityContext()).showAgendaNotesList(false);
                }
                break;

            case R.id.agenda_button:
                // This mirrors the notes branch: switching from notes to agenda clears the draft
                // and asks the host for the agenda list (true).
                if (isNotesSelected) {
                    mAgendaNoteEditText.setText("");
                    isNotesSelected = false;
                    mNotesButton.setSelected(false);
                    mAgendaButton.setSelected(true);
                    if (getActivityContext() instanceof NewMeetingDetailsActivity)
                        ((NewMeetingDetailsActivity) getActivityContext()).showAgendaNotesList(true);
                    else if (getActivityContext() instanceof New1On1MeetingDetailsActivity)
                        ((New1On1MeetingDetailsActivity) getActivityContext()).showAgendaNotesList(true);
                }
                break;
        }
    }

    @Override
    public void onTagClick(String tag) {
        // Each tag from "0" to "9" sets mTag and its icon. For example, onTagClick("3") stores "3"
        // and shows the decision drawable. Any other string changes neither mTag nor the icon.
        if (tag.equals("0")) {
            mTag = "0";
            mTagImage.setImageResource(R.drawable.bullet);
        } else if (tag.equals("1")) {
            mTag = "1";
            mTagImage.setImageResource(R.drawable.ai_blue);
        } else if (tag.equals("2")) {
            mTag = "2";
            mTagImage.setImageResource(R.drawable.idea);
        } else if (tag.equals("3")) {
            mTag = "3";
            mTagImage.setImageResource(R.drawable.decision);
        } else if (tag.equals("4")) {
            mTag = "4";
            mTagImage.setImageResource(R.drawable.note);
        } else if (tag.equals("5")) {
            mTag = "5";
            mTagImage.setImageResource(R.drawable.green_new);
        } else if (tag.equals("6")) {
            mTag = "6";
            mTagImage.setImageResource(R.drawable.discussion);
        } else if (tag.equals("7")) {
            mTag = "7";
            mTagImage.setImageResource(R.drawable.grey_bullet);
        } else if (tag.equals("8")) {
            mTag = "8";
            mTagImage.setImageResource(R.drawable.red_new);
        } else if (tag.equals("9")) {
            mTag = "9";
            mTagImage.setImageResource(R.drawable.amber_new);
        }
    }

    @Override
    public void OnVisible(boolean visible) {
        // Every keyboard show or hide clears the draft. While the keyboard is visible, the field
        // gets 150 pixels of bottom padding. When it is hidden, the padding goes back to zero.
        mAgendaNoteEditText.setText("");
        if (visible)
            mAgendaNoteEditText.setPadding(0, 0, 0, 150);
        else
            mAgendaNoteEditText.setPadding(0, 0, 0, 0);
    }
}
