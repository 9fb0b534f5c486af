package com.dornelor.itravel.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorrerio.king.rest.response.content.ContentBean;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.nets.MyResponseHandler;
import com.dorrerio.librarys.nets.NetCloud;
import com.dorrerio.librarys.utils.Utils;
import com.dorrerio.librarys.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;
import com.dornelor.itravel.activitys.MyCreateDetailedActivity;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.models.ImageInfo;
import com.dornelor.itravel.utils.HtmlUtils;
import com.dornelor.itravel.utils.ParamsUtils;
import com.dornelor.itravel.utils.TimeUtils;
import com.dornelor.itravel.views.AtlasDialog;
import com.dornelor.itravel.views.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class FragmentTravelSimpleDetailed extends BaseFragment implements ObservableScrollView.ScrollListener {


    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.create_time)
    TextView createTime;
    @Bind(R.id.city_name)
    TextView cityName;
    @Bind(R.id.head_image)
    ImageView headImage;
    @Bind(R.id.tag_)
    TextView tag_;
    @Bind(R.id.content_view)
    View contentView;

    /**
     * True only after the WebView reports the page finished; loadHtml resets it to false at the
     * start of each load.
     */
    private boolean loadingFinish;
    /**
     * Set by newInstance or read back from the arguments, then replaced by the parsed server
     * response; initData needs it non-null for its object id.
     */
    private ContentBean currentBean;
    /**
     * Filled anew on every dealHtml pass, in the order of the atlas links.
     */
    private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

    protected DisplayImageOptions circleOptions;
    /**
     * Options for the header cover image, showing the bg drawable while loading, for an empty URI
     * or on failure.
     */
    private DisplayImageOptions options;

    @Bind(R.id.scroll_view)
    ObservableScrollView scrollView;
    /**
     * Source of the first image seen; set only while null, so later dealHtml passes do not change
     * it.
     */
    private String firstImage;

    /**
     * The bean also goes in the arguments, so a fragment that the system recreates gets it back in
     * onCreate.
     */
    public static Fragment newInstance(ContentBean bean) {
        FragmentTravelSimpleDetailed item = new FragmentTravelSimpleDetailed();
        item.setCurrentBean(bean);
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        item.setArguments(args);
        return item;
    }

    @Override
    protected int ownContentView() {
        return R.layout.travel_webview_mycreate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built by newInstance already has the bean; only a recreated one reaches this
        // branch and reads it from the arguments.
        if (currentBean == null) {
            currentBean = (ContentBean) getArguments().getSerializable("bean");
        }

        this.circleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg)
                .showImageForEmptyUri(R.drawable.bg)
                .showImageOnFail(R.drawable.bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before any of the settings below touch them; root is supplied by the
        // base fragment.
        ButterKnife.bind(this, root);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        // MyClint sees every link the page tries to follow, which is how image taps reach the
        // atlas dialog.
        webView.setWebViewClient(new MyClint());
        scrollView.setScrollListener(this);
        scrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                return false;
            }
        });
        // Starts the scroll offset at a third of the screen width, the same proportion
        // onPageFinished later applies to the header image width.
        scrollView.scrollTo(0, Utils.getScreenWidth(getActivity())/3);
        // The tag and city views stay hidden, even though initNormalData still sets the city text.
        tag_.setVisibility(View.GONE);
        cityName.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so a network reply arriving later finds webView
        // null and skips its view updates.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data loads lazily on the first visible moment and again on each later visibility until a
        // page has finished, so a fragment that is never shown makes no request.
        if (isVisibleToUser && !loadingFinish) {
            initData();
        }
    }

    /**
     * Failures and error responses are told in a toast; the progress bar stays and loadingFinish
     * stays false, so the page asks again when it next becomes visible.
     */
    public void initData() {
        // Sends the current object id as the content id; the callbacks below guard on getActivity
        // because the reply may come after the fragment has left its activity.
        NetCloud.INSTANCE.post("https://www.travel-app.example:8085/Travel/rest/travel/content/contentDetails", ParamsUtils.paramsContentId(""+currentBean.getObjectId()), new MyResponseHandler(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                if (getActivity() != null) Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseNetBean bean) {
                FeedBackEntity entity = (FeedBackEntity) bean;
                // The response content replaces currentBean before anything is rendered, so
                // loadHtml and initNormalData both read the fresh bean.
                currentBean = new Gson().fromJson(entity.getContent(), ContentBean.class);
                loadHtml();
                initNormalData();
            }
        });
    }

    private void initNormalData() {
        // webView stands in for all bound views, since unbind nulls them together; once the view
        // is gone nothing here is updated.
        if (webView != null) {
            title.setText(currentBean.getTitle());
            createTime.setText(TimeUtils.getFormatTime(currentBean.getCreateDate().longValue()));
            // A null location shows a fixed placeholder text instead.
            cityName.setText(currentBean.getLocation() == null ? "暂无地址" : currentBean.getLocation());
            // Any exception while showing the cover, such as from a null cover attachment, is
            // swallowed and the header keeps its current image.
            try {
                ImageLoader.getInstance().displayImage(currentBean.getCoverAttachment().getPath(), headImage, options);
            } catch (Exception e) {
            }
        }
    }

    private void loadHtml() {
        if (webView != null) {
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Cleared before loading so scroll callbacks stay inactive until onPageFinished sets
            // it again.
            loadingFinish = false;
            // The body goes from addHeader through sanitizeContent, HtmlUtils.formatHtml and
            // dealHtml, in that order; the base URL lets relative paths in the content resolve
            // against the server.
            webView.loadDataWithBaseURL(
                    "https://www.travel-app.example:8085/Travel",
                    dealHtml(HtmlUtils.formatHtml(sanitizeContent(addHeader()))),
                    "text/html",
                    "UTF-8",
                    null);
        }
    }

    private String sanitizeContent(String html) {
        // A null body passes through as null rather than being parsed.
        if (html == null) {
            return null;
        }
        // The relaxed whitelist keeps common formatting, images and links and drops tags outside
        // it, such as script; the base URI resolves relative links before they are checked.
        return Jsoup.clean(html, "https://www.travel-app.example:8085/Travel", Whitelist.relaxed());
    }

    private String dealHtml(String data) {
        Document doc = Jsoup.parse(data, "UTF-8");
        Elements links = doc.getElementsByTag("img");
        int index = 0;
        // Cleared so the list holds only this pass's images, with positions matching the index in
        // each wrapper link.
        imageInfos.clear();
        // For a body with three img tags, the wrappers get image:://0, image:://1 and image:://2,
        // and imageInfos ends with three entries in that order.
        for (Element link : links) {
            link.attr("style", "margin:3px 0px;");
            link.attr("width", "100%");
            link.appendText("");
            // wrap each image in a link carrying its index so a tap opens the atlas dialog
            link.wrap("<a href='" + "image:://" + index + "'></a>");

            if (firstImage == null) {
                firstImage = link.attr("src");
            }
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setImage_url(link.attr("src"));
            imageInfos.add(imageInfo);
            index++;
        }
        Log.i("Dream", doc.toString());
        return doc.toString();
    }

    /**
     * Returns the raw HTML body of the current bean, the starting point of the loadHtml pipeline.
     */
    public String addHeader() {
        return currentBean.getContent();
    }

    /**
     * Keeps every navigation inside this fragment and reacts when the processed page finishes.
     */
    public class MyClint extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("Dream", url);
            // Only the wrapper links from dealHtml open anything; other URLs are simply not
            // followed.
            if (url.startsWith("image:://")) {

                // The text after the prefix is the image position: image:://2 opens the dialog at
                // the third picture.
                int position = Integer.valueOf(url.replace("image:://", ""));
                // The list is stored on the application before the dialog is built, so the
                // position and the list come from the same dealHtml pass.
                OwnApplication.INSTANCE.setImageInfos(imageInfos);
                AtlasDialog imgDialog = new AtlasDialog(getActivity(), R.style.AvatarDialog, position);
                imgDialog.show();
            }
            // Returning true for every URL stops the WebView from navigating on its own.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Marks loading done, so setUserVisibleHint stops refetching and scroll callbacks
            // start reaching the activity.
            loadingFinish = true;
            // Scrolls to a third of the header image width; a 1080-pixel-wide image gives an
            // offset of 360.
            scrollView.scrollTo(0, headImage.getWidth()/3);
            progressBar.setVisibility(View.GONE);
            // Hides content_view together with the progress bar once the page is drawn.
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Used by newInstance; a later initData success replaces the value.
     */
    public void setCurrentBean(ContentBean currentBean) {
        this.currentBean = currentBean;
    }

    @Override
    public void scrollOritention(int oritention) {
        // Scroll events before the page has finished are ignored; the button belongs to the
        // activity reached through MyCreateDetailedActivity's static field.
        if (loadingFinish) {
            // Scrolling up shows the button; scrolling down hides it.
            if (oritention == ObservableScrollView.SCROLL_UP) {
                MyCreateDetailedActivity.activity.showButton();
            } else {
                MyCreateDetailedActivity.activity.hideButton();
            }
        }
    }
}
