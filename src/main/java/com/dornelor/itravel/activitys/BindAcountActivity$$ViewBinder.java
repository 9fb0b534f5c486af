/*
 * Fills the six @Bind fields of BindAcountActivity with views looked up in source, and clears them
 * again on unbind. Each lookup is required, so a layout lacking any of these ids fails during bind
 * instead of leaving a null field, and the description string names the field in that failure.
 */
package com.dornelor.itravel.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class BindAcountActivity$$ViewBinder<T extends com.dornelor.itravel.activitys.BindAcountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_wechat, "field 'checkWechat'");
    target.checkWechat = finder.castView(view, R.id.check_wechat, "field 'checkWechat'");
    // The bindWechat field is filled from the bind_weibo view, the same id that its @Bind
    // annotation names.
    view = finder.findRequiredView(source, R.id.bind_weibo, "field 'bindWechat'");
    target.bindWechat = finder.castView(view, R.id.bind_weibo, "field 'bindWechat'");
    view = finder.findRequiredView(source, R.id.chang_to_wechat, "field 'changToWechat'");
    target.changToWechat = finder.castView(view, R.id.chang_to_wechat, "field 'changToWechat'");
    view = finder.findRequiredView(source, R.id.check_sina, "field 'checkSina'");
    target.checkSina = finder.castView(view, R.id.check_sina, "field 'checkSina'");
    view = finder.findRequiredView(source, R.id.bind_sina, "field 'bindSina'");
    target.bindSina = finder.castView(view, R.id.bind_sina, "field 'bindSina'");
    view = finder.findRequiredView(source, R.id.chang_to_sina, "field 'changToSina'");
    target.changToSina = finder.castView(view, R.id.chang_to_sina, "field 'changToSina'");
  }

  /**
   * Nulling the fields drops this activity's references to the views once they are unbound.
   */
  @Override
  public void unbind(T target) {
    target.checkWechat = null;
    target.bindWechat = null;
    target.changToWechat = null;
    target.checkSina = null;
    target.bindSina = null;
    target.changToSina = null;
  }
}
