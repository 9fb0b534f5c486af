/*
 * Shows a swipeable run of travel posts, one fragment per post, starting at the position stored on
 * OwnApplication, and lets the user like, favourite or share the post on screen. The list and
 * start index come from the application object rather than the Intent, so the opening screen must
 * store them before starting this activity. currentBean tracks the post on screen with its like
 * and favourite flags and counts; updateState copies them from a given bean, redraws both icons
 * and records that bean and an optional update listener. The like and favourite handlers post to
 * the server and change icons, beans and listener only in their success callbacks.
 */
package com.dornelor.itravel.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.library.social.ShareDialog;
import com.dorrerio.librarys.activitys.BaseActivity;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dorrerio.librarys.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.fragments.FragmentTravelDetailed;
import com.dornelor.itravel.listeners.UpDateDataInterface;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.utils.InterfaceUtils;
import com.dornelor.itravel.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 当前类描述:旅游详情的、帖子详情页
 */
public class TravelDetailedActivity extends BaseActivity implements View.OnClickListener, ShareDialog.ShareParamsProvider, ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener {

    /**
     * Image-loader settings: options shows the loading cover while loading, for an empty URI and
     * on failure, and circleOptions draws a circle with the default avatar in those cases; both
     * cache in memory and on disk and decode as RGB_565, two bytes per pixel instead of four.
     */
    protected DisplayImageOptions options, circleOptions;

    @Bind(R.id.pager)
    ViewPager pager;

