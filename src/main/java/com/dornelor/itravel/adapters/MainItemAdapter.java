/*
 * Fills each row of a ContentBean list with a cover image, the author's avatar and nickname, and
 * the item title. getView inflates the row layout only when no view is recycled, and keeps a
 * ViewHolder in the view's tag. On every call it hands the item, with the inherited options and
 * circleOptions, to ViewHolder.initData. The drawable overrides give the base image adapter its
 * ids: the loading cover for the loading, empty and fail overrides, and the default avatar for
 * getDefultHeader.
 */
package com.dornelor.itravel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.librarys.adapters.BaseImageAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;

import java.util.List;

public class MainItemAdapter extends BaseImageAdapter<ContentBean> {
    public MainItemAdapter(List<ContentBean> mItems, Context mContext) {
        super(mItems, mContext);
    }

    @Override
    public View getView(int position, ContentBean item, View view) {
        ViewHolder viewHolder;
        // A null view means there is nothing to recycle, so a fresh row is inflated and a new
        // holder is attached with setTag for later reuse. Otherwise the tag is read back as the
        // holder stored here.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_travel_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so each field is overwritten and nothing from a
        // previous item stays on a reused view.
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
        @Bind(R.id.author_icon)
        ImageView authorIcon;
        @Bind(R.id.author_name)
        TextView authorName;
        @Bind(R.id.travel_desc)
        TextView travelDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The cover uses options and the avatar uses circleOptions, and ImageLoader loads both
         * images into their views. The item must have a cover attachment and an account with a
         * head, because each getter result is dereferenced.
         */
        private void initData(ContentBean item, DisplayImageOptions options, DisplayImageOptions circleOptions) {
            ImageLoader.getInstance().displayImage(item.getCoverAttachment().getPath(), travelCover, options);
            ImageLoader.getInstance().displayImage(item.getAccountBean().getHead().getUrl(), authorIcon, circleOptions);
            authorName.setText(item.getAccountBean().getNickname());
            travelDesc.setText(item.getTitle());
        }
    }


}
