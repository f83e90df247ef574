/*
 * Builds a tabbed screen on top of SuperActivity: onCreate inflates the pager layout and finds the
 * TabLayout and ViewPager. Subclasses then call setupTabs, which fills mTabItems and mFragments
 * from the abstract getters, attaches PagerAdapter, and applies optional custom tab views.
 * PagerAdapter reads those two fields directly, so they must stay in step by index. Tab events are
 * passed on to the abstract hooks, together with the layout's current selected position.
 */
package com.torvozo.corelibrary.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvozo.corelibrary.R;

import java.util.ArrayList;

 public abstract class SuperTabActivity extends SuperActivity  implements  TabLayout.OnTabSelectedListener {
    private PagerAdapter mViewPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    ArrayList<String>  mTabItems;
    ArrayList<Fragment> mFragments;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      super. onCreate(savedInstanceState);
           addToContainer(R.layout.pagerlayout);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        enableToolBar();
    }



    protected void setupTabs() {
        mTabItems = getTabItems();
        mFragments = getFragments();
        // The limit equals the page count, so every fragment stays alive once created.
        // getFragments must not return null here.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPagerAdapter = new PagerAdapter( this , getSupportFragmentManager());
        mViewPager.setAdapter (mViewPagerAdapter) ;
        // Tabs are built from the adapter's page titles, so the tab count follows the fragment
        // count.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#2196F3"));
        mTabLayout.setOnTabSelectedListener(this);
        mTabLayout.setTabMode (TabLayout.MODE_FIXED);
        setTabCustomView();
       int selectedTabPos =mTabLayout.getSelectedTabPosition();
        // Reports the starting selection to the subclass once by hand. With no tabs the position
        // is -1 and the tab passed is null.
        tabSelected(mTabLayout.getTabAt(selectedTabPos) ,selectedTabPos );
    }


    protected abstract void tabSelected(TabLayout.Tab tab, int selectedTabPos);




    private void setTabCustomView() {
        ArrayList<View>  views = getCustomViews();
        if (views != null) {
            TabLayout.Tab tab;
            View view;
            int tabCount = mTabLayout.getTabCount();
            // Custom views are matched to tabs by index. A null or missing entry leaves that tab
            // with its default title, and surplus views are ignored.
            for (int i = 0; i < tabCount; i++) {
                tab = mTabLayout.getTabAt(i);
                view = null;
                if (i < views.size())
                    view = views.get(i);
                if (view != null) { tab.setCustomView(view);  }
            }
        }
    }




    protected abstract ArrayList<View> getCustomViews();

    protected abstract ArrayList<Fragment> getFragments();

    protected abstract ArrayList<String> getTabItems();


 @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager on the tapped tab. The null check covers events arriving before onCreate
        // has found the pager.
        if (mViewPager != null)
            mViewPager.setCurrentItem(tab.getPosition());
         tabSelected(tab , mTabLayout.getSelectedTabPosition()) ;

    }



    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The position passed is read from the layout's selection, not from tab.getPosition().
        tabUnselected(tab  , mTabLayout.getSelectedTabPosition()) ;
    }



    protected abstract void tabUnselected(TabLayout.Tab tab, int position);

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        tabReselected(tab  , mTabLayout.getSelectedTabPosition()) ;
    }


    protected abstract void tabReselected(TabLayout.Tab tab, int position);


    /**
     * Appends one text-only tab per stored title, and does nothing until mTabItems has been
     * filled.
     */
    protected void addtabs ()
    {
        if ( mTabItems != null) {
            for (int i = 0; i < mTabItems.size(); i++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setText(mTabItems.get(i));
                mTabLayout.addTab(tab);
            }
        }
    }


}
