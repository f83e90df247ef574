/*
 * Lists the comments of the current action item and lets the user post and edit them.
 * AddCommentTask and EditCommentTask report back through CommentsHandler, which reads and changes
 * this activity's package-private fields directly. setAddCommentId, setDeletedCommentId and
 * setEditCommentId store the ids that the handler later matches against commentList, so each id
 * must be set before its task reports. commentAddedOrDeleted, set by the handler, decides whether
 * back returns RESULT_OK.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.adapter.CommentsAdapter;
import com.brilalor.android.app.aware.AddCommentIdAware;
import com.brilalor.android.app.aware.DeleteCommentIdAware;
import com.brilalor.android.app.aware.EditCommentIdAware;
import com.brilalor.android.app.comparator.CommentsComparator;
import com.brilalor.android.app.model.ActionItem;
import com.brilalor.android.app.model.Comment;
import com.brilalor.android.app.objectives.EditCommentDialogFragment;
import com.brilalor.android.app.task.EditCommentTask;
import com.brilalor.android.app.util.WBUtils;
import com.zenry.android.app.R;

import java.util.Collections;
import java.util.List;

public class CommentsActivity extends Activity implements CommentsAdapter.EditCommentListener, AddCommentIdAware, DeleteCommentIdAware, EditCommentIdAware, EditCommentDialogFragment.OnEditCommentListener {

    BrilaLorApplication application;
    List<Comment> commentList;

    CommentsAdapter commentsAdapter;
    ActionItem actionItem;
    private ImageLoader imageLoader;
    private Button postButton;
    EditText commentEditText;

    private ImageButton backImageButton;

    /**
     * Set to true by CommentsHandler after a successful add (570) or delete (580); a successful
     * edit does not set it.
     */
    boolean commentAddedOrDeleted = false;

    /**
     * Created in the constructor, so it exists before onCreate hands it to the adapter and to the
     * add and edit tasks.
     */
    Handler handler;

    /**
     * Id of the comment to delete; CommentsHandler removes the first comment with this id on code
     * 580.
     */
    int deleteCommentId;

    /**
     * Id given to the locally built comment when CommentsHandler handles a successful add.
     */
    int addCommentId;

    private ListView listView;

    /**
     * Text of the pending edit. It is saved before EditCommentTask runs so the handler can write
     * it into the matching comment on code 786.
     */
    String mEditCommentString;
    int mEditCommentId;

    public CommentsActivity() {
        handler = new CommentsHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        BrilaLorApplication.sendScreenTracker("Comments");

        application = (BrilaLorApplication) getApplication();
        imageLoader = application.getImageLoader();

        listView = (ListView) findViewById(R.id.list_view_comments);
        commentEditText = (EditText) findViewById(R.id.edit_text_comment_new);
        backImageButton = (ImageButton) findViewById(R.id.button_back);
        backImageButton.setOnClickListener(new BackClickListener(this));
        postButton = (Button) findViewById(R.id.button_post);

        // BrilaLorApplication.currentActionItem must be set before this screen starts, because
        // its comments are read right away.
        actionItem = BrilaLorApplication.currentActionItem;

        // The list returned by getComments is sorted in place, and the handler's later adds and
        // removals act on this same reference.
        commentList = actionItem.getComments();
        Collections.sort(commentList, new CommentsComparator());

        // This activity is passed twice. It also implements CommentsAdapter.EditCommentListener,
        // whose editComment opens the edit dialog.
        commentsAdapter = new CommentsAdapter(this, handler, commentList, this);

        listView.setAdapter(commentsAdapter);

        String firstName = application.getProfile().getFirstName().toLowerCase();
        // For a first name "Anna" this gives "@drawable/letter_a_rnd". An empty first name gives
        // "@drawable/letter__rnd", because the substring is skipped.
        String name = "@drawable/letter_" + (firstName.isEmpty() ? "" : firstName.substring(0, 1)) + "_rnd";
        getResources().getIdentifier(name, null, getPackageName());
        postButton.setOnClickListener(new PostClickListener(this));
    }

    @Override
    public void setAddCommentId(int commentId) {
        this.addCommentId = commentId;
    }

    @Override
    public void setDeletedCommentId(int commentId) {
        this.deleteCommentId = commentId;
    }


    @Override
    public void onBackPressed() {
        WBUtils.hideSoftKeyboard(this);

        // Only adds and deletes set the flag, so leaving after edits alone returns no result.
        if (commentAddedOrDeleted) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WBUtils.hideSoftKeyboard(this);
        return false;
    }

    @Override
    public void setEditCommentId(int commentId) {
        this.mEditCommentId = commentId;

    }

    @Override
    public void editComment(Comment comment) {
        String commentString = comment.getComment();
        EditCommentDialogFragment editCommentDialogFragment = new EditCommentDialogFragment(this);
        editCommentDialogFragment.setListener(this);
        editCommentDialogFragment.setCommentString(commentString);
        editCommentDialogFragment.setCommentId(comment.getId());
        editCommentDialogFragment.show();
    }

    @Override
    public void onUserClickedEdit(String editString, boolean isUpdated, int commentId) {
        if (isUpdated) {
            this.mEditCommentString = editString;
            new EditCommentTask(this, handler, commentId, editString).execute();
        }
    }
}
