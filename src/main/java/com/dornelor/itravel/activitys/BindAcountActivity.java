/*
 * Shows which third-party accounts are bound to the current user and lets them bind another
 * account or switch the active one. A tap on a bind row starts authorization through
 * AuthorizeUtils. Its onComplete callback posts the credentials to the server, and any token and
 * profile in the reply replace the stored session before the views are redrawn from the user held
 * in OwnApplication. Switching is handled the same way. A WeakHandler carries message 0 (show
 * progress) and message 1 (hide progress and show a failure toast) to handMessage.
 */
package com.dornelor.itravel.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrerio.king.rest.response.profile.AccountProfileDetails;
import com.dorrerio.library.social.AuthorizeUser;
import com.dorrerio.library.social.AuthorizeUtils;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.interfaces.WeakHandleInterface;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dorrerio.librarys.utils.WeakHandler;
import com.dornelor.itravel.R;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.ParamsUtils;
import com.dornelor.itravel.utils.Preferences;

public  class BindAcountActivity extends BaseHeaderActivity implements View.OnClickListener, AuthorizeUtils.AuthorizeListener,WeakHandleInterface{
  @Bind(R.id.check_wechat)
  ImageView checkWechat;
  @Bind(R.id.bind_weibo)
  TextView bindWechat;
  @Bind(R.id.chang_to_wechat)
  LinearLayout changToWechat;
  @Bind(R.id.check_sina)
  ImageView checkSina;
  @Bind(R.id.bind_sina)
  TextView bindSina;
  @Bind(R.id.chang_to_sina)
  LinearLayout changToSina;
    private AuthorizeUtils authorizeUtils;
    /**
     * ButterKnife.bind must fill the fields before listeners are set, and the dialog and handler
     * must exist before any tap sends a message; initData then reads the current user, so one must
     * already be set in OwnApplication.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
      ButterKnife.bind(this);
        initHeaderView();
        setCurrentTitle("账户设置");
        bindWechat.setOnClickListener(this);
        bindSina.setOnClickListener(this);
        changToWechat.setOnClickListener(this);
        changToSina.setOnClickListener(this);
        authorizeUtils = new AuthorizeUtils(this,this);
        progressDialog = new ProgressDialog(this);
        myHandler = new WeakHandler(this);
        initData();
    }

    /**
     * Redraws both indicator groups from the current user; called again after each successful
     * switch or bind.
     */
    private void initData(){
        upDateBindState();
        upDateCheckState();
    }

