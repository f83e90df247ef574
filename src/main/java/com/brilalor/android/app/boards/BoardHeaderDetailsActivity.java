/*
 * Edits the name and description of the board model the boards controller already holds. onCreate
 * fills the two fields from that model and disables them for read-only boards. The save action is
 * offered only for editable boards: it checks the input, skips the request when nothing changed,
 * and otherwise sends a save_board_info request through the controller. One lazily built callback
 * shows progress, closes the screen with RESULT_OK on success, logs out on an unauthorized answer
 * and shows an error dialog on failure.
 */
package com.brilalor.android.app.boards;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

import java.util.HashMap;

/**
 * Name and description of the visual board shown by BoardDetailsFragment. The board is the one
 * the shared boards controller fetched last, so nothing comes in the intent besides from_index.
 * Boards the user may edit get a save action; saving sends save_board_info and ends the screen
 * with RESULT_OK, which makes the board screen fetch the board again.
 */
public class BoardHeaderDetailsActivity extends WBSuperActivity {

	private BoardsController mBoardsController;
	private BoardModel mBoardModel;
	private UICallback mUICallback;
	WBEditText mNameEditText;
	WBEditText mDescriptionEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addToContainer(R.layout.activity_board_header_details);
		setUpToolbar();

		mBoardsController = (BoardsController) WBDataFactory.getController(WBDataFactory.EntryType.BOARDS);
		BoardsModel boardsModel = mBoardsController.getVisualBoardDetailModel();
		// With no fetched model, mBoardModel stays null: the fields remain empty and no save
		// action is offered.
		if (boardsModel != null) {
			mBoardModel = boardsModel.getBoardModel();
		}

		mNameEditText = (WBEditText) findViewById(R.id.board_name);
		mDescriptionEditText = (WBEditText) findViewById(R.id.description);
		if (mBoardModel != null) {
			mNameEditText.setText(mBoardModel.getName());
			mDescriptionEditText.setText(mBoardModel.getDescription());
			// Read-only boards show their details without letting them be changed.
			mNameEditText.setEnabled(mBoardModel.isEditBoard());
			mDescriptionEditText.setEnabled(mBoardModel.isEditBoard());
		}
	}

	private void setUpToolbar() {
		enableToolBar();
		setToolbarTitleText("Boards");
		setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
		setToolbarTitleTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no menu, so onSaveButtonClick can only run when mBoardModel is set
		// and editable.
		if (mBoardModel != null && mBoardModel.isEditBoard()) {
			getMenuInflater().inflate(R.menu.menu_action_item, menu);
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_ai_save:
				onSaveButtonClick();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Unchanged details just close the screen; an empty name is refused.
	 */
	private void onSaveButtonClick() {
		AppUtil.hideKeyboard(mNameEditText);
		String name = mNameEditText.getText().toString().trim();
		// Only the name is trimmed: input " Plan " against a stored name "Plan", with the same
		// description, counts as unchanged, but extra spaces in the description count as a change.
		String description = mDescriptionEditText.getText().toString();

		if (TextUtils.isEmpty(name)) {
			showToast("Board name cannot be empty", Toast.LENGTH_SHORT);
			return;
		}
		if (name.equals(mBoardModel.getName()) && description.equals(mBoardModel.getDescription())) {
			finish();
			return;
		}

		HashMap<String, Object> params = new HashMap<>();
		params.put("key_board_Id", mBoardModel.getObjectId());
		params.put("board_name", name);
		params.put("board_info", description);
		CompositeKey compositeKey = new CompositeKey("board_view", "filter_save_board_info");
		// Params, composite key and callback are set on the shared controller just before
		// makeRequest so that this request carries them.
		mBoardsController.setParams(params);
		mBoardsController.setCompositeKey(compositeKey);
		// The callback is built on the first save and reused for later attempts.
		if (mUICallback == null) {
			getUICallbackStub();
		}
		mBoardsController.setUICallBack(mUICallback);
		mBoardsController.makeRequest(true);
	}

	private void getUICallbackStub() {
		mUICallback = new UICallback_Stub() {

			@Override
			public void operationStarted() {
				showProgressBarNonCancellable("");
			}

			@Override
			public void operationCompleted(Object data) {
				hideProgressBar();
				// Completions for any other filter only hide the progress bar and leave the screen
				// open.
				if ("filter_save_board_info".equals(((CompositeKey) data).getFilter())) {
					// setResult and finish are posted to the UI thread, whichever thread reports
					// completion.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(Activity.RESULT_OK);
							finish();
						}
					});
				}
			}

			@Override
			public void operationUnauthorized() {
				logoutUser();
			}

			@Override
			public void operationFailed(OperationError errorInfo, Object data) {
				// A network error gets the check-internet message; any other failure gets the
				// save-board error.
				final int message = AppUtil.isThisNetworkError(errorInfo)
						? R.string.text_message_check_internet : R.string.error_save_board_info;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						WBDialog dialog = new WBDialog(BoardHeaderDetailsActivity.this);
						dialog.setTitle(R.string.app_name)
								.setMessage(message)
								.setOnOkClickListener(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The dialog only closes; the screen stays open with the
										// typed text so the user can save again.
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				});
				hideProgressBar();
			}
		};
	}
}
