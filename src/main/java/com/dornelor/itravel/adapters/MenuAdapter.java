/*
 * Shows a list of CategoryBean menu entries, each row a background image loaded from the category
 * URL with the category name set on the title view. getView reuses rows through a ViewHolder kept
 * in the view tag, then calls initData, which reads the inherited options field. All four drawable
 * overrides return the same shade drawable, so the loading, empty, fail and header overrides all
 * give the same image.
 */
package com.dornelor.itravel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.king.rest.response.content.CategoryBean;
import com.dorrerio.librarys.adapters.BaseImageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;

import java.util.List;

public class MenuAdapter extends BaseImageAdapter<CategoryBean> {
    public MenuAdapter(List<CategoryBean> mItems, Context mContext) {
        super(mItems, mContext);
    }

    @Override
    public int getLoadingResouce() {
        return R.drawable.article_shade;
    }

    @Override
    public int getEmptyResouce() {
        return R.drawable.article_shade;
    }

    @Override
    public int getFailResouce() {
        return R.drawable.article_shade;
    }

    @Override
    public int getDefultHeader() {
        return R.drawable.article_shade;
    }

    @Override
    public View getView(int position, CategoryBean item, View view) {
        ViewHolder viewHolder;
        // A new row is inflated and given a holder only when no view is recycled; a reused view
        // already carries its holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_menu_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        initData(viewHolder, item);
        return view;
    }

    /**
     * Rewrites both views on every call, so recycled rows show the current category.
     */
    private void initData(ViewHolder viewHolder, CategoryBean item) {
        ImageLoader.getInstance().displayImage(item.getUrl(), viewHolder.menuBack, options);
        viewHolder.menuTitle.setText(item.getName());
    }

    static class ViewHolder {
        @Bind(R.id.menu_back)
        ImageView menuBack;
        @Bind(R.id.menu_title)
        TextView menuTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
