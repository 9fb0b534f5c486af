/*
 * Connects the MenuAdapter row holder to its background image and title views. bind looks both up
 * by id in the source, and unbind sets them back to null.
 */
package com.dornelor.itravel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class MenuAdapter$ViewHolder$$ViewBinder<T extends MenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, so a row layout lacking either one fails here instead of leaving a null
   * field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_back, "field 'menuBack'");
    target.menuBack = finder.castView(view, R.id.menu_back, "field 'menuBack'");
    view = finder.findRequiredView(source, R.id.menu_title, "field 'menuTitle'");
    target.menuTitle = finder.castView(view, R.id.menu_title, "field 'menuTitle'");
  }

  @Override public void unbind(T target) {
    target.menuBack = null;
    target.menuTitle = null;
  }
}
