/*
 * Binds one MyActionItem to a swipeable list row and turns taps on the row's action buttons into
 * calls on the parent fragment. bind fills the row with the item's priority, description, work
 * stream and team, a red RAG marker, comment and attachment counts and a state icon. It then
 * decides which action buttons to show, stores the item as each button's tag and registers this
 * holder as their click listener. onClick reads the item back from the tag and forwards it to the
 * parent fragment only when that fragment is a NewTodayFragment. Taps on the content area go
 * instead to the ItemClickListener passed to bind.
 */
package com.brilalor.android.app.today;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvozo.corelibrary.view.SuperFragment;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.PriorityType;
import com.brilalor.android.app.model.RagType;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.zenry.android.app.R;

import java.util.Calendar;

public class TodayAIViewHolder extends GenericViewHolder implements View.OnClickListener{

	private final SwipeLayout swipeLayout;
	/**
	 * Action buttons revealed by swiping; each one carries the bound item as its view tag so that
	 * onClick can recover it.
	 */
	private final LinearLayout addTodayLayout, addTomorrowLayout, addMoreLayout,nextLayout,pendingLayout,doingLayout,doneLayout;
	private final LinearLayout mContentLayout;
	private final ImageView priorityImageView,redImageView,commentImageView,attachmentImageView,stateImageView;
	private final TextView descriptionTextView,workStreamNameTextView,teamNameTextView,separatorTextView;
	private final TextView commentCountTextView,attachmentCountTextView;
	
	/**
	 * Looks up every child view once. Each id must exist in the row layout, or the field stays
	 * null and bind fails when it touches it.
	 */
	public TodayAIViewHolder(Activity activity, View view,SuperFragment parentSuperFragment) {
		super(activity, view, parentSuperFragment);
		swipeLayout=(SwipeLayout)view.findViewById(R.id.swipe);
		addTodayLayout=(LinearLayout)view.findViewById(R.id.add_to_today);
		addTomorrowLayout=(LinearLayout)view.findViewById(R.id.add_to_tomorrow);
		
		addMoreLayout=(LinearLayout)view.findViewById(R.id.more);
		nextLayout=(LinearLayout)view.findViewById(R.id.next);
		pendingLayout=(LinearLayout)view.findViewById(R.id.pending);
		doingLayout=(LinearLayout)view.findViewById(R.id.doing);
		doneLayout=(LinearLayout)view.findViewById(R.id.done);
		
		mContentLayout=  (LinearLayout)view.findViewById(R.id.content);
		priorityImageView=(ImageView)view.findViewById(R.id.list_item_ai_priority_image);
		descriptionTextView=(TextView)view.findViewById(R.id.list_item_ai_description);
		workStreamNameTextView=(TextView)view.findViewById(R.id.list_item_ai_work_stream);
		separatorTextView=(TextView)view.findViewById(R.id.list_item_ai_separator);
		teamNameTextView=(TextView)view.findViewById(R.id.list_item_ai_team_name);
		redImageView=(ImageView)view.findViewById(R.id.list_item_ai_red_image);
		commentCountTextView=(TextView)view.findViewById(R.id.list_item_ai_comment_count);
		commentImageView=(ImageView)view.findViewById(R.id.list_item_ai_comment_image);
		attachmentCountTextView=(TextView)view.findViewById(R.id.list_item_ai_attachment_count);
		attachmentImageView=(ImageView)view.findViewById(R.id.list_item_ai_attachment_image);
		stateImageView=(ImageView)view.findViewById(R.id.list_item_ai_state_image);
	}

