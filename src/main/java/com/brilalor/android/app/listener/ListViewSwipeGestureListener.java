package com.brilalor.android.app.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.brilalor.android.app.model.StateType;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that detects horizontal swipe gestures on list rows and reveals
 * action views behind the swiped row.
 */
public class ListViewSwipeGestureListener implements View.OnTouchListener {

    private static final String TAG = "ListViewSwipeGestureListener";
    private int viewWidth = 1; // 1 until the list width has been read
    private int actionItemWidth = 1;
    private int actionItemHeight = 1;
    private ListView listView;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean swiping;
    TouchCallbacks touchCallbacks;
    /** Boolean that suppresses row clicks while action views are displayed */
    boolean optionsDisplay = false;
    /**
     * These flags are read from the callbacks for the row under the last down event. Every later
     * step of the gesture uses these values rather than asking the callbacks again.
     */
    boolean canPing = false;
    boolean canStatus = false;
    boolean canGiveBadge = false;
    boolean canDelete = false;
    boolean canAddToAgenda = false;
    int listRowPosition;
    private StateType currentState;
    private int slop;
    private ViewGroup downView;
    private Context context;
    private ViewGroup downViewParent;
    /**
     * Set when a row is slid open and cleared only by resetViewIfAny. While it is non-null, the
     * next down event closes that row instead of starting a gesture.
     */
    ViewGroup oldDownView;
    ViewGroup oldDownViewParent;
    /**
     * These hold only the action views created for the open row. Views not created for it stay
     * null, and the null checks below and in resetViewIfAny rely on that.
     */
    ViewGroup pendingActionView;
    ViewGroup doingActionView;
    ViewGroup nextActionView;
    ViewGroup doneActionView;
    ViewGroup pingActionView;
    ViewGroup giveBadgeActionView;
    ViewGroup addToAgendaActionView;
    ViewGroup deleteActionView;
    private String pendingText;
    private String doingText;
    private String doneText;
    private String nextText;
    private String pingText;
    private String giveBadgeText;
    private String addToAgendaText;
    private String deleteText;
    private int pendingDrawable;
    private int doingDrawable;
    private int doneDrawable;
    private int nextDrawable;
    private int pingDrawable;
    private int giveBadgeDrawable;
    private int addToAgendaDrawable;
    private int deleteDrawable;
    private int pendingColor;
    private int doingColor;
    private int doneColor;
    private int nextColor;
    private int pingColor;
    private int giveBadgeColor;
    private int addToAgendaColor;
    private int deleteColor;

