/*
 * Shows the full detail of one travel article in a WebView, with a header that lists author,
 * counts and cover. The bean comes from newInstance or, after the system recreates the fragment,
 * from the arguments. When the page becomes visible and has not yet finished loading, initData
 * fetches the full content by object id. On success it replaces currentBean, renders the cleaned
 * HTML, fills the header and tells the activity. dealHtml wraps each image in an image:://N link,
 * and MyClint catches these links to open an AtlasDialog at image N. loadingFinish stops further
 * fetches and gates the scroll-driven button toggling.
 */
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
import com.dorrerio.librarys.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;
import com.dornelor.itravel.activitys.TravelDetailedActivity;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.listeners.UpDateDataInterface;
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
import org.jsoup.select.Elements;
import org.jsoup.safety.Whitelist;

public class FragmentTravelDetailed extends BaseFragment implements ObservableScrollView.ScrollListener, UpDateDataInterface {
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
    @Bind(R.id.up_count)
    TextView upCount;
    @Bind(R.id.collection_count)
    TextView collectionCount;
    @Bind(R.id.read_count)
    TextView readCount;
    @Bind(R.id.user_icon)
    ImageView userIcon;
    @Bind(R.id.head_image)
    ImageView headImage;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_desc)
    TextView userDesc;
    @Bind(R.id.tag_)
    TextView tag_;
    /**
     * Holds the summary bean at first; initData later replaces it with the full detail parsed from
     * the response.
     */
    private ContentBean currentBean;
    @Bind(R.id.content_view)
    View contentView;
    @Bind(R.id.scroll_view)
    ObservableScrollView scrollView;
    protected DisplayImageOptions circleOptions, options;
    /**
     * Stays false until onPageFinished runs. While it is false, becoming visible fetches again and
     * scroll direction is ignored.
     */
    private boolean loadingFinish;
    /**
     * Set to the src of the first image only when it is null, and never cleared, so a reload keeps
     * the first value.
     */
    private String firstImage;
    /**
     * Rebuilt by dealHtml on each render; a position in this list equals the N in the image:://N
     * link wrapped around that image.
     */
    private List<ImageInfo> imageInfos = new ArrayList<>();

    /**
     * The bean also goes in the arguments, so a fragment that the system recreates gets it back in
     * onCreate.
     */
    public static Fragment newInstance(ContentBean bean) {
        FragmentTravelDetailed item = new FragmentTravelDetailed();
        item.setCurrentBean(bean);
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        item.setArguments(args);
        return item;
    }

    @Override
    protected int ownContentView() {
        return R.layout.travel_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the system recreated the fragment, so the bean is read back
        // from the arguments; this requires the fragment to come from newInstance.
        if (currentBean == null) {
            currentBean = (ContentBean) getArguments().getSerializable("bean");
        }
        // Avatar options: a circular bitmap, with default_avatar shown while loading, for an empty
        // URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4.
        circleOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg)
                .showImageForEmptyUri(R.drawable.bg).showImageOnFail(R.drawable.bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must happen here rather than in onCreate, because root is inflated only in
        // onCreateView, which runs before onActivityCreated calls init.
        ButterKnife.bind(this, root);
        webView.getSettings().setJavaScriptEnabled(true);//支持JS
        webView.getSettings().setAllowFileAccess(true);//支持Html文件来源
        webView.getSettings().setSupportZoom(false);//不支持图片缩放
        webView.getSettings().setDomStorageEnabled(true);//支持DomStore
        webView.getSettings().setGeolocationEnabled(true);//支持获取地理位置信息
        webView.setWebViewClient(new MyClint());
        scrollView.setScrollListener(this);
        scrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view, which is why the network callbacks check webView for null before
        // touching the UI.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager can call this before the view exists; every time the page is shown before a
        // render finishes, another request is sent.
        if (isVisibleToUser && !loadingFinish) {
            initData();
        }
    }

    public void initData() {
        NetCloud.INSTANCE.post("https://api.travel.example:8085/Travel/rest/travel/content/contentDetails",
                ParamsUtils.paramsContentId(currentBean.getObjectId() + ""),
                new MyResponseHandler(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int status) {
                        // getActivity is null once the fragment is detached, so the toast is
                        // skipped when a response arrives late.
                        if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorResponse(int code, String msg) {
                        if (getActivity() != null) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseNetBean netBean) {
                        FeedBackEntity feedBackEntity = (FeedBackEntity) netBean;
                        // Must run before loadHtml and initNormalData, since both read the new
                        // bean.
                        currentBean = new Gson().fromJson(feedBackEntity.getContent(), ContentBean.class);
                        loadHtml();
                        initNormalData();
                        // Hands the activity the detailed bean together with this fragment, which
                        // implements UpDateDataInterface.
                        TravelDetailedActivity.activity.updateState(currentBean, FragmentTravelDetailed.this);
                    }
                });
    }

    private void initNormalData() {
        // A null webView means the view was destroyed while the request was in flight, so nothing
        // is written.
        if (webView != null) {
            title.setText(currentBean.getTitle());
            createTime.setText(TimeUtils.getFormatTime(currentBean.getCreateDate()));
            // The count is turned into a String first, because TextView.setText(int) would treat
            // the number as a resource id.
            upCount.setText(currentBean.getPraisedTotal() + "");
            collectionCount.setText(currentBean.getFavorateTotal() + "");
            readCount.setText(currentBean.getBrowseTotal() + "");
            cityName.setText(currentBean.getLocation() == null ? "暂无地址" : currentBean.getLocation());
            // A failure here, such as a null account, head or cover attachment, is swallowed so
            // the text fields below are still filled.
            try {
                ImageLoader.getInstance().displayImage(currentBean.getAccountBean().getHead().getUrl(), userIcon, circleOptions);
                ImageLoader.getInstance().displayImage(currentBean.getCoverAttachment().getPath(), headImage, options);
            } catch (Exception e) {
            }
            userName.setText(currentBean.getAccountBean().getNickname());
            userDesc.setText(currentBean.getAccountBean().getDescribe());
            tag_.setText(currentBean.getCategoryname() == null ? "暂无分类" : currentBean.getCategoryname());
        }
    }

    private void loadHtml() {
        if (webView != null) {
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Reset before the new page loads so scroll toggling is off until onPageFinished.
            loadingFinish = false;
            // Content passes through sanitizeContent, then HtmlUtils.formatHtml, then dealHtml.
            // The base URL lets the relative links that were kept resolve against the server.
            webView.loadDataWithBaseURL("https://api.travel.example:8085/Travel", dealHtml(HtmlUtils.formatHtml(sanitizeContent(addHeader()))),
                    "text/html", "UTF-8", null);
        }
    }

    private String sanitizeContent(String content) {
        // Null content is passed on as null instead of being cleaned.
        if (content == null) return null;
        // The relaxed whitelist keeps common formatting tags and img. preserveRelativeLinks keeps
        // relative src and href values as written instead of dropping them.
        return Jsoup.clean(content, "https://api.travel.example:8085/Travel",
                Whitelist.relaxed().preserveRelativeLinks(true));
    }

    private String dealHtml(String html) {
        Document doc = Jsoup.parse(html, "UTF-8");
        Elements links = doc.getElementsByTag("img");
        int index = 0;
        // Clearing first keeps a second render from appending duplicates, so list positions keep
        // matching the link indexes that start at 0.
        imageInfos.clear();
        for (Element element : links) {
            element.attr("style", "margin:3px 0px;");
            element.attr("width", "100%");
            element.appendText("");
            // For example, the third img is wrapped in an anchor with href image:://2, and tapping
            // it opens the atlas at imageInfos position 2.
            element.wrap("<a href='image:://" + index + "'></a>");
            if (firstImage == null) firstImage = element.attr("src");
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setImage_url(element.attr("src"));
            imageInfos.add(imageInfo);
            index += 1;
        }
        Log.i("Dream", doc.toString());
        return doc.toString();
    }

    public String addHeader() {
        return currentBean.getContent();
    }

    public void setCurrentBean(ContentBean currentBean) {
        this.currentBean = currentBean;
    }


    /**
     * Intercepts navigation from the rendered article and reacts when the page finishes loading.
     */
    public class MyClint extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Log.i("Dream", s);
            if (s.startsWith("image:://")) {
                // Removing the prefix leaves the number, so image:://2 gives 2. Integer.valueOf
                // throws NumberFormatException when the rest is not numeric.
                int index = Integer.valueOf(s.replace("image:://", ""));
                // The dialog receives only the index, so the list is published through the
                // application singleton first.
                OwnApplication.INSTANCE.setImageInfos(imageInfos);
                AtlasDialog imgDialog = new AtlasDialog(getActivity(), R.style.AvatarDialog, index);
                imgDialog.show();
            }
            // Returning true for every URL keeps the WebView on the article; links that are not
            // image links do nothing.
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            loadingFinish = true;
            // Scrolls down by one third of the cover width; a 1080-pixel-wide cover gives 360
            // pixels.
            scrollView.scrollTo(0, headImage.getWidth() / 3);
            progressBar.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void scrollOritention(int orientation) {
        // Scrolling up shows the activity's button and any other direction hides it, but only once
        // the page has finished loading.
        if (loadingFinish) {
            if (orientation == ObservableScrollView.SCROLL_UP) {
                TravelDetailedActivity.activity.showButton();
            } else {
                TravelDetailedActivity.activity.hideButton();
            }
        }
    }

    @Override
    public void onUpdate() {
        upCount.setText(currentBean.getPraisedTotal() + "");
        collectionCount.setText(currentBean.getFavorateTotal() + "");
    }
}
