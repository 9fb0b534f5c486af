/*
 * Dialog that pages through the image list held by OwnApplication, starting at the given index. A
 * text view shows the position as "current/total" and is updated whenever a page is selected;
 * tapping any image closes the dialog.
 */
package com.dornelor.itravel.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelor.itravel.R;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图集：从第 index 张开始翻看 OwnApplication 里的图片，点击关闭
 */
public class AtlasDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private List<ImageInfo> imageInfos;
    private int index;
    private TextView atlasIndex;

    public AtlasDialog(Context context, int theme, int index) {
        super(context, theme);
        this.index = index;
        // The list is read once, when the dialog is built, so it must already be filled in
        // OwnApplication.
        imageInfos = OwnApplication.INSTANCE.getImageInfos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_atlas);
        atlasIndex = (TextView) findViewById(R.id.atlas_index);
        ViewPager pager = (ViewPager) findViewById(R.id.atlas_pager);
        pager.setAdapter(new AtlasAdapter());
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(index);
        // Fills the counter once for the starting page; later pages update it through the
        // listener.
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        // The display is one-based: position 2 of 5 images reads "3/5".
        atlasIndex.setText((position + 1) + "/" + imageInfos.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    private class AtlasAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView whose picture ImageLoader fetches from the URL, and the
            // view itself is returned as the page key.
            ImageView imageView = new ImageView(getContext());
            imageView.setOnClickListener(AtlasDialog.this);
            ImageLoader.getInstance().displayImage(imageInfos.get(position).getImage_url(), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, once the pager drops that page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the view itself as its key.
            return view == object;
        }
    }
}
