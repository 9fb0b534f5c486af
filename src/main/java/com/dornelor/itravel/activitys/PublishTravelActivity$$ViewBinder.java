/*
 * Binds the six annotated view fields of the publish screen to their views by resource id, and
 * clears them again in unbind. Each view is looked up with findRequiredView, so any id missing
 * from the layout fails at bind time rather than later. castView then casts each view to the type
 * of the field it fills.
 */
package com.dornelor.itravel.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class PublishTravelActivity$$ViewBinder<T extends com.dornelor.itravel.activitys.PublishTravelActivity>        implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind, before the activity touches any bound field. The string in each call names
   * the field in the error raised when its view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.add_text, "field 'addText'");
    target.addText = finder.castView(view, R.id.add_text, "field 'addText'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'addImg'");
    target.addImg = finder.castView(view, R.id.add_img, "field 'addImg'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.add_main_bg, "field 'addMainBg'");
    target.addMainBg = finder.castView(view, R.id.add_main_bg, "field 'addMainBg'");
  }

  /**
   * Nulls every field set in bind, so the target holds no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.addText = null;
    target.addImg = null;
    target.scrollView = null;
    target.title = null;
    target.addMainBg = null;
  }
}
