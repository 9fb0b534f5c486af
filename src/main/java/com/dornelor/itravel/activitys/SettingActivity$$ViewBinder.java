/*
 * Binds the seven views of a SettingActivity to its fields by resource id and clears them again on
 * unbind. For each field, bind looks the view up with findRequiredView, which throws if the id is
 * not found, and then castView converts it to the field's type. The quoted string names the field
 * in any error message.
 */
package com.dornelor.itravel.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused as a scratch variable for every lookup, and its result is stored right
        // away in the matching target field.
        View view;
        view = finder.findRequiredView(source, R.id.layout_account_setting, "field 'layoutAccountSetting'");
        target.layoutAccountSetting = finder.castView(view, R.id.layout_account_setting, "field 'layoutAccountSetting'");
        view = finder.findRequiredView(source, R.id.layout_feedback, "field 'layoutFeedback'");
        target.layoutFeedback = finder.castView(view, R.id.layout_feedback, "field 'layoutFeedback'");
        view = finder.findRequiredView(source, R.id.layout_rule, "field 'layoutRule'");
        target.layoutRule = finder.castView(view, R.id.layout_rule, "field 'layoutRule'");
        view = finder.findRequiredView(source, R.id.layout_about_me, "field 'layoutAboutMe'");
        target.layoutAboutMe = finder.castView(view, R.id.layout_about_me, "field 'layoutAboutMe'");
        view = finder.findRequiredView(source, R.id.layout_clear_cash, "field 'layoutClearCash'");
        target.layoutClearCash = finder.castView(view, R.id.layout_clear_cash, "field 'layoutClearCash'");
        view = finder.findRequiredView(source, R.id.log_out, "field 'logOut'");
        target.logOut = finder.castView(view, R.id.log_out, "field 'logOut'");
        view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
        target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the activity stop holding references to views that are being
        // torn down.
        target.layoutAccountSetting = null;
        target.layoutFeedback = null;
        target.layoutRule = null;
        target.layoutAboutMe = null;
        target.layoutClearCash = null;
        target.logOut = null;
        target.cacheSize = null;
    }
}
