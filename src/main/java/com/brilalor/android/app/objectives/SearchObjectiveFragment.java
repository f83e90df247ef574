/*
 * Runs an objective search and lists the results. Typing shows the search icon; tapping it or
 * pressing the keyboard's search action calls fetchSearchObjectives, which sets up a
 * SearchController with the query, a composite key whose filter is "fetch_comments", and a
 * callback, then starts the request. The callback fills the list from the controller or shows the
 * empty message, and shows dialogs on failure, with view changes posted through runOnUiThread. Row
 * clicks go through onClick to the ClickListener that the host activity registers.
 */
package com.brilalor.android.app.objectives;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.controllers.WBDataFactory.EntryType;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchObjectiveFragment extends SuperFragment implements ItemClickListener {

	ImageView mSearchIcon;
	private WBEditText mSearchText = null;
    RecyclerView mSearchRecyclerView = null;
    private SearchController mObjectiveSearchController = null;
    WBTextView mEmptyListMessage = null;
	RecyclerAdapter mRecyclerAdapter = null;
    /**
     * Must be set through setItemClickListener before any row is clicked, because onClick uses it
     * without a null check.
     */
    private ClickListener mListener = null;

    /**
     * Tapping the search icon runs the same fetch as the keyboard's search action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			fetchSearchObjectives();
		}
	};

	public SearchObjectiveFragment() {
	}

    public void setItemClickListener(ClickListener listener) {
        mListener = listener;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent class creates the root view and addToContainer inflates this layout into it,
		// so the findViewById calls below depend on that order.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addToContainer(R.layout.fragment_search_objective);
		mSearchIcon = (ImageView) view.findViewById(R.id.searchIcon);
        mSearchIcon.setOnClickListener(onClickListener);
        mSearchText = (WBEditText) view.findViewById(R.id.etObjectiveSearch);
		mSearchText.addTextChangedListener(mOnTextWatcher);
        mSearchText.setOnEditorActionListener(onEditorActionListener);
        mSearchRecyclerView = (RecyclerView) view.findViewById(R.id.searchRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mSearchRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
        mSearchRecyclerView.addItemDecoration(itemDecoration);
        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);
		return view;
	}

	private TextWatcher mOnTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// The icon is shown only while there is text, matching fetchSearchObjectives, which
			// ignores an empty query.
			if (s.length() > 0) {
				mSearchIcon.setVisibility(View.VISIBLE);
			} else {
				mSearchIcon.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

    /**
     * An empty query returns without a request. Otherwise each call gets the controller from the
     * factory and sets its params, key and callback before makeRequest(true). The "fetch_comments"
     * filter set here is the value the callback checks before it acts.
     */
    final void fetchSearchObjectives() {
        String text = mSearchText.getText().toString();

        if(!TextUtils.isEmpty(text)) {
            AppUtil.hideKeyboard(mSearchText);
            mObjectiveSearchController = (SearchController) WBDataFactory.
                    getController(EntryType.OBJECTIVE_SEARCH);
            CompositeKey cKey = new CompositeKey("default", "fetch_comments");

            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("search_str", text);

            mObjectiveSearchController.setParams(paramsMap);
            mObjectiveSearchController.setCompositeKey(cKey);
            UICallback_Stub callback = getUICallbackStub();
            mObjectiveSearchController.setUICallBack(callback);
            mObjectiveSearchController.makeRequest(true);
            // The list stays hidden until updateListView or updateNoObjectives decides what to
            // show.
            mSearchRecyclerView.setVisibility(View.GONE);
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                fetchSearchObjectives();
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the fetch.
            return false;
        }
    };

    private UICallback_Stub getUICallbackStub() {

		return new UICallback_Stub() {	
				@Override
				public void operationStarted() {
					showProgressBarNonCancellable("");
				}
				
				@Override
				public void operationCompleted(Object result) {
					// The result is cast to CompositeKey; only a key with this search's filter
					// refreshes the list, while the progress bar is hidden either way.
					CompositeKey key = (CompositeKey)result;
					if("fetch_comments".equals(key.getFilter())) {
						updateListView();
					}
					hideProgressBar();
				}
				
				@Override
				public void operationUnauthorized() {
					// Logging out needs the host activity, so nothing happens once the fragment is
					// detached.
					if(getActivity() != null) {
						((WBSuperActivity) getActivity()).logoutUser();
					}
				}

				@Override
				public void operationFailed(OperationError error, Object result) {
					final Activity activity = getActivity();
					// Network errors show the check-internet dialog. Other failures show the
					// search error dialog only when the result key carries this search's filter.
					// In every failure case the empty message is then shown and the progress bar
					// hidden.
					if(AppUtil.isThisNetworkError(error) && activity != null) {
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								WBDialog dialog = new WBDialog(activity);
								dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet)
								.setOnOkClickListener(new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							
								dialog.show();
							}
						});
					} else if (result instanceof CompositeKey) {
						CompositeKey compositeKey = (CompositeKey) result;
						if("fetch_comments".equals(compositeKey.getFilter()) && activity != null) {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									WBDialog dialog = new WBDialog(activity);
									dialog.setTitle(R.string.app_name).setMessage(R.string.fetch_search_objectives_error)
									.setOnOkClickListener(new DialogInterface.OnClickListener() {
										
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

					updateNoObjectives();
					hideProgressBar();
				}
		};
	}
	
	final void updateListView() {
        // The list is read on the calling thread and applied on the UI thread. The adapter is
        // created once and reused, so later searches only replace its items. A null or empty list
        // shows the empty message instead.
        final ArrayList searchList = mObjectiveSearchController.getSearchList();
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(searchList != null && searchList.size() > 0) {
                        mEmptyListMessage.setVisibility(View.GONE);
                        mSearchRecyclerView.setVisibility(View.VISIBLE);
                        if(mRecyclerAdapter == null) {
                            mRecyclerAdapter = new RecyclerAdapter(SearchObjectiveFragment.this);
                            mSearchRecyclerView.setAdapter(mRecyclerAdapter);
                        }
                        mRecyclerAdapter.setItems(searchList);
                        mRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        updateNoObjectives();
                    }
                }
            });
        }
    }

	final void updateNoObjectives() {
		// Skipped when the fragment is detached, since there is no activity to post to.
		if(getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mEmptyListMessage.setVisibility(View.VISIBLE);
                    mSearchRecyclerView.setVisibility(View.GONE);
                }
            });
		}
	}

    @Override
    public void onClick(GenericViewHolder viewholder, WBBaseEntry entry, int position, View view) {
        // Row clicks from the adapter are passed straight to the host's listener.
        mListener.onclick(viewholder, entry, position, view);
    }

    @Override
    public void showFragmentData() {

    }

    @Override
    public void onTabSelected() {

    }

    /**
     * Package-private callback that the host activity implements to handle result clicks.
     */
    interface ClickListener {
        void onclick(GenericViewHolder viewholder, WBBaseEntry entry, int position, View view);
    }
}
