package com.dorrerio.librarys.views;

/**
 * 圆形显示图片，交给 universal-image-loader 的 CircleBitmapDisplayer
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
