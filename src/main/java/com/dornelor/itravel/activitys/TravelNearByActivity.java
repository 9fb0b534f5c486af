/*
 * Shows a paged list of posts near the device, using the last location held by OwnApplication and
 * an empty-state view with the nearby icon and message. Paging works as in the category list:
 * index is the page sent with each request, onRefresh resets it to 1, onLoadNext raises it, and a
 * failed request lowers it again unless it is 1. Without a stored location no request is made and
 * the refresh ends straight away. Tapping a row hands the list and position to OwnApplication and
 * opens the detail screen.
 */
package com.dornelor.itravel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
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
import com.dornelor.itravel.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 当前类描述:附近旅游
 */
public class TravelNearByActivity extends BaseRefreshActivity implements AdapterView.OnItemClickListener {

    private List<ContentBean> datas;
    private NormalContentAdapter simpleAdapter;
    private int index=1;
    @Override
    protected void init(Bundle savedInstanceState) {
        initHeaderView();
        initRefreshLayout();
        datas=new ArrayList<ContentBean>();
        simpleAdapter=new NormalContentAdapter(datas,this);
        refreshLayout.addFooter(mListView);
        mListView.setAdapter(simpleAdapter);
        mListView.setOnItemClickListener(this);
        ((ImageView)leftBtn).setImageResource(R.drawable.icon_back);
        rightBtn.setVisibility(View.GONE);
        initNoDataView(R.drawable.nearby,"您附近还没有任何内容");
        loadData();
    }

    private void loadData() {
        setCurrentTitle("附近");
        AMapLocation mapLocation= OwnApplication.INSTANCE.getaMapLocation();
        if (mapLocation!=null){
            // Longitude goes before latitude, in that order, to paramsNearby, together with the
            // page number.
            NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/travel/content/findNearbyContents", ParamsUtils.paramsNearby(mapLocation.getLongitude(), mapLocation.getLatitude(), index), new MyResponseHandler(new FeedBackEntity()) {
                // Example: a next-page request for page 4 fails, index returns to 3, and the next
                // onLoadNext asks for page 4 again.
                @Override
                public void onFailure(int code) {
                    if (index > 1) index--; // the failed page is asked for again next time
                    refreshIsDone();
                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {
                    if (index > 1) index--; // the failed page is asked for again next time
                    refreshIsDone();
                }

                @Override
                public void onSuccess(BaseNetBean bean) {
                    FeedBackEntity entity=(FeedBackEntity)bean;
                    JsonElement content_datas = entity.getContent().getAsJsonObject().get("data");
                    // Gson reads the data array of the content object into posts; when data is
                    // absent the result is null and the list is left untouched.
                    List<ContentBean> beans = new Gson().fromJson(content_datas, new TypeToken<List<ContentBean>>() {}.getType());
                    if (beans != null) {
                        // Page 1 replaces what was shown; any later page is added after the rows
                        // already loaded.
                        if(index==1){
                            datas.clear();
                        }
                        datas.addAll(beans);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    refreshIsDone();
                }
            });
        } else {
            // No position yet: nothing to ask for, so the refresh ends at once.
            refreshIsDone();
        }
    }

    @Override
    public void onLoadNext() {
    index++;
        loadData();
    }

    @Override
    public void onRefresh() {
        index=1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both values must be set before the detail screen starts, since it reads the list and
        // start index from the application object.
        OwnApplication.INSTANCE.setPassBeans(datas);
        OwnApplication.INSTANCE.setCurrentIndex(position);
        startActivity(new Intent(this, TravelDetailedActivity.class));
    }

    @Override
    protected int ownContentView() {
        return R.layout.activity_header_refresh_list;
    }

    @Override
    public void rightOnclick(View view) {
        startActivity(new Intent(this, TagSearchActivity.class));
    }
}
