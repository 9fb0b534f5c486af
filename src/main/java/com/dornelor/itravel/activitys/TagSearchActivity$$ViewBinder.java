/*
 * Binds the search text field and search button of a TagSearchActivity by resource id, failing if
 * either is missing. unbind clears both fields.
 */
package com.dornelor.itravel.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class TagSearchActivity$$ViewBinder<T extends TagSearchActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_value, "field 'searchValue'");
        target.searchValue = finder.castView(view, R.id.search_value, "field 'searchValue'");
        view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
        target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    }

    @Override
    public void unbind(T target) {
        // Releases both view references once the views are torn down.
        target.searchValue = null;
        target.searchBtn = null;
    }
}
