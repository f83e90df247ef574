/*
 * Hosts a test screen that inflates a fragment layout, nests a second filter-and-sort layout
 * inside it, and wires a button from the host activity to a click method. A Handler subclass turns
 * incoming Message codes into short Toasts, one text per code, but only while the fragment still
 * has an activity. The view must exist through onCreateView before onViewCreated can find the
 * parent layout and the button.
 */
package com.brilalor.android.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.brilalor.android.app.BrilaLorHandler;
import com.zenry.android.app.R;

public class TestFragment extends Fragment
{

    /**
     * Container found in the fragment's view; it receives the inflated filter-and-sort layout in
     * onViewCreated.
     */
    private ViewGroup filterSortParentLayout;
    /**
     * Root of the filter-and-sort layout, kept after it is added to its parent.
     */
    private ViewGroup filterSortLayout;

    /**
     * Handler tied to this fragment; its overrides read the fragment's activity at call time
     * instead of caching it, so they follow attach and detach.
     */
    private Handler handler = new BrilaLorHandler()
    {
        @Override
        public Activity getCurrentActivity()
        {
            return getActivity();
        }

        @Override
        public ProgressDialog getProgressDialog()
        {
            // No progress dialog is supplied; callers receive null.
            return null;
        }

        @Override
        public void handleMessage(Message msg)
        {


            // A message can arrive after the fragment is detached, when getActivity returns null;
            // returning early keeps Toast from being built without a context.
            Activity activity = getActivity();
            if (activity == null)
            {
                return;
            }

            // Each even code shows a success text and the odd code right after it shows the
            // matching failure, for example 510 success and 511 failure; any code not listed here
            // shows nothing.
            switch (msg.what)
            {
                case 510:
                    Toast.makeText(activity,"Get profile successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 511:
                    Toast.makeText(activity,"Get profile Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 512:
                    Toast.makeText(activity,"Update profile successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 513:
                    Toast.makeText(activity,"Update profile Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 520:
                    Toast.makeText(activity,"WS and members list successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 521:
                    Toast.makeText(activity,"WS and members list Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 530:
                    Toast.makeText(activity,"Create Action Item successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 531:
                    Toast.makeText(activity,"Create Action Item Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 532:
                    Toast.makeText(activity,"Update Action Item successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 533:
                    Toast.makeText(activity,"Update Action Item Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 540:
                    Toast.makeText(activity,"Delete Action Item successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 541:
                    Toast.makeText(activity,"Delete Action Item Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 550:
                    Toast.makeText(activity,"Unseen Notification count successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 551:
                    Toast.makeText(activity,"Unseen Notification count Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 560:
                    Toast.makeText(activity,"AI List for WS selection successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 561:
                    Toast.makeText(activity,"AI List for WS selection Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 570:
                    Toast.makeText(activity,"Add comment successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 571:
                    Toast.makeText(activity,"Add comment Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 580:
                    Toast.makeText(activity,"Delete comment successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 581:
                    Toast.makeText(activity,"Delete comment Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 590:
                    Toast.makeText(activity,"Update device token successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 591:
                    Toast.makeText(activity,"Update device token Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 600:
                    Toast.makeText(activity,"Ping action item successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 601:
                    Toast.makeText(activity,"Ping action item Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 620:
                    Toast.makeText(activity,"Forgot password successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 621:
                    Toast.makeText(activity,"Forgot password Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 630:
                    Toast.makeText(activity,"Reset password successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 631:
                    Toast.makeText(activity,"Reset password Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 640:
                    Toast.makeText(activity,"Work stream all successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 641:
                    Toast.makeText(activity,"Work stream all Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 650:
                    Toast.makeText(activity,"Notification list successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 651:
                    Toast.makeText(activity,"Notification list Failed!",Toast.LENGTH_SHORT).show();
                    break;

                case 660:
                    Toast.makeText(activity,"My work list successful!",Toast.LENGTH_SHORT).show();
                    break;

                case 661:
                    Toast.makeText(activity,"My work list Failed!",Toast.LENGTH_SHORT).show();
                    break;


            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so nothing is attached here; the framework adds the returned
        // view to the container.
        View mView =  inflater.inflate(R.layout.fragment_test, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires this id to be a ViewGroup in the fragment layout, since views are
        // added to it next.
        filterSortParentLayout = (ViewGroup) view.findViewById(R.id.layout_filter_sort_parent);

        // Passing the parent with attachToRoot false builds layout parameters for that parent
        // without attaching; passing true would attach it and return the parent instead, so the
        // next line adds it once.
        filterSortLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_filter_sort_activities, filterSortParentLayout, false);
        filterSortParentLayout.addView(filterSortLayout);

        // Looked up in the host activity's view tree, not in view; if the id is absent the lookup
        // gives null and the next call throws.
        Button test_button = (Button) getActivity().findViewById(R.id.test_button);
        test_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTestButtonClicked();
            }
        });


    }

    /**
     * Inflates the given layout resource id with no parent and returns its unattached root view.
     */
    private View myGetView(int viewId)
    {
        return LayoutInflater.from(getActivity()).inflate(viewId, null);
    }

    /**
     * Called on each click of the test button wired in onViewCreated.
     */
    public void onTestButtonClicked()
    {
    }


}
