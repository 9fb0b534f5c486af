/*
 * Shows a list of MessageBean messages, each with an optional title, optional content, a creation
 * time, and one clickable line per pushed content entry. getView recycles rows through a
 * ViewHolder in the view tag, fills them with initData, and then hides the time on the last row.
 * The intent for TravelDetailedActivity carries no extras. Tapping a link stores a one-element
 * ContentBean list in OwnApplication.INSTANCE just before starting that activity.
 */
package com.dornelor.itravel.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.king.rest.response.content.PushContentBean;
import com.dorrerio.king.rest.response.messge.MessageBean;
import com.dorrerio.librarys.adapters.BaseItemAdapter;
import com.dorrerio.librarys.listeners.SingleOnclickListener;
import com.dorrerio.librarys.utils.Utils;
import com.dornelor.itravel.R;
import com.dornelor.itravel.activitys.TravelDetailedActivity;
import com.dornelor.itravel.application.OwnApplication;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseItemAdapter<MessageBean> {

    public MyMessageAdapter(List<MessageBean> mItems, Context mContext) {
        super(mItems, mContext);
    }

    @Override
    public View getView(int position, MessageBean item, View view) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged only when no view is recycled; otherwise the stored
        // holder is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_mymessagel_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        initData(viewHolder, item);
        // Runs after initData, which never changes the time view's visibility, so the setting here
        // holds. Example: with 3 messages, position 2 gives 2 + 1 == 3, so the time is hidden;
        // positions 0 and 1 show it. The else branch restores visibility when a recycled last row
        // is reused elsewhere.
        if (position + 1 == getCount()) {
            viewHolder.createTime.setVisibility(View.GONE);
        } else {
            viewHolder.createTime.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void initData(ViewHolder viewHolder, MessageBean items) {
        // A null or empty title hides the view; the old text stays set but is not shown. Content
        // follows the same rule below.
        if (items.getTitle() != null && items.getTitle().length() > 0) {
            viewHolder.messageTitle.setText(items.getTitle());
            viewHolder.messageTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.messageTitle.setVisibility(View.GONE);
        }
        if (items.getContent() != null && items.getContent().length() > 0) {
            viewHolder.messageContent.setText(items.getContent());
            viewHolder.messageContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.messageContent.setVisibility(View.GONE);
        }
        // Utils.getAllTime turns the creation date into the displayed time text.
        viewHolder.createTime.setText(Utils.getAllTime(items.getCreateDate()));
        // Removes the links added for the item this recycled row showed before. Without it, links
        // would pile up each time the row is reused.
        viewHolder.linkAll.removeAllViews();
        // A null list adds no links, and so does an empty one.
        if (items.getPushContentBeans() != null) {
            for (final PushContentBean temp : items.getPushContentBeans()) {
                TextView linkItem = new TextView(mContext);
                // Each link is a new TextView built in code with a fixed link color and 5 dp of
                // top and bottom padding, converted to pixels by Utils.dpToPx.
                linkItem.setTextColor(Color.rgb(107, 180, 213));
                linkItem.setPadding(0, Utils.dpToPx(5), 0, Utils.dpToPx(5));
                linkItem.setText(temp.getTitle());
                viewHolder.linkAll.addView(linkItem);
                // The PushContentBean is passed to the SingleOnclickListener constructor and comes
                // back as s in onSingleClick, so each link opens its own entry.
                linkItem.setOnClickListener(new SingleOnclickListener<PushContentBean>(temp) {
                    @Override
                    public void onSingleClick(View v, PushContentBean s) {
                        Intent i = new Intent(mContext, TravelDetailedActivity.class);
                        // Only the object id is copied into a fresh ContentBean; its other fields
                        // keep their defaults.
                        ContentBean bean = new ContentBean();
                        bean.setObjectId(s.getObjectId());
                        List<ContentBean> currentBeans=new ArrayList<ContentBean>();
                        currentBeans.add(bean);
                        // The pass list is set before startActivity, so it is in place when the
                        // detail screen opens.
                        OwnApplication.INSTANCE.setPassBeans(currentBeans);
                        mContext.startActivity(i);
                    }
                });
            }
        }
    }

    static class ViewHolder {
        @Bind(R.id.message_title)
        TextView messageTitle;
        @Bind(R.id.message_content)
        TextView messageContent;
        @Bind(R.id.link_all)
        LinearLayout linkAll;
        @Bind(R.id.create_time)
        TextView createTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
