/*
 * Binds the fifteen annotated views of FragmentTravelDetailed from the travel_webview layout, and
 * clears them again. bind looks up each required id in the source and casts it to the field's
 * declared type. The quoted name is the field name used in the error message when an id is
 * missing. unbind sets every field back to null.
 */
package com.dornelor.itravel.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;
import com.dornelor.itravel.views.ObservableScrollView;

public class FragmentTravelDetailed$$ViewBinder<T extends FragmentTravelDetailed> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.up_count, "field 'upCount'");
    target.upCount = finder.castView(view, R.id.up_count, "field 'upCount'");
    view = finder.findRequiredView(source, R.id.collection_count, "field 'collectionCount'");
    target.collectionCount = finder.castView(view, R.id.collection_count, "field 'collectionCount'");
    view = finder.findRequiredView(source, R.id.read_count, "field 'readCount'");
    target.readCount = finder.castView(view, R.id.read_count, "field 'readCount'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_desc, "field 'userDesc'");
    target.userDesc = finder.castView(view, R.id.user_desc, "field 'userDesc'");
    view = finder.findRequiredView(source, R.id.tag_, "field 'tag_'");
    target.tag_ = finder.castView(view, R.id.tag_, "field 'tag_'");
    // contentView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  /**
   * The fragment calls this through ButterKnife.unbind in onDestroyView, so after that the fields
   * are null until the next bind.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.progressBar = null;
    target.title = null;
    target.createTime = null;
    target.cityName = null;
    target.upCount = null;
    target.collectionCount = null;
    target.readCount = null;
    target.userIcon = null;
    target.headImage = null;
    target.userName = null;
    target.userDesc = null;
    target.tag_ = null;
    target.contentView = null;
    target.scrollView = null;
  }
}
