/*
 * Turns typing into a delayed search trigger. Each non-blank edit records the time and starts a
 * Handler loop that re-checks every TRACKING_DELAY ms. Once more than WAIT_BEFORE_SEARCH_DELAY ms
 * pass without a key, the loop calls the listener's search. Clearing the field stops the loop and
 * asks the listener to clear results, and typing a first character asks it to show the results
 * area.
 */
package com.brilalor.android.app.objectives;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.brilalor.android.app.widgets.WBEditText;

import java.lang.ref.WeakReference;

public class WBSearchEditText extends WBEditText implements TextWatcher {

    CustomHandler mHandler;
    /**
     * Wall-clock millis of the latest non-blank edit; the handler reads it to measure idle time.
     */
    long mLastKeyPressedTime = 0;
    private static final long WAIT_BEFORE_SEARCH_DELAY = 1000;
    private static final long TRACKING_DELAY = 500;
    private static final int KEEP_TRACKING = 1;
    private static final int STOP_TRACKING = 2;
    private SearchListener mOnSearchListener;

    protected void searchNow() {
        if(mOnSearchListener != null){
            mOnSearchListener.search();
        }
    }

    public WBSearchEditText(Context context) {
        super(context);
        init();
    }

    public WBSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WBSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.addTextChangedListener(this);
        mHandler = new CustomHandler(this, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text removes any queued poll so no search fires for the cleared query.
        if(getText().length() == 0) {
            mHandler.removeMessages(KEEP_TRACKING);
            mHandler.sendEmptyMessage(STOP_TRACKING);
            if(mOnSearchListener != null) {
                mOnSearchListener.clearSearchResult();
            }
        } else if ( getText().length() > 0){
            // Whitespace-only input is replaced by empty text, which re-enters this watcher and
            // takes the empty branch.
            if("".equals(getText().toString().trim())){
                setText("");
                return;
            }
            if(mOnSearchListener != null) {
                // A length of 1 marks the start of a new query, so the results area is shown once
                // per query rather than on every key.
                if(getText().length() == 1) {
                    mOnSearchListener.showSearchResult();
                }
            }
            mLastKeyPressedTime = System.currentTimeMillis();
            // Removing queued polls before posting one keeps a single polling loop alive however
            // fast keys arrive.
            mHandler.removeMessages(KEEP_TRACKING);
            mHandler.sendEmptyMessage(KEEP_TRACKING);
        }
    }

    /**
     * {@link android.os.Handler} that waits until no key has been pressed for WAIT_BEFORE_SEARCH_DELAY and then starts the search
     */
    final class CustomHandler extends Handler {

        final WBSearchEditText editText;
        WeakReference<WBSearchEditText> editTextRef = null;

        CustomHandler(WBSearchEditText searchEditText, WBSearchEditText object) {
            editText = searchEditText;
            editTextRef = new WeakReference<WBSearchEditText>(object);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case KEEP_TRACKING:
                    // Example: last key at t=0. Polls at about 0, 500 and 1000 ms find a span of
                    // at most 1000 and re-post, while a poll past 1000 ms searches, so the search
                    // fires about 1 to 1.5 seconds after the last key.
                    long currentTimeSpan = System.currentTimeMillis() - editText.mLastKeyPressedTime;

                    if (currentTimeSpan > WAIT_BEFORE_SEARCH_DELAY) {
                        editTextRef.get().searchNow();
                        editText.mHandler.removeMessages(KEEP_TRACKING);
                        sendEmptyMessage(STOP_TRACKING);
                    } else {
                        sendEmptyMessageDelayed(KEEP_TRACKING, TRACKING_DELAY);
                    }
                    break;

                // Nothing is done here; the loop ends simply because no further KEEP_TRACKING
                // message is posted.
                case STOP_TRACKING:

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * With no listener set, the field still runs the delay loop, but no search or result calls are
     * made.
     */
    public void setOnSearchListener(SearchListener mOnSearchListener) {
        this.mOnSearchListener = mOnSearchListener;
    }
}
