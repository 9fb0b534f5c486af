/*
 * Login screen: each social button first posts message 0 to show a progress dialog, then starts
 * the matching authorization through AuthorizeUtils, which reports back through onComplete or
 * onError. onComplete posts the authorized user to the third-party login endpoint. On success it
 * stores the returned token in the network headers and preferences, saves the profile when the
 * response has one, and closes the screen. Failures end up in message 1, which hides the progress
 * and shows a failure toast; the skip text simply closes the screen.
 */
package com.dornelor.itravel.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.dorrerio.librarys.activitys.BaseActivity;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener, WeakHandleInterface, AuthorizeUtils.AuthorizeListener {
    private WeakHandler myHandler;
    private AuthorizeUtils authorizeUtils;
    @Bind(R.id.weibo)
    LinearLayout weibo;
    @Bind(R.id.wechat)
    LinearLayout wechat;
    @Bind(R.id.no_user)
    TextView noUser;

    @Override
    protected int ownContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        weibo.setOnClickListener(this);
        wechat.setOnClickListener(this);
        noUser.setOnClickListener(this);
        myHandler=new WeakHandler(this);
        setListener();
    }
    private void setListener(){
        // This activity is both the context and the listener that AuthorizeUtils reports to. The
        // progress dialog is created here so that message 0 can show it.
        authorizeUtils=new AuthorizeUtils(this,this);
        progressDialog=new ProgressDialog(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.weibo:
                // The message is queued and handled after this click returns, so the progress
                // shows through the handler while authorization starts.
                myHandler.sendEmptyMessage(0);
                authorizeUtils.authSina();
                break;
            case R.id.wechat:
                myHandler.sendEmptyMessage(0);
                authorizeUtils.authWechat();
                break;
            case R.id.no_user:
                this.finish();
        }
    }

    @Override
    public void onComplete(final AuthorizeUser user) {
        // runOnUiThread keeps the dialog and the start of the request on the UI thread, whichever
        // thread delivered the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Dream",user.toString());
                showProgress("正在登陆.....");
                NetCloud.INSTANCE.addHeader("version","1.0");
                NetCloud.INSTANCE.post("https://www.api.example:8085/Travel/rest/security/thirdLogin", ParamsUtils.paramsThirdLogin(user,user.getPlat_form()), new MyResponseHandler(new FeedBackEntity()) {
                    @Override
                    public void onSuccess(BaseNetBean responseBean) {
                        hideProgress();
                        FeedBackEntity feedBackEntity= (FeedBackEntity) responseBean;
                        if(feedBackEntity!=null){
                           // The token is put in the shared headers and also saved, so later
                           // requests and the next start-up through the splash screen carry it.
                           String currentToken= feedBackEntity.getContent().getAsJsonObject().get("token").getAsString();
                            NetCloud.INSTANCE.addHeader("token",currentToken);
                            Preferences.saveToken(currentToken);

                            // A response without accountProfileDetails still logs in with the
                            // token, but leaves the current user and the saved account unchanged.
                            if(feedBackEntity.getContent().getAsJsonObject().has("accountProfileDetails")){
                                JsonObject userStr= feedBackEntity.getContent().getAsJsonObject().get("accountProfileDetails").getAsJsonObject();
                                AccountProfileDetails user=new Gson().fromJson(userStr,AccountProfileDetails.class);
                                OwnApplication.INSTANCE.setUser(user);
                                Preferences.saveAcount(userStr.toString());
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int i) {
                        // Routed through message 1, which hides the progress and shows the generic
                        // failure toast.
                        myHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onErrorResponse(int i, String s) {
                        hideProgress();
                        // Server errors show the server's own message instead of the generic
                        // failure text.
                        Toast.makeText(LoginActivity.this,s,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onError() {
        // Authorization failures also go to message 1.
        myHandler.sendEmptyMessage(1);
    }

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
        }
    }
}
