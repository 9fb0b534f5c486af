/*
 * Pages through the user's own posts, one FragmentTravelSimpleDetailed per ContentBean, starting
 * at a chosen post. Both the list and the start index are read from OwnApplication, so they must
 * be set there before this activity opens. The running instance is stored in a static field,
 * through which hideButton and showButton can be reached to hide or show the button bar.
 */
package com.dornelor.itravel.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.librarys.activitys.BaseActivity;
import com.dornelor.itravel.R;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.fragments.FragmentTravelSimpleDetailed;

import java.util.List;

/**
 * Description: 当前类描述:我的发布的详情页
 */
public class MyCreateDetailedActivity extends BaseActivity implements View.OnClickListener {
    public static MyCreateDetailedActivity activity;
    private View buttonLayout;

    @Override
    protected int ownContentView() {
        return R.layout.activity_my_create_detailed;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        activity = this;
        buttonLayout = findViewById(R.id.button_layout);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), OwnApplication.INSTANCE.getPassBeans()));
        // Must come after setAdapter; the pager keeps the index within the list's range.
        pager.setCurrentItem(OwnApplication.INSTANCE.getCurrentIndex());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click means going back.
        onBackPressed();
    }

    public void hideButton() {
        buttonLayout.setVisibility(View.GONE);
    }

    public void showButton() {
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * As FragmentStatePagerAdapter does, fragments of pages away from the current one are
     * destroyed and only their saved state is kept.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<ContentBean> list;

        public MyPagerAdapter(FragmentManager fm, List<ContentBean> temp) {
            super(fm);
            list = temp;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentTravelSimpleDetailed.newInstance(list.get(position));
        }
    }
}
