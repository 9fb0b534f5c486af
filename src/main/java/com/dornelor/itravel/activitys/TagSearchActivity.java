/*
 * Keyword search over travel content, shown in a paged pull-to-refresh list. Pressing send or
 * Enter stores the keyword, resets the page to 1 and calls loadData, which posts the keyword and
 * page index. Page 1 results replace the list and later pages append. keyWord and index are shared
 * by the editor listener, onRefresh, onLoadNext and the response callbacks, and failed loads step
 * index back. On the first resume a delayed message forces the keyboard open, and tapping an item
 * hands the list and position to the application before opening the detail screen.
 */
package com.dornelor.itravel.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.interfaces.WeakHandleInterface;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dorrerio.librarys.utils.WeakHandler;
import com.dornelor.itravel.R;
import com.dornelor.itravel.adapters.NormalContentAdapter;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

public class TagSearchActivity extends BaseRefreshActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WeakHandleInterface {
    @Bind(R.id.search_value)
    EditText searchValue;
    @Bind(R.id.search_btn)
    TextView searchBtn;
    private List<ContentBean> datas;
    private NormalContentAdapter simpleAdapter;
    /**
     * One-based page number: onLoadNext raises it, a new search or refresh resets it to 1, and a
     * failed load above page 1 lowers it again.
     */
    private int index = 1;
    private String keyWord;
    WeakHandler handler;
    /**
     * Guards onResume so the keyboard is forced open only on the first resume, not each time the
     * screen returns to the foreground.
     */
    private boolean isCreate = false;

    @Override
    protected int ownContentView() {
        return R.layout.activity_tag_search;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCreate) {
            // After 500 ms the WeakHandler delivers the message to handMessage, which calls
            // showInputSoft.
            handler.sendEmptyMessageDelayed(0, 500);
            isCreate = true;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initRefreshLayout();
        ButterKnife.bind(this);
        datas = new ArrayList<>();
        // The handler is created here and used in onResume, where a null handler would make
        // sendEmptyMessageDelayed throw.
        handler = new WeakHandler(this);
        simpleAdapter = new NormalContentAdapter(datas, this);
        refreshLayout.addFooter(mListView);
        mListView.setAdapter(simpleAdapter);
        mListView.setOnItemClickListener(this);
        searchBtn.setOnClickListener(this);
        searchValue.setImeOptions(EditorInfo.IME_ACTION_SEND);
        searchValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event can be null for IME actions, so it is checked before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyWord = searchValue.getText().toString();
                    // A keyword needs at least two characters: "a" shows a toast, while "ab"
                    // starts a search.
                    if (keyWord.length() > 1) {
                        index = 1;
                        refreshLayout.setRefreshing(true);
                        hideInputSoft();
                        loadData();
                    } else {
                        showToast("请输入");
                    }
                    // Returning true consumes the action even when the keyword was rejected.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping this view leaves the screen through onBackPressed, which hides the keyboard
            // first.
            case R.id.search_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onLoadNext() {
        // Paging only happens after a valid search. For example, index 1 becomes 2 and page 2 is
        // requested with the same keyword.
        if (keyWord != null && keyWord.length() > 1) {
            index++;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // With no usable keyword there is nothing to reload, so the refresh indicator is stopped
        // right away.
        if (keyWord != null && keyWord.length() > 1) {
            index = 1;
            loadData();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The application receives the same list object the adapter shows, together with the
        // tapped position.
        OwnApplication.INSTANCE.setPassBeans(datas);
        OwnApplication.INSTANCE.setCurrentIndex(position);
        startActivity(new Intent(this, TravelDetailedActivity.class));
    }

    private void loadData() {
        NetCloud.INSTANCE.post("https://www.travel-host.example:8085/Travel/rest/travel/content/findContentsByWord", ParamsUtils.paramsByKeyWord(keyWord, index), new MyResponseHandler(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                if (index > 1) index--; // the failed page is asked for again next time
                // Unlike onErrorResponse, onFailure does not clear the old results on page 1, so
                // the empty view appears only if the list was already empty.
                if (datas.size() == 0) {
                    initNoDataView(R.drawable.search, "未能找到与“" + keyWord + "”相关的内容");
                }
                refreshIsDone();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                // An error on the first page clears the results of the previous keyword, so they
                // are not left on screen under the new one.
                if(index == 1){
                    datas.clear();
                }
                if (datas.size() == 0) {
                    initNoDataView(R.drawable.search, "未能找到与“" + keyWord + "”相关的内容");
                }
                if (index > 1) index--; // the failed page is asked for again next time
                simpleAdapter.notifyDataSetChanged();
                refreshIsDone();
            }

            @Override
            public void onSuccess(BaseNetBean bean) {
                FeedBackEntity entity = (FeedBackEntity) bean;
                // The response content is read as a JSON object whose "data" member is parsed into
                // ContentBean items. A missing "data" makes Gson return null, which leaves the
                // list unchanged.
                JsonElement content_datas = entity.getContent().getAsJsonObject().get("data");
                List<ContentBean> beans = new Gson().fromJson(content_datas,
                        new TypeToken<List<ContentBean>>() {
                        }.getType());
                if (beans != null) {
                    // Page 1 replaces the list and later pages append to it. For example, 10 items
                    // on page 1 followed by 10 on page 2 give 20 items.
                    if (index == 1) {
                        datas.clear();
                    }
                    datas.addAll(beans);
                }
                simpleAdapter.notifyDataSetChanged();
                // The check runs after the adapter update, so an empty result swaps in the no-data
                // view with the keyword in its message.
                if (datas.size() == 0) {
                    initNoDataView(R.drawable.search, "未能找到与“" + keyWord + "”相关的内容");
                }
                refreshIsDone();
            }

        });
    }


    /**
     * 隐藏输入法键盘
     */
    public void hideInputSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchValue.getWindowToken(), 0);
    }

    /**
     * 强制显示输入法键盘
     */
    public void showInputSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the user did not tap the field.
        imm.showSoftInput(searchValue, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void handMessage(Message msg) {
        showInputSoft();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity closes.
        hideInputSoft();
        super.onBackPressed();
    }
}
