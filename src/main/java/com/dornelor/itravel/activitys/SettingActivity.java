/*
 * Settings screen with rows for account, feedback, terms, about, cache clearing and logout, and a
 * label showing the image loader's disk cache size. All six clickable views share one onClick
 * switch that dispatches on view id. Clearing the cache deletes the disk cache, shows a
 * confirmation dialog and re-reads the size. Logging out wipes the stored account and token,
 * clears the application's user, finishes the user info screen if one is referenced, and closes
 * this screen.
 */
package com.dornelor.itravel.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.utils.DataCleanManager;
import com.dornelor.itravel.utils.Preferences;

public class SettingActivity extends BaseHeaderActivity implements View.OnClickListener {
    @Bind(R.id.layout_account_setting)
    LinearLayout layoutAccountSetting;
    @Bind(R.id.layout_feedback)
    LinearLayout layoutFeedback;
    @Bind(R.id.layout_rule)
    LinearLayout layoutRule;
    @Bind(R.id.layout_about_me)
    LinearLayout layoutAboutMe;
    @Bind(R.id.layout_clear_cash)
    LinearLayout layoutClearCash;
    @Bind(R.id.log_out)
    TextView logOut;
    @Bind(R.id.cache_size)
    TextView cacheSize;

    @Override
    protected int ownContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because the listener calls below dereference the bound fields
        // and would throw NullPointerException on null views.
        ButterKnife.bind(this);
        initHeaderView();
        layoutAccountSetting.setOnClickListener(this);
        layoutFeedback.setOnClickListener(this);
        layoutRule.setOnClickListener(this);
        layoutAboutMe.setOnClickListener(this);
        layoutClearCash.setOnClickListener(this);
        logOut.setOnClickListener(this);
        // Reading the size can throw, for example when the disk cache directory cannot be read.
        // The exception is only printed and the label keeps whatever text it already had.
        try {
            cacheSize.setText(DataCleanManager.getCacheSize(ImageLoader.getInstance().getDiskCache().getDirectory()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCurrentTitle("设置");
    }
    @Override
    public void onClick(View view) {
        // Ids not listed in the cases fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.layout_account_setting:
                startActivity(new Intent(this, BindAcountActivity.class));
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.layout_rule:
                // The terms and about rows both open HtmlActivity and differ only in the "url" and
                // "name" extras.
                Intent ruleIntent = new Intent(this,HtmlActivity.class);
                ruleIntent.putExtra("url","https://www.travel-host.example:8085/Travel/public/content/clause");
                ruleIntent.putExtra("name","条款");
                startActivity(ruleIntent);
                break;
            case R.id.layout_about_me:
                Intent aboutIntent = new Intent(this,HtmlActivity.class);
                aboutIntent.putExtra("url","https://www.travel-host.example:8085/Travel/public/content/aboutus");
                aboutIntent.putExtra("name","关于我们");
                startActivity(aboutIntent);

                break;
            case R.id.layout_clear_cash:
                // The cache is cleared before the dialog and the size refresh, so the label shows
                // the size left after clearing.
                ImageLoader.getInstance().clearDiskCache();
                new AlertDialog.Builder(this).setTitle("提示").setMessage("清除成功").create().show();
                try {
                    cacheSize.setText(DataCleanManager.getCacheSize(ImageLoader.getInstance().getDiskCache().getDirectory()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.log_out:
                // Empty strings are saved rather than removing the keys, so later reads get "" for
                // account and token.
                Preferences.saveAcount("");
                Preferences.saveToken("");
                OwnApplication.INSTANCE.setUser(null);
                // The static reference is null when no user info screen has registered itself,
                // hence the guard before finish().
                if(UserInfoActivity.userInfoActivity != null){
                    UserInfoActivity.userInfoActivity.finish();
                }

                finish();
                break;
        }
    }
}
