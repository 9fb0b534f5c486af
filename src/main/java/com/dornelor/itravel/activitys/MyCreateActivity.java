/*
 * Shows the content the user has published, page by page, with pull-to-refresh and load-more. init
 * sets up the list and starts the first request. onRefresh and onLoadNext only set index and call
 * loadData, whose callback merges the returned items into datas and tells the adapter to redraw.
 * Every response, good or bad, ends with refreshIsDone so the refresh state is released. A tapped
 * row opens MyCreateDetailedActivity, with the list and position passed through OwnApplication.
 */
package com.dornelor.itravel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dornelor.itravel.R;
import com.dornelor.itravel.adapters.MyCreateAdapter;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCreateActivity extends BaseRefreshActivity implements AdapterView.OnItemClickListener {
    private List<ContentBean> datas;
    private MyCreateAdapter simpleAdapter;
    /**
     * Page to request next, starting at 1; it only drops back on failure, and never below 1.
     */
    private int index = 1;

    @Override
    protected int ownContentView() {
        return R.layout.activity_header_refresh_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initHeaderView();
        initRefreshLayout();
        datas = new ArrayList<>();
        simpleAdapter = new MyCreateAdapter(datas, this);
        refreshLayout.addFooter(mListView);
        mListView.setAdapter(simpleAdapter);
        mListView.setOnItemClickListener(this);
        setCurrentTitle("我的发布");
        // The request is started only after datas and simpleAdapter exist, because its callback
        // uses both.
        loadData();
        initNoDataView(R.drawable.article, "您还没有发布任何内容");
    }

    @Override
    public void onLoadNext() {
        index++;
        loadData();
    }

    @Override
    public void onRefresh() {
        index = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen gets its data from the application singleton rather than from Intent
        // extras.
        OwnApplication.INSTANCE.setPassBeans(datas);
        OwnApplication.INSTANCE.setCurrentIndex(position);
        startActivity(new Intent(this, MyCreateDetailedActivity.class));
    }

    private void loadData() {
        NetCloud.INSTANCE.post("https://www.travel-host.example:8085/Travel/rest/travel/content/myContents", ParamsUtils.paramsPageDivider(index), new MyResponseHandler(new FeedBackEntity()) {

            @Override
            public void onFailure(int error) {
                // Example: a load-more for page 3 fails, so index falls back to 2 and the next
                // onLoadNext asks for 3 again.
                if (index > 1) index--; // the failed page is asked for again next time
                refreshIsDone();
            }

            @Override
            public void onErrorResponse(int error, String msg) {
                if (index > 1) index--; // the failed page is asked for again next time
                refreshIsDone();
            }

            @Override
            public void onSuccess(BaseNetBean model) {
                FeedBackEntity entity = (FeedBackEntity) model;
                JsonElement content_datas = entity.getContent().getAsJsonObject().get("data");
                List<ContentBean> beans = new Gson().fromJson(content_datas, new TypeToken<List<ContentBean>>() {
                }.getType());
                if (beans != null) {
                    // Only page 1 empties the list first, so a refresh replaces old rows while
                    // load-more appends; a null list from Gson, for an absent "data" member,
                    // changes nothing, but the adapter is still notified.
                    if (index == 1) {
                        datas.clear();
                    }
                    datas.addAll(beans);
                }
                simpleAdapter.notifyDataSetChanged();
                refreshIsDone();
            }
        });
    }
}