    /**
     * Starts as the first passed bean and is replaced in onPageSelected; the like and favourite
     * handlers and three of the share providers read it.
     */
    private ContentBean currentBean;/**当前显示内容*/
    /**
     * Holds the bean last passed to updateState; the like and favourite success callbacks copy the
     * new flag and count into it so whoever supplied it sees the change.
     */
    private ContentBean tempContentBean;/**用于显示ViewPager时，上传点赞数，更新列表*/
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.share)
    ImageView share;
    @Bind(R.id.collection)
    ImageView collection;
    @Bind(R.id.prise)
    ImageView prise;

    /**分享dialog*/
    protected ShareDialog shareDialog;
    @Bind(R.id.button_layout)
    RelativeLayout buttonLayout;//按钮所在的layout
    @Bind(R.id.transform_view)
    View transformView;
    /**数据集合*/
    private List<ContentBean> currentBeans;

    /**
     * Listener from the last updateState call, null when that call came from onPageSelected;
     * success callbacks call onUpdate only when it is set.
     */
    private UpDateDataInterface upDateDataInterface;
    public static TravelDetailedActivity activity;


    @Override
    protected int ownContentView() {
        return R.layout.activity_travel_detailed;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before anything below uses them.
        ButterKnife.bind(this);
        currentBeans=OwnApplication.INSTANCE.getPassBeans();
        // The passed list must hold at least one bean, since currentBean stays at index 0 until
        // the pager reports a page.
        currentBean=currentBeans.get(0);
        btnBack.setOnClickListener(this);
        share.setOnClickListener(this);
        prise.setOnClickListener(this);
        collection.setOnClickListener(this);
        // The dialog asks this activity for its share parameters, and dismissing it runs
        // onDismiss, which hides transformView again.
        shareDialog = new ShareDialog(this, this);
        shareDialog.setOnDismissListener(this);
        initView();
        initData();
        activity=this;
    }

    private void initView() {
        options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.loadingcover)
                .showImageForEmptyUri(R.drawable.loadingcover)
                .showImageOnFail(R.drawable.loadingcover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        circleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initData() {
        MyPagerAdapter adapter=new MyPagerAdapter(getSupportFragmentManager(), OwnApplication.INSTANCE.getPassBeans());
        // Each page gets a fresh fragment for the bean at its position; the 10 px margin separates
        // pages while swiping.
        pager.setPageMargin(10);
        pager.setAdapter(adapter);
        // The listener is attached before the jump to the stored index, so selecting the start
        // page can reach onPageSelected.
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(OwnApplication.INSTANCE.getCurrentIndex());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.share:
                shareDialog.setPaddingTop(buttonLayout.getHeight());
                // transformView stays visible until the dialog is dismissed, when onDismiss sets
                // it back to GONE.
                transformView.setVisibility(View.VISIBLE);
                shareDialog.show();
                break;
            case R.id.collection:
                collectionTravel();
                break;
            case R.id.prise:
                priseTravel();
                break;
            default:
                break;
        }
    }

    /**赞*/
    private void priseTravel() {
        // The current like flag chooses the request: a liked post sends the cancel call, otherwise
        // the like call, each with the post id as a string. Nothing changes locally until
        // onSuccess, so a failed request leaves icon and count as they were; an error response
        // only shows its message.
        if (currentBean.isPraiseStatus()) {
            NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/travel/content/cancelPraised", ParamsUtils.paramsDealContent("" + currentBean.getObjectId()), new MyResponseHandler(new FeedBackEntity()) {
                @Override
                public void onFailure(int errorNo) {

                }

                @Override
                public void onErrorResponse(int statusCode, String errorMsg) {
                    showToast(errorMsg);
                }

                @Override
                public void onSuccess(BaseNetBean bean) {
                    currentBean.setPraiseStatus(false);
                    prise.setImageResource(R.drawable.button_like);
                    // Example: a total of 5 becomes 4 here, and the same 4 and false are copied to
                    // tempContentBean before the listener is told.
                    currentBean.setPraisedTotal(currentBean.getPraisedTotal() - 1);
                    tempContentBean.setPraisedTotal(currentBean.getPraisedTotal());
                    tempContentBean.setPraiseStatus(false);
                    if (upDateDataInterface != null) {
                        upDateDataInterface.onUpdate();
                    }

                }

            });
        } else {
            NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/travel/content/praisedContent", ParamsUtils.paramsDealContent("" + currentBean.getObjectId()), new MyResponseHandler(new FeedBackEntity()) {
                @Override
                public void onFailure(int errorNo) {

                }

                @Override
                public void onErrorResponse(int statusCode, String errorMsg) {
                    showToast(errorMsg);
                }

                @Override
                public void onSuccess(BaseNetBean bean) {
                    currentBean.setPraiseStatus(true);
                    prise.setImageResource(R.drawable.button_like_clicked);
                    // Mirror of the cancel branch: 4 becomes 5 and the clicked like icon is shown.
                    currentBean.setPraisedTotal(currentBean.getPraisedTotal() + 1);
                    tempContentBean.setPraisedTotal(currentBean.getPraisedTotal());
                    tempContentBean.setPraiseStatus(true);
                    if (upDateDataInterface != null) {
                        upDateDataInterface.onUpdate();
                    }
                }

            });
        }
    }

    /**收藏*/
    private void collectionTravel() {
        // Favouriting needs a signed-in user; without one it opens the login screen with type 10
        // and sends no request.
        if (OwnApplication.INSTANCE.getCurrentUser()==null){
            Intent intent=new Intent(this, LoginActivity.class);
            intent.putExtra("type", 10);
            startActivity(intent);
        }else {
            // Same pattern as liking: the favourite flag picks cancel or add, and only success
            // changes the icon, both beans' flag and count, and notifies the listener; error
            // responses here show nothing.
            if (currentBean.isFavorateStatus()) {
                NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/travel/content/cancelFavorate", ParamsUtils.paramsDealContent("" + currentBean.getObjectId()), new MyResponseHandler(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int errorNo) {

                    }

                    @Override
                    public void onErrorResponse(int statusCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(BaseNetBean bean) {

                        collection.setImageResource(R.drawable.button_fav);
                        currentBean.setFavorateStatus(false);
                        currentBean.setFavorateTotal(currentBean.getFavorateTotal() - 1);
                        tempContentBean.setFavorateTotal(currentBean.getFavorateTotal());
                        tempContentBean.setFavorateStatus(false);
                        if (upDateDataInterface != null) {
                            upDateDataInterface.onUpdate();
                        }
                    }

                });
            } else {
                NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/travel/content/favorateContent", ParamsUtils.paramsDealContent("" + currentBean.getObjectId()), new MyResponseHandler(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int errorNo) {

                    }

                    @Override
                    public void onErrorResponse(int statusCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(BaseNetBean bean) {
                        collection.setImageResource(R.drawable.button_fav_clicked);
                        currentBean.setFavorateStatus(true);
                        currentBean.setFavorateTotal(currentBean.getFavorateTotal() + 1);
                        tempContentBean.setFavorateTotal(currentBean.getFavorateTotal());
                        tempContentBean.setFavorateStatus(true);
                        if (upDateDataInterface != null) {
                            upDateDataInterface.onUpdate();
                        }
                    }

                });
            }
        }
    }

    @Override
    public Platform.ShareParams getParamsQQ() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        return shareParams;
    }

    @Override
    public Platform.ShareParams getParamsQQZone() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        return shareParams;
    }

    @Override
    public Platform.ShareParams getParamsWeChat() {
        // Shares the post as a web page: the cover image URL, a share link built from the post id,
        // a fixed title string and the post title as text.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageUrl(currentBean.getCoverAttachment().getPath());
        shareParams.setUrl(InterfaceUtils.getShareUrl("" + currentBean.getObjectId()));
        shareParams.setTitle("\u900d\u9065\u904a");
        shareParams.setText(currentBean.getTitle());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        return shareParams;
    }

    @Override
    public Platform.ShareParams getParamsSina() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Uses the local file that Universal Image Loader's disk cache keeps for the cover URL
        // instead of the URL, and puts the share link straight after the title in the text, since
        // no separate link is set.
        shareParams.setImagePath(ImageLoader.getInstance().getDiscCache().get(currentBean.getCoverAttachment().getPath()).getPath());
        shareParams.setText(currentBean.getTitle() + InterfaceUtils.getShareUrl("" + currentBean.getObjectId()));

        return shareParams;
    }

    @Override
    public Platform.ShareParams getParamsWeChatMoments() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Same as the chat parameters except that the title is the post title instead of the fixed
        // string.
        shareParams.setImageUrl(currentBean.getCoverAttachment().getPath());
        shareParams.setUrl(InterfaceUtils.getShareUrl("" + currentBean.getObjectId()));
        shareParams.setTitle(currentBean.getTitle());
        shareParams.setText(currentBean.getTitle());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        return shareParams;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The new bean is passed to updateState as its own source, so the copy leaves its values
        // unchanged, tempContentBean becomes the same object and the update listener is cleared;
        // the icons then match the new page.
        currentBean=OwnApplication.INSTANCE.getPassBeans().get(position);
        updateState(currentBean,null);
    }

    /**根据传入的bean，更新当前bean的点赞状态、收藏状态及按钮图标*/
    public void updateState(ContentBean bean,UpDateDataInterface upinterface){
        // The four values are copied into currentBean rather than replacing it, so currentBean
        // keeps the bean chosen by onPageSelected while taking state from bean. Example: a bean
        // liked with 7 likes sets currentBean's total to 7 and shows the clicked like icon.
        currentBean.setPraiseStatus(bean.isPraiseStatus());
        currentBean.setFavorateStatus(bean.isFavorateStatus());
        currentBean.setPraisedTotal(bean.getPraisedTotal());
        currentBean.setFavorateTotal(bean.getFavorateTotal());
        tempContentBean=bean;
        if (currentBean.isPraiseStatus()) {
            prise.setImageResource(R.drawable.button_like_clicked);
        } else {
            prise.setImageResource(R.drawable.button_like);
        }
        if (currentBean.isFavorateStatus()){
            collection.setImageResource(R.drawable.button_fav_clicked);
        }else {
            collection.setImageResource(R.drawable.button_fav);
        }
        // Stored last, replacing any earlier listener; passing null means later like or favourite
        // changes notify nobody.
        upDateDataInterface=upinterface;
    }

    public void hideButton(){
        // GONE also frees the bar's space in the layout, unlike INVISIBLE; showButton restores it.
        buttonLayout.setVisibility(View.GONE);
    }

    public void showButton(){
        buttonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A state adapter keeps only saved state for pages away from the current one and builds a new
     * fragment through getItem when such a page comes back.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Replaced by the constructor's list, so getCount follows that list's size whenever the
         * pager asks.
         */
        private List<ContentBean> list = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<ContentBean> temp) {
            super(fm);
            list=temp;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentTravelDetailed.newInstance(list.get(position));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the view that the share click made visible.
        transformView.setVisibility(View.GONE);
    }
}
