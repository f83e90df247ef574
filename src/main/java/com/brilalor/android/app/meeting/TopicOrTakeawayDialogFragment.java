/*
 * Dialog for typing a topic or a takeaway, with a row of tag icons whose selection is returned
 * together with the text. onCreate sizes the window, and initViews wires the text field, the
 * Cancel and Edit buttons and the tag icons. populateViews then registers a keyboard listener that
 * shows the tag row only while the keyboard is open. Tapping an icon runs onClick, which stores a
 * code from "0" to "9" in mTag and highlights that icon. Both buttons report through
 * OnEditTopicListener with the text, an edited flag, the id, the topic flag and mTag, then
 * unregister the keyboard listener and dismiss. setDescriptionString must be called before the
 * dialog is shown, because initViews reads it during onCreate.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.newmeeting.New1On1MeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.TopicDetailsActivity;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class TopicOrTakeawayDialogFragment extends Dialog implements View.OnClickListener {

    OnEditTopicListener mListener;
    WBEditText mEditText;
    String id;
    /**
     * Chooses the hint text and whether the note-only tag set is shown.
     */
    final boolean mIsTopic;
    private View mActivityRootView;
    private Activity mActivityContext;
    private final Context mContext;
    private String mDescription;
    /**
     * Handle from the keyboard registration; both buttons release it before dismissing.
     */
    private Unregistrar mKeyboardUnregistrar;
    HorizontalScrollView mTagLayout;
    ImageView mTagDefault, mTagAi, mTagDecision, mTagIdea, mTagNote, mTagImage, mTagGreen,
            mTagRed, mTagAmber, mTagDiscussion, mTagFyi;
    /**
     * Selected tag code; it starts at "0", the default bullet, until a tag is set or tapped.
     */
    String mTag = "0";

    public TopicOrTakeawayDialogFragment(@NonNull Context context, boolean isTopic) {
        super(context);
        mContext = context;
        mIsTopic = isTopic;
        setCancelable(false);
    }

    public void setListener(OnEditTopicListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_topic_dialog);
        // The dialog is sized to 7/8 of the stored screen width, for example 945 px on a 1080 px
        // screen, with height fitted to its content.
        getWindow().setLayout(BrilaLorApplication.screenWidth * 7 / 8,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
        // Opens the soft keyboard with the dialog, so the tag row, which follows the keyboard's
        // visibility, starts out visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        populateViews();
    }

    private void populateViews() {
        // mActivityContext is assigned only when the owner is one of these three activity types;
        // for any other owner it keeps its previous value.
        if (getOwnerActivity() instanceof NewMeetingDetailsActivity) {
            mActivityContext = getOwnerActivity();
        } else if (getOwnerActivity() instanceof New1On1MeetingDetailsActivity) {
            mActivityContext = getOwnerActivity();
        } else if (getOwnerActivity() instanceof TopicDetailsActivity) {
            mActivityContext = getOwnerActivity();
        }

        mKeyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(mActivityContext, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // The tag row is shown only while the keyboard is open and is removed from layout
                // while it is closed.
                if (isOpen) {
                    mTagLayout.setVisibility(View.VISIBLE);
                } else {
                    mTagLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        mEditText = (WBEditText) findViewById(R.id.editTopic);
        // Prefills the field with the text given through setDescriptionString, placing the cursor
        // after it.
        mEditText.append(mDescription);
        if (mIsTopic)
            mEditText.setHint("Add a Topic");
        else
            mEditText.setHint("Add a note or takeaway");

        mTagImage = (ImageView) findViewById(R.id.tag_image);
        mActivityRootView = findViewById(R.id.main);
        mTagLayout = (HorizontalScrollView) findViewById(R.id.tag_layout);

        final WBButton cancelView = (WBButton) findViewById(R.id.cancelButton);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports an empty description with isEdited false, but still passes the id
                // and the current tag.
                mListener.onUserClickedEdit("", false, id, mIsTopic, mTag);
                AppUtil.hideKeyboard(cancelView);
                unregesterKeyboardEvent();
                dismiss();
            }
        });
        final WBButton editView = (WBButton) findViewById(R.id.editButton);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desc = mEditText.getText().toString();
                // An empty entry leaves the dialog open and shows a snackbar; only non-empty text
                // is sent with isEdited true.
                if (TextUtils.isEmpty(desc)) {
                    String createMessage = mIsTopic ? "Cannot update empty Topic"
                            : "Cannot update empty Takeaway";
                    Snackbar.make(mEditText, createMessage,
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    AppUtil.hideKeyboard(editView);
                    mListener.onUserClickedEdit(desc, true, id, mIsTopic, mTag);
                    unregesterKeyboardEvent();
                    dismiss();
                }
            }
        });
        // The agenda setup must run first because it looks up and stores the icon views that
        // initNoteTagLayout then shows or hides.
        initAgendaTagLayout();
        if (!mIsTopic)
            initNoteTagLayout();
    }

    final void unregesterKeyboardEvent() {
        mKeyboardUnregistrar.unregister();
    }

    /**
     * Handles taps on the tag icons, which initAgendaTagLayout registers with this listener. All
     * ten icons are reset to the white background, then the tapped one gets the highlighted
     * background, its code is stored in mTag and its picture is copied into the mTagImage preview.
     * Codes run default 0, ai 1, idea 2, decision 3, note 4, green 5, discussion 6, fyi 7, red 8,
     * amber 9. For an id that matches no case, every icon is left unhighlighted and mTag keeps its
     * previous value.
     */
    @Override
    public void onClick(View v) {
        mTagDefault
                .setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagAi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagIdea.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagDecision.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagNote.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagGreen.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagDiscussion.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagFyi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagRed.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagAmber.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                .getInstance().getAppContext(), R.drawable.tag_background_white));
        switch (v.getId()) {
            case R.id.tag_default:
                mTag = "0";
                mTagImage.setImageResource(R.drawable.bullet);
                mTagDefault
                        .setBackgroundDrawable(ContextCompat.getDrawable(
                                CoreApplication.getInstance().getAppContext(),
                                R.drawable.tag_background));
                break;
            case R.id.tag_ai:
                mTag = "1";
                mTagImage.setImageResource(R.drawable.ai_blue);
                mTagAi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_idea:
                mTag = "2";
                mTagImage.setImageResource(R.drawable.idea);
                mTagIdea
                        .setBackgroundDrawable(ContextCompat.getDrawable(
                                CoreApplication.getInstance().getAppContext(),
                                R.drawable.tag_background));
                break;
            case R.id.tag_decision:
                mTag = "3";
                mTagImage.setImageResource(R.drawable.decision);
                mTagDecision
                        .setBackgroundDrawable(ContextCompat.getDrawable(
                                CoreApplication.getInstance().getAppContext(),
                                R.drawable.tag_background));
                break;
            case R.id.tag_note:
                mTag = "4";
                mTagImage.setImageResource(R.drawable.note);
                mTagNote.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_green:
                mTag = "5";
                mTagImage.setImageResource(R.drawable.green_new);
                mTagGreen.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_discussion:
                mTag = "6";
                mTagImage.setImageResource(R.drawable.discussion);
                mTagDiscussion.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_fyi:
                mTag = "7";
                mTagImage.setImageResource(R.drawable.grey_bullet);
                mTagFyi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_red:
                mTag = "8";
                mTagImage.setImageResource(R.drawable.red_new);
                mTagRed.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_amber:
                mTag = "9";
                mTagImage.setImageResource(R.drawable.amber_new);
                mTagAmber.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication
                        .getInstance().getAppContext(), R.drawable.tag_background));
                break;

            default:
                break;
        }
    }

    public void setDescriptionString(String description) {
        this.mDescription = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the tag, then checks every 100 ms on the calling thread's Handler until mTagImage
     * exists, meaning initViews has run. Only then does it replay the matching icon click, so the
     * highlight and preview can be applied even when setTag is called before the dialog is shown.
     */
    public void setTag(String tag) {
        mTag = tag;
        final Handler h = new Handler();
        // Retry until the tag views have been created.
        final Runnable r = new Runnable() {
            public void run() {
                if (mTagImage != null) {
                    setTagImage();
                } else
                    h.postDelayed(this, 100);
            }
        };
        h.postDelayed(r, 100);

    }

    /**
     * Maps mTag back to its icon and calls performClick, which sends the tap through onClick so
     * the same highlight and preview code runs. The call is posted to the owner activity's UI
     * thread, so an owner activity must be set. A value outside "0" to "9" causes no click.
     */
    final void setTagImage() {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTag.equals("0"))
                    mTagDefault.performClick();
                else if (mTag.equals("1"))
                    mTagAi.performClick();
                else if (mTag.equals("2"))
                    mTagIdea.performClick();
                else if (mTag.equals("3"))
                    mTagDecision.performClick();
                else if (mTag.equals("4"))
                    mTagNote.performClick();
                else if (mTag.equals("5"))
                    mTagGreen.performClick();
                else if (mTag.equals("6"))
                    mTagDiscussion.performClick();
                else if (mTag.equals("7"))
                    mTagFyi.performClick();
                else if (mTag.equals("8"))
                    mTagRed.performClick();
                else if (mTag.equals("9"))
                    mTagAmber.performClick();
            }
        });
    }

    /**
     * Each icon is looked up and given its click listener only while its field is still null, so
     * later calls only change visibility. Topics show default, ai, idea, green, red and amber;
     * decision, note, discussion and fyi are removed from layout.
     */
    private void initAgendaTagLayout() {
        if (mTagDefault == null) {
            mTagDefault = (ImageView) findViewById(R.id.tag_default);
            mTagDefault.setOnClickListener(this);
        }
        mTagDefault.setVisibility(View.VISIBLE);
        if (mTagAi == null) {
            mTagAi = (ImageView) findViewById(R.id.tag_ai);
            mTagAi.setOnClickListener(this);
        }
        mTagAi.setVisibility(View.VISIBLE);
        if (mTagIdea == null) {
            mTagIdea = (ImageView) findViewById(R.id.tag_idea);
            mTagIdea.setOnClickListener(this);
        }
        mTagIdea.setVisibility(View.VISIBLE);
        if (mTagDecision == null) {
            mTagDecision = (ImageView) findViewById(R.id.tag_decision);
            mTagDecision.setOnClickListener(this);
        }
        mTagDecision.setVisibility(View.GONE);
        if (mTagNote == null) {
            mTagNote = (ImageView) findViewById(R.id.tag_note);
            mTagNote.setOnClickListener(this);
        }
        mTagNote.setVisibility(View.GONE);
        if (mTagGreen == null) {
            mTagGreen = (ImageView) findViewById(R.id.tag_green);
            mTagGreen.setOnClickListener(this);
        }
        mTagGreen.setVisibility(View.VISIBLE);
        if (mTagDiscussion == null) {
            mTagDiscussion = (ImageView) findViewById(R.id.tag_discussion);
            mTagDiscussion.setOnClickListener(this);
        }
        mTagDiscussion.setVisibility(View.GONE);
        if (mTagFyi == null) {
            mTagFyi = (ImageView) findViewById(R.id.tag_fyi);
            mTagFyi.setOnClickListener(this);
        }
        mTagFyi.setVisibility(View.GONE);
        if (mTagRed == null) {
            mTagRed = (ImageView) findViewById(R.id.tag_red);
            mTagRed.setOnClickListener(this);
        }
        mTagRed.setVisibility(View.VISIBLE);
        if (mTagAmber == null) {
            mTagAmber = (ImageView) findViewById(R.id.tag_amber);
            mTagAmber.setOnClickListener(this);
        }
        mTagAmber.setVisibility(View.VISIBLE);
    }

    /**
     * Takeaways replace the topic set: default, ai, idea, decision, note and discussion are shown,
     * and green, fyi, red and amber are hidden. The stored icon fields are used without a null
     * check, so initAgendaTagLayout must have run first.
     */
    private void initNoteTagLayout() {
        mTagDefault.setVisibility(View.VISIBLE);
        mTagAi.setVisibility(View.VISIBLE);
        mTagIdea.setVisibility(View.VISIBLE);
        mTagDecision.setVisibility(View.VISIBLE);
        mTagNote.setVisibility(View.VISIBLE);
        mTagGreen.setVisibility(View.GONE);
        mTagDiscussion.setVisibility(View.VISIBLE);
        mTagFyi.setVisibility(View.GONE);
        mTagRed.setVisibility(View.GONE);
        mTagAmber.setVisibility(View.GONE);
    }

    public interface OnEditTopicListener {

        /**
         * description is empty and isEdited false on cancel; tag is one of the codes "0" to "9",
         * or whatever value was last passed to setTag.
         */
        void onUserClickedEdit(String description, boolean isEdited, String id,
                               boolean isTopic, String tag);
    }
}
