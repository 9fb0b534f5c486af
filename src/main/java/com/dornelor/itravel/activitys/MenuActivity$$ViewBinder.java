/*
 * Looks up the location button and the category grid by id in the source and assigns them to
 * MenuActivity's fields. It fails with the quoted field description when an id is missing, and
 * unbind sets both fields back to null.
 */
package com.dornelor.itravel.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_btn, "field 'locationBtn'");
    target.locationBtn = finder.castView(view, R.id.location_btn, "field 'locationBtn'");
    view = finder.findRequiredView(source, R.id.menu_grid_view, "field 'menuGridView'");
    target.menuGridView = finder.castView(view, R.id.menu_grid_view, "field 'menuGridView'");
  }

  @Override public void unbind(T target) {
    target.locationBtn = null;
    target.menuGridView = null;
  }
}
