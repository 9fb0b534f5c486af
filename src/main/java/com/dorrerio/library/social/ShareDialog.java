/*
 * Shows a title-less dialog of five share buttons and posts to the platform the user taps. The
 * constructor inflates the layout and makes the dialog itself the click listener of every button.
 * onClick asks the provider for that platform's ShareParams, passes them to the ShareSDK platform
 * of the matching name, then closes the dialog. The provider is only asked when a button is
 * tapped, so the params reflect that moment. setPaddingTop can pin the window to the top edge with
 * a downward offset.
 */
package com.dorrerio.library.social;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享对话框：微信好友、朋友圈、新浪微博、QQ、QQ空间
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Held for the dialog's whole life and never called at construction, only from onClick.
     */
    private ShareParamsProvider provider;

    public interface ShareParamsProvider {
        Platform.ShareParams getParamsWeChat();

        Platform.ShareParams getParamsWeChatMoments();

        Platform.ShareParams getParamsSina();

        Platform.ShareParams getParamsQQ();

        Platform.ShareParams getParamsQQZone();
    }

    public ShareDialog(Context context, ShareParamsProvider provider) {
        super(context);
        this.provider = provider;
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_wechat_moments).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
    }

    /**
     * 对话框显示在顶部按钮栏之下
     */
    public void setPaddingTop(int paddingTop) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        // With TOP gravity, y is a downward offset in pixels; for example, a bar height of 144
        // puts the dialog's top 144 px below the window's top edge.
        params.y = paddingTop;
        // The attributes are a copy until they are set back, so without this the position change
        // has no effect.
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_wechat:
                share("Wechat", provider.getParamsWeChat());
                break;
            case R.id.share_wechat_moments:
                share("WechatMoments", provider.getParamsWeChatMoments());
                break;
            case R.id.share_sina:
                share("SinaWeibo", provider.getParamsSina());
                break;
            case R.id.share_qq:
                share("QQ", provider.getParamsQQ());
                break;
            case R.id.share_qzone:
                share("QZone", provider.getParamsQQZone());
                break;
        }
        // Runs after any click, including an id not in the switch, so every tap closes the dialog.
        dismiss();
    }

    private void share(String platformName, Platform.ShareParams params) {
        // getPlatform looks the platform up by the name string, so the literal in each case alone
        // decides which platform posts.
        ShareSDK.getPlatform(getContext(), platformName).share(params);
    }
}
