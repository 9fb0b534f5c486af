package com.dornelor.itravel.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.layout_account_setting, "field 'layoutAccountSetting'");
        target.layoutAccountSetting = (LinearLayout) finder.castView(view, R.id.layout_account_setting, "field 'layoutAccountSetting'");
        view = (View) finder.findRequiredView(source, R.id.layout_feedback, "field 'layoutFeedback'");
        target.layoutFeedback = (LinearLayout) finder.castView(view, R.id.layout_feedback, "field 'layoutFeedback'");
        view = (View) finder.findRequiredView(source, R.id.layout_rule, "field 'layoutRule'");
        target.layoutRule = (LinearLayout) finder.castView(view, R.id.layout_rule, "field 'layoutRule'");
        view = (View) finder.findRequiredView(source, R.id.layout_about_me, "field 'layoutAboutMe'");
        target.layoutAboutMe = (LinearLayout) finder.castView(view, R.id.layout_about_me, "field 'layoutAboutMe'");
        view = (View) finder.findRequiredView(source, R.id.layout_clear_cash, "field 'layoutClearCash'");
        target.layoutClearCash = (LinearLayout) finder.castView(view, R.id.layout_clear_cash, "field 'layoutClearCash'");
        view = (View) finder.findRequiredView(source, R.id.log_out, "field 'logOut'");
        target.logOut = (TextView) finder.castView(view, R.id.log_out, "field 'logOut'");
        view = (View) finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
        target.cacheSize = (TextView) finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    }

    @Override
    public void unbind(T target) {
        target.layoutAccountSetting = null;
        target.layoutFeedback = null;
        target.layoutRule = null;
        target.layoutAboutMe = null;
        target.layoutClearCash = null;
        target.logOut = null;
        target.cacheSize = null;
    }
}
