/*
 * Binds the detail screen's views for ButterKnife: bind finds each required view by its resource
 * id in the source, casts it to the field's type and stores it on the target activity, and unbind
 * sets the same seven fields back to null. findRequiredView throws, naming the quoted field, when
 * an id is missing, so each id here must exist in the layout the activity uses. bind has to run
 * before the activity touches any of these fields.
 */
package com.dornelor.itravel.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

/**
 * ButterKnife
 */
public class TravelDetailedActivity$$ViewBinder<T extends TravelDetailedActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.share, "field 'share'");
        target.share = finder.castView(view, R.id.share, "field 'share'");
        view = finder.findRequiredView(source, R.id.collection, "field 'collection'");
        target.collection = finder.castView(view, R.id.collection, "field 'collection'");
        view = finder.findRequiredView(source, R.id.prise, "field 'prise'");
        target.prise = finder.castView(view, R.id.prise, "field 'prise'");
        view = finder.findRequiredView(source, R.id.button_layout, "field 'buttonLayout'");
        target.buttonLayout = finder.castView(view, R.id.button_layout, "field 'buttonLayout'");
        view = finder.findRequiredView(source, R.id.transform_view, "field 'transformView'");
        // transformView is declared as a plain View, so the found view is stored without a cast.
        target.transformView = view;
    }

    @Override
    public void unbind(T target) {
        target.pager = null;
        target.btnBack = null;
        target.share = null;
        target.collection = null;
        target.prise = null;
        target.buttonLayout = null;
        target.transformView = null;
    }
}