    @Override
    protected int ownContentView() {
        return R.layout.activity_bind_acount;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.chang_to_wechat:
                // Switches only when the active registry type is XINLAN_WEIBO, so tapping the row
                // of the type already active does nothing; chang_to_sina below uses the opposite
                // test.
                if(OwnApplication.INSTANCE.getCurrentUser().getRegistryType().equals("XINLAN_WEIBO")) {
                    changeUser();
                }
            break;
            case R.id.bind_weibo:
                // Message 0 shows the progress dialog before authorization starts; onError or a
                // failed request later sends message 1 to hide it.
                myHandler.sendEmptyMessage(0);
                authorizeUtils.authWechat();
            break;
            case R.id.chang_to_sina:
                if(!OwnApplication.INSTANCE.getCurrentUser().getRegistryType().equals("XINLAN_WEIBO")) {
                    changeUser();
                }
            break;
            case R.id.bind_sina:
                myHandler.sendEmptyMessage(0);
                authorizeUtils.authSina();
            break;
        }
    }
    public void changeUser(){
        // Sends ParamsUtils.paramsPageDivider(0) as the parameters; the reply is parsed into a
        // FeedBackEntity whose content object may carry a new token and profile.
        NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/security/changeUser", ParamsUtils.paramsPageDivider(0), new MyResponseHandler(this,"请稍等...",new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                showToast("切换账号失败");
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(BaseNetBean bean) {
                FeedBackEntity entity = (FeedBackEntity) bean;
                if (entity != null) {
                    // A new token is set as a NetCloud request header and also saved through
                    // Preferences.
                    if (entity.getContent().getAsJsonObject().has("token")) {
                        String token = entity.getContent().getAsJsonObject().get("token").getAsString();
                        NetCloud.INSTANCE.addHeader("token", token);
                        Preferences.saveToken(token);
                    }
                    if (entity.getContent().getAsJsonObject().has("accountProfileDetails")) {
                        JsonObject userStr = entity.getContent().getAsJsonObject().get("accountProfileDetails").getAsJsonObject();
                        AccountProfileDetails user = new Gson().fromJson(userStr, AccountProfileDetails.class);
                        OwnApplication.INSTANCE.setUser(user);
                        // Saves the raw profile JSON from the reply, not a re-serialized copy of
                        // the parsed user.
                        Preferences.saveAcount(userStr.toString());
                    }
                }
                // Runs even when no token or profile came back, redrawing from the unchanged user.
                initData();
                showToast("切换账号成功");
            }
        });
    }

    /**
     * 改变选中状态
     */
    public void upDateCheckState(){
            // TextUtils.equals treats a null registry type as different, so checkWechat shows and
            // checkSina hides; exactly one of the two marks is visible.
            checkWechat.setVisibility(TextUtils.equals(OwnApplication.INSTANCE.getCurrentUser().getRegistryType(),"XINLAN_WEIBO") ? View.GONE:View.VISIBLE);
            checkSina.setVisibility(TextUtils.equals(OwnApplication.INSTANCE.getCurrentUser().getRegistryType(),"XINLAN_WEIBO") ? View.VISIBLE:View.GONE);
    }
    /**
     * 改变绑定状态
     */
    public void upDateBindState(){
        // 0：正常 1：微信登录 2：新浪微博登录 3:该账号绑定了微信和新浪微博
        if(OwnApplication.INSTANCE.getCurrentUser().getBindingStatus().equals("2")){
            // Status 2 disables bindSina, 1 disables bindWechat and 3 disables both; status 0 or
            // any other value leaves the views as they were, and this method never re-enables a
            // button.
            bindSina.setEnabled(false);
            bindSina.setText("已绑定");
        }else if(OwnApplication.INSTANCE.getCurrentUser().getBindingStatus().equals("1")){
            bindWechat.setEnabled(false);
            bindWechat.setText("已绑定");
        }else if(OwnApplication.INSTANCE.getCurrentUser().getBindingStatus().equals("3")){
            bindWechat.setEnabled(false);
            bindSina.setText("已绑定");
            bindSina.setEnabled(false);
            bindWechat.setText("已绑定");
        }
    }


    @Override
    public void onComplete(AuthorizeUser user) {
        // runOnUiThread makes the dialog, toasts and request start on the main thread, whatever
        // thread calls onComplete.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Dream", user.toString());
                showProgress("正在绑定.....");
                NetCloud.INSTANCE.addHeader("version", "1.0");
                NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/security/bindingAccount", ParamsUtils.paramsThirdLogin(user,user.getPlat_form()), new MyResponseHandler(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                        // A failed request goes through message 1, which hides the dialog and
                        // shows the failure toast.
                        myHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        hideProgress();
                        Toast.makeText(BindAcountActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseNetBean bean) {
                        hideProgress();
                        // 0: nothing was bound, so now only this platform is; else both are.
                        String before = OwnApplication.INSTANCE.getCurrentUser().getBindingStatus();
                        FeedBackEntity entity = (FeedBackEntity) bean;
                        if (entity != null&&entity.getContent() != null) {
                            if (entity.getContent().getAsJsonObject().has("token")) {
                                String token = entity.getContent().getAsJsonObject().get("token").getAsString();
                                NetCloud.INSTANCE.addHeader("token", token);
                                Preferences.saveToken(token);
                            }
                            if (entity.getContent().getAsJsonObject().has("accountProfileDetails")) {
                                JsonObject userStr = entity.getContent().getAsJsonObject().get("accountProfileDetails").getAsJsonObject();
                                // This local user is the parsed profile and exists only in this
                                // block; the user used for the status choice below is still the
                                // AuthorizeUser parameter.
                                AccountProfileDetails user = new Gson().fromJson(userStr, AccountProfileDetails.class);
                                OwnApplication.INSTANCE.setUser(user);
                                Preferences.saveAcount(userStr.toString());
                            }
                        }
                        // Worked cases: before "0" with platform XINLAN_WEIBO gives "2", before
                        // "0" with another platform gives "1", and before "1" or "2" gives "3".
                        // The status goes on the user held after any setUser above, and that whole
                        // object is then saved as JSON, replacing the raw profile saved just
                        // before.
                        OwnApplication.INSTANCE.getCurrentUser().setBindingStatus("0".equals(before)
                                ? (TextUtils.equals(user.getPlat_form(), "XINLAN_WEIBO") ? "2" : "1") : "3");
                        Preferences.saveAcount(new Gson().toJson(OwnApplication.INSTANCE.getCurrentUser()));
                        initData();
                    }
                });
            }
        });
    }

    @Override
    public void onError() {
        myHandler.sendEmptyMessage(1);
    }
    /**
     * Created in init; handMessage receives its messages through a weak reference to this
     * activity.
     */
    private WeakHandler myHandler;
    @Override
    public void handMessage(Message msg) {
        switch (msg.what){
            case 0:
                showProgress("处理中.....");
             progressDialog.show();
                break;
            case 1:
                hideProgress();
                Toast.makeText(this,"登陆失败.....",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
