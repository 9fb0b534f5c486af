/*
 * Builds two shared image-loading option sets for list adapters that show remote pictures: options
 * for ordinary images and circleOptions for round avatars. Both cache in memory and on disk,
 * honour EXIF rotation and decode in RGB_565. Their placeholder images come from the four abstract
 * getters, which subclasses supply. Subclasses then pass imageLoader, plus one of these option
 * sets, when they bind their views.
 */
package com.dorrerio.librarys.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrerio.librarys.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 带有图片处理的BaseAdapter
 *
 * @param <T>
 */
public abstract class BaseImageAdapter<T> extends BaseItemAdapter<T> {

    /**
     * The loader is fetched once per adapter; the library's singleton must be configured before
     * any display call is made.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    protected DisplayImageOptions circleOptions;

    public BaseImageAdapter(List<T> datas, Context context) {
        super(datas, context);
        // These getters are called from inside the superclass constructor, before the subclass's
        // own fields are assigned. They should therefore return constants, not values that depend
        // on subclass instance fields.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(getLoadingResouce())    // 设置图片下载期间显示的图片
                .showImageForEmptyUri(getEmptyResouce())    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(getFailResouce())          // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
                .build();
        // One header resource serves as the loading, empty and failure image alike.
        // CircleBitmapDisplayer then crops each loaded bitmap to a circle.
        circleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new CircleBitmapDisplayer())     // 设置为圆形
                .showImageForEmptyUri(getDefultHeader())    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(getDefultHeader())         // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(getDefultHeader())      // 设置图片下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
                .build();
    }

    public abstract int getLoadingResouce();

    public abstract int getEmptyResouce();

    public abstract int getFailResouce();

    public abstract int getDefultHeader();
}
