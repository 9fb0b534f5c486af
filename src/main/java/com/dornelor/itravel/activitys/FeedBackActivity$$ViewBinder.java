/*
 * Looks up the feedback_content and contact_way views in source, casts them into
 * FeedBackActivity's two EditText fields and nulls both on unbind; a missing id fails during bind.
 */
package com.dornelor.itravel.activitys;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class FeedBackActivity$$ViewBinder<T extends com.dornelor.itravel.activitys.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedbackContent'");
    target.feedbackContent = finder.castView(view, R.id.feedback_content, "field 'feedbackContent'");
    view = finder.findRequiredView(source, R.id.contact_way, "field 'contactWay'");
    target.contactWay = finder.castView(view, R.id.contact_way, "field 'contactWay'");
  }

  @Override
  public void unbind(T target) {
    target.feedbackContent = null;
    target.contactWay = null;
  }
}
