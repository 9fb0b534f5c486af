/*
 * Three-page swipe screen: init binds the ViewPager, gives it MyPagerAdapter and opens it on the
 * middle page, and a page listener sets the header title for whichever page is selected. The
 * adapter builds the menu, home and user fragments for positions 0, 1 and 2. The header buttons
 * open the publish and menu screens.
 */
package com.dornelor.itravel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornelor.itravel.R;
import com.dornelor.itravel.fragments.BaseFragment;
import com.dornelor.itravel.fragments.HomeFragment;
import com.dornelor.itravel.fragments.MenuFragment;
import com.dornelor.itravel.fragments.UserFragment;

public class MainActivity extends FragmentHeaderActivity {
    @Bind(R.id.pager)
    ViewPager pager;
    private MyPagerAdapter adapter;

    @Override
    protected int ownContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initHeaderView();
        // Binding must come before pager is used on the next lines, or the field is still null.
        ButterKnife.bind(this);
        adapter=new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("Dream","onPageScrolled"+position+"===="+positionOffset+"===="+positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                // Titles follow getItem's order: 0 is menu, 1 is home and 2 is user.
                switch (position){
                    case 0:
                        setCurrentTitle("菜单");
                        break;
                    case 1:
                        setCurrentTitle("主页");
                        break;
                    case 2:
                        setCurrentTitle("个人");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("Dream","onPageScrollStateChanged"+state);
            }
        });
        // Opens on the home fragment at position 1, with the menu page on one side and the user
        // page on the other.
        pager.setCurrentItem(1);

    }

    @Override
    public void rightOnclick(View view) {
        startActivity(new Intent(this, PublishTravelActivity.class));
    }

    @Override
    public void leftOnclick(View view) {
        startActivity(new Intent(this,MenuActivity.class));
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem; any position outside 0 to 2 falls back to a home
            // fragment.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, so a fresh instance is returned each time.
            BaseFragment fragment;
            switch (position){
                case 0:
                    fragment=new MenuFragment();
                    break;
                case 1:
                    fragment=new HomeFragment();
                    break;
                case 2:
                    fragment=new UserFragment();
                    break;
                default:
                    fragment=new HomeFragment();
                    break;
            }
            return fragment;
        }

    }
}
