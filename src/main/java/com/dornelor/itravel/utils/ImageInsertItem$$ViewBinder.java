/*
 * Fills the two @Bind fields of ImageInsertItem: bind finds each required id in source and casts
 * it into the target field, and unbind sets both back to null.
 */
package com.dornelor.itravel.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class ImageInsertItem$$ViewBinder<T extends com.dornelor.itravel.utils.ImageInsertItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name describes the binding if the view cannot be found.
    view = finder.findRequiredView(source, R.id.img_value, "field 'imgValue'");
    target.imgValue = finder.castView(view, R.id.img_value, "field 'imgValue'");
    view = finder.findRequiredView(source, R.id.img_desc, "field 'imgDesc'");
    target.imgDesc = finder.castView(view, R.id.img_desc, "field 'imgDesc'");
  }

  @Override public void unbind(T target) {
    target.imgValue = null;
    target.imgDesc = null;
  }
}
