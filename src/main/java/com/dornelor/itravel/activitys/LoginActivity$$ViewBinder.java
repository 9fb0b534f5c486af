/*
 * Looks up the two login buttons and the skip text by id in the source and assigns them to the
 * matching fields of a LoginActivity. findRequiredView fails with the quoted field description
 * when an id is absent. unbind nulls the same fields so the target no longer holds the views.
 */
package com.dornelor.itravel.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weibo, "field 'weibo'");
    target.weibo = finder.castView(view, R.id.weibo, "field 'weibo'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'wechat'");
    target.wechat = finder.castView(view, R.id.wechat, "field 'wechat'");
    view = finder.findRequiredView(source, R.id.no_user, "field 'noUser'");
    target.noUser = finder.castView(view, R.id.no_user, "field 'noUser'");
  }

  @Override public void unbind(T target) {
    target.weibo = null;
    target.wechat = null;
    target.noUser = null;
  }
}
