/*
 * Wires a shared title bar into activities and reports resume and pause to the MobclickAgent
 * analytics agent. Subclasses call initHeaderView after their layout is set, then use
 * setCurrentTitle and override the click hooks.
 */
package com.dornelor.itravel.activitys;

import android.view.View;
import android.widget.TextView;

import com.dorrerio.librarys.activitys.BaseActivity;
import com.dornelor.itravel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 包含一个头部的Activity
 */
public abstract class BaseHeaderActivity extends BaseActivity {
    protected View leftBtn;
    protected View rightBtn;
    protected TextView currentTitle;

    /**
     * Needs a layout holding right_btn, left_btn and current_title; if either button is missing,
     * setting its listener throws.
     */
    public void initHeaderView() {
        rightBtn = findViewById(R.id.right_btn);
        leftBtn = findViewById(R.id.left_btn);
        currentTitle = (TextView) findViewById(R.id.current_title);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightOnclick(view);
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftOnclick(view);
            }
        });
    }

    /**
     * Empty by default, so the right button does nothing until a subclass overrides this.
     */
    public void rightOnclick(View view) {

    }

    public void leftOnclick(View view) {
        onBackPressed();
    }

    public void setCurrentTitle(String message){
        currentTitle.setText(message);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
