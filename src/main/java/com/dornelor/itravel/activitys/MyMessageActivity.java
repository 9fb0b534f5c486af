/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. init wires the
 * adapter and list divider and starts the first load. loadData asks for page index, and its
 * callback folds the parsed MessageBean list into datas, replacing the rows on page 1 and
 * appending otherwise. onRefresh resets index to 1 and onLoadNext advances it, while failures step
 * it back so the same page is requested again.
 */
package com.dornelor.itravel.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.king.rest.response.messge.MessageBean;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dorrerio.librarys.utils.Utils;
import com.dornelor.itravel.R;
import com.dornelor.itravel.adapters.MyMessageAdapter;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseRefreshActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared with MyMessageAdapter; it is only cleared and filled, never replaced.
     */
    private List<MessageBean> datas;
    private MyMessageAdapter simpleAdapter;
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
        simpleAdapter = new MyMessageAdapter(datas, this);
        refreshLayout.addFooter(mListView);
        mListView.setAdapter(simpleAdapter);
        // Rows are separated by a divider in divider_color, one dp high and converted to pixels so
        // it scales with screen density.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Utils.dpToPx(1));
        setCurrentTitle("我的消息");
        loadData();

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

    }

    private void loadData() {
        NetCloud.INSTANCE.post("https://www.travel-host.example:8085/Travel/rest/travel/content/myMessages", ParamsUtils.paramsPageDivider(index), new MyResponseHandler(new FeedBackEntity()) {

            @Override
            public void onFailure(int error) {

                if (index > 1) index--; // the failed page is asked for again next time
                refreshIsDone();
            }

            @Override
            public void onErrorResponse(int error, String msg) {

                // An error response is handled the same way as a network failure: the page is
                // rolled back and the refresh is marked done.
                if (index > 1) index--; // the failed page is asked for again next time
                refreshIsDone();
            }

            @Override
            public void onSuccess(BaseNetBean model) {
                FeedBackEntity entity = (FeedBackEntity) model;
                // Only the "data" member of the content is parsed; a missing or null member yields
                // a null list, which leaves datas untouched.
                JsonElement content_datas = entity.getContent().getAsJsonObject().get("data");
                List<MessageBean> beans = new Gson().fromJson(content_datas, new TypeToken<List<MessageBean>>() {
                }.getType());
                if (beans != null) {
                    // Example: a refresh with 8 old rows and 5 new ones leaves 5 rows, while a
                    // load-more of 5 onto 8 leaves 13.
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
