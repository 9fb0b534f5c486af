/*
 * Collects feedback text and a contact detail and posts them when the title bar's right button is
 * tapped. Input is checked in order, content first. Only a reply handled as a success shows thanks
 * and closes the screen.
 */
package com.dornelor.itravel.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dornelor.itravel.R;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.ParamsUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseHeaderActivity {
    @Bind(R.id.feedback_content)
    EditText feedbackContent;
    @Bind(R.id.contact_way)
    EditText contactWay;
    @Override
    protected int ownContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // ButterKnife.bind must run before sendFeedBack reads the two EditTexts.
        ButterKnife.bind(this);
        initHeaderView();
        setCurrentTitle("意见反馈");
    }

    @Override
    public void rightOnclick(View view) {
        sendFeedBack();
    }

    /**
     * 发送反馈信息
     */
    public void sendFeedBack(){
        String content = feedbackContent.getText().toString();
        String contact = contactWay.getText().toString();
        // Only length is checked, so text made only of spaces passes; when both fields are empty,
        // only the content prompt shows.
        if(content.length() <1){
            showToast("请输入内容");
        }else if(contact.length()<1){
            showToast("请输入联系方式");
        }else{
            NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/travel/content/feedBack", ParamsUtils.paramsFeedBack(content, contact), new MyResponseHandler(this,null,new FeedBackEntity()) {
                // Failure and error responses do nothing here, so the screen stays open with the
                // input kept.
                @Override
                public void onFailure(int code) {

                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {

                }

                @Override
                public void onSuccess(BaseNetBean bean) {
                    showToast("反馈成功，谢谢您的宝贵意见");
                    finish();
                }
            });
        }
    }
}
