/*
 * Connects the MainItemAdapter row holder to four views in its row layout. bind looks up each view
 * by id in the source and stores it in the holder's matching field. unbind clears those same
 * fields. The holder's constructor triggers bind through ButterKnife.bind, so the fields are
 * filled before initData reads them.
 */
package com.dornelor.itravel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class MainItemAdapter$ViewHolder$$ViewBinder<T extends MainItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, so every id here must
   * exist there. The quoted string names the field in that failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.travel_cover, "field 'travelCover'");
    target.travelCover = finder.castView(view, R.id.travel_cover, "field 'travelCover'");
    view = finder.findRequiredView(source, R.id.author_icon, "field 'authorIcon'");
    target.authorIcon = finder.castView(view, R.id.author_icon, "field 'authorIcon'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.travel_desc, "field 'travelDesc'");
    target.travelDesc = finder.castView(view, R.id.travel_desc, "field 'travelDesc'");
  }

  /**
   * Nulls each field so the holder no longer keeps the row views reachable.
   */
  @Override public void unbind(T target) {
    target.travelCover = null;
    target.authorIcon = null;
    target.authorName = null;
    target.travelDesc = null;
  }
}
