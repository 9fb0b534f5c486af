/*
 * Binds the detail fragment's nine view fields from its layout and clears them again. bind looks
 * up each id in the given source; findRequiredView fails when an id is absent, and the quoted
 * field description names the field in that error. castView then converts the view to the field's
 * declared type. unbind sets every field back to null, which is why the fragment checks webView
 * for null before touching views after a network reply.
 */
package com.dornelor.itravel.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class FragmentTravelSimpleDetailed$$ViewBinder<T extends FragmentTravelSimpleDetailed> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
        target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
        view = finder.findRequiredView(source, R.id.city_name, "field 'cityName'");
        target.cityName = finder.castView(view, R.id.city_name, "field 'cityName'");
        view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
        target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
        view = finder.findRequiredView(source, R.id.tag_, "field 'tag_'");
        target.tag_ = finder.castView(view, R.id.tag_, "field 'tag_'");
        // contentView is declared as a plain View, so the looked-up view is assigned directly with
        // no cast.
        view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.contentView = view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields bind set, so the fragment keeps no views once its view is
        // destroyed.
        target.webView = null;
        target.progressBar = null;
        target.title = null;
        target.createTime = null;
        target.cityName = null;
        target.headImage = null;
        target.tag_ = null;
        target.contentView = null;
        target.scrollView = null;
    }
}
