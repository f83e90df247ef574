/*
 * Shows one key result, identified by the "metric_id" intent extra, and lets the user ping it,
 * update it, browse its comments and sources, and re-slice its chart. onCreate binds the views and
 * issues a "fetch_metric" request through KeyResultController. Every request reports back through
 * a fresh UICallback_Stub, which routes on the CompositeKey filter: "fetch_metric" leads to
 * updateGraph and displayMetric, "ping_metric" to a success dialog, and "fetch_key_result_sources"
 * to the sources list. displayMetric either draws the chart in a WebView, by loading a local HTML
 * page and calling its JavaScript functions through callJavaScript, or fetches the source list.
 * The date pickers and the duration spinner redraw the chart from the shared fields
 * mStartDateinMilliSeconds, mTargetDateinMilliSeconds and mDuration, which populateGraphHeader
 * seeds from the model.
 */
package com.brilalor.android.app.objectives;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class KeyResultActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener, RecyclerAdapter.ItemClickListener {
    /**
     * Request code for KeyResultUpdateActivity; onActivityResult refetches only when a result
     * arrives with this code and RESULT_OK.
     */
    private static final int REQ_CODE_UPDATE = 12;
    static String TAG = "KeyResultActivity";
    /**
     * One static chrome client is shared by every instance. It uses the application context for
     * its toast, so it holds no reference to any activity.
     */
    private static WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A JavaScript alert from the chart page is shown as a long toast only, then
            // confirmed.
            Toast.makeText(BrilaLorApplication.getApp(), message, Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
        }

        // Returning false leaves console messages to the WebView's default handling.
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }
    };
    WebView mWebView = null;
    WBTextView mKeyResultHeader = null;
    WBTextView mAchievedTarget = null;
    WBTextView mTotalTarget = null;
    /**
     * The same controller serves both the metric fetch and the ping. Each request overwrites its
     * params, key and callback.
     */
    KeyResultController mKeyResultController = null;
    View mParentLayout = null;
    private ImageView mEmptyGraphImage = null;
    WBTextView mEmptyListMessage;
    SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Date strings in day/month/year order. The picker writes them without zero padding, as in
     * 5/3/yyyy, while populateGraphHeader writes the padded dd/MM/yyyy form.
     */
    String mStartDateString;
    String mTargetDateString;
    /**
     * Epoch milliseconds of the current chart range. They are divided by 1000 before being passed
     * to redrawMetricChart.
     */
    long mStartDateinMilliSeconds;
    long mTargetDateinMilliSeconds;
    KeyResultModel mModel = null;
    WBTextView mSourceHeaderText = null;
    RecyclerAdapter mRecyclerAdapter = null;
    RecyclerView mRecyclerView = null;
    ScrollView mScrollView = null;
    /**
     * Zero-based spinner index derived from the model interval. Spinner entries before it are
     * disabled and greyed out.
     */
    int mDurationPosition;
    /**
     * Set once an update screen returns RESULT_OK. onBackPressed then reports RESULT_OK to the
     * caller.
     */
    private boolean isKeyResultUpdated = false;
    private String mMetricId = "";
    private View mGraphLayout = null;
    private View mGraphAsOfNowHeaderLayout = null;
    private View mYesNoLegendLayout = null;
    private View mStartTargetHeaderLayout = null;
    private LinearLayout mGraphFooterCommentLayout = null;
    private WBTextView mShowMoreLabel = null;
    private WBTextView mDate = null;
    private ImageView mPingIcon = null;
    private ImageView mUpdateIcon = null;
    View mSourceLayout = null;
    /**
     * Created lazily in fetchSources, so it stays null until a source-7 metric is displayed.
     * updateSourceListView reads it.
     */
    private KeyResultSourcesController mKeyResultSourcesController = null;
    private WBTextView mSourceName = null;
    WBTextView mStartDate = null;
    WBTextView mTargetDate = null;
    private Spinner mDurationSpinner;
    private ArrayAdapter<String> mDurationAdapter;
    /**
     * One-based duration matching spinner position plus one. It starts at 1, so a selection of the
     * first entry does not trigger a redraw.
     */
    int mDuration = 1;
    /**
     * The start and target date labels share this listener. The tags set in onTouch decide which
     * field the chosen date is written to.
     */
    private DatePickerDialog.OnDateSetListener mDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            String str_year = String.valueOf(selectedYear);
            // Calendar months are zero-based, so a selectedMonth of 2 is shown as "3".
            String str_month = String.valueOf(selectedMonth + 1);
            String str_day = String.valueOf(selectedDay);

            final String displayDate = str_day + "/" + str_month + "/" + str_year;

            // set(year, month, day) keeps the current time of day from getInstance. The resulting
            // millisecond value, despite the name "seconds", is the chosen day at the present
            // clock time.
            Calendar newDate = Calendar.getInstance();
            newDate.set(selectedYear, selectedMonth, selectedDay);
            long seconds = newDate.getTimeInMillis();
            Date date = new Date(seconds);

            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            final String strDate = sdf.format(date);

            long modelStartTime = mModel.getStartDate();
            long modelTargetTime = mModel.getTargetDate();
            String startDateTag = ((String) mStartDate.getTag());
            String targetDateTag = ((String) mTargetDate.getTag());
            // The chosen instant must lie strictly between the model's own start and target dates,
            // not between the two picked dates. Anything outside that range only produces the
            // toast and changes no field.
            if (seconds > modelStartTime && seconds < modelTargetTime) {
                // onTouch tags exactly one of the two labels and clears the other, so at most one
                // branch applies. If neither is tagged, the chart is still redrawn with the
                // unchanged range.
                if (startDateTag != null) {
                    mStartDate.setText(strDate);
                    mStartDateinMilliSeconds = seconds;
                    mStartDateString = displayDate;
                } else if (targetDateTag != null) {
                    mTargetDateString = displayDate;
                    mTargetDate.setText(strDate);
                    mTargetDateinMilliSeconds = seconds;
                }
                // The chart is square, with a side equal to the window width in dp minus 32. For
                // example, a 360 dp wide window gives 328 for both width and height.
                int graphDimension = (int) AppUtil.getWindowWidthInDP(BrilaLorApplication.getContext()) - 32;
                // The arguments are the metric JSON, the duration as a quoted string, the start
                // and target dates in seconds, the width and height, and a trailing literal null.
                // callJavaScript turns them into a single call expression.
                callJavaScript(mWebView, "redrawMetricChart", mModel.getMetricInfo(), String.valueOf(mDuration), (mStartDateinMilliSeconds / 1000), mTargetDateinMilliSeconds / 1000, graphDimension, graphDimension, null);
            } else {
                KeyResultActivity.this.showToast("Please select a valid date.", Toast.LENGTH_SHORT);
            }
            // Hides the soft keyboard after a date is chosen. The cancel path in showCalendar does
            // the same.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be added before initViews looks up view ids. fetchIntentContent must set
        // mMetricId before the fetch uses it.
        addToContainer(R.layout.activity_key_result);
        fetchIntentContent();
        initViews();
        setUpToolbar();
        // The fetch comes last, so its callbacks find every view already bound.
        fetchMetricDetail(mMetricId, false);

    }

    private void initViews() {
        mParentLayout = findViewById(R.id.parentLayout);
        // The content stays hidden until updateGraph receives a non-null model.
        mParentLayout.setVisibility(View.GONE);
        mKeyResultHeader = (WBTextView) findViewById(R.id.keyResultHeader);
        mAchievedTarget = (WBTextView) findViewById(R.id.count);
        mTotalTarget = (WBTextView) findViewById(R.id.targetCount);
        mGraphLayout = findViewById(R.id.graph);
        mGraphAsOfNowHeaderLayout = findViewById(R.id.graphAsOfNowHeader);
        mDate = (WBTextView) findViewById(R.id.date);
        mPingIcon = (ImageView) findViewById(R.id.pingIcon);
        mPingIcon.setOnClickListener(this);
        mUpdateIcon = (ImageView) findViewById(R.id.updateIcon);
        mUpdateIcon.setOnClickListener(this);
        mYesNoLegendLayout = findViewById(R.id.yesNoLegendLayout);
        mStartTargetHeaderLayout = findViewById(R.id.startTargetLayout);
        mStartDate = (WBTextView) mStartTargetHeaderLayout.findViewById(R.id.startDateLabelText);
        mStartDate.setOnTouchListener(this);
        mTargetDate = (WBTextView) mStartTargetHeaderLayout.findViewById(R.id.targetDateLabelText);
        mTargetDate.setOnTouchListener(this);
        setSpinner(mStartTargetHeaderLayout);
        mWebView = (WebView) findViewById(R.id.webview);
        // Returning true for ACTION_MOVE swallows drag events before the WebView sees them, so the
        // chart cannot be scrolled or panned. Taps and other events still reach it.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        mSourceName = (WBTextView) findViewById(R.id.sourceName);
        mSourceLayout = findViewById(R.id.sourceView);
        mSourceHeaderText = (WBTextView) mSourceLayout.findViewById(R.id.header_text);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // Pull-to-refresh is enabled only while the scroll view is at its very top. Scrolling
        // content back down therefore never starts a refresh.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = mScrollView.getScrollY(); // For ScrollView
                if (scrollY == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        mRecyclerView = (RecyclerView) mSourceLayout.findViewById(R.id.sourceRecyclerView);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, 1, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The layout manager is built with the application context rather than the activity.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mGraphFooterCommentLayout = (LinearLayout) findViewById(R.id.graphFooterCommentLayout);
        mShowMoreLabel = (WBTextView) findViewById(R.id.showMoreLabel);
        mShowMoreLabel.setOnClickListener(this);
        mEmptyGraphImage = (ImageView) findViewById(R.id.emptyGraphImage);
        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);


    }

    /**
     * mDurationPosition is read each time an entry is enabled or drawn, so the restriction follows
     * the current model. For example, interval 3 gives mDurationPosition 2, which disables and
     * greys out positions 0 and 1.
     */
    private void setSpinner(View root) {
        mDurationSpinner = (Spinner) root.findViewById(R.id.durationSpinner);
        mDurationSpinner.setOnItemSelectedListener(this);
        mDurationAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.duration)) {
            @Override
            public boolean isEnabled(int position) {
                if (position < mDurationPosition)
                    return false;
                else
                    return true;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // The cast holds because simple_spinner_dropdown_item inflates a TextView subclass
                // as its root.
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position < mDurationPosition)
                    mTextView.setTextColor(Color.parseColor("#bcbcbb"));
                else
                    mTextView.setTextColor(Color.BLACK);
                return mView;
            }
        };
        mDurationAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDurationSpinner.setAdapter(mDurationAdapter);
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Key Results");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor((Color.parseColor("#ffffff")));
    }

    private void fetchIntentContent() {
        // getStringExtra returns null when the extra is absent, and that null would then be sent
        // as the metric id.
        mMetricId = getIntent().getStringExtra("metric_id");
    }


    /**
     * The controller is fetched from the factory only once, then reused. Params, key and callback
     * are all set on it before makeRequest. The refresh flag is false from onCreate and true from
     * pull-to-refresh or a completed update.
     */
    private void fetchMetricDetail(String metricId, boolean refresh) {

        if (null == mKeyResultController) {
            mKeyResultController = (KeyResultController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT);
        }
        // The second key part is the filter that operationCompleted and operationFailed read back
        // through getFilter to route the response.
        CompositeKey key = new CompositeKey("metric", "fetch_metric");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("metric_id", metricId);
        mKeyResultController.setParams(params);
        mKeyResultController.setCompositeKey(key);
        UICallback_Stub callback = getUICallbackStub();
        mKeyResultController.setUICallBack(callback);
        mKeyResultController.makeRequest(refresh);
    }

    private UICallback_Stub getUICallbackStub() {
        // A new stub is built for each request. It assumes the response object passed back is the
        // request's CompositeKey.
        UICallback_Stub mUICallback_Stub = new UICallback_Stub() {

            @Override
            public void operationStarted() {
                // The progress bar cannot be cancelled. It is hidden again on completion, on
                // failure and in onPageFinished.
                KeyResultActivity.this.showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object response) {
                KeyResultActivity.this.hideProgressBar();
                CompositeKey compositeKey = (CompositeKey) response;
                String responseType = compositeKey.getFilter();
                // A filter that matches none of the three names is ignored, and only the progress
                // bar is hidden.
                if ("fetch_metric".equals(responseType)) {
                    updateGraph();
                } else if ("ping_metric".equals(responseType)) {
                    showPingSuccess();
                } else if ("fetch_key_result_sources".equals(responseType)) {
                    updateSourceListView();
                }

            }

            @Override
            public void operationUnauthorized() {
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object response) {
                // A network error shows the same internet-check dialog whatever the request was.
                // Other failures show a dialog only for fetch_metric and ping_metric, so a failed
                // sources fetch is silent. Each dialog is built inside runOnUiThread, so views are
                // touched on the UI thread whichever thread calls back.
                if (AppUtil.isThisNetworkError(error)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(KeyResultActivity.this);
                            dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                } else if (response instanceof CompositeKey) {
                    CompositeKey compositeKey = (CompositeKey) response;
                    String responseType = compositeKey.getFilter();
                    if ("fetch_metric".equals(responseType)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed metric fetch also reveals the empty-list message behind
                                // the dialog.
                                mEmptyListMessage.setVisibility(View.VISIBLE);
                                WBDialog dialog = new WBDialog(KeyResultActivity.this);
                                dialog.setTitle(R.string.app_name).setMessage(R.string.fetch_key_result_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    } else if ("ping_metric".equals(responseType)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog dialog = new WBDialog(KeyResultActivity.this);
                                dialog.setTitle(R.string.app_name).setMessage(R.string.send_key_result_ping_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                }
                // Runs on every failure path, including the silent ones.
                KeyResultActivity.this.hideProgressBar();
            }
        };

        return mUICallback_Stub;
    }

    /**
     * A non-null, non-empty goal list fills the recycler. A null or empty list falls through to
     * updateNoSources. The list is read before posting, so the runnable uses the list as it stood
     * at completion.
     */
    final void updateSourceListView() {
        final ArrayList goalList = mKeyResultSourcesController.getGoalList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (goalList != null && goalList.size() > 0) {
                    mSourceLayout.setVisibility(View.VISIBLE);
                    mSourceHeaderText.setText("SOURCES");
                    mEmptyListMessage.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter is created and attached only once. Later refreshes just replace
                    // its items and notify it.
                    if (null == mRecyclerAdapter) {
                        mRecyclerAdapter = new RecyclerAdapter(KeyResultActivity.this);
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }
                    mRecyclerAdapter.setItems(goalList);
                    mRecyclerAdapter.notifyDataSetChanged();

                } else {
                    // runOnUiThread runs its action at once when already on the UI thread, so this
                    // nested call takes effect immediately.
                    updateNoSources();
                }

            }
        });
    }

    final void updateNoSources() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEmptyListMessage.setVisibility(View.VISIBLE);
                mEmptyListMessage.setText("There are no sources");
                mSourceLayout.setVisibility(View.GONE);
            }
        });
    }

    final void showPingSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(KeyResultActivity.this);
                dialog.setTitle(R.string.app_name).setMessage(R.string.ping_success).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The model is read inside the UI runnable. A null model hides the content and shows the empty
     * message instead of rendering anything.
     */
    final void updateGraph() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mModel = mKeyResultController.getKeyResultModel();
                if (mModel != null) {
                    mParentLayout.setVisibility(View.VISIBLE);
                    mKeyResultHeader.setText(mModel.getName());
                    if (mModel.isShowTarget()) {
                        mAchievedTarget.setVisibility(View.VISIBLE);
                        mTotalTarget.setVisibility(View.VISIBLE);
                        mAchievedTarget.setText(mModel.getAchievedTarget());
                        mAchievedTarget.setTextColorFromModel(mModel.getMetricProgressColor());
                        // An empty target leaves whatever text mTotalTarget held before unchanged.
                        if (!TextUtils.isEmpty(mModel.getTarget())) {
                            mTotalTarget.setText("Target: " + mModel.getTarget());
                        }
                    } else {
                        mAchievedTarget.setVisibility(View.GONE);
                        mTotalTarget.setVisibility(View.GONE);
                    }
                    mEmptyListMessage.setVisibility(View.GONE);
                    displayMetric();
                } else {
                    mParentLayout.setVisibility(View.GONE);
                    mEmptyListMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Header and footer are filled for every source code. The switch then decides the body. Codes
     * 1, 2, 8 and 10 get a source label plus a chart, 3 and 5 get only the chart, and 7 hides the
     * graph and loads the source list. Any other code leaves the graph area as it was.
     */
    final void displayMetric() {
        populateGraphHeader();
        int source = mModel.getSource();
        populateGraphFooter();
        // The metric source decides whether a chart, a source label or a list of sources is shown
        switch (source) {
            case 1:
            case 2:
            case 8:
            case 10:
                displaySourceFrom(mModel);
                populateWebView(mModel);
                break;
            case 3:
            case 5:
                populateWebView(mModel);
                break;
            case 7:
                mGraphLayout.setVisibility(View.GONE);
                fetchSources(false);
                break;
            default:
                break;
        }

    }

    /**
     * At most ten comments are shown. With 14 comments, ten rows appear and the "show more" label
     * is visible; with 4, four rows appear and the label is hidden. A null or empty list leaves
     * the footer exactly as it was.
     */
    private void populateGraphFooter() {
        ArrayList<WBBaseEntry> metricCommentList = mModel.getMetricCommentList();
        if (metricCommentList != null && metricCommentList.size() > 0) {
            int maxListSize = 10;
            mGraphFooterCommentLayout.setVisibility(View.VISIBLE);
            if (metricCommentList.size() >= 10) {
                maxListSize = 10;
                mShowMoreLabel.setVisibility(View.VISIBLE);
            } else {
                maxListSize = metricCommentList.size();
                mShowMoreLabel.setVisibility(View.GONE);
            }
            // Old rows are removed first, so a refresh does not append duplicates.
            mGraphFooterCommentLayout.removeAllViews();

            for (int i = 0; i < maxListSize; i++) {
                View commentView =  CoreApplication.getInstance().inflateView(R.layout.graph_footer_comment_layout,null,false);
                WBTextView yesNo = (WBTextView) commentView.findViewById(R.id.yesNoLabel);
                WBTextView dateText = (WBTextView) commentView.findViewById(R.id.dateText);
                WBTextView ownerText = (WBTextView) commentView.findViewById(R.id.ownerText);
                WBTextView commentText = (WBTextView) commentView.findViewById(R.id.commentText);
                // Every entry is assumed to be a KeyResultCommentModel, and the cast fails
                // otherwise.
                KeyResultCommentModel model = (KeyResultCommentModel) metricCommentList.get(i);
                yesNo.setText(model.getMetricDataValue());
                dateText.setText(model.getMetricDataText());
                commentText.setTextFromHtml(model.getMetricDataComment());
                ownerText.setText(model.getAuthorName());
                mGraphFooterCommentLayout.addView(commentView);
            }
        }
    }

    /**
     * The ping and update icons use INVISIBLE rather than GONE, so their space in the header is
     * kept when permission is missing.
     */
    private void populateGraphHeader() {
        if (mModel.isSurveyYesNoLegend()) {
            mYesNoLegendLayout.setVisibility(View.VISIBLE);
        } else {
            mYesNoLegendLayout.setVisibility(View.GONE);
        }
        if (mModel.isMetricPingPermission()) {
            mPingIcon.setVisibility(View.VISIBLE);
        } else {
            mPingIcon.setVisibility(View.INVISIBLE);
        }
        if (mModel.isMetricUpdatePermission()) {
            mUpdateIcon.setVisibility(View.VISIBLE);
        } else {
            mUpdateIcon.setVisibility(View.INVISIBLE);
        }
        // Source 3 turns the date slot into a clickable "N Sources" link, which onClick routes to
        // KeyResultSourceActivity. A count of 0 hides the whole as-of header. A non-numeric count
        // makes parseInt throw NumberFormatException.
        if (mModel.getSource() == 3) {
            if (!TextUtils.isEmpty(mModel.getSourceCount())) {
                int sourceCount = Integer.parseInt(mModel.getSourceCount());
                if (sourceCount != 0) {
                    mDate.setText(String.valueOf(sourceCount) + " Sources");
                    mDate.setTextColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.text_color_blue));
                    mDate.setOnClickListener(this);
                } else {
                    mGraphAsOfNowHeaderLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Other sources show "As of …" and clear the click listener, so a slot made clickable
            // by an earlier source-3 model stops opening the source list.
            if (!TextUtils.isEmpty(mModel.getAsOfNowText())) {
                mDate.setText("As of " + mModel.getAsOfNowText());
                mDate.setTextColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.textColorLight));
                mDate.setOnClickListener(null);
            }
        }
        String sDate = String.valueOf(mModel.getStartDate());
        String eDate = String.valueOf(mModel.getTargetDate());
        // The range header appears only when both model dates are non-zero. Each refresh reseeds
        // the range fields from the model, replacing any dates picked earlier.
        if (mModel.getStartDate() != 0 && mModel.getTargetDate() != 0) {
            mStartTargetHeaderLayout.setVisibility(View.VISIBLE);
            mStartDateinMilliSeconds = mModel.getStartDate();
            mTargetDateinMilliSeconds = mModel.getTargetDate();

            mStartDateString = WBUtils.getDateString(mStartDateinMilliSeconds, "dd/MM/yyyy");
            mTargetDateString = WBUtils.getDateString(mTargetDateinMilliSeconds, "dd/MM/yyyy");
            mStartDate.setText(WBUtils.getDateString(mStartDateinMilliSeconds, "MMM dd, yyyy"));
            mTargetDate.setText(WBUtils.getDateString(mTargetDateinMilliSeconds, "MMM dd, yyyy"));
        } else {
            mStartTargetHeaderLayout.setVisibility(View.GONE);
        }
        // An interval from 1 to 4 maps to spinner index 0 to 3. Values outside that range leave
        // the current selection alone. A changed selection reaches onItemSelected, which redraws
        // only when position plus one differs from mDuration.
        mDurationPosition = mModel.getInterval() - 1;

        if (mDurationPosition >= 0 && mDurationPosition < 4) {
            mDurationSpinner.setSelection(mDurationPosition);
        }


    }

    private void displaySourceFrom(KeyResultModel model) {

        if (!TextUtils.isEmpty(model.getSourceFrom())) {
            mSourceName.setVisibility(View.VISIBLE);
            // The label shows the source text converted from HTML, prefixed with "Source: ".
            mSourceName.setText("Source: " + WBUtils.fromHtml(model.getSourceFrom()));

        } else {
            mSourceName.setVisibility(View.GONE);

        }

    }

    /**
     * Mirrors fetchMetricDetail but uses its own lazily created controller and the
     * "fetch_key_result_sources" filter, so completion is routed to updateSourceListView.
     */
    private void fetchSources(boolean forceRefresh) {
        if (null == mKeyResultSourcesController) {
            mKeyResultSourcesController = (KeyResultSourcesController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT_SOURCES);
        }
        CompositeKey key = new CompositeKey("key_result_sources", "fetch_key_result_sources");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("metric_id", mMetricId);
        mKeyResultSourcesController.setParams(params);
        mKeyResultSourcesController.setCompositeKey(key);
        UICallback_Stub callback = getUICallbackStub();
        mKeyResultSourcesController.setUICallBack(callback);
        mKeyResultSourcesController.makeRequest(forceRefresh);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void populateWebView(KeyResultModel model) {
        // Without chart data, the empty-graph image replaces the chart and the WebView is not
        // configured or loaded at all.
        if (model.getChartData() == null) {
            mEmptyGraphImage.setVisibility(View.VISIBLE);
            mGraphLayout.setVisibility(View.GONE);
            return;
        }
        mEmptyGraphImage.setVisibility(View.GONE);
        mGraphLayout.setVisibility(View.VISIBLE);
        // Captured as final, so the chart is drawn with the metric info of the model at this call,
        // even if mModel changes before the page finishes.
        final JSONObject metricInfo = model.getMetricInfo();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(mWebChromeClient);
        // These two file-URL settings exist only from API 16, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // The chart page is a bundled asset. Its JavaScript functions can only be called once it
        // has loaded, which is why drawing happens in onPageFinished.
        mWebView.loadUrl("file:///android_asset/index.html");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    int graphDimension = (int) AppUtil.getWindowWidthInDP(BrilaLorApplication.getContext()) - 32;
                    // The JSONObject is appended through its toString, so the page receives a JSON
                    // object literal followed by the two dimensions.
                    callJavaScript(view, "drawMetricChart", metricInfo, graphDimension, graphDimension);
                } catch (Exception e) {
                    // A failure while drawing is only printed. The progress bar below is still
                    // hidden.
                    e.printStackTrace();
                }
                hideProgressBar();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with the hideProgressBar call in onPageFinished.
                showProgressBarNonCancellable("");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KeyResultActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                // The load is stopped whichever button is chosen.
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onReceivedHttpError(
                    WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ping sends a request. Update opens the edit screen for a result. Show-more opens the
        // full comment list. The date slot, which is clickable only for source 3, opens the source
        // list. Each one passes mIndex on as "from_index".
        switch (v.getId()) {
            case R.id.pingIcon:
                sendPingRequest();
                break;
            case R.id.updateIcon:
                intent = new Intent(this, KeyResultUpdateActivity.class);
                intent.putExtra("metric_id", mMetricId);
                intent.putExtra("from_index", mIndex);
                startActivityForResult(intent, REQ_CODE_UPDATE);
                break;
            case R.id.showMoreLabel:
                intent = new Intent(this, KeyResultDataCommentsActivity.class);
                intent.putExtra("from_index", mIndex);
                startActivity(intent);
                break;
            case R.id.date:
                intent = new Intent(this, KeyResultSourceActivity.class);
                intent.putExtra("from_index", mIndex);
                intent.putExtra("metric_id", mMetricId);
                startActivity(intent);
                break;
        }
    }

    /**
     * The picker opens on the day of the given instant. Blocking descendant focus stops the
     * keyboard from editing its fields. It cannot be dismissed by back or an outside tap. Any
     * exception while building it is printed and swallowed.
     */
    private void showCalendar(final long initialDateTime, String dialogTitle) {
        try {

            Calendar c = Calendar.getInstance();
            Date d = new Date(initialDateTime);
            c.setTime(d);


            DatePickerDialog datePicker = new DatePickerDialog(this,
                    R.style.AppTheme, mDatePickerListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            datePicker.getDatePicker().setDescendantFocusability(
                    DatePicker.FOCUS_BLOCK_DESCENDANTS);
            datePicker.setCancelable(false);
            datePicker
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Hides the soft keyboard when the picker is cancelled, just as the
                            // date-set path does.
                            getWindow()
                                    .setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }

                    });

            datePicker.setTitle(dialogTitle);
            datePicker.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Call a javascript function
     *
     * @param view          view in which the javascript function has to call
     * @param function_name function name
     * @param args          args to be pass. JS object can be a param
     */
    public void callJavaScript(WebView view, String function_name, Object... args) {
        // Builds the text name(arg1,arg2,…). String arguments are wrapped in single quotes as
        // given, and everything else goes through String.valueOf. For example, ("f", "3", 10L,
        // null) becomes f('3',10,null).
        StringBuilder builder = new StringBuilder();
        builder.append(function_name);
        builder.append('(');
        String appendee = "";
        for (Object obj : args) {
            builder.append(appendee);
            // The separator is empty for the first argument and a comma afterwards, so the list
            // has no leading comma.
            appendee = ",";
            boolean is_string = obj instanceof String;
            if (is_string) {
                builder.append("'");
            }
            builder.append(obj);
            if (is_string) {
                builder.append("'");
            }
        }
        builder.append(')');
        // evaluateJavascript exists from API 19. Older versions run the same expression through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(builder.toString(), null);
        } else {
            view.loadUrl("javascript:" + builder.toString());
        }
    }

    /**
     * Reuses the fetch controller and always forces a refresh. Its success is routed by the
     * "ping_metric" filter to showPingSuccess.
     */
    private void sendPingRequest() {

        if (null == mKeyResultController) {
            mKeyResultController = (KeyResultController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT);
        }
        CompositeKey key = new CompositeKey("metric", "ping_metric");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("metric_id", mMetricId);
        mKeyResultController.setParams(params);
        mKeyResultController.setCompositeKey(key);
        UICallback_Stub callback = getUICallbackStub();
        mKeyResultController.setUICallBack(callback);
        mKeyResultController.makeRequest(true);
    }

    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry entry, int type, View view) {
        // Every non-null entry is cast to KRSourceModel. Only rows of type SOURCE_GOAL open the
        // objective details; other rows do nothing.
        if (entry != null) {
            KRSourceModel model = (KRSourceModel) entry;
            if (model.getRowType() == WBBaseEntry.RowType.SOURCE_GOAL.ordinal()) {
                Intent i = new Intent(this, ObjectiveDetailsActivity.class);
                i.putExtra("objective_id", model.getObjectId());
                i.putExtra("from_index", mIndex);
                startActivity(i);
            }

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tag marks which label the shared date listener should update. The picker opens on
        // that field's current range date. Returning false leaves the touch unconsumed.
        switch (v.getId()) {
            case R.id.startDateLabelText:
                mStartDate.setTag("startDate");
                mTargetDate.setTag(null);
                showCalendar(mStartDateinMilliSeconds, "Select date from:");
                break;
            case R.id.targetDateLabelText:
                mTargetDate.setTag("targetDate");
                mStartDate.setTag(null);
                showCalendar(mTargetDateinMilliSeconds, "Select date to:");
                break;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The swipe indicator is stopped right after the request is issued. Progress is then shown
        // by the callback's own progress bar.
        fetchMetricDetail(mMetricId, true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves both the flag and the screen unchanged.
        if (requestCode == REQ_CODE_UPDATE && RESULT_OK == resultCode) {
            isKeyResultUpdated = true;
            fetchMetricDetail(mMetricId, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the caller refresh its list when this key result was edited here.
        if (isKeyResultUpdated)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions are zero-based while mDuration is one-based, so picking the third
        // entry gives 3. An unchanged value skips the redraw, and the current range fields are
        // reused as they stand.
        int dPosition = position + 1;
        if (mDuration != dPosition) {
            mDuration = dPosition;
            int graphDimension = (int) AppUtil.getWindowWidthInDP(BrilaLorApplication.getContext()) - 32;
            callJavaScript(mWebView, "redrawMetricChart", mModel.getMetricInfo(), String.valueOf(mDuration), (mStartDateinMilliSeconds / 1000), mTargetDateinMilliSeconds / 1000, graphDimension, graphDimension, null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
