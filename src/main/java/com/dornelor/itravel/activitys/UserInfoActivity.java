package com.dornelor.itravel.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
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
import com.dorrerio.librarys.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.ParamsUtils;
import com.dornelor.itravel.utils.Preferences;
import com.dornelor.itravel.views.RedCircleView;

public class UserInfoActivity extends BaseHeaderActivity implements View.OnClickListener, AuthorizeUtils.AuthorizeListener, WeakHandleInterface {
    @Bind(R.id.layout_collection)
    LinearLayout layoutCollection;
    @Bind(R.id.layout_like)
    LinearLayout layoutLike;
    @Bind(R.id.layout_create)
    LinearLayout layoutCreate;
    @Bind(R.id.layout_message)
    LinearLayout layoutMessage;
    @Bind(R.id.layout_setting)
    LinearLayout layoutSetting;
    @Bind(R.id.user_icon)
    ImageView userIcon;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.news_msg)
    RedCircleView newsMsg;
    protected DisplayImageOptions circleOptions;

    public static UserInfoActivity userInfoActivity;

    private AuthorizeUtils authorizeUtils;
    @Bind(R.id.weibo)
    LinearLayout weibo;
    @Bind(R.id.wechat)
    LinearLayout wechat;

    private WeakHandler myHandler;


    @Bind(R.id.no_user_layout)
    LinearLayout noUserLayout;

    @Override
    protected int ownContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because the view fields are null until bind runs.
        ButterKnife.bind(this);
        initHeaderView();
        layoutCollection.setOnClickListener(this);
        layoutLike.setOnClickListener(this);
        layoutCreate.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);

        weibo.setOnClickListener(this);
        wechat.setOnClickListener(this);

        // Avatars are cropped to a circle and decoded as RGB_565. The launcher icon is shown for
        // an empty or failed URI, and default_avatar while loading.
        circleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageOnLoading(R.drawable.default_avatar).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Static handle to the live instance, cleared in onDestroy.
        userInfoActivity = this;

        authorizeUtils = new AuthorizeUtils(this, this);

        progressDialog = new ProgressDialog(this);

        myHandler = new WeakHandler(this);
    }

    private void loadData() {

        NetCloud.INSTANCE
                .post("https://api.server.example:8085/Travel/rest/travel/content/getMsgReaded"
                        , ParamsUtils.paramsPageDivider(1), new MyResponseHandler(new FeedBackEntity()) {

                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                    }

                    @Override
                    public void onSuccess(BaseNetBean bean) {
                        FeedBackEntity back = (FeedBackEntity) bean;

                        // The dot is shown when msgReaded is true. If the request fails, the dot
                        // keeps its previous visibility.
                        boolean flag = back.getContent().getAsJsonObject().get("msgReaded").getAsBoolean();

                        if (flag) {
                            newsMsg.setVisibility(View.VISIBLE);
                        } else {
                            newsMsg.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up logins and profile changes made in other screens.
        initView();
    }

    private void initView() {
        if (OwnApplication.INSTANCE.getCurrentUser() != null) {
            noUserLayout.setVisibility(View.GONE);
            userName.setText(OwnApplication.INSTANCE.getCurrentUser().getNickname());
            // This assumes a logged-in user always has a non-null head.
            ImageLoader.getInstance().displayImage(OwnApplication.INSTANCE.getCurrentUser().getHead().getUrl(), userIcon, circleOptions);
            loadData();
        } else {
            userName.setText("马上去登陆");
            noUserLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // When logged out, every click except weibo and wechat opens the login screen with type
        // 10. When logged in, the weibo and wechat clicks fall to the default case and do nothing.
        if (OwnApplication.INSTANCE.getCurrentUser() == null) {
            switch (view.getId()) {
                case R.id.weibo:
                    // Message 0 shows the progress dialog before the authorization flow starts. It
                    // is dispatched through the WeakHandler to handMessage.
                    myHandler.sendEmptyMessage(0);
                    authorizeUtils.authSina();
                    break;
                case R.id.wechat:
                    myHandler.sendEmptyMessage(0);
                    authorizeUtils.authWechat();
                    break;
                default:
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", 10);
                    startActivity(intent);
                    break;
            }

        } else {
            switch (view.getId()) {
                case R.id.layout_collection:
                    startActivity(new Intent(this, MyCollectionActivity.class));
                    break;
                case R.id.layout_like:
                    startActivity(new Intent(this, MySubscribeActivity.class));
                    break;
                case R.id.layout_create:
                    startActivity(new Intent(this, MyCreateActivity.class));
                    break;
                case R.id.layout_message:
                    // The red dot is hidden as soon as messages open. It is re-evaluated by
                    // loadData on the next resume.
                    newsMsg.setVisibility(View.GONE);
                    startActivity(new Intent(this, MyMessageActivity.class));
                    break;
                case R.id.layout_setting:
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void rightOnclick(View view) {

        if (OwnApplication.INSTANCE.getCurrentUser() != null) {
            startActivity(new Intent(this, PublishTravelActivity.class));
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", 10);
            // Request code 550 is matched in onActivityResult.
            startActivityForResult(intent, 550);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. Whether the user is now logged in decides whether publishing
        // opens.
        if (requestCode == 550 && OwnApplication.INSTANCE.getCurrentUser() != null) {
            startActivity(new Intent(this, PublishTravelActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userInfoActivity = null;
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition override must follow finish, so that this exit slides out to the right.
        overridePendingTransition(R.anim.acitivity_no_ani, R.anim.acitivity_slide_right_out);

    }

    /**
     * The ACTION_DOWN position is kept here so the matching ACTION_UP can measure the swipe.
     */
    float x1 = 0, x2 = 0;
    float y1 = 0, y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        Log.i("Dream", event.getAction() + "=========" + event.getX() + "=========" + event.getY());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();

            // Only mostly-horizontal gestures count. For example, down at (100, 200) and up at
            // (130, 210) moves 30 across and 10 down, which is at least 20 to the right, so the
            // screen closes. Leftward swipes of the same size do nothing.
            if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
                // 左右滑动
                if (x2 - x1 >= 20) {
                    // 向右滑动
                    onBackPressed();

                } else if (x2 - x1 <= -20) {
                    // 向左滑动

                }
            }
        }
        // The event is always passed on, so taps still reach the child views even when a swipe
        // also triggers back.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onComplete(final AuthorizeUser user) {
        // The login work runs on the UI thread because it shows the progress dialog and later
        // calls initView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Dream", user.toString());
                showProgress("正在登陆.....");
                // The version header is set before the third-party login. The token header is
                // added only on success, so NetCloud requests made after that carry it.
                NetCloud.INSTANCE.addHeader("version", "1.0");
                NetCloud.INSTANCE
                        .post("https://api.server.example:8085/Travel/rest/security/thirdLogin", ParamsUtils.paramsThirdLogin(user, user.getPlat_form()), new MyResponseHandler(new FeedBackEntity()) {
                            @Override
                            public void onFailure(int code) {
                                // Transport failure goes through handler message 1, which hides
                                // the progress dialog and shows the login-failed toast. Server
                                // errors instead show the server's message.
                                myHandler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onErrorResponse(int code, String errorMessage) {
                                hideProgress();
                                showToast(errorMessage);
                            }

                            @Override
                            public void onSuccess(BaseNetBean bean) {
                                hideProgress();
                                FeedBackEntity entity = (FeedBackEntity) bean;
                                if (entity != null) {
                                    // This assumes the content holds a string "token". Gson
                                    // returns null for a missing key, so this line would throw.
                                    String token = entity.getContent().getAsJsonObject().get("token").getAsString();
                                    NetCloud.INSTANCE.addHeader("token", token);
                                    Preferences.saveToken(token);
                                    // The profile is optional. The token is saved either way, but
                                    // the current user and the saved account change only when the
                                    // profile is present.
                                    if (entity.getContent().getAsJsonObject().has("accountProfileDetails")) {
                                        JsonObject userStr = entity.getContent().getAsJsonObject().get("accountProfileDetails").getAsJsonObject();
                                        AccountProfileDetails user = new Gson().fromJson(userStr, AccountProfileDetails.class);
                                        OwnApplication.INSTANCE.setUser(user);
                                        Preferences.saveAcount(userStr.toString());
                                    }
                                    // Redraws the name, avatar and message dot for the new login
                                    // state.
                                    initView();
                                }
                            }
                        });
            }
        });
    }


    @Override
    public void onError() {
        myHandler.sendEmptyMessage(1);
    }

    @Override
    public void handMessage(Message msg) {
        // Code 0 shows progress. Code 1 hides it and reports a failed login. Any other code is
        // ignored.
        switch (msg.what) {
            case 0:
                showProgress("处理中.....");
                progressDialog.show();
                break;
            case 1:
                hideProgress();
                Toast.makeText(this, "登陆失败.....", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
