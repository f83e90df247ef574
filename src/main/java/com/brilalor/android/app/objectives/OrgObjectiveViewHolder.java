/*
 * Fills one org objective row from an OrgObjectiveModel: a colour stripe, a percentage in the same
 * colour, first and last name, a count and a profile picture loaded through Volley. Views are
 * looked up once in the constructor. bind then fills them and sends row clicks to the listener
 * with this holder, the entry and its position.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class OrgObjectiveViewHolder
  extends GenericViewHolder
{
  private WBTextView mLastName = null;
  private WBTextView mOwnerName = null;
  private WBTextView mCount = null;
  private NetworkImageView mUserPic = null;
  private WBTextView mPercentage = null;
  private View mColorView = null;
  
  public OrgObjectiveViewHolder(View itemView)
  {
    super(itemView);
    
    this.mColorView = itemView.findViewById(R.id.colorView);
    this.mPercentage = ((WBTextView)itemView.findViewById(R.id.tvPercentage));
    this.mUserPic = ((NetworkImageView)itemView.findViewById(R.id.userPic));
    this.mCount = ((WBTextView)itemView.findViewById(R.id.tvCount));
    this.mOwnerName = ((WBTextView)itemView.findViewById(R.id.tvOwnerName));
    this.mLastName = ((WBTextView)itemView.findViewById(R.id.tvLastName));
  }
  
  @Override
  public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener)
  {
    // The click handler captures the entry and position given to this bind call, so a recycled
    // holder reports its newest row.
    View.OnClickListener onClick = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        listener.onClick(OrgObjectiveViewHolder.this, entry, position, v);
      }
    };
    // For a null entry, the views and click listener keep whatever a previous bind left.
    if (entry != null)
    {
      this.itemView.setOnClickListener(onClick);
      OrgObjectiveModel model = (OrgObjectiveModel)entry;
      // The model colour must be a string Color.parseColor accepts, such as "#ff0000", or
      // parseColor throws IllegalArgumentException.
      this.mColorView.setBackgroundColor(Color.parseColor(model.getColor()));
      this.mPercentage.setText(model.getPercentage() + "%");
      this.mPercentage.setTextColorFromModel(model.getColor());
      
      String firstName = model.getFirstName();
      // A local placeholder image is chosen by first name; -1 means none, and then the previous
      // default image id is kept.
      int id = BrilaLorApplication.getLocalImageRes(firstName);
      if (id != -1) {
        this.mUserPic.setDefaultImageResId(id);
      }
      String profileUrl = model.getImageUrl();
      // Relative image paths are resolved against the main server URL
      if ((!TextUtils.isEmpty(profileUrl)) && (!profileUrl.contains("http"))) {
        // For example, "/img/p.png" becomes URL_MAIN + "/img/p.png"; any value containing "http"
        // anywhere is left unchanged.
        profileUrl = AppConstants.URL_MAIN + profileUrl;
      }
      CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(profileUrl, this.mUserPic);
      this.mOwnerName.setText(model.getFirstName());
      this.mLastName.setText(model.getLastName());
      this.mCount.setText(model.getCount());
    }
  }
}