    public ListViewSwipeGestureListener(ListView listView, TouchCallbacks touchCallbacks, Activity context) {
        // This is twice the platform touch slop, so a swipe needs a clearer horizontal move before
        // it starts. For example, a scaled slop of 8 px gives 16.
        slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop() * 2;
        this.listView = listView;
        this.context = context;
        this.touchCallbacks = touchCallbacks;

        pingText = this.context.getResources().getString(R.string.swipe_action_ping);
        giveBadgeText = this.context.getResources().getString(R.string.swipe_action_give_badge);
        addToAgendaText = "Add To\nAgenda";
        pendingText = this.context.getResources().getString(R.string.swipe_action_pending);
        doingText = this.context.getResources().getString(R.string.swipe_action_doing);
        doneText = this.context.getResources().getString(R.string.swipe_action_done);
        nextText = this.context.getResources().getString(R.string.swipe_action_next);
        deleteText = this.context.getResources().getString(R.string.swipe_action_delete);

        pingDrawable = R.drawable.ping;
        giveBadgeDrawable = R.drawable.givebadge;
        addToAgendaDrawable = R.drawable.meet_white;
        pendingDrawable = R.drawable.pending;
        doingDrawable = R.drawable.doing;
        doneDrawable = R.drawable.done;
        nextDrawable = R.drawable.next;
        deleteDrawable = android.R.drawable.ic_menu_delete;

        pingColor = this.context.getResources().getColor(R.color.swipe_action_ping);
        giveBadgeColor = this.context.getResources().getColor(R.color.swipe_action_give_badge);
        addToAgendaColor = this.context.getResources().getColor(R.color.swipe_action_add_action_item);
        pendingColor = this.context.getResources().getColor(R.color.swipe_action_pending);
        doingColor = this.context.getResources().getColor(R.color.swipe_action_doing);
        doneColor = this.context.getResources().getColor(R.color.swipe_action_done);
        nextColor = this.context.getResources().getColor(R.color.swipe_action_next);
        deleteColor = this.context.getResources().getColor(R.color.swipe_action_delete);

        // Row taps are forwarded only while no action views are shown. They report listRowPosition
        // from the last down event, not the position argument.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!optionsDisplay) {
                    ListViewSwipeGestureListener.this.touchCallbacks.OnClickListView(listRowPosition);
                }
            }
        });
    }

    /**
     * Resets an action view if one is currently visible.
     */
    public void resetViewIfAny() {
        // Does nothing when no row is open. Click listeners are cleared at once, but the views are
        // removed only when the slide-back animation ends, so taps on them in the meantime do
        // nothing.
        if (oldDownView != null) {
            resetListItemPosition(oldDownViewParent, oldDownView);
            oldDownView = null;
            oldDownViewParent = null;
            if (deleteActionView != null) deleteActionView.setOnClickListener(null);
            if (pingActionView != null) pingActionView.setOnClickListener(null);
            if (giveBadgeActionView != null) giveBadgeActionView.setOnClickListener(null);
            if (addToAgendaActionView != null) addToAgendaActionView.setOnClickListener(null);
            if (pendingActionView != null) pendingActionView.setOnClickListener(null);
            if (doingActionView != null) doingActionView.setOnClickListener(null);
            if (nextActionView != null) nextActionView.setOnClickListener(null);
            if (doneActionView != null) doneActionView.setOnClickListener(null);
            pingActionView = null;
            giveBadgeActionView = null;
            addToAgendaActionView = null;
            pendingActionView = null;
            doingActionView = null;
            nextActionView = null;
            doneActionView = null;
            deleteActionView = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The list width is read on the first touch because the list may not be laid out yet when
        // the constructor runs. A width of 0 or 1 keeps this check true, so it is retried on the
        // next touch. For example, a 1080 px list gives 270 px action views.
        if (viewWidth < 2) {
            viewWidth = this.listView.getWidth();
            actionItemWidth = viewWidth / 4; // each action item takes a quarter of the width
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Check to see if any other swipe action is opened and if it is, reset it
                if (oldDownView != null) {
                    resetViewIfAny();
                    // The cancel makes the list drop its pressed state and fire no click for this
                    // touch. The touch that closes an open row does nothing else, and no tracker
                    // is started for it.
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    this.listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();

                    return true; // case finito
                }

                // Find the child view that was touched (perform a hit test)
                // get the row the user is swiping on
                listRowPosition = this.listView.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                // pointToPosition returns INVALID_POSITION (-1) when the touch is not on a row,
                // for example below the last one.
                if (listRowPosition < 0) {
                    return false;
                }

                canPing = touchCallbacks.canPing(listRowPosition);
                canDelete = touchCallbacks.canDelete(listRowPosition);
                canGiveBadge = touchCallbacks.canGiveBadge(listRowPosition);
                canAddToAgenda = touchCallbacks.canAddToAgenda(listRowPosition);
                canStatus = touchCallbacks.canChangeStatus(listRowPosition);
                currentState = touchCallbacks.getCurrentStatus(listRowPosition);

                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoordinates = new int[2];
                listView.getLocationOnScreen(listViewCoordinates);
                // Raw screen coordinates minus the list's screen origin give list-relative
                // coordinates, which is the space each child's getHitRect uses.
                int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                for (int i = 0; i < childCount; i++) {
                    // Every visible row must be a ViewGroup for this cast. The touched row becomes
                    // the parent the action views are added to, and its
                    // list_display_view_container is the part that slides.
                    ViewGroup child = (ViewGroup) listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        downViewParent = child;
                        downView = (ViewGroup) downViewParent.findViewById(R.id.list_display_view_container);
                        break;
                    }
                }

                // The tracker is started only for rows with at least one action. Without a
                // tracker, ACTION_MOVE ignores the gesture.
                if (downView != null && (canPing || canStatus || canGiveBadge || canAddToAgenda || canDelete)) {
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);

                    // Action views take the height of the sliding container so they fill the row
                    // behind it.
                    actionItemHeight = downView.getHeight();
                }
                // Returning false lets the list handle the down event itself.
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clears the gesture state so the next down event starts fresh.
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityTracker.recycle();
                    velocityTracker = null;
                    downX = 0;
                    downY = 0;
                    downView = null;
                    swiping = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;

                // ignore the movement once it has gone down by more than the slop
                if (velocityTracker != null && !(deltaY > slop)) {
                    velocityTracker.addMovement(motionEvent);

                    // The horizontal move must exceed the doubled slop, and the swiping flag lets
                    // the reveal happen at most once per gesture.
                    if (Math.abs(deltaX) > slop && !swiping) {
                        // A vertical drift of a full row height leaves swiping false, so the check
                        // is repeated on the next move.
                        if ((!canPing && !canStatus && !canGiveBadge && !canAddToAgenda && !canDelete) || Math.abs(deltaY) >=
                                actionItemHeight) {
                            break;
                        }
                        swiping = true;
                        boolean swipingRight = (deltaX > 0);

                        // stop the list from handling this gesture
                        listView.requestDisallowInterceptTouchEvent(true);
                        // The cancel makes the list drop the press it began on the down event, so
                        // lifting the finger after a swipe does not also count as a row click.
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        listView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();

                        // Right swipes open ping, give badge and add to agenda, and left swipes
                        // open status or delete. If the swiped direction has no action, nothing
                        // opens, but swiping is already set, so the other direction is not tried
                        // until the finger lifts.
                        if ((canPing && swipingRight) || (canGiveBadge && swipingRight) || (canAddToAgenda && swipingRight) || (canStatus && !swipingRight) || (canDelete && !swipingRight)) {
                            // prepare the to be revealed action views
                            setupActionView(swipingRight);

                            // slide the row to reveal them
                            doListItemTranslation(swipingRight);
                        }

                        return false; // case finito
                    }
                }
            }
        }

        return false;
    }

    /**
     * Method that resets the list item view position and removes the action views
     *
     * @param listItemContainer the row holding the action views
     * @param listItemChild the view that was slid aside
     */
    final void resetListItemPosition(final ViewGroup listItemContainer, final ViewGroup listItemChild) {

        // Action views are removed only in onAnimationEnd, so they stay visible under the row
        // while it slides back. optionsDisplay is cleared at the same point, so row clicks stay
        // suppressed during the animation.
        ViewPropertyAnimator.animate(listItemChild).translationX(0).alpha(1)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // iterate all childs
                        int numberOfChilds = listItemContainer.getChildCount();

                        // if you remove items while iterating will get errors
                        List<View> childs = new ArrayList<>();

                        // store in cache
                        for (int i = 0; i < numberOfChilds; i++) {
                            View child = listItemContainer.getChildAt(i);
                            if (child != null) {
                                childs.add(child);
                            }
                        }

                        for (View child : childs) {
                            // only the action views are removed
                            int viewId = child.getId();
                            // Only the ids assigned through the getActionView helpers are removed,
                            // so the row's own content, including list_display_view_container,
                            // stays.
                            if (viewId == R.id.ping_handle || viewId == R.id.give_badge_handle || viewId == R.id.add_to_agenda_handle || viewId == R.id.pending_handle || viewId == R.id.next_handle || viewId == R.id.doing_handle || viewId == R.id.done_handle || viewId == R.id.delete_handle) {
                                // dismiss child
                                listItemContainer.removeView(child);
                            }
                        }
                        optionsDisplay = false;
                    }
                });
    }

    /**
     * Method that slides the touched row aside to reveal its action views
     *
     * @param moveRight whether the row is slid to the right
     */
    private void doListItemTranslation(final boolean moveRight) {
        // remember the animated item view so it can be reset later
        oldDownView = downView;
        oldDownViewParent = downViewParent;

        // compute the translation distance
        final int translationBasedOnItemsToShow;
        // The right-hand slide equals the width of the views that setupActionView adds on that
        // side, and with canPing the give badge view is always added too. With a 1080 px list,
        // actionItemWidth is 270, so ping, give badge and add to agenda give 810.
        if (canPing) {
            translationBasedOnItemsToShow = canAddToAgenda ? actionItemWidth * 3 : actionItemWidth * 2;
        } else if (canGiveBadge) {
            translationBasedOnItemsToShow = canAddToAgenda ? actionItemWidth * 2 : actionItemWidth;
        } else {
            translationBasedOnItemsToShow = canAddToAgenda ? actionItemWidth : 0;
        }

        // A left slide is one width for the single delete view or three widths for the three
        // status views, e.g. -270 or -810 at a 270 px action width.
        ViewPropertyAnimator.animate(this.downView).translationX(moveRight ?
                translationBasedOnItemsToShow : (canDelete ? -actionItemWidth : -actionItemWidth * 3)).setDuration(300).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Row clicks are suppressed from here until resetListItemPosition finishes sliding
                // the row back.
                optionsDisplay = true;


                // Listeners are attached only after the slide ends, so taps during the opening
                // animation do nothing. The branches follow the same order as setupActionView:
                // ping first, then give badge, then add to agenda alone.
                if (canPing) {
                    if (pingActionView != null) {
                        pingActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each action first slides the row back and then reports
                                // listRowPosition. A down event that lands while a row is open
                                // returns before it can overwrite that field.
                                resetViewIfAny();
                                touchCallbacks.onPingClicked(listRowPosition);
                            }
                        });
                    }
                    if (giveBadgeActionView != null) {
                        giveBadgeActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onGiveBadgeClicked(listRowPosition);
                            }
                        });
                    }
                    if (addToAgendaActionView != null && canAddToAgenda) {
                        addToAgendaActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onAddToAgendaClicked(listRowPosition);
                            }
                        });
                    }
                } else if (canGiveBadge) {
                    if (giveBadgeActionView != null) {
                        giveBadgeActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onGiveBadgeClicked(listRowPosition);
                            }
                        });
                    }
                    if (addToAgendaActionView != null && canAddToAgenda) {
                        addToAgendaActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onAddToAgendaClicked(listRowPosition);
                            }
                        });
                    }
                } else {
                    if (canAddToAgenda) {
                        if (addToAgendaActionView != null) {
                            addToAgendaActionView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetViewIfAny();
                                    touchCallbacks.onAddToAgendaClicked(listRowPosition);
                                }
                            });
                        }
                    }
                }


                if (canStatus && !canDelete) {
                    if (pendingActionView != null) {
                        pendingActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                // The pending view reports StateType.PAUSE.
                                touchCallbacks.onStatusClicked(listRowPosition, StateType.PAUSE);
                            }
                        });
                    }
                    if (nextActionView != null) {
                        nextActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onStatusClicked(listRowPosition, StateType.NEXT);
                            }
                        });
                    }

                    if (doingActionView != null) {
                        doingActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onStatusClicked(listRowPosition, StateType.DOING);
                            }
                        });
                    }

                    if (doneActionView != null) {
                        doneActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onStatusClicked(listRowPosition, StateType.DONE);
                            }
                        });
                    }
                } else if (canDelete) {
                    if (deleteActionView != null) {
                        deleteActionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetViewIfAny();
                                touchCallbacks.onDeleteClicked(listRowPosition);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Method that prepares all the sub views to be revealed
     *
     * @param moveRight whether the row is slid to the right
     */
    private void setupActionView(final boolean moveRight) {

        if (moveRight) {
            if (canPing) {
                // setup the ping view
                pingActionView = getActionView(R.id.ping_handle, pingText, pingColor, pingDrawable, RelativeLayout.ALIGN_PARENT_LEFT);
                // Index 0 makes the action view the row's first child, so it is drawn beneath the
                // row content and stays covered until the content slides aside.
                downViewParent.addView(pingActionView, 0);

                // setup the give badge view
                giveBadgeActionView = getActionViewRight(R.id.give_badge_handle, giveBadgeText, giveBadgeColor, giveBadgeDrawable, R.id.ping_handle);
                downViewParent.addView(giveBadgeActionView, 1);

                // setup the add to agenda view
                if (canAddToAgenda) {
                    addToAgendaActionView = getActionViewRight(R.id.add_to_agenda_handle, addToAgendaText, addToAgendaColor, addToAgendaDrawable, R.id.give_badge_handle);
                    downViewParent.addView(addToAgendaActionView, 2);
                }
            } else if (canGiveBadge) {
                // setup the give badge view
                giveBadgeActionView = getActionView(R.id.give_badge_handle, giveBadgeText, giveBadgeColor, giveBadgeDrawable, RelativeLayout.ALIGN_PARENT_LEFT);
                downViewParent.addView(giveBadgeActionView, 0);

                // setup the add to agenda view
                if (canAddToAgenda) {
                    addToAgendaActionView = getActionViewRight(R.id.add_to_agenda_handle, addToAgendaText, addToAgendaColor, addToAgendaDrawable, R.id.give_badge_handle);
                    downViewParent.addView(addToAgendaActionView, 1);
                }
            } else {
                if (canAddToAgenda) {
                    addToAgendaActionView = getActionViewRight(R.id.add_to_agenda_handle, addToAgendaText, addToAgendaColor, addToAgendaDrawable, RelativeLayout.ALIGN_PARENT_LEFT);
                    downViewParent.addView(addToAgendaActionView, 0);
                }
            }
        } else {

            // Delete takes precedence over the status views on the left, and the slide distance in
            // doListItemTranslation uses the same test.
            if (canDelete) {
                // setup the delete
                deleteActionView = getActionView(R.id.delete_handle, deleteText, deleteColor, deleteDrawable, RelativeLayout
                        .ALIGN_PARENT_RIGHT);
                downViewParent.addView(deleteActionView, 0);
            } else {
                // Each state leaves out its own view and shows the other three. The rightmost is
                // pinned to the parent's right edge and the others are chained LEFT_OF it. This
                // branch is reached only when canStatus is true, and a switch on a null
                // currentState throws, so getCurrentStatus must not return null then. A state not
                // listed here adds no views.
                switch (currentState) {
                    case NEXT:
                        // setup the done view
                        doneActionView = getActionView(R.id.done_handle, doneText, doneColor, doneDrawable, RelativeLayout
                                .ALIGN_PARENT_RIGHT);

                        // setup the doing view
                        doingActionView = getActionViewLeft(R.id.doing_handle, doingText, doingColor, doingDrawable, R.id.done_handle);

                        // setup the pending view
                        pendingActionView = getActionViewLeft(R.id.pending_handle, pendingText, pendingColor, pendingDrawable,
                                R.id.doing_handle);

                        // add the view to the container
                        downViewParent.addView(pendingActionView, 0);
                        downViewParent.addView(doingActionView, 1);
                        downViewParent.addView(doneActionView, 2);

                        break;

                    case DONE:

                        // setup the doing view
                        doingActionView = getActionView(R.id.doing_handle, doingText, doingColor, doingDrawable, RelativeLayout
                                .ALIGN_PARENT_RIGHT);

                        // setup the pending view
                        pendingActionView = getActionViewLeft(R.id.pending_handle, pendingText, pendingColor, pendingDrawable,
                                R.id.doing_handle);

                        // setup the next view
                        nextActionView = getActionViewLeft(R.id.next_handle, nextText, nextColor, nextDrawable, R.id.pending_handle);

                        // add the view to the container
                        downViewParent.addView(nextActionView, 0);
                        downViewParent.addView(pendingActionView, 1);
                        downViewParent.addView(doingActionView, 2);

                        break;

                    case DOING:

                        // setup the done view
                        doneActionView = getActionView(R.id.done_handle, doneText, doneColor, doneDrawable, RelativeLayout
                                .ALIGN_PARENT_RIGHT);

                        // setup the pending view
                        pendingActionView = getActionViewLeft(R.id.pending_handle, pendingText, pendingColor, pendingDrawable,
                                R.id.done_handle);

                        // setup the next view
                        nextActionView = getActionViewLeft(R.id.next_handle, nextText, nextColor, nextDrawable, R.id.pending_handle);

                        // add the view to the container
                        downViewParent.addView(nextActionView, 0);
                        downViewParent.addView(pendingActionView, 1);
                        downViewParent.addView(doneActionView, 2);

                        break;

                    case PAUSE:

                        // setup the done view
                        doneActionView = getActionView(R.id.done_handle, doneText, doneColor, doneDrawable, RelativeLayout
                                .ALIGN_PARENT_RIGHT);

                        // setup the doing view
                        doingActionView = getActionViewLeft(R.id.doing_handle, doingText, doingColor, doingDrawable, R.id.done_handle);

                        // setup the next view
                        nextActionView = getActionViewLeft(R.id.next_handle, nextText, nextColor, nextDrawable, R.id.doing_handle);

                        // add the view to the container
                        downViewParent.addView(nextActionView, 0);
                        downViewParent.addView(doingActionView, 1);
                        downViewParent.addView(doneActionView, 2);
                        break;
                }

            }


        }
    }

    /**
     * Method that programatically constructs the swipe action view
     */
    private ViewGroup getActionView(int id, String text, int background, int icon, int position) {
        ViewGroup viewHandle = (ViewGroup) LayoutInflater.from(context).inflate(R.layout
                .swipe_action, downViewParent, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                actionItemWidth, actionItemHeight);
        layoutParams.addRule(position);
        // resetListItemPosition matches this id to remove the view, and neighbouring views name it
        // in their LEFT_OF or RIGHT_OF rules.
        viewHandle.setId(id);
        viewHandle.setLayoutParams(layoutParams);
        // get the actual childs of the viewHandle
        TextView tvSwipe = (TextView) viewHandle.findViewById(R.id.text_view_swipe_action);
        ImageView ivSwipe = (ImageView) viewHandle.findViewById(R.id.image_view_swipe_action);
        ivSwipe.setBackgroundResource(icon);
        tvSwipe.setText(text);
        viewHandle.setBackgroundColor(background);
        return viewHandle;
    }

    /**
     * Places the view directly left of the sibling with id leftOf, which must be in the same row
     * for the rule to resolve.
     */
    private ViewGroup getActionViewLeft(int id, String text, int background, int icon, int leftOf) {
        ViewGroup viewHandle = (ViewGroup) LayoutInflater.from(context).inflate(R.layout
                .swipe_action, downViewParent, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                actionItemWidth, actionItemHeight);
        layoutParams.addRule(RelativeLayout.LEFT_OF, leftOf);
        viewHandle.setId(id);
        viewHandle.setLayoutParams(layoutParams);
        // get the actual childs of the viewHandle
        TextView tvSwipe = (TextView) viewHandle.findViewById(R.id.text_view_swipe_action);
        ImageView ivSwipe = (ImageView) viewHandle.findViewById(R.id.image_view_swipe_action);
        ivSwipe.setBackgroundResource(icon);
        tvSwipe.setText(text);
        viewHandle.setBackgroundColor(background);
        return viewHandle;
    }

    /**
     * Places the view directly right of the sibling with id rightOf, which must be in the same row
     * for the rule to resolve.
     */
    private ViewGroup getActionViewRight(int id, String text, int background, int icon, int rightOf) {
        ViewGroup viewHandle = (ViewGroup) LayoutInflater.from(context).inflate(R.layout
                .swipe_action, downViewParent, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                actionItemWidth, actionItemHeight);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, rightOf);
        viewHandle.setId(id);
        viewHandle.setLayoutParams(layoutParams);
        // get the actual childs of the viewHandle
        TextView tvSwipe = (TextView) viewHandle.findViewById(R.id.text_view_swipe_action);
        ImageView ivSwipe = (ImageView) viewHandle.findViewById(R.id.image_view_swipe_action);
        ivSwipe.setBackgroundResource(icon);
        tvSwipe.setText(text);
        viewHandle.setBackgroundColor(background);
        return viewHandle;
    }


    /**
     * The can* methods and getCurrentStatus are queried on every down event that hits a row while
     * none is open. The on* methods receive the row from that down event.
     */
    public interface TouchCallbacks {

        /**
         * Callback to know if "ping" can now exist in the row's swipe gesture option views.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        boolean canPing(int listRowPosition);

        /**
         * Callback to know if 'status' can now exist in the row's swipe gesture option views.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        boolean canChangeStatus(int listRowPosition);


        /**
         * Callback to know if 'give badge' can now exist in the row's swipe gesture option views.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        boolean canGiveBadge(int listRowPosition);

        /**
         * Callback to know if 'delete' can now exist in the row's swipe gesture option views.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        boolean canDelete(int listRowPosition);

        /**
         * Callback to know if 'add to agenda' can now exist in the row's swipe gesture option views.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        boolean canAddToAgenda(int listRowPosition);

        /**
         * Callback to know what the current status of the row is.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        StateType getCurrentStatus(int listRowPosition);

        /**
         * Triggered when a row's ping option is tapped.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        void onPingClicked(int listRowPosition);

        /**
         * Triggered when a row's status option is tapped.
         *
         * @param listRowPosition The associated row position for the current touch event.
         * @param newStatus The status that was tapped.
         */
        void onStatusClicked(int listRowPosition, StateType newStatus);

        /**
         * Triggered when a row's give badge option is tapped.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        void onGiveBadgeClicked(int listRowPosition);

        /**
         * Triggered when a row's delete option is tapped.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        void onDeleteClicked(int listRowPosition);

        /**
         * Triggered when a row's add to agenda option is tapped.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        void onAddToAgendaClicked(int listRowPosition);

        /**
         * Triggered when a row's main part is tapped.
         *
         * @param listRowPosition The associated row position for the current touch event.
         */
        void OnClickListView(int listRowPosition);

    }
}
