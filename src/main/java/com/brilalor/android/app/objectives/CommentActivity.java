/*
 * Shows and manages the comments of one goal, whose id comes from the launching intent. Fetch,
 * add, edit and delete all go through one shared comments controller, each request built from a
 * params map and a CompositeKey that names the action. A fresh callback per request routes success
 * and failure by the key's filter. A successful add, edit or delete ends by fetching the list
 * again, and updateListView loads the adapter and scrolls to mScrollToPosition when that index is
 * in range. Edit and delete positions are stored in fields when their dialogs open and are read
 * later by the result handlers, while the back key reports through the result code whether any
 * comment was added or deleted.
 */
package com.brilalor.android.app.objectives;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.RecyclerItemSwipeHelper;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener,
						View.OnClickListener, RecyclerAdapter.ItemClickListener, RecyclerItemSwipeHelper.SwipeListener,
						EditCommentDialogFragment.OnEditCommentListener {

	/**
	 * Goal whose comments are shown; fetchIntentContent replaces it with the intent's "goal_id"
	 * extra, which is null when the extra is missing.
	 */
	private String mGoalID = "";
	/**
	 * Created on the first request and reused by every later one; each request overwrites its
	 * params, key and callback before calling makeRequest.
	 */
	private CommentsController mCommentsController = null;
	RecyclerView mCommentsRecyclerView = null;
	WBTextView mEmptyListMessage = null;
	private WBTextView mCommentsCount = null;
	RecyclerAdapter mRecyclerAdapter = null;
	WBEditText addComment = null;
	View mParentLayout = null;
	private View mCommentsLabelLayout = null;
	boolean mCommentsModified = false;
	private WBButton mCommentAdd = null;
	/**
	 * Row to scroll to after the next list load; updateListView scrolls only when it lies within
	 * 0..size-1, so a value of -1 leaves the list where it is.
	 */
	int mScrollToPosition = 0;
	LinearLayoutManager mLayoutManager = null;
	/**
	 * Starts as TYPE_ADDITION, so the first load after onCreate scrolls to the last comment.
	 * updateListView sets it to -1 after using it, and only a successful addition sets it back.
	 */
	byte MOD_TYPE = TYPE_ADDITION;
	private String mEditCommentString;
	/**
	 * Adapter position of the comment opened for editing; onUserClickedEdit looks the comment up
	 * at this position when the dialog reports back.
	 */
	int mEditedPosition;
	/**
	 * Adapter position of the comment confirmed for deletion; the delete success handler removes
	 * this row and the failure handler redraws it.
	 */
	int mDeletedPosition;
	private AlertDialog.Builder alertDialog;
	/**
	 * Last count shown in the label; a deletion lowers it locally before the list is fetched
	 * again.
	 */
	int mCommentCount;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	private static final byte TYPE_ADDITION = 1;
	private static final byte TYPE_UPDATION = 2;
	private static final byte TYPE_DELETION = 3;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addToContainer(R.layout.activity_comments_layout);
		fetchIntentContent();
		initViews();
		setUpToolbar();
		// TextUtils.isEmpty is true for null as well as "", so no fetch is sent without a goal id
		// and the empty state is shown instead.
		if (!TextUtils.isEmpty(mGoalID)){
			mScrollToPosition = 0;
			fetchComments(false);
		} else {
			updateNoComments();
		}
	}

	/**
	 * Sends an edit of one comment; the "update" filter routes success to
	 * updateListViewAfterEdition and failure to the update error message.
	 */
	private void updateComment(String commentID, String goalID, String comment){
		AppUtil.hideKeyboard(mCommentAdd);
		if (mCommentsController == null) {
			mCommentsController = (CommentsController) WBDataFactory.getController(WBDataFactory.EntryType.COMMENTS);
		}
		// If the action name here did not match a filter compared in operationCompleted, success
		// would only hide the progress bar and leave the list as it was.
		CompositeKey compositeKey=new CompositeKey("comments","update");
		HashMap<String,Object> params = new HashMap<>();
		params.put("goal_id", goalID);
		params.put("comment_id", commentID);
		params.put("comment", comment);
		mCommentsController.setParams(params);
		mCommentsController.setCompositeKey(compositeKey);
		UICallback_Stub callback_stub = getUICallbackStub();
		mCommentsController.setUICallBack(callback_stub);
		mCommentsController.makeRequest(true);
	}

	/**
	 * Posts a new comment for the goal; on success updateListViewAfterAddition clears the input
	 * box and fetches the list again.
	 */
	private void addComment(String goalID, String comment) {
		AppUtil.hideKeyboard(mCommentAdd);
		if (mCommentsController == null) {
			mCommentsController = (CommentsController) WBDataFactory.getController(WBDataFactory.EntryType.COMMENTS);
		}
		CompositeKey compositeKey=new CompositeKey("comments","add");
		HashMap<String,Object> params = new HashMap<>();
		params.put("goal_id", goalID);
		params.put("comment", comment);
		mCommentsController.setParams(params);
		mCommentsController.setCompositeKey(compositeKey);
		UICallback_Stub callback_stub = getUICallbackStub();
		mCommentsController.setUICallBack(callback_stub);
		mCommentsController.makeRequest(true);
	}

	/**
	 * Deletion needs only the comment id; the row stays in the adapter until the success handler
	 * removes it.
	 */
	final void deleteComment(String commentID){
		AppUtil.hideKeyboard(mCommentAdd);
		if (mCommentsController == null) {
			mCommentsController = (CommentsController) WBDataFactory.getController(WBDataFactory.EntryType.COMMENTS);
		}
		CompositeKey compositeKey=new CompositeKey("comments","delete");
		HashMap<String,Object> params = new HashMap<>();
		params.put("comment_id", commentID);
		mCommentsController.setParams(params);
		mCommentsController.setCompositeKey(compositeKey);
		UICallback_Stub callback_stub = getUICallbackStub();
		mCommentsController.setUICallBack(callback_stub);
		mCommentsController.makeRequest(true);
	}

	/**
	 * Loads every comment of mGoalID; onCreate passes false, while each refetch after a change or
	 * a pull-to-refresh passes true.
	 */
	final void fetchComments(boolean fromRequest) {
		AppUtil.hideKeyboard(mCommentAdd);
		if (mCommentsController == null) {
			mCommentsController = (CommentsController) WBDataFactory.getController(WBDataFactory.EntryType.COMMENTS);
		}
		CompositeKey compositeKey=new CompositeKey("comments","fetch_comments");
		HashMap<String,Object> params = new HashMap<>();
		params.put("goal_id", mGoalID);
		mCommentsController.setParams(params);
		mCommentsController.setCompositeKey(compositeKey);
		UICallback_Stub callback_stub = getUICallbackStub();
		mCommentsController.setUICallBack(callback_stub);
		mCommentsController.makeRequest(fromRequest);
	}

	/**
	 * Builds a new callback for each request. Success and failure both dispatch on the
	 * CompositeKey filter, using the same action names given when each request was built.
	 */
	private UICallback_Stub getUICallbackStub() {
		return new UICallback_Stub(){
			@Override
			public void operationStarted() {
				showProgressBarNonCancellable("");
			}

			@Override
			public void operationCompleted(Object obj) {
				hideProgressBar();
				// The completed object is the request's CompositeKey; its filter picks which list
				// update runs, and any other filter runs none.
				String filter = ((CompositeKey) obj).getFilter();
				if ("fetch_comments".equals(filter)) {
					updateListView();
				} else if ("delete".equals(filter)) {
					updateListViewAfterDeletion();
				} else if ("update".equals(filter)){
					updateListViewAfterEdition();
				} else if ("add".equals(filter)) {
					updateListViewAfterAddition();
				}
			}

			@Override
			public void operationUnauthorized() {
				logoutUser();
			}

			@Override
			public void operationFailed(OperationError error, Object obj) {
				// A network error shows one connectivity message whatever the action; other errors
				// get an action-specific message only when obj is a CompositeKey.
				if (AppUtil.isThisNetworkError(error)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// This dialog only dismisses itself; nothing is retried.
							WBDialog dialog = new WBDialog(CommentActivity.this);
							dialog.setTitle(R.string.app_name)
									.setMessage(R.string.text_message_check_internet)
									.setOnOkClickListener(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});

							dialog.show();
						}
					});
				} else {
					if (obj instanceof CompositeKey) {
						String filter = ((CompositeKey) obj).getFilter();
						if ("fetch_comments".equals(filter)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									WBDialog dialog = new WBDialog(CommentActivity.this);
									dialog.setTitle(R.string.app_name)
											.setMessage(R.string.fetch_comments_error)
											.setOnOkClickListener(new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									dialog.show();
								}
							});
						} else if ("delete".equals(filter)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Rebinds the row the user confirmed for deletion, so it is
									// drawn again from its data, which is still in the adapter.
									mRecyclerAdapter.notifyItemChanged(mDeletedPosition);
									toggleMessageViewVisibility();
									WBDialog dialog = new WBDialog(CommentActivity.this);
									dialog.setTitle(R.string.app_name)
											.setMessage(R.string.comment_delete_error)
											.setOnOkClickListener(new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									dialog.show();
								}
							});
						}else if ("update".equals(filter)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									WBDialog dialog = new WBDialog(CommentActivity.this);
									dialog.setTitle(R.string.app_name)
											.setMessage(R.string.comment_update_error)
											.setOnOkClickListener(new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									dialog.show();
								}
							});
						} else if ("add".equals(filter)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									WBDialog dialog = new WBDialog(CommentActivity.this);
									dialog.setTitle(R.string.app_name)
											.setMessage(R.string.comment_add_error)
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
				}
				// Reached on every failure path, so the progress bar from operationStarted is
				// hidden even when no dialog is shown.
				hideProgressBar();
			}
		};
	}

	/**
	 * Setting MOD_TYPE before the refetch makes updateListView scroll to the last row: with 6
	 * comments after the add, it scrolls to position 5.
	 */
	final void updateListViewAfterAddition() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addComment.setText("");
				mCommentsModified = true;
				MOD_TYPE = TYPE_ADDITION;
				fetchComments(true);
			}
		});
	}

	final void updateListViewAfterEdition() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The edited row keeps its place, so the refetch that follows the OK tap scrolls
				// back to it.
				mScrollToPosition = mEditedPosition;
				WBDialog dialog = new WBDialog(CommentActivity.this);
				dialog.setTitle(R.string.app_name)
						.setMessage(R.string.comment_edit_success)
						.setOnOkClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The list is fetched again only when the user dismisses the
								// success message.
								fetchComments(true);
							}
						});

				dialog.show();
			}
		});
	}

	final void updateListViewAfterDeletion() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: deleting position 3 scrolls to row 2 after the refetch; deleting
				// position 0 gives -1, which fails the range check, so no scroll happens.
				mScrollToPosition = mDeletedPosition-1;
				mCommentsModified = true;
				// The row is removed and the count lowered at once; the server list is fetched
				// again only after the user taps OK.
				mRecyclerAdapter.removeItem(mDeletedPosition);
				mRecyclerAdapter.notifyItemRemoved(mDeletedPosition);
				setCommentCount(mCommentCount - 1);
				toggleMessageViewVisibility();
				WBDialog dialog = new WBDialog(CommentActivity.this);
				dialog.setTitle(R.string.app_name)
						.setMessage(R.string.comment_delete_success)
						.setOnOkClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								mCommentsModified = true;
								fetchComments(true);
							}
						});

				dialog.show();
			}
		});
	}

	/**
	 * Shows the empty message when the adapter has no rows and hides it otherwise; nothing happens
	 * while the message view is still null.
	 */
	final void toggleMessageViewVisibility(){
		if(mEmptyListMessage != null){
			if(mRecyclerAdapter.getItemCount() == 0){
				updateNoComments();
			} else {
				mEmptyListMessage.setVisibility(View.GONE);
			}
		}
	}

	final void updateListView(){
		// The model is read on the calling thread and captured, and the views are touched only
		// inside the runnable posted to the UI thread.
		final CommentsModel commentModel = mCommentsController.getCommentModel();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (commentModel != null) {
					// The parent layout stays hidden from initViews until the first non-null model
					// arrives.
					mParentLayout.setVisibility(View.VISIBLE);
					int commentCount = commentModel.getCommentsCount();
					setCommentCount(commentCount);
					ArrayList<WBBaseEntry> commentsList = commentModel.getCommentList();
					if (commentsList != null && commentsList.size() > 0) {
						mEmptyListMessage.setVisibility(View.GONE);
						mCommentsRecyclerView.setVisibility(View.VISIBLE);
						// The adapter is created once, on the first non-empty load, and reused;
						// later loads replace its items.
						if (mRecyclerAdapter == null) {
							mRecyclerAdapter = new RecyclerAdapter(CommentActivity.this);
							mCommentsRecyclerView.setAdapter(mRecyclerAdapter);
						}
						mRecyclerAdapter.setItems(commentsList);
						mRecyclerAdapter.notifyDataSetChanged();
						// After an addition, scroll to the newest comment once
						if (MOD_TYPE == TYPE_ADDITION) {
							mScrollToPosition = commentsList.size() - 1;
							MOD_TYPE = -1;
						}
						// Both bounds are checked: with 4 comments, a target of 4 or -1 is
						// skipped, while 0 to 3 brings that row to the top.
						boolean add = (mScrollToPosition >= 0);
						boolean add1 = (mScrollToPosition < commentsList.size());
						boolean toScroll = (add & add1);
						if (toScroll) {
							mLayoutManager.scrollToPositionWithOffset(mScrollToPosition, 0);
						}
					} else {
						updateNoComments();
					}
				} else {
					updateNoComments();
				}
			}
		});
	}

	/**
	 * Stores the count and sets the label: 0 hides the label layout, 1 shows "1 Comment", and 2 or
	 * more, such as 3, shows "3 Comments".
	 */
	final void setCommentCount(int count){
		mCommentCount = count;
		if(count > 0){
			mCommentsLabelLayout.setVisibility(View.VISIBLE);
		} else {
			mCommentsLabelLayout.setVisibility(View.GONE);
		}
		if(count > 1){
			mCommentsCount.setText(String.valueOf(count) + " Comments");
		} else {
			mCommentsCount.setText(String.valueOf(count) + " Comment");
		}
	}

	/**
	 * Only ever shows the empty message and never hides it, so when the adapter has rows the views
	 * are left untouched.
	 */
	final void updateNoComments() {
		runOnUiThread(new Runnable() {
			@Override
				public void run() {
				   if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
						   mEmptyListMessage.setVisibility(View.VISIBLE);
						   mCommentsRecyclerView.setVisibility(View.GONE);
				   }
			   }
		});
	}

	private void setUpToolbar() {
		enableToolBar();
		setToolbarTitleText("Comments");
		setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
		setToolbarTitleTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Must run before any request, since the callbacks and updateListView use the views and the
	 * layout manager stored here.
	 */
	private void initViews() {
		mParentLayout = findViewById(R.id.parentLayout);
		mParentLayout.setVisibility(View.GONE);
		mCommentsLabelLayout = findViewById(R.id.commentsLabelLayout);
		mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mCommentsCount = (WBTextView) findViewById(R.id.commentsCount);
		mCommentAdd = (WBButton) findViewById(R.id.addButton);
		mCommentAdd.setOnClickListener(this);
		mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
		mCommentsRecyclerView = (RecyclerView) findViewById(R.id.commentsList);
		addComment = (WBEditText) findViewById(R.id.addComment);
		// Kept in a field because updateListView scrolls through it.
		mLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
		mCommentsRecyclerView.setLayoutManager(mLayoutManager);
	}

	/**
	 * Reads the goal id once; no other extra is used.
	 */
	private void fetchIntentContent() {
		if (getIntent() != null) {
			mGoalID = getIntent().getStringExtra("goal_id");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles row button clicks from the adapter: view tag 1 opens the edit dialog and tag 2 asks
	 * to confirm deletion, while other tags and a null entry are ignored.
	 */
	@Override
	public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View v) {
		if (entry != null) {
			int viewType = (int) v.getTag();

			if (viewType == 1) {
				// Stored so that onUserClickedEdit can find this comment when the dialog reports
				// back.
				mEditedPosition = holder.getAdapterPosition();
				CommentModel commentModel = (CommentModel) entry;
				String comment = commentModel != null ? commentModel.getComment() : "";
				EditCommentDialogFragment dialogFragment = new EditCommentDialogFragment(CommentActivity.this);
				dialogFragment.setListener(this);
				dialogFragment.setCommentString(comment);
				dialogFragment.show();
			} else if (viewType == 2) {
				final int adapterPosition = holder.getAdapterPosition();
				final CommentModel model = (CommentModel) entry;
				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (model != null) {
							deleteComment(model.getObjectId());
							// Kept for the delete result handlers, which remove or redraw this
							// row.
							mDeletedPosition = adapterPosition;
						}
						dialog.dismiss();
					}
				};
				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On cancel the row is rebound, so it is drawn from its data again.
						if (mRecyclerAdapter != null)
							mRecyclerAdapter.notifyItemChanged(adapterPosition);
						dialog.dismiss();
					}
				};
				if (model != null)
					AppUtil.getAlertDialog(CommentActivity.this, "", "Are you sure you want to delete this comment?",
							"Yes",
							okListener,
							getString(R.string.cancel),
							cancelListener, null).show();
			}
		}
	}

	/**
	 * Resets the scroll target to the top and stops the swipe spinner at once; the request's own
	 * progress bar covers the wait.
	 */
	@Override
	public void onRefresh() {
		mScrollToPosition = 0;
		fetchComments(true);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onBackPressed() {
		AppUtil.hideKeyboard(mSwipeRefreshLayout);
		// Only successful additions and deletions set this flag, so edits alone return
		// RESULT_CANCELED.
		if(mCommentsModified){
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		CommentActivity.this.finish();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.addButton){
			// The text is trimmed before sending. Whitespace-only input counts as empty.
			String trim = addComment.getText().toString().trim();
			if (!TextUtils.isEmpty(trim)) {
				addComment(mGoalID, trim);
			} else {
				WBDialog dialog = new WBDialog(CommentActivity.this);
				dialog.setTitle(R.string.app_name)
						.setMessage(R.string.text_check_comment)
						.setOnOkClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				dialog.show();
			}
		}
	}

	private void initSwipe() {
		new RecyclerItemSwipeHelper(CommentActivity.this,mCommentsRecyclerView,
				CommentActivity.this);
	}

	/**
	 * A left swipe asks to confirm deletion of the swiped row. The item is read from the adapter,
	 * and when there is no adapter or no item, no dialog appears.
	 */
	@Override
	public void onLeftSwipe(RecyclerView.ViewHolder viewHolder, int position) {
		final int adapterPosition = viewHolder.getAdapterPosition();
		final CommentModel commentModel =(mRecyclerAdapter!=null)? (CommentModel)mRecyclerAdapter.getItem(adapterPosition): null;
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					if (commentModel != null) {
						deleteComment(commentModel.getObjectId());
						mDeletedPosition = adapterPosition;
					}
					dialog.dismiss();
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On cancel the swiped row is rebound, so it is drawn from its data again.
				if (mRecyclerAdapter != null)
					mRecyclerAdapter.notifyItemChanged(adapterPosition);
				dialog.dismiss();
			}
		};
		if (commentModel != null)
			AppUtil.getAlertDialog(CommentActivity.this, "", "Are you sure you want to delete this comment?",
				"Yes",
				okListener,
				getString(R.string.cancel),
				cancelListener, null).show();
	}

	/**
	 * A right swipe records the row as mEditedPosition and opens the edit dialog filled with its
	 * text, or with empty text when no item is found.
	 */
	@Override
	public void onRightSwipe(RecyclerView.ViewHolder viewHolder, int position) {
			mEditedPosition = viewHolder.getAdapterPosition();
			CommentModel commentModel = (mRecyclerAdapter!=null)? (CommentModel)mRecyclerAdapter.getItem(mEditedPosition): null;
			String comment = commentModel != null? commentModel.getComment(): "";
			EditCommentDialogFragment dialogFragment = new EditCommentDialogFragment(CommentActivity.this);
			dialogFragment.setListener(CommentActivity.this);
			dialogFragment.setCommentString(comment);
			dialogFragment.show();
	}

	/**
	 * Handles the edit dialog's answer. A confirmed edit is sent only when the text differs from
	 * the stored comment, so confirming unchanged text sends nothing, while a declined edit
	 * rebinds the row.
	 */
	@Override
	public void onUserClickedEdit(String editedComment,boolean isUserWantToEdit,int itemPos) {
			if (isUserWantToEdit) {
					mEditCommentString = editedComment;
					CommentModel commentModel = (mRecyclerAdapter != null) ? (CommentModel) mRecyclerAdapter.getItem(mEditedPosition) : null;
					if (commentModel != null) if (!TextUtils.equals(commentModel.getComment(), editedComment)) {
							updateComment(commentModel.getObjectId(), commentModel.getGoalId(), editedComment);
					}
			} else {
					mRecyclerAdapter.notifyItemChanged(mEditedPosition);
			}
	}
}
