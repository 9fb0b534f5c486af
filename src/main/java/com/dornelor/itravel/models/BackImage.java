/*
 * Image record the server returns after an upload: the file name inside the zip and its address.
 */
package com.dornelor.itravel.models;

/**
 * 上传后服务器返回的图片：describe 为压缩包里的文件名，fileurl 为图片地址
 */
public class BackImage {
    private String describe;
    private String fileurl;

    public String getDescribe() {
        return describe;
    }

    public String getFileurl() {
        return fileurl;
    }
}
