/*
 * Connects the MyCreateAdapter row holder to six views in its row layout: the cover image, title
 * text, creation time, recommendation text, an author layout and the favourite count. bind looks
 * up each id in the source and casts it to the field's type. unbind nulls the same six fields.
 */
package com.dornelor.itravel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class MyCreateAdapter$ViewHolder$$ViewBinder<T extends MyCreateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the inflated layout and match the field's view type. Otherwise
   * findRequiredView or castView fails and reports the quoted field name.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.travel_cover, "field 'travelCover'");
    target.travelCover = finder.castView(view, R.id.travel_cover, "field 'travelCover'");
    view = finder.findRequiredView(source, R.id.travel_desc, "field 'travelDesc'");
    target.travelDesc = finder.castView(view, R.id.travel_desc, "field 'travelDesc'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.recommend_desc, "field 'recommendDesc'");
    target.recommendDesc = finder.castView(view, R.id.recommend_desc, "field 'recommendDesc'");
    view = finder.findRequiredView(source, R.id.author_layout, "field 'authorLayout'");
    target.authorLayout = finder.castView(view, R.id.author_layout, "field 'authorLayout'");
    view = finder.findRequiredView(source, R.id.up_time, "field 'upTime'");
    target.upTime = finder.castView(view, R.id.up_time, "field 'upTime'");
  }

  /**
   * Dropping the references lets the row views be released once the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.travelCover = null;
    target.travelDesc = null;
    target.createTime = null;
    target.recommendDesc = null;
    target.authorLayout = null;
    target.upTime = null;
  }
}
