/*
 * Custom push message parsed from its payload: a numeric id, a type code and the text.
 */
package com.dornelor.itravel.models;

/**
 * 推送的自定义消息：type 3 为内容，1 为消息
 */
public class PushMessage {
    private long id;
    private int type;
    private String content;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
