/*
 * Lets the user edit the rich-text description of a board item received through the launching
 * intent, and attach an image taken with the camera or picked from the device. A text-change
 * listener keeps the latest HTML and sets a dirty flag. On save, the activity either finishes at
 * once or sends the column id, description and item id through a boards controller. An image
 * result is re-encoded or copied into the app's external files directory, checked against a size
 * limit, and sent with the current description through an attachment controller. Both requests
 * share one lazily built UI callback, which uses the composite-key filter to pick the success or
 * error handling.
 */
package com.brilalor.android.app.boards;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.AttachmentController;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.util.ImageUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.apache.commons.io.FilenameUtils;

/**
 * Registered as the click listener only for the add-image button, so every click it receives opens
 * the image source chooser.
 */
public class BoardItemEditActivity extends WBSuperActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which the caller puts a serializable ImageTextBoardModel;
	 * fetchIntentContent reads it back.
	 */
	public static final String KEY_MODEL = "model";

	/**
	 * Item being edited; stays null when the extra is absent, and populateViews then leaves the
	 * editor untouched.
	 */
	private ImageTextBoardModel mModel;

	RichEditor mDescription;

	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x1D;

	//region members

	private AttachmentController mAttachmentController;
	private BoardsController mBoardsController;
	/**
	 * Latest editor HTML, seeded from the model and then replaced on each text change; both the
	 * save request and the attachment request send it.
	 */
	String mDescriptionText;
	/**
	 * Name of the pending camera capture file, reused when the capture result arrives.
	 */
	String mFileName;
	/**
	 * Set only by the text-change listener; while false, saving closes the screen without any
	 * request.
	 */
	boolean isDescriptionUpdated;

	//endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addToContainer(R.layout.activity_board_item_edit);
		// fetchIntentContent must run before populateViews, which reads mModel. initViews must
		// also run before populateViews, because it assigns mDescription.
		fetchIntentContent();
		setUpToolbar();

		initViews();
		populateViews();
	}

	private void populateViews() {
		if (mModel != null) {
			// The listener is detached while the model's HTML is loaded programmatically and
			// reattached afterwards, so these setHtml calls are not routed through
			// mNoteTextChangeListener.
			mDescription.setOnTextChangeListener(null);
			mDescription.setHtml("");
			mDescriptionText = mModel.getDescription();
			mDescription.setHtml(mDescriptionText);
			mDescription.setOnTextChangeListener(mNoteTextChangeListener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_action_item, menu);
		return true;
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

	private void onSaveButtonClick() {

		AppUtil.hideKeyboard(mDescription);

		// With no edits, finish() is called without setResult, so the caller receives the default
		// RESULT_CANCELED.
		if (!isDescriptionUpdated) {
			finish();
			return;
		}

		mBoardsController = (BoardsController) WBDataFactory.getController(WBDataFactory.EntryType.BOARDS);
		HashMap<String, Object> params = new HashMap<>();
		params.put("column_id", mModel.getBoardColumnId());
		params.put("description", mDescriptionText);
		params.put("item_id", mModel.getObjectId());
		// The "save_free_text" filter comes back to operationCompleted or operationFailed and
		// selects the save branch there.
		CompositeKey compositeKey = new CompositeKey("board_view", "save_free_text");
		mBoardsController.setParams(params);
		mBoardsController.setCompositeKey(compositeKey);

		// The callback is built once and shared with addAttachment, so whichever request runs
		// first creates it.
		if (mUICallback == null) {
			getUICallbackStub();
		}

		mBoardsController.setUICallBack(mUICallback);
		mBoardsController.makeRequest(true);
	}

	private RichEditor.OnTextChangeListener mNoteTextChangeListener = new RichEditor.OnTextChangeListener() {

		@Override
		public void onTextChange(String text) {
			BoardItemEditActivity.this.mDescriptionText = text;
			isDescriptionUpdated = true;
		}
	};

	private void initViews() {
		findViewById(R.id.add_image).setOnClickListener(this);
		mDescription = (RichEditor) findViewById(R.id.description);
		// Tapping the area around the editor forces the soft keyboard open when it is hidden, then
		// focuses the editor.
		findViewById(R.id.descriptionLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!KeyboardVisibilityEvent.isKeyboardVisible(BoardItemEditActivity.this)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(),
							InputMethodManager.SHOW_FORCED, 0);
				}
				mDescription.focusEditor();
			}
		});
		mDescription.setPlaceholder(getString(R.string.action_item_description_hint));
		mDescription.setEditorFontColor(ContextCompat.getColor(this, R.color.ai_edit_text_hint_color));

		mDescription.setOnTextChangeListener(mNoteTextChangeListener);
		mDescription.setHorizontalScrollBarEnabled(true);

		KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {

			@Override
			public void onVisibilityChanged(boolean arg0) {

			}
		});
	}

	private void setUpToolbar() {
		enableToolBar();
		setToolbarTitleText("Boards");
		setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
		setToolbarTitleTextColor(Color.parseColor("#ffffff"));
	}

	private void fetchIntentContent() {
		if (getIntent() != null) {
			mModel = (ImageTextBoardModel) getIntent().getSerializableExtra(KEY_MODEL);
		}
	}

	@Override
	public void onClick(View v) {
		showAddImageOptions();
	}

	private void showAddImageOptions() {
		// The item order fixes the indices used in the switch below: index 0 is the camera and
		// index 1 is file browsing.
		final CharSequence[] itemslist = {getString(R.string.text_option_camera_image), getString(R.string.text_option_browse_files)};
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.text_option_select)).setItems(itemslist,
				new AlertDialog.OnClickListener() {
					@Override
					@RequiresApi(api = Build.VERSION_CODES.M)
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:

								// On API 23 and above, a missing camera permission triggers a
								// request and stops here. onRequestPermissionsResult then starts
								// the capture if the permission is granted.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
									if(!checkAndRequestPermissions()) return;
								}

								Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

								String dir = getExternalFilesDir(null).toString();
								// mFileName is kept in a field because onActivityResult rebuilds
								// the capture path from it. The name has the form "brilalor" +
								// current millis + ".png".
								mFileName = "brilalor" + System.currentTimeMillis() + ".png";
								File file = new File(dir, mFileName);
								// The camera app writes its output into this file through a
								// content URI issued by the FileProvider authority, not through a
								// raw file path.
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
										FileProvider.getUriForFile(
												BrilaLorApplication.getContext(),
												"com.zenry.android.app.provider",
												file));

								// 1002 marks a camera capture and 1001 marks a picked file;
								// onActivityResult branches on these codes.
								startActivityForResult(cameraIntent, 1002);
								break;
							case 1:
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								intent.addCategory(Intent.CATEGORY_OPENABLE);

								try {
									// A failure to launch the chooser is only printed, and no
									// result follows.
									startActivityForResult(
											Intent.createChooser(intent, "Select a File to Upload"),
											1001);
								} catch (Exception e) {
									System.out.println("browseClick :" + e);
								}

								break;
							default:
								break;
						}
					}
				});
		builder.show();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	final boolean checkAndRequestPermissions() {
		int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (camera != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
			return false;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_ID_MULTIPLE_PERMISSIONS: {

				// The map is seeded with CAMERA as granted and then overwritten by the actual
				// results. For example, permissions {CAMERA} with grantResults {PERMISSION_DENIED}
				// leaves camera false.
				Map<String, Integer> perms = new HashMap<>();

				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

				// An empty grantResults array, as when the request is interrupted, leads to no
				// action at all.
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);

					boolean camera = perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

					if (camera) {

						// Repeats the capture launch from the chooser's camera option, with a
						// fresh timestamped file name.
						String dir = getExternalFilesDir(null).toString();
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						mFileName = "brilalor" + System.currentTimeMillis() + ".png";
						File file = new File(dir, mFileName);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								FileProvider.getUriForFile(
										BrilaLorApplication.getContext(),
										"com.zenry.android.app.provider",
										file));
						startActivityForResult(cameraIntent, 1002);
					}

					else {

						String body = "";
						String cameraInfo = "";

						if (!camera) {
							body += "Camera Permission required for this app";
							cameraInfo = "Go to settings and enable camera permissions";
						}

						// If a rationale should be shown, the dialog's OK button asks for the
						// permission again. Otherwise, for example after the user chose not to be
						// asked again, only a toast points to the settings.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

							showDialogOK(body,

									new DialogInterface.OnClickListener() {
										@Override
										@RequiresApi(api = Build.VERSION_CODES.M)
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {

												case DialogInterface.BUTTON_POSITIVE:

													checkAndRequestPermissions();
													break;
												case DialogInterface.BUTTON_NEGATIVE:

													break;
											}
										}
									});
						}

						else {
							showToast(cameraInfo, Toast.LENGTH_SHORT);
						}
					}
				}
			}
			break;
		}
	}
	/**
	 * Both buttons share one listener, which tells them apart by the which argument. Because the
	 * dialog is not cancelable, one of the two buttons must close it.
	 */
	private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", okListener)
				.create()
				.show();
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The captured file is decoded with ImageUtils sampling and rotation handling, then
		// overwritten with a PNG of the result. If that write fails, the file is deleted so the
		// existence check below skips the attachment.
		if (requestCode == 1002) {

			if (resultCode == Activity.RESULT_OK) {

				String dir = getExternalFilesDir(null).toString();
				// The path is rebuilt from mFileName as it was set when the capture was launched.
				File file = new File(dir + "/" + mFileName);

				Uri uri = FileProvider.getUriForFile(
						BrilaLorApplication.getContext(),
						"com.zenry.android.app.provider",
						file);

				Bitmap bitmap = null;

				try {
					bitmap = ImageUtils.handleSamplingAndRotationBitmap(BrilaLorApplication.getContext(), uri);

					FileOutputStream out = null;
					boolean written = false;
					try {
						out = new FileOutputStream(file.getAbsoluteFile());
						written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						// PNG is a lossless format, the compression factor (100) is ignored
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} catch (IOException e) {
							// A failure to close the stream also counts as a failed write, so the
							// partial file gets deleted.
							written = false;
							e.printStackTrace();
						}
					}
					if (!written) file.delete();

				} catch (IOException e) {
					// If decoding throws, the camera's original file is left in place and can
					// still be attached below.
					e.printStackTrace();
				}

				if (file.exists()) {

					long fileSize = file.length();

					// The limit is 20,000,000 bytes. A 25,000,000-byte capture shows the warning,
					// and nothing is sent.
					if (fileSize > 20000000L) {
						showFileSizeOverflowWarning();
						return;
					}

					// The local path is written as the external files directory plus "/" plus the
					// file name, matching the File built above.
					Attachment attachment = new Attachment();
					attachment.setFileName(mFileName);
					attachment.setImageLocalFilePath(dir + "/" + mFileName);
					attachment.setImageLocalFileName(mFileName);
					attachment.setFile(file);
					attachment.setFileSize(fileSize);
					addAttachment(attachment);
				}

			}

		} else if (requestCode == 1001 && resultCode == RESULT_OK) {

			try {

				// A picked file: its name is resolved first, then its content is copied into the
				// external files directory under that name.
				Uri uri1 = data.getData();

				String name = "";
				File inputFile;
				String fileSize = "";

				// When the resolver reports no MIME type, the name comes from the filesystem path
				// ImageUtils.getPath resolves, or else from the URI string's last segment.
				// Otherwise it comes from the DISPLAY_NAME column.
				if (getContentResolver().getType(uri1) == null) {

					String result = ImageUtils.getPath(this, uri1);

					if (result == null) {
						name = FilenameUtils.getName(uri1.toString());
					}
					else {
						inputFile = new File(result);
						name = inputFile.getName();
					}

				} else {
					Uri returnUri = data.getData();
					Cursor returnCursor = getContentResolver().query(returnUri, null, null, null, null);
					int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
					returnCursor.moveToFirst();
					// the display name comes from another app; keep only its last path segment
					name = FilenameUtils.getName(returnCursor.getString(nameIndex));
					// This provider-reported size is only kept as a string. The limit check below
					// uses the size of the local copy instead.
					fileSize = Long.toString(returnCursor.getLong(sizeIndex));
					returnCursor.close();
				}

				String dir = getExternalFilesDir(null).toString();
				File file = new File(dir + "/" + name);
				ImageUtils.copyFileStream(file, uri1, this);

				// The size is measured after copying, so an oversized file is still copied before
				// the warning appears.
				long size = file.length();

				if (size > 20000000L) {
					showFileSizeOverflowWarning();
					return;
				}

				Attachment attachment = new Attachment();
				attachment.setFileName(name);
				attachment.setImageLocalFilePath(dir + "/" + name);
				attachment.setImageLocalFileName(name);
				attachment.setFile(file);
				attachment.setFileSize(size);
				addAttachment(attachment);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sends a one-element attachment list together with the current description. Unsaved text
	 * edits therefore travel with the image even without pressing save.
	 */
	private void addAttachment(Attachment attachment) {

		AppUtil.hideKeyboard(mDescription);

		mAttachmentController = (AttachmentController) WBDataFactory.getController(WBDataFactory.EntryType.ATTACHMENT);
		// The "add_image" filter routes the callback into its image-specific success and error
		// branches.
		CompositeKey item_data_object = new CompositeKey("type_ai", "add_image");
		HashMap<String, Object> params = new HashMap<>();
		ArrayList<Attachment> attachments = new ArrayList<>();
		attachments.add(attachment);
		params.put("attachment_list", attachments);
		params.put("description", mDescriptionText);
		params.put("column_id", mModel.getBoardColumnId());
		params.put("item_id", mModel.getObjectId());
		mAttachmentController.setParams(params);
		mAttachmentController.setCompositeKey(item_data_object);

		if (mUICallback == null) {
			getUICallbackStub();
		}
		mAttachmentController.setUICallBack(mUICallback);
		mAttachmentController.makeRequest(true);
	}

	/**
	 * Shared by both controllers; created on demand by getUICallbackStub.
	 */
	private UICallback mUICallback;

	private void getUICallbackStub() {

		mUICallback = new UICallback_Stub() {

			@Override
			public void operationStarted() {
				showProgressBarNonCancellable("");
			}

			@Override
			public void operationCompleted(Object data) {

				hideProgressBar();
				// The completed data is cast to CompositeKey, and its filter picks the branch.
				// Both branches set RESULT_OK and finish.
				CompositeKey compositeKey = (CompositeKey) data;
				if ("save_free_text".equals(compositeKey.getFilter())) {
					// The finish is posted with runOnUiThread, so the activity closes on the main
					// thread whichever thread delivers the callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(Activity.RESULT_OK);
							finish();
						}
					});
				} else if ("add_image".equals(compositeKey.getFilter())) {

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
				// An unauthorized response from either request logs the user out instead of
				// showing an error.
				logoutUser();
			}

			@Override
			public void operationFailed(OperationError errorInfo, final Object data) {

				// A network error takes precedence over the filter: the internet dialog is shown
				// for either request. Only other errors are told apart by the request's filter.
				if (AppUtil.isThisNetworkError(errorInfo)) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							displayInternetErrorDialog(data);
						}
					});

				} else if (data instanceof CompositeKey) {

					String filter = ((CompositeKey) data).getFilter();

					if ("save_free_text".equals(filter)) {

						// showAddImageTextErrorMessage posts itself to the UI thread, so it is
						// called directly here.
						showAddImageTextErrorMessage();
					} else if ("add_image".equals(filter)) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								WBDialog dialog = new WBDialog(BoardItemEditActivity.this);
								dialog.setTitle(R.string.app_name)
										.setMessage(R.string.add_image_error)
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

				// The progress bar is hidden after the error handling is dispatched; the dialogs
				// posted above appear once the main thread runs them.
				hideProgressBar();
			}
		};
	}

	/**
	 * Shown when a capture or picked file exceeds the size limit. The activity stays open, so the
	 * user can try another image.
	 */
	private void showFileSizeOverflowWarning() {
		WBDialog dialog = new WBDialog(this);
		dialog.setTitle(R.string.app_name)
				.setMessage(R.string.text_message_file_size_overflow_error)
				.setOnOkClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	final void displayInternetErrorDialog(Object data) {
		WBDialog dialog = new WBDialog(this);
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

	/**
	 * Wraps its dialog in runOnUiThread, so it can be called from a callback on any thread.
	 */
	final void showAddImageTextErrorMessage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				WBDialog dialog = new WBDialog(BoardItemEditActivity.this);
				dialog.setTitle(R.string.app_name)
						.setMessage(R.string.error_add_image_text_to_column)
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
