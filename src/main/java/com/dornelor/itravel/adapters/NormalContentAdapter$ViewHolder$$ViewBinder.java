/*
 * Connects the NormalContentAdapter row holder to six views: the cover image, title text, author
 * avatar, author name, author layout and a counter text named tag. bind looks up each id in the
 * source and casts it to the field's type, so each id must exist in the row layout with a matching
 * view class. unbind nulls all six fields.
 */
package com.dornelor.itravel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class NormalContentAdapter$ViewHolder$$ViewBinder<T extends NormalContentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent; the order only decides which missing id is reported first.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.travel_cover, "field 'travelCover'");
    target.travelCover = finder.castView(view, R.id.travel_cover, "field 'travelCover'");
    view = finder.findRequiredView(source, R.id.travel_desc, "field 'travelDesc'");
    target.travelDesc = finder.castView(view, R.id.travel_desc, "field 'travelDesc'");
    view = finder.findRequiredView(source, R.id.author_icon, "field 'authorIcon'");
    target.authorIcon = finder.castView(view, R.id.author_icon, "field 'authorIcon'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.author_layout, "field 'authorLayout'");
    target.authorLayout = finder.castView(view, R.id.author_layout, "field 'authorLayout'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
  }

  /**
   * Run when the holder is released, so it holds no row views afterwards.
   */
  @Override public void unbind(T target) {
    target.travelCover = null;
    target.travelDesc = null;
    target.authorIcon = null;
    target.authorName = null;
    target.authorLayout = null;
    target.tag = null;
  }
}
