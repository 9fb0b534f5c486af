/*
 * Lists the user's own ContentBean items. Each row shows the cover, the favourite count, a
 * formatted creation date and the title, plus a recommendation note when the item has a category
 * name. getView recycles rows through a ViewHolder stored in the view tag and passes the item,
 * with the inherited image options, to ViewHolder.initData. The overrides supply the loading cover
 * for image states and the default avatar for getDefultHeader.
 */
package com.dornelor.itravel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.librarys.adapters.BaseImageAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;
import com.dornelor.itravel.utils.TimeUtils;

import java.util.List;

public class MyCreateAdapter extends BaseImageAdapter<ContentBean> {

    public MyCreateAdapter(List<ContentBean> mItems, Context mContext) {
        super(mItems, mContext);
    }


    @Override
    public View getView(int position, ContentBean item, View view) {
        ViewHolder viewHolder;
        // Inflates and tags a holder only when no view is recycled; a reused view's tag is cast
        // back to its holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_create_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Called for new and recycled rows alike, so values from a prior item are replaced.
        viewHolder.initData(item, options, circleOptions);
        return view;
    }

    @Override
    public int getLoadingResouce() {
        return R.drawable.loadingcover;
    }

    @Override
    public int getEmptyResouce() {
        return R.drawable.loadingcover;
    }

    @Override
    public int getFailResouce() {
        return R.drawable.loadingcover;
    }

    @Override
    public int getDefultHeader() {
        return R.drawable.default_avatar;
    }

    static class ViewHolder {
        @Bind(R.id.travel_cover)
        ImageView travelCover;
        @Bind(R.id.travel_desc)
        TextView travelDesc;
        @Bind(R.id.create_time)
        TextView createTime;
        @Bind(R.id.recommend_desc)
        TextView recommendDesc;
        @Bind(R.id.author_layout)
        LinearLayout authorLayout;
        @Bind(R.id.up_time)
        TextView upTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void initData(ContentBean item, DisplayImageOptions options, DisplayImageOptions circleOptions) {
            ImageLoader.getInstance().displayImage(item.getCoverAttachment().getPath(), travelCover, options);
            // Concatenating with an empty string turns the total into text, so setText shows the
            // number itself instead of treating it as a resource id.
            upTime.setText(item.getFavorateTotal()+"");
            // TimeUtils.getFormatTime turns the creation date into the displayed time text.
            createTime.setText(TimeUtils.getFormatTime(item.getCreateDate()));
            travelDesc.setText(item.getTitle());
            // Both branches set visibility and text, so a recycled row that showed a note hides it
            // when the new item has no category name. Only null hides the note; an empty name
            // still shows the label with empty quotes. Example: a name of Beach makes the view
            // visible, with Beach in quotes inside the label.
            if (item.getCategoryname() != null) {
                recommendDesc.setVisibility(View.VISIBLE);
                recommendDesc.setText("已推荐至 \"" + item.getCategoryname() + "\" 栏目");
            } else {
                recommendDesc.setVisibility(View.GONE);
                recommendDesc.setText("");
            }
        }
    }
}
