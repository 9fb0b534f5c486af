/*
 * A list adapter for String items that inflates the travel item layout for each row and keeps a
 * ButterKnife-bound ViewHolder in the row's tag. Recycled rows reuse the holder from the tag
 * instead of looking up the views again.
 */
package com.dornelor.itravel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.librarys.adapters.BaseItemAdapter;
import com.dornelor.itravel.R;

import java.util.List;

public class SimpleAdapter extends BaseItemAdapter<String> {
    public SimpleAdapter(List<String> infos, Context mContext) {
        super(infos, mContext);
    }

    @Override
    public View getView(int position, String item, View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_travel_item, null);
            viewHolder = new ViewHolder(convertView);
            // The tag carries the holder, so the else branch can recover it from a recycled view
            // without calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

   /**
    * The constructor binds the annotated fields from the given row view through the generated
    * SimpleAdapter$ViewHolder$$ViewBinder.
    */
   static class ViewHolder {
        @Bind(R.id.travel_cover)
        ImageView travelCover;
        @Bind(R.id.author_icon)
        ImageView authorIcon;
        @Bind(R.id.author_name)
        TextView authorName;
        @Bind(R.id.travel_desc)
        TextView travelDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
