package com.dorrerio.librarys.listeners;

/**
 * 大图查看接口
 *
 */
public interface ImageScanInterface {

	/**
	 * 获得图片地址
	 */
	String getUrl();
	
	/**
	 * 获得图片描述
	 */
	String getDesc();
}
