/*
 * Hosts the org objectives list and the search results fragment in the same container and switches
 * between them by hiding one and showing the other. Callbacks from the search edit text and taps
 * on the cross icon drive the switch. Fragments are first looked up by tag, so a recreated
 * activity reuses the ones the fragment manager restored instead of adding copies. The toolbar
 * menu opens a popup whose single "My Objectives" item finishes this activity.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.popup.PopupTeamAction;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.zenry.android.app.R;

public class OrgObjectivesActivity
  extends WBSuperActivity
  implements View.OnClickListener, SearchListener
{
  private FragmentManager mFragMan;
  /**
   * Reused for every transaction: each show or hide call begins, fills and commits a fresh one
   * here.
   */
  private FragmentTransaction mFragTransaction;
  private Fragment mCurrentFragment;
  private OrgObjectiveFragment mOrgObjectiveFragment;
  private SearchOrgObjectiveFragment mSearchOrgObjectiveFragment;
  private WBSearchEditText mSearchEditView;
  private PopupTeamAction mTeamActionPopup;
  private ImageView mCrossImage;
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addToContainer(R.layout.activity_org_objectives);
    setUpToolbar();
    
    this.mFragMan = getSupportFragmentManager();
    // The tags looked up here are the ones given to the fragments when they are added below.
    this.mOrgObjectiveFragment = (OrgObjectiveFragment)this.mFragMan.findFragmentByTag("OrgObjectiveFragment");
    this.mSearchOrgObjectiveFragment = (SearchOrgObjectiveFragment)this.mFragMan.findFragmentByTag("SearchOrgObjectiveFragment");
    
    this.mSearchEditView = ((WBSearchEditText)findViewById(R.id.etObjectiveSearch));
    this.mSearchEditView.setOnSearchListener(this);
    
    this.mCrossImage = ((ImageView)findViewById(R.id.crossIcon));
    this.mCrossImage.setOnClickListener(this);
    
    this.mFragTransaction = this.mFragMan.beginTransaction();
    // Fragments not restored by the fragment manager are added in one transaction. The tags allow
    // later lookup by the fragment manager.
    if (this.mOrgObjectiveFragment == null) {
      this.mOrgObjectiveFragment = new OrgObjectiveFragment();
      this.mFragTransaction.add(R.id.root_layout_frag, this.mOrgObjectiveFragment, "OrgObjectiveFragment");
    }
    if (this.mSearchOrgObjectiveFragment == null) {
      this.mSearchOrgObjectiveFragment = new SearchOrgObjectiveFragment();
      this.mFragTransaction.add(R.id.root_layout_frag, this.mSearchOrgObjectiveFragment, "SearchOrgObjectiveFragment");
    }
    this.mFragTransaction.commit();
    
    // The list is shown and the search fragment hidden from the start.
    showOrgObjectiveFragment();
  }
  
  private void showOrgObjectiveFragment()
  {
    this.mFragTransaction = this.mFragMan.beginTransaction();
    this.mFragTransaction.hide(this.mSearchOrgObjectiveFragment);
    this.mFragTransaction.show(this.mOrgObjectiveFragment);
    this.mFragTransaction.commit();
  }
  
  private void showSearchOrgObjectiveFragment()
  {
    // Earlier results are cleared before the search fragment becomes visible.
    this.mSearchOrgObjectiveFragment.clearData();
    this.mFragTransaction = this.mFragMan.beginTransaction();
    this.mFragTransaction.show(this.mSearchOrgObjectiveFragment);
    this.mFragTransaction.hide(this.mOrgObjectiveFragment);
    this.mFragTransaction.commit();
  }
  
  private void setUpToolbar()
  {
    enableToolBar();
    setToolbarTitleText("Org Objectives");
    setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
    setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    
    this.mTeamActionPopup = new PopupTeamAction(this);
    PopupTeamActionItem item = new PopupTeamActionItem("My Objectives");
    this.mTeamActionPopup.addActionItem(item);
    this.mTeamActionPopup.setOnActionItemClickListener(new PopupTeamAction.OnActionItemClickListener()
    {
      @Override
      public void onItemClick(int pos)
      {
        // Index 0 is the only item added, "My Objectives", and selecting it closes this screen.
        if (pos == 0) {
          OrgObjectivesActivity.this.finish();
        }
      }
    });
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    finish();
  }
  
  @Override
  public void search()
  {
    try
    {
      // The search text is trimmed before it is passed on, and any exception thrown by the search
      // is caught and ignored.
      if ((this.mSearchOrgObjectiveFragment != null) && (this.mSearchEditView != null)) {
        this.mSearchOrgObjectiveFragment.search(this.mSearchEditView.getText().toString().trim());
      }
    }
    catch (Exception ex) {}
  }
  
  @Override
  public void clearSearchResult()
  {
    showOrgObjectiveFragment();
  }
  
  @Override
  public void showSearchResult()
  {
    showSearchOrgObjectiveFragment();
  }
  
  @Override
  public void onClick(View v)
  {
    // The cross icon empties the search box and goes back to the list.
    this.mSearchEditView.setText("");
    showOrgObjectiveFragment();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_objective, menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case R.id.action_my_objective: 
      // The popup is anchored to the toolbar.
      this.mTeamActionPopup.show(getToolbar());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public boolean onMenuOpened(int featureId, Menu menu)
  {
    showToast("Overflow menu got clicked", 0);
    return false;
  }
}
