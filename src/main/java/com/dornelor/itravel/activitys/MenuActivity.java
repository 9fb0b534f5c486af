/*
 * Category menu: init binds the views, requests the category list and treats a left swipe as back.
 * When the list arrives it fills a MenuAdapter on the grid and only then registers the item
 * listener. A tap on a category then opens TravelListActivity with that category's name and id.
 * The location button opens the nearby screen and the header's right button opens the tag search.
 * Back and the left swipe slide the screen out to the left.
 */
package com.dornelor.itravel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.king.rest.response.content.CategoryBean;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dornelor.itravel.R;
import com.dornelor.itravel.adapters.MenuAdapter;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.ParamsUtils;
import com.dornelor.itravel.views.TouchView;

import java.util.List;

public class MenuActivity extends BaseHeaderActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.location_btn)
    ImageView locationBtn;
    @Bind(R.id.menu_grid_view)
    GridView menuGridView;
    private MenuAdapter menuAdapter;
    private List<CategoryBean> categoryBeans;

    @Override
    protected void init(Bundle savedInstanceState) {
        initHeaderView();
        ButterKnife.bind(this);
        // The nearby screen needs no category, so its button works whatever the list's answer.
        locationBtn.setOnClickListener(this);
        loadCategrary();
        (((TouchView)findViewById(R.id.root))).setOnGestureEvent(new TouchView.OnGestureEvent() {
            @Override
            public void onRight() {

            }

            @Override
            public void onLeft() {
                onBackPressed();
            }
        });
    }


    private void loadCategrary() {
        // Page argument 0 is sent. The response content itself is the category array, with no
        // "data" wrapper as in the home feed.
        NetCloud.INSTANCE.post("https://www.api.example:8085/Travel/rest/travel/content/getCategoryList", ParamsUtils.paramsPageDivider(0), new MyResponseHandler(new FeedBackEntity()) {
            @Override
            public void onSuccess(BaseNetBean responseBean) {
                FeedBackEntity feedBackEntity = (FeedBackEntity) responseBean;
                categoryBeans = new Gson().fromJson(feedBackEntity.getContent(), new TypeToken<List<CategoryBean>>() {
                }.getType());
                menuAdapter = new MenuAdapter(categoryBeans, MenuActivity.this);
                menuGridView.setAdapter(menuAdapter);
                // The item listener is set only here, after categoryBeans is assigned, so taps
                // reach onItemClick only once the list has arrived.
                menuGridView.setOnItemClickListener(MenuActivity.this);
            }

            @Override
            public void onFailure(int i) {
                showToast("加载失败");
            }

            @Override
            public void onErrorResponse(int i, String s) {
                showToast(s);
            }
        });
    }

    @Override
    protected int ownContentView() {
        return R.layout.activity_menu;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_btn:
                startActivity(new Intent(this, TravelNearByActivity.class));
                break;
        }
    }



    @Override
    public void rightOnclick(View v) {
        startActivity(new Intent(this, TagSearchActivity.class));
    }

    @Override
    public void onBackPressed() {
        // The overridden back does not call super; finish followed by the transition gives the
        // slide-out-left exit.
        this.finish();
        overridePendingTransition(R.anim.acitivity_no_ani, R.anim.acitivity_slide_left_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, TravelListActivity.class);
        intent.putExtra("pass_title", categoryBeans.get(i).getName());
        // The id is passed as its string form, so an objectId of 42 arrives as the extra "42".
        intent.putExtra("pass_id", "" + categoryBeans.get(i).getObjectId());
        startActivity(intent);
    }
}
