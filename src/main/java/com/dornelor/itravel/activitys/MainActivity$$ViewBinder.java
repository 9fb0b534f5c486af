/*
 * Binds the view with id pager to MainActivity's pager field, failing with the quoted description
 * if it is absent. unbind sets that field back to null.
 */
package com.dornelor.itravel.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
  }
}
