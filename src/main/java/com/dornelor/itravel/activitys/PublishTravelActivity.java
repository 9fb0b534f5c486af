/*
 * Edits a travel post made of a title, a cover image and an ordered list of text and image blocks
 * that the user can drag to reorder. alls holds the blocks in the same order as their views in
 * container. Picking and cropping run as activity results: tempInsertImage and tempOldPath carry
 * state from the start of a pick or crop to its result. A saved draft is restored once on the
 * first resume. Publishing zips the cropped images, uploads the zip, maps the returned URLs into
 * HTML, then uploads the article with its cover and clears the draft on success.
 */
package com.dornelor.itravel.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.draglibrary.DragLinearLayout;
import com.dorrerio.king.rest.response.RestResponseStatus;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.dorrerio.librarys.interfaces.WeakHandleInterface;
import com.dorrerio.librarys.nets.UploadUtilsAsync;
import com.dorrerio.librarys.utils.Utils;
import com.dorrerio.librarys.utils.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dornelor.itravel.R;
import com.dornelor.itravel.listeners.InsertOnclickListener;
import com.dornelor.itravel.listeners.OnClickImageLinstener;
import com.dornelor.itravel.models.BackImage;
import com.dornelor.itravel.models.FeedBackEntity;
import com.dornelor.itravel.models.InsertItem;
import com.dornelor.itravel.sqlite.InsertItemService;
import com.dornelor.itravel.sqlite.ServiceFactory;
import com.dornelor.itravel.utils.HtmlUtils;
import com.dornelor.itravel.utils.ImageInsertItem;
import com.dornelor.itravel.utils.ParamsUtils;
import com.dornelor.itravel.utils.Preferences;
import com.dornelor.itravel.utils.TextInsertItem;
import com.dornelor.itravel.utils.ZipUtil;
import com.dornelor.itravel.views.OprationWindow;
import com.dornelor.itravel.views.TextOprationWindow;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PublishTravelActivity extends BaseHeaderActivity implements View.OnClickListener,
        InsertOnclickListener, WeakHandleInterface, OnClickImageLinstener {

    @Bind(R.id.container)
    DragLinearLayout container;
    @Bind(R.id.add_text)
    ImageView addText;
    @Bind(R.id.add_img)
    ImageView addImg;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.title)
    EditText title;
    @Bind(R.id.add_main_bg)
    ImageView addMainBg;
    /**
     * The cover. path is the cropped output and oldPath is the source the user picked. It stays
     * null until a cover is set or restored.
     */
    private InsertItem mainInsert;
    private InsertItemService service;
    /**
     * The image block whose image is being re-cropped or replaced. While it is non-null,
     * handleCrop updates that block instead of appending a new one.
     */
    private InsertItem tempInsertImage;
    /**
     * Source URI of the latest pick or re-crop. A successful crop stores it as the item's oldPath
     * so later edits start from the uncropped image.
     */
    private Uri tempOldPath;
    private WeakHandler weakHandler;
    private OprationWindow oprationWindow;
    private TextOprationWindow textOprationWindow;
    /**
     * Each position matches the child at the same position in container, so swaps, appends and
     * removals must keep both in step.
     */
    private ArrayList<InsertItem> alls = new ArrayList<>();
    /**
     * Stops the draft restore from running again on later resumes, which would duplicate every
     * block.
     */
    private boolean first = true;

    @Override
    protected int ownContentView() {
        return R.layout.activity_publish_travel;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initHeaderView();
        // Must run before initLisener and initView, which both use the bound fields.
        ButterKnife.bind(this);
        initLisener();
        initView();
        weakHandler = new WeakHandler(this);
        oprationWindow = new OprationWindow(this);
        textOprationWindow = new TextOprationWindow(this);
        service = ServiceFactory.getInstance(this).createInserItemService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only into an empty editor. Posting with zero delay runs iniData from the
        // handler after onResume returns, not inside it.
        if (first && alls.size() == 0 && container.getChildCount() == 0) {
            first = false;
            weakHandler.sendEmptyMessageDelayed(0, 0);
        }
    }

    /**
     * Fills alls from the database and rebuilds a view for each item in load order. The
     * constructors are called only for their effect on container; their objects are not kept here.
     * A stored cover string of five characters or fewer, such as an empty one, counts as no cover.
     */
    private void iniData() {

        alls.addAll(service.getAlls());
        title.setText(Preferences.getCreateTitle());
        if (Preferences.getCreateImage().length() > 5) {
            mainInsert = new InsertItem();
            mainInsert.setOldPath(Preferences.getCreateOldImage());
            mainInsert.setPath(Preferences.getCreateImage());
            ImageLoader.getInstance().displayImage(Preferences.getCreateImage(), addMainBg);
        }

        for (int i = 0; i < alls.size(); i++) {
            InsertItem insertItem = alls.get(i);
            switch (insertItem.getInsertType()) {

                case InsertItem.INSERT_TYPE_IMAGE: {
                    new ImageInsertItem(container, scrollView,
                            insertItem, this, this);
                    break;
                }
                case InsertItem.INSERT_TYPE_TEXT: {
                    new TextInsertItem(container, scrollView,
                            insertItem, this, this);
                    break;
                }
            }
        }
    }

    private void initView() {
        container.setContainerScrollView(scrollView);
        ViewGroup.LayoutParams lp = addMainBg.getLayoutParams();
        // The cover spans the screen less 12dp on each side. For example, a 1080px-wide screen
        // where 12dp is 36px gives 1080 − 72 = 1008px, and a maximum height of 5040px.
        lp.width = Utils.getScreenWidth(this) - Utils.dpToPx(12) * 2;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addMainBg.setLayoutParams(lp);
        addMainBg.setMaxWidth(lp.width);
        addMainBg.setMaxHeight(lp.width * 5);
    }

    private void initLisener() {
        addText.setOnClickListener(this);
        addImg.setOnClickListener(this);
        addMainBg.setOnClickListener(this);
        container.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                // Moves the dragged item so alls keeps the container's order. For example, [A,B,C]
                // with first 0 and second 1 becomes [B,A,C]. index fields are not touched here;
                // they are rewritten when the draft is saved.
                InsertItem item = alls.get(firstPosition);
                alls.remove(firstPosition);
                alls.add(secondPosition, item);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_main_bg: {
                // With no usable cover this opens the picker for the cover's request code.
                // Otherwise it shows the options menu with this activity as listener, so the
                // no-argument onEditImage, onDelete and onReplace act on the cover.
                if (mainInsert == null || mainInsert.getPath() == null || mainInsert.getOldPath().length() <= 5) {
                    Crop.pickImage(this, MAIN_SELECT_REQUST);
                    return;
                } else {
                    oprationWindow.setOnMoreClick(this);
                    oprationWindow.showImgMoreOpra(addMainBg);
                }

                break;
            }
            case R.id.add_img: {
                // A new image replaces no block, even after a replace or re-crop that was cancelled.
                tempInsertImage = null;
                Crop.pickImage(this);
                break;
            }
            case R.id.add_text: {
                // An _id of -1 marks a block not yet stored. Its index is its position at the end
                // of alls.
                InsertItem item = new InsertItem();
                item.setInsertType(InsertItem.INSERT_TYPE_TEXT);
                item.set_id(-1);
                new TextInsertItem(container, scrollView, item, this, this);
                item.setIndex(alls.size());
                alls.add(item);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Pick results are acted on only when OK, so a cancelled pick does nothing. Crop results
        // go on whatever their code, so that crop errors can be shown.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == MAIN_SELECT_REQUST && resultCode == RESULT_OK) {
            beginMainCrop(result.getData());
        } else if (requestCode == MAIN_CROP_REQUST) {
            changeMainBg(resultCode, result);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    /**
     * On success this shows the new crop and deletes the previous cropped file only when its path
     * is longer than 10 characters, which skips the empty path left by onDelete. tempOldPath was
     * set by beginMainCrop or onEditImage.
     */
    private void changeMainBg(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            ImageLoader.getInstance().displayImage(Crop.getOutput(result).toString(), addMainBg);
            if (mainInsert == null) {
                mainInsert = new InsertItem();
            } else {
                if (mainInsert.getPath() != null && mainInsert.getPath().length() > 10) {
                    deletePath(mainInsert.getPath());
                }
            }
            mainInsert.setOldPath(tempOldPath.toString());
            mainInsert.setPath(Crop.getOutput(result).toString());
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void beginCrop(Uri source) {
        // Crop output goes to a random-named PNG under images/images in external cache. Publishing
        // zips that tree and a successful publish deletes it.
        File file = new File(getExternalCacheDir().getPath() + "/images/images",
                UUID.randomUUID().toString() + ".png");
        file.getParentFile().mkdirs();
        Uri destination = Uri.fromFile(file);
        // handleCrop reads this as the new block's original source.
        tempOldPath = source;
        Crop.of(source, destination).withMaxSize(800, 800).start(this);
    }

    /**
     * Same as beginCrop(Uri), but its own request code sends the result to changeMainBg instead of
     * handleCrop.
     */
    private void beginMainCrop(Uri source) {
        File file = new File(getExternalCacheDir().getPath() + "/images/images",
                UUID.randomUUID().toString() + ".png");
        file.getParentFile().mkdirs();
        Uri destination = Uri.fromFile(file);
        tempOldPath = source;
        Crop.of(source, destination).withMaxSize(800, 800).start(this, MAIN_CROP_REQUST);
    }

    /**
     * Re-crops an existing block from its original source, not from its earlier crop. The result
     * reaches handleCrop, which sees tempInsertImage and updates the block in place.
     */
    public void beginCrop(InsertItem item) {
        tempInsertImage = item;
        tempOldPath = Uri.parse(item.getOldPath());
        Uri destination = Uri.fromFile(new File(getExternalCacheDir().getPath() + "/images/images",
                UUID.randomUUID().toString() + ".png"));
        Crop.of(Uri.parse(item.getOldPath()), destination).withMaxSize(800, 800).start(this);
    }

    /**
     * In the update branch the old cropped file is deleted and replaced, the block's view is
     * refreshed, and tempInsertImage is cleared. In the new-block branch the block is appended at
     * index alls.size(), after the view is created.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if (tempInsertImage != null) {
                String path = tempInsertImage.getPath();
                deletePath(path);
                tempInsertImage.setOldPath(tempOldPath.toString());
                tempInsertImage.setPath(Crop.getOutput(result).toString());
                tempInsertImage.getImageInsertItem().update();
                tempInsertImage = null;
            } else {
                InsertItem item = new InsertItem();
                item.set_id(-1);
                item.setOldPath(tempOldPath.toString());
                item.setPath(Crop.getOutput(result).toString());
                item.setInsertType(InsertItem.INSERT_TYPE_IMAGE);
                item.setIndex(alls.size());
                new ImageInsertItem(container, scrollView, item, this, this);
                alls.add(item);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void deletePath(String path) {
        // Stored paths are file URIs, and File needs the plain path. The result of delete is
        // ignored.
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        File file = new File(path);
        file.delete();
    }

    @Override
    public void onImageItemClick(InsertItem item) {
        // The block's own ImageInsertItem receives the menu actions, not this activity.
        oprationWindow.setOnMoreClick(item.getImageInsertItem());
        oprationWindow.showImgMoreOpra(item.getImageInsertItem().getRoot());
    }

    @Override
    public void onTextItemClick(InsertItem item) {
        // Preloads the menu with the block's current style and size before it is shown.
        textOprationWindow.updateView(item.getTextStyle(), item.getTextSize());
        textOprationWindow.setOnMoreClick(item.getTextInsertItem());
        textOprationWindow.showImgMoreOpra(item.getTextInsertItem().getRoot());
    }

    @Override
    public void onDeleteClick(InsertItem item) {
        if (item.getInsertType() == InsertItem.INSERT_TYPE_IMAGE) {
            container.removeDragView(item.getImageInsertItem().getRoot());
        } else {
            container.removeDragView(item.getTextInsertItem().getRoot());
        }
        service.delete(item);
        alls.remove(item);
    }

    @Override
    public void onEditImage(InsertItem item) {
        tempInsertImage = item;
        beginCrop(item);
    }

    @Override
    public void onReplace(InsertItem item) {
        // The next crop result then goes to handleCrop with this block set, so it is updated in
        // place.
        tempInsertImage = item;
        Crop.pickImage(this);
    }

    /**
     * Request codes for the cover's pick and crop, kept apart from Crop's own codes so
     * onActivityResult can route them.
     */
    public static final int MAIN_SELECT_REQUST = 5000;
    public static final int MAIN_CROP_REQUST = 5001;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Every message restores the draft; the only one sent comes from onResume.
     */
    @Override
    public void handMessage(Message msg) {
        iniData();
    }

    @Override
    public void rightOnclick(View view) {
        // Checks that the title is not empty and that the cover path has at least 5 characters
        // before anything is uploaded.
        if (title.getText().toString().length() < 1) {
            showToast("请输入标题");
        } else if (mainInsert == null || mainInsert.getPath() == null || mainInsert.getPath().length() < 5) {
            showToast("请设置封面");
        } else {
            try {
                // Zips the whole images folder, crop outputs included, into images.zip beside it.
                // A failure stops publishing.
                ZipUtil.CreateZip(getExternalCacheDir().getPath() + "/images", getExternalCacheDir().getPath() + "/images.zip");
            } catch (IOException e) {
                e.printStackTrace();
                showToast("图片打包失败");
                return;
            }

            // params stays empty; the token header authenticates, and the zip goes under the
            // "attachment" part.
            Map<String, String> params = new HashMap<>();
            Map<String, String> header = new HashMap<>();
            header.put("version", "1.0");
            header.put("token", Preferences.getToken());
            Map<String, File> files = new HashMap<>();
            files.put("attachment", new File(getExternalCacheDir().getPath() + "/images.zip"));
            UploadUtilsAsync uploadUtilsAsync = new UploadUtilsAsync(this,
                    "https://www.backend.example:8085/Travel/rest/travel/content/uploadImgZip"
                    , header, params, files, new FeedBackEntity());
            uploadUtilsAsync.setUploadCallBack(new UploadUtilsAsync.UploadCallBack() {
                @Override
                public void OnSuccess(BaseNetBean result) {
                    FeedBackEntity back = (FeedBackEntity) result;
                    if (back != null) {
                        Log.i("Dream", "" + back.getContent());
                        if (back.getStatus() == RestResponseStatus.SUCCESS) {
                            Gson gson = new Gson();
                            // On success the content is a JSON list of BackImage; TypeToken keeps
                            // its generic element type for Gson.
                            List<BackImage> images = gson.fromJson(back.getContent(), new TypeToken<List<BackImage>>() {
                            }.getType());
                            sendTravel(images);
                        } else {
                            Toast.makeText(PublishTravelActivity.this, back.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 1;
                    }
                }

                @Override
                public void OnError(BaseNetBean result) {
                    showToast("图片上传失败");
                }

                @Override
                public void OnProgress(long currentSize) {
                }
            });

            uploadUtilsAsync.execute("");
        }
    }

    /**
     * Builds the HTML body from the uploaded image URLs, then posts the title and HTML with the
     * cover file under "coverImage".
     */
    private void sendTravel(List<BackImage> images) {

        String value = getHtml(images);
        Log.i("Dream", value);

        showProgress("发布中....");
        final Map<String, String> params = ParamsUtils.paramsPublishTravel(title.getText().toString(),
                value);
        Map<String, String> header = new HashMap<>();
        header.put("version", "1.0");

        header.put("token", Preferences.getToken());

        Map<String, File> files = new HashMap<>();
        Log.i("Dream", mainInsert.getPath());
        String tempPath = mainInsert.getPath();
        // The upload needs a plain file path, so the file scheme is stripped.
        if (mainInsert.getPath().startsWith("file://")) {
            tempPath = mainInsert.getPath().replace("file://", "");
        }
        Log.i("Dream", tempPath);
        files.put("coverImage", new File(tempPath));
        UploadUtilsAsync uploadUtilsAsync = new UploadUtilsAsync(null,
                "https://www.backend.example:8085/Travel/rest/travel/content/issueArticle"
                , header, params, files, new FeedBackEntity());
        uploadUtilsAsync.setUploadCallBack(new UploadUtilsAsync.UploadCallBack() {
            @Override
            public void OnSuccess(BaseNetBean result) {
                FeedBackEntity back = (FeedBackEntity) result;
                hideProgress();
                if (back != null) {
                    showToast(back.getStatusMessage());
                    // A refused post keeps its draft and images for another try.
                    if (back.getStatus() == RestResponseStatus.SUCCESS) {
                        // After a successful publish this deletes every stored block, blanks the
                        // saved title and cover, empties the image cache and closes the screen.
                        for (InsertItem item : alls) {
                            service.delete(item);
                        }
                        Preferences.saveCreateTitle("");
                        Preferences.saveCreateImage("");
                        Preferences.saveCreateOldImage("");
                        ZipUtil.deleteAllFile(new File(getExternalCacheDir().getPath() + "/images"));
                        finish();
                    }
                }
            }

            @Override
            public void OnError(BaseNetBean result) {
                hideProgress();
                showToast("发布失败");
            }

            @Override
            public void OnProgress(long currentSize) {
            }
        });

        uploadUtilsAsync.execute("");
    }

    /**
     * Concatenates one fragment per block in alls order. An image block with no matching uploaded
     * URL is left out of the HTML.
     */
    private String getHtml(List<BackImage> images) {
        StringBuffer htmlContent = new StringBuffer();
        for (int i = 0; i < alls.size(); i++) {
            InsertItem insertItem = alls.get(i);
            switch (insertItem.getInsertType()) {

                case InsertItem.INSERT_TYPE_IMAGE: {
                    String value = getUrl(insertItem, images);
                    if (value != null) {
                        htmlContent.append(HtmlUtils.getImageItem(value, insertItem.getDesc()));
                    }
                    break;
                }
                case InsertItem.INSERT_TYPE_TEXT: {
                    htmlContent.append(HtmlUtils.getTextItem(insertItem));
                    break;
                }
            }
        }
        return htmlContent.toString();
    }

    /**
     * Matches by suffix and returns the first hit. For example, a describe of "abc.png" matches a
     * path ending in "/images/images/abc.png". Returns null when nothing matches.
     */
    private String getUrl(InsertItem item, List<BackImage> images) {
        for (BackImage image : images) {
            if (item.getPath().endsWith(image.getDescribe())) {
                return image.getFileurl();
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Closes at once only when there is no cover object, no title and no blocks. A cover
        // cleared by onDelete still leaves mainInsert set, so the dialog is shown.
        if (mainInsert == null && title.getText().toString().length() <= 0 && alls.size() <= 0) {
            finish();
        } else {
            new AlertDialog.Builder(this).
                    setTitle("提示").setMessage("是否保存修改").setNegativeButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Rewrites each index from its current position, because drag swaps reorder
                    // only alls.
                    for (int index = 0; index < alls.size(); index++) {
                        alls.get(index).setIndex(index);
                    }
                    service.insertOrUpdate(alls);
                    Preferences.saveCreateTitle(title.getText().toString());
                    // An empty cover is saved as blank strings, which iniData's length check then
                    // treats as no cover.
                    if (mainInsert != null && mainInsert.getOldPath() != null) {
                        Preferences.saveCreateImage(mainInsert.getPath());
                        Preferences.saveCreateOldImage(mainInsert.getOldPath());
                    } else {
                        Preferences.saveCreateImage("");
                        Preferences.saveCreateOldImage("");
                    }
                    finish();
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).create().show();
        }
    }

    /**
     * Re-crops the cover from its original source; the result reaches changeMainBg through the
     * cover crop code.
     */
    @Override
    public void onEditImage() {
        beginMainCrop(Uri.parse(mainInsert.getOldPath()));
    }

    @Override
    public void onAddText() {

    }

    @Override
    public void onDelete() {
        // Blank paths make the next cover tap open the picker, and make changeMainBg skip deleting
        // an old file.
        addMainBg.setImageResource(R.drawable.addcoverpic);
        mainInsert.setOldPath("");
        mainInsert.setPath("");

    }

    /**
     * The new pick goes through beginMainCrop; changeMainBg then deletes the previous cropped
     * cover.
     */
    @Override
    public void onReplace() {
        Crop.pickImage(this, MAIN_SELECT_REQUST);
    }
}
