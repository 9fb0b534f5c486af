package com.dorrerio.librarys.interfaces;

import org.apache.http.Header;

/**
 * 服务器交互时数据的解析
 */
public interface ParseNetDataInterface {

    /**
     * 解析数据
     */
    void parse(int code, Header[] headers, String response);

    /**
     * 检查回复的数据是否有效
     */

    boolean checkAccess();
}
