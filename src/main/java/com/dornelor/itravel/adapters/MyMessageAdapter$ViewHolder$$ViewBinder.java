/*
 * Connects the MyMessageAdapter row holder to its title, content, link container and time views.
 * bind finds each view by id in the source and casts it to the field's type, and unbind resets the
 * four fields to null. The holder's constructor triggers bind through ButterKnife.bind.
 */
package com.dornelor.itravel.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornelor.itravel.R;

public class MyMessageAdapter$ViewHolder$$ViewBinder<T extends MyMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so a missing view or a view of the wrong type fails and reports the
   * quoted field name.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_title, "field 'messageTitle'");
    target.messageTitle = finder.castView(view, R.id.message_title, "field 'messageTitle'");
    view = finder.findRequiredView(source, R.id.message_content, "field 'messageContent'");
    target.messageContent = finder.castView(view, R.id.message_content, "field 'messageContent'");
    view = finder.findRequiredView(source, R.id.link_all, "field 'linkAll'");
    target.linkAll = finder.castView(view, R.id.link_all, "field 'linkAll'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
  }

  /**
   * Clears the references so the holder keeps no row views alive.
   */
  @Override public void unbind(T target) {
    target.messageTitle = null;
    target.messageContent = null;
    target.linkAll = null;
    target.createTime = null;
  }
}
