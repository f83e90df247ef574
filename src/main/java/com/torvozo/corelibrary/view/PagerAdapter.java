/*
 * Supplies a ViewPager with pages by reading the owning SuperTabActivity's package-visible title
 * and fragment lists on every call, so it keeps no lists of its own and reflects whatever those
 * fields hold.
 */
package com.torvozo.corelibrary.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

 class PagerAdapter extends FragmentPagerAdapter {
    private final SuperTabActivity activity;

    public PagerAdapter( SuperTabActivity activity ,FragmentManager fm) {
          super(fm);
        this.activity = activity ;
      }


      @Override
      public CharSequence getPageTitle(int position) {
          return activity.mTabItems.get (position);
      }

      @Override
      public Fragment getItem(int position) {
          // A null fragment list or a position past its end yields null, and the count below is
          // zero for a null list.
          return (activity.mFragments != null && position < activity.mFragments.size() ) ? activity.mFragments.get (position) : null ;
      }


      @Override
      public int getCount() {
         return ( activity.mFragments !=  null ? activity.mFragments.size() : 0);
      }
  }
