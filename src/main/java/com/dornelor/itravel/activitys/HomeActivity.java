/*
 * Drives the home feed: init wires a refresh-enabled list to an adapter over datas, then loadData
 * posts the current page number and merges the returned content list into datas. onRefresh resets
 * the page to 1 so the next success replaces the list, and onLoadNext advances it so the next
 * success appends. Init also starts the location service, registers a push alias and posts it to
 * the server, maps swipes to the two header buttons and runs an update check. A static field
 * exposes the live instance between init and onDestroy.
 */
package com.dornelor.itravel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dornelor.itravel.R;
import com.dornelor.itravel.adapters.NormalContentAdapter;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.services.LocationService;
import com.dornelor.itravel.utils.ParamsUtils;
import com.dornelor.itravel.views.TouchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HomeActivity extends BaseRefreshActivity implements AdapterView.OnItemClickListener {
    private NormalContentAdapter simpleAdapter;
    private List<ContentBean> datas;
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 by onRefresh, is raised by
     * onLoadNext and is lowered again after a failed load, but never below 1.
     */
    private int index=1;
    final int RIGHT=0;
    final int LEFT=1;

    @Override
    protected void init(Bundle savedInstanceState) {
        initHeaderView();
        initRefreshLayout();
        datas=new ArrayList<>();
        // The adapter is given datas itself, and later loads only clear or fill this list and call
        // notifyDataSetChanged, so the adapter is never rebuilt.
        simpleAdapter=new NormalContentAdapter(datas,this);
        refreshLayout.addFooter(mListView);
        mListView.setAdapter(simpleAdapter);
        mListView.setOnItemClickListener(this);
        ((ImageView)leftBtn).setImageResource(R.drawable.button_discover);
        ((ImageView)rightBtn).setImageResource(R.drawable.button_profile);
        setCurrentTitle("逍遥遊");
        loadData();
        startLocation();
        // Lets other code reach the running screen; onDestroy sets it back to null.
        homeActivity=this;
        String registerID = JPushInterface.getRegistrationID(this);
        // The alias is set only when a registration ID longer than one character exists; an ID of
        // "123" gives the alias "and123".
        if (registerID != null && registerID.length()>1){
            JPushInterface.setAlias(this, "and"+registerID, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.i("Dream",s);
                    // The callback's second argument is what gets posted as the device token. All
                    // three result handlers are empty, so the outcome of this binding is ignored.
                    NetCloud.INSTANCE.post("https://www.api.example:8085/Travel/rest/security/bindingDeviceToken", ParamsUtils.paramsDeviceToken(s), new MyResponseHandler(new FeedBackEntity()) {
                        @Override
                        public void onFailure(int i) {

                        }

                        @Override
                        public void onSuccess(BaseNetBean netBean) {

                        }

                        @Override
                        public void onErrorResponse(int i, String s) {

                        }
                    });
                }
            });
        }
        ((TouchView)findViewById(R.id.root)).setOnGestureEvent(new TouchView.OnGestureEvent() {
            @Override
            public void onRight() {
                leftOnclick(null);
            }

            @Override
            public void onLeft() {
                rightOnclick(null);
            }
        });

        BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());

    }
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete(){
            Log.i("Dream","cheack over");
        }
    }

    private void startLocation(){
        Intent intent=new Intent(this, LocationService.class);
        startService(intent);
    }
    private void loadData() {
        NetCloud.INSTANCE.post("https://www.api.example:8085/Travel/rest/travel/content/findAllRecommend", ParamsUtils.paramsPageDivider(index), new MyResponseHandler(new FeedBackEntity()) {
            @Override
            public void onSuccess(BaseNetBean responseBean) {
                FeedBackEntity feedBackEntity= (FeedBackEntity) responseBean;
                // The page's items sit under the "data" key of the response content.
                JsonElement content_datas=feedBackEntity.getContent().getAsJsonObject().get("data");
                List<ContentBean> beans=new Gson().fromJson(content_datas,new TypeToken<List<ContentBean>>(){}.getType());
                // A null list leaves datas as it was, but the adapter is still notified and the
                // refresh still ends.
                if(beans!=null){
                    // Page 1 replaces the list and later pages append: a refresh followed by one
                    // load-next, with ten items each, gives twenty rows.
                    if(index==1){
                        datas.clear();
                    }
                    datas.addAll(beans);
                }
                simpleAdapter.notifyDataSetChanged();
                // Called on the success, failure and error paths alike, so the refresh or
                // load-more state ends whatever the outcome.
                refreshIsDone();
            }

            @Override
            public void onFailure(int i) {
                if (index > 1) index--; // the failed page is asked for again next time
                refreshIsDone();
            }

            @Override
            public void onErrorResponse(int i, String s) {
                if (index > 1) index--; // the failed page is asked for again next time
                refreshIsDone();
            }
        });
    }

    @Override
    public void onLoadNext() {
        // Raised before the request so that loadData sends the next page; the failure handlers
        // undo it.
        index++;
        loadData();
    }

    @Override
    protected int ownContentView() {
        return R.layout.activity_home;
    }

    @Override
    public void onRefresh() {
        index=1;
        loadData();
    }

    @Override
    public void rightOnclick(View v) {
        startActivity(new Intent(this,UserInfoActivity.class));
        overridePendingTransition(R.anim.acitivity_slide_right_in,R.anim.acitivity_no_ani);
    }
    @Override
    public void leftOnclick(View v) {
        startActivity(new Intent(this,MenuActivity.class));
        overridePendingTransition(R.anim.acitivity_slide_left_in,R.anim.acitivity_no_ani);
    }
    public static HomeActivity homeActivity;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The whole list and the tapped position go through the application object rather than the
        // Intent, and both are set before the detail screen starts.
        OwnApplication.INSTANCE.setPassBeans(datas);
        OwnApplication.INSTANCE.setCurrentIndex(i);
        startActivity(new Intent(this, TravelDetailedActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        homeActivity=null;
    }


}
