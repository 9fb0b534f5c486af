/*
 * Splash screen: init posts message 0 with a 2000 ms delay, and handMessage then sets the shared
 * network headers, restores a saved login if there is one and replaces itself with HomeActivity.
 * The WeakHandler routes the delayed message back to handMessage through this activity.
 */
package com.dornelor.itravel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.dorrerio.king.rest.response.profile.AccountProfileDetails;
import com.dorrerio.librarys.activitys.BaseActivity;
import com.dorrerio.librarys.interfaces.WeakHandleInterface;
import com.dorrerio.librarys.nets.NetCloud;
import com.dorrerio.librarys.utils.WeakHandler;
import com.dornelor.itravel.R;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.utils.Preferences;

public class LoadingActivity extends BaseActivity implements WeakHandleInterface{

    private WeakHandler handler;

    @Override
    protected void init(Bundle savedInstanceState) {
        handler=new WeakHandler(this);
        handler.sendEmptyMessageDelayed(0,2000);
    }

    @Override
    protected int ownContentView() {
        return R.layout.activity_loading;
    }

    @Override
    public void handMessage(Message msg) {
        switch (msg.what){
            case 0:
                NetCloud.INSTANCE.addHeader("version","1.0");
                NetCloud.INSTANCE.addHeader("deviceid", OwnApplication.INSTANCE.getPhoneDeviceId());
                String userStr= Preferences.getAcount();
                String token= Preferences.getToken();
                // A stored user is restored only when both the account JSON and the token are
                // non-empty. Otherwise the app continues with no token header and no user.
                if(userStr.length()>0&&token.length()>0){
                    NetCloud.INSTANCE.addHeader("token",token);
                    AccountProfileDetails user=new Gson().fromJson(userStr,AccountProfileDetails.class);
                    OwnApplication.INSTANCE.setUser(user);
                }
                Intent intent=new Intent(this,HomeActivity.class);
                startActivity(intent);
                // finish removes the splash so that going back from the home screen does not
                // return to it.
                finish();
                break;
        }
    }


}
