/*
 * Lists ContentBean items as rows with a cover, the title, the author's avatar and nickname, and a
 * praise count. getView keeps one ViewHolder per recycled row in the view tag. It passes each
 * item, with the inherited options and circleOptions, to ViewHolder.initData. The overrides give
 * the loading cover for the loading, empty and fail states and the default avatar for
 * getDefultHeader.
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

import java.util.List;

public class NormalContentAdapter extends BaseImageAdapter<ContentBean> {

    public NormalContentAdapter(List<ContentBean> mItems, Context mContext) {
        super(mItems, mContext);
    }

    @Override
    public View getView(int position, ContentBean item, View view) {
        ViewHolder viewHolder;
        // Only a missing view is inflated and tagged; a recycled view's tag is cast back to its
        // holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_normal_content_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Runs on every call, so a reused row always shows the current item.
        viewHolder.initData(item,options,circleOptions);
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
        @Bind(R.id.author_icon)
        ImageView authorIcon;
        @Bind(R.id.author_name)
        TextView authorName;
        @Bind(R.id.author_layout)
        LinearLayout authorLayout;
        @Bind(R.id.tag)
        TextView tag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The cover goes through options and the avatar through circleOptions, and ImageLoader
         * loads both into their views. The item needs a cover attachment and an account with a
         * head, because each result is dereferenced.
         */
        private void initData(ContentBean item, DisplayImageOptions options, DisplayImageOptions circleOptions) {
            ImageLoader.getInstance().displayImage(item.getCoverAttachment().getPath(), travelCover, options);
            ImageLoader.getInstance().displayImage(item.getAccountBean().getHead().getUrl(), authorIcon, circleOptions);
            authorName.setText(item.getAccountBean().getNickname());
            travelDesc.setText(item.getTitle());
            // A null praise total shows 0; otherwise concatenation turns the number into text.
            // Example: null gives 0, and 12 gives 12.
            tag.setText(item.getPraisedTotal()==null ? "0":item.getPraisedTotal()+"");
        }
    }
}
