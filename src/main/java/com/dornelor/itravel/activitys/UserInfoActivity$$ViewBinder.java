package com.dornelor.itravel.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;
import com.dornelor.itravel.views.RedCircleView;

/**
 * Generated view binder that copies each view with a listed id from the bound source into the
 * matching UserInfoActivity field.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every binding is required: findRequiredView throws if the layout lacks the id, and castView
   * fails if the view does not match the field type. The quoted field name is only used in those
   * error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_collection, "field 'layoutCollection'");
    target.layoutCollection = finder.castView(view, R.id.layout_collection, "field 'layoutCollection'");
    view = finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike'");
    target.layoutLike = finder.castView(view, R.id.layout_like, "field 'layoutLike'");
    view = finder.findRequiredView(source, R.id.layout_create, "field 'layoutCreate'");
    target.layoutCreate = finder.castView(view, R.id.layout_create, "field 'layoutCreate'");
    view = finder.findRequiredView(source, R.id.layout_message, "field 'layoutMessage'");
    target.layoutMessage = finder.castView(view, R.id.layout_message, "field 'layoutMessage'");
    view = finder.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting'");
    target.layoutSetting = finder.castView(view, R.id.layout_setting, "field 'layoutSetting'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.news_msg, "field 'newsMsg'");
    target.newsMsg = finder.castView(view, R.id.news_msg, "field 'newsMsg'");
    view = finder.findRequiredView(source, R.id.weibo, "field 'weibo'");
    target.weibo = finder.castView(view, R.id.weibo, "field 'weibo'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'wechat'");
    target.wechat = finder.castView(view, R.id.wechat, "field 'wechat'");
    view = finder.findRequiredView(source, R.id.no_user_layout, "field 'noUserLayout'");
    target.noUserLayout = finder.castView(view, R.id.no_user_layout, "field 'noUserLayout'");
  }

  /**
   * Clears every bound field, so anything touching these views after unbind gets a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.layoutCollection = null;
    target.layoutLike = null;
    target.layoutCreate = null;
    target.layoutMessage = null;
    target.layoutSetting = null;
    target.userIcon = null;
    target.userName = null;
    target.newsMsg = null;
    target.weibo = null;
    target.wechat = null;
    target.noUserLayout = null;
  }
}
