/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a sign-in and share service, not served
 * by the registry). showUser signs in with the account given through ShareSDK.setAccount, or
 * reports an error; share keeps the params it was handed.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformDb db;
    private PlatformActionListener listener;
    private ShareParams shareParams;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount() {
        db = null;
    }

    /**
     * The account argument is ignored, and the listener is called at once on the calling thread.
     * ShareSDK fetches the user info asynchronously.
     */
    public void showUser(String account) {
        db = ShareSDK.getAccount(name);
        if (db == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account for " + name));
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
        }
    }

    /**
     * Nothing is sent and no listener is called, unlike ShareSDK, which reports onComplete,
     * onError or onCancel.
     */
    public void share(ShareParams params) {
        shareParams = params;
    }

    /**
     * The params of the last share.
     */
    public ShareParams getShareParams() {
        return shareParams;
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }
    }
}
