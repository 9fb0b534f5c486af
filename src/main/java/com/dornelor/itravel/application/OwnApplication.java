/*
 * The application object, published in the static INSTANCE field, sets up third-party services at
 * startup and holds state that screens share. onCreate starts ShareSDK, then the image loader,
 * then the network headers, then JPush. The fields hold the current user, a list of content beans,
 * the last map location, an image list and an index, each set and read through plain accessors.
 * Because other classes reach the object through INSTANCE, it must be set before anything that
 * calls back into it.
 */
package com.dornelor.itravel.application;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.king.rest.response.profile.AccountProfileDetails;
import com.dorrerio.librarys.nets.NetCloud;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dornelor.itravel.models.ImageInfo;

import java.util.List;

public class OwnApplication extends Application {
    private boolean isInitImageLoader = false;
    public static OwnApplication INSTANCE;
    private AccountProfileDetails user;
    private List<ContentBean> passBeans;
    private AMapLocation aMapLocation;
    private List<ImageInfo> imageInfos;
    /**
     * Holds only what setCurrentIndex last stored; nothing in this class reads it.
     */
    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before addNetWorkHeader, because getPhoneDeviceId reads the system service
        // through INSTANCE rather than through this.
        INSTANCE = this;
        ShareSDK.initSDK(getApplicationContext());
        initImageLoader(this);
        addNetWorkHeader();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initImageLoader(Context mContext) {
        // The flag makes repeated calls do nothing, so the global ImageLoader is configured only
        // once per process.
        if (!isInitImageLoader) {
            isInitImageLoader = true;
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .writeDebugLogs()
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public void addNetWorkHeader() {
        // Both headers are registered on the shared NetCloud instance, so they go with the
        // requests it makes after this call.
        NetCloud.INSTANCE.addHeader("version", "1.0");
        //设备ID
        NetCloud.INSTANCE.addHeader("deviceId", getPhoneDeviceId());
    }

    public String getPhoneDeviceId() {
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission, and it can return
        // null on devices without telephony.
        return ((TelephonyManager) INSTANCE.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
    }

    public AccountProfileDetails getCurrentUser() {
        return user;
    }

    public void setUser(AccountProfileDetails user) {
        this.user = user;
    }

    public List<ContentBean> getPassBeans() {
        return passBeans;
    }

    public void setPassBeans(List<ContentBean> passBeans) {
        this.passBeans = passBeans;
    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }
}