	@Override
	public void bind(final int position, final WBBaseEntry entry,
			final ItemClickListener listener) {
		// A null entry leaves the row showing whatever it was last bound to.
		if (entry != null) {
			// Captures the position and entry of this bind, so a later tap reports the item shown
			// at that moment.
			mContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(TodayAIViewHolder.this, entry, position,
							v);
				}
			});
			
			// Assumes every entry bound here is a MyActionItem; any other type throws
			// ClassCastException.
			MyActionItem ai=(MyActionItem)entry;
			
			swipeLayout.setShowMode(ShowMode.PullOut);

			//enable drag left (reveal the Bottom2 view)
			swipeLayout.addDrag(DragEdge.Right, swipeLayout.findViewWithTag("Bottom2"));
			//enable drag right (reveal the Bottom1 view)
			swipeLayout.addDrag(DragEdge.Left, swipeLayout.findViewWithTag("Bottom1"));
			
			// Made visible again first because a recycled row may have hidden it for an earlier
			// item with no priority.
			priorityImageView.setVisibility(View.VISIBLE);
			if(ai.getPriority()==PriorityType.HIGH_PRIORITY.getValue()){
				priorityImageView.setImageResource(R.drawable.list_highpriority);
			}
			else if(ai.getPriority()==PriorityType.PRIORITY.getValue()){
				priorityImageView.setImageResource(R.drawable.list_priority);
			}
			else{
				priorityImageView.setVisibility(View.GONE);
			}
			descriptionTextView.setText(ai.getDescription());
			// The work stream is shown only when its name is non-empty; the separator and team
			// name appear only alongside it.
			if(ai.getWorkStream()!=null && !ai.getWorkStream().getName().equals("")){
				workStreamNameTextView.setVisibility(View.VISIBLE);
				workStreamNameTextView.setText(ai.getWorkStream().getName());
				if(!TextUtils.isEmpty(ai.getTeamName())){
					separatorTextView.setVisibility(View.VISIBLE);
					teamNameTextView.setVisibility(View.VISIBLE);
					teamNameTextView.setText(ai.getTeamName());
				}
				else{
					separatorTextView.setVisibility(View.GONE);
					teamNameTextView.setVisibility(View.GONE);
				}
			}
			else{
				separatorTextView.setVisibility(View.GONE);
				workStreamNameTextView.setVisibility(View.GONE);
				teamNameTextView.setVisibility(View.GONE);
			}
			
			if(ai.getRag()==RagType.RED.getValue()){
				redImageView.setVisibility(View.VISIBLE);
			}
			else{
				redImageView.setVisibility(View.GONE);
			}
			
			if(ai.getTotalComments()>0){
				commentCountTextView.setVisibility(View.VISIBLE);
				// Concatenation with "" passes a String, because TextView.setText(int) would treat
				// the count as a string resource id.
				commentCountTextView.setText(""+ai.getTotalComments());
				commentImageView.setVisibility(View.VISIBLE);
			}
			else{
				commentCountTextView.setVisibility(View.GONE);
				commentImageView.setVisibility(View.GONE);
			}
			
			if(ai.getTotalAttachments()>0){
				attachmentCountTextView.setVisibility(View.VISIBLE);
				attachmentCountTextView.setText(""+ai.getTotalAttachments());
				attachmentImageView.setVisibility(View.VISIBLE);
			}
			else{
				attachmentCountTextView.setVisibility(View.GONE);
				attachmentImageView.setVisibility(View.GONE);
			}
			
			// All state buttons are reset to visible before one is hidden for the current state,
			// so a reused row keeps no stale gaps.
			doingLayout.setVisibility(View.VISIBLE);
			doneLayout.setVisibility(View.VISIBLE);
			nextLayout.setVisibility(View.VISIBLE);
			pendingLayout.setVisibility(View.VISIBLE);
			addMoreLayout.setVisibility(View.VISIBLE);
			
			doingLayout.setTag(ai);
			doneLayout.setTag(ai);
			nextLayout.setTag(ai);
			pendingLayout.setTag(ai);
			addTodayLayout.setTag(ai);
			addTomorrowLayout.setTag(ai);
			addMoreLayout.setTag(ai);
			
			Calendar c=Calendar.getInstance();
			// The due date arrives in seconds, so it is scaled to milliseconds; for example 1500
			// becomes 1,500,000 ms.
			c.setTimeInMillis(ai.getDueDate()*1000L);
			Calendar todayCal=Calendar.getInstance();
			// Same calendar day in the default time zone offers "tomorrow"; any other day, earlier
			// or later, offers "today", so exactly one of the two is visible.
			if(todayCal.get(Calendar.YEAR)==c.get(Calendar.YEAR)
					&& todayCal.get(Calendar.DAY_OF_YEAR)==c.get(Calendar.DAY_OF_YEAR)){
				addTodayLayout.setVisibility(View.GONE);
				addTomorrowLayout.setVisibility(View.VISIBLE);
			}
			else{
				addTodayLayout.setVisibility(View.VISIBLE);
				addTomorrowLayout.setVisibility(View.GONE);
			}
			
			// Sets the state icon and hides the button for the state the item is already in. An
			// unmatched state leaves the previous icon and all buttons shown.
			if(ai.getState()==StateType.DOING.getValue()){
				stateImageView.setImageResource(R.drawable.doing_blue);
				doingLayout.setVisibility(View.GONE);
			}
			else if(ai.getState()==StateType.PAUSE.getValue()){
				stateImageView.setImageResource(R.drawable.pause_blue);
				pendingLayout.setVisibility(View.GONE);
			}
			else if(ai.getState()==StateType.NEXT.getValue()){
				stateImageView.setImageResource(R.drawable.next_grey);
				nextLayout.setVisibility(View.GONE);
			}
			else if(ai.getState()==StateType.DONE.getValue()){
				stateImageView.setImageResource(R.drawable.done_blue);
				doneLayout.setVisibility(View.GONE);
			}
			
			doingLayout.setOnClickListener(this);
			doneLayout.setOnClickListener(this);
			nextLayout.setOnClickListener(this);
			pendingLayout.setOnClickListener(this);
			addTodayLayout.setOnClickListener(this);
			addTomorrowLayout.setOnClickListener(this);
			addMoreLayout.setOnClickListener(this);
		}
		
	}

	/**
	 * Dispatches on the tapped view's id; every branch is a no-op unless the parent fragment is a
	 * NewTodayFragment.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.done:
				WBBaseEntry done=(WBBaseEntry)view.getTag();
				if(getSuperFragment() instanceof NewTodayFragment){
					((NewTodayFragment)getSuperFragment()).onStatusClicked(done, StateType.DONE);
				}
				break;
			case R.id.doing:
				WBBaseEntry doing=(WBBaseEntry)view.getTag();
				if(getSuperFragment() instanceof NewTodayFragment){
					((NewTodayFragment)getSuperFragment()).onStatusClicked(doing, StateType.DOING);
				}
				break;
			case R.id.pending:
				WBBaseEntry pending=(WBBaseEntry)view.getTag();
				if(getSuperFragment() instanceof NewTodayFragment){
					((NewTodayFragment)getSuperFragment()).onStatusClicked(pending, StateType.PAUSE);
				}
				break;
			case R.id.next:
				WBBaseEntry next=(WBBaseEntry)view.getTag();
				if(getSuperFragment() instanceof NewTodayFragment){
					((NewTodayFragment)getSuperFragment()).onStatusClicked(next, StateType.NEXT);
				}
				break;
			// The three swipe options pass fixed codes: 1 for today, 2 for tomorrow, 3 for more.
			case R.id.add_to_today:
				WBBaseEntry ai1=(WBBaseEntry)view.getTag();
				if(getSuperFragment() instanceof NewTodayFragment){
					((NewTodayFragment) getSuperFragment()).onLeftSwipeOptionClicked(ai1, 1);
				}
				break;
			case R.id.add_to_tomorrow:
				WBBaseEntry ai2=(WBBaseEntry)view.getTag();
				if(getSuperFragment() instanceof NewTodayFragment){
					((NewTodayFragment) getSuperFragment()).onLeftSwipeOptionClicked(ai2, 2);
				}
				break;
				
			case R.id.more:
				WBBaseEntry ai3=(WBBaseEntry)view.getTag();
				if(getSuperFragment() instanceof NewTodayFragment){
					((NewTodayFragment) getSuperFragment()).onLeftSwipeOptionClicked(ai3, 3);
				}
				break;
			// Taps on views without one of these ids are ignored.
			default:
				break;
		}
	}

}
