/*
 * Binds the text_value view from the source layout into the target's textValue field, failing if
 * that view is missing, and clears the field again on unbind.
 */
package com.dornelor.itravel.utils;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class TextInsertItem$$ViewBinder<T extends com.dornelor.itravel.utils.TextInsertItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = finder.findRequiredView(source, R.id.text_value, "field 'textValue'");
    target.textValue = finder.castView(view, R.id.text_value, "field 'textValue'");
  }

  @Override public void unbind(T target) {
    target.textValue = null;
  }
}
