/*
 * Connects the four views of one travel list row to the fields of a SimpleAdapter.ViewHolder, and
 * clears them again. bind looks up each view by id in the source view and casts it to the field's
 * type. The quoted field name is used in the error message when a view is missing. unbind sets the
 * same four fields back to null.
 */
package com.dornelor.itravel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class SimpleAdapter$ViewHolder$$ViewBinder<T extends SimpleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override public void unbind(T target) {
    target.travelCover = null;
    target.authorIcon = null;
    target.authorName = null;
    target.travelDesc = null;
  }
}
