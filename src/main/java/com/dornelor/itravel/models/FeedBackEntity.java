/*
 * Envelope of a server reply: parse reads status, message and content from the JSON text, and
 * checkAccess reports success only when status equals RestResponseStatus.SUCCESS.
 */
package com.dornelor.itravel.models;

import com.dorrerio.king.rest.response.RestResponseStatus;
import com.dorrerio.librarys.beans.BaseNetBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.apache.http.Header;

/**
 * 服务器返回的数据：{status, message, content}
 */
public class FeedBackEntity extends BaseNetBean {
    private int status;
    private String message;
    /**
     * Kept as raw JSON so each caller can convert it to the shape it expects.
     */
    private JsonElement content;

    @Override
    public void parse(int code, Header[] headers, String response) {
        // Gson builds a second instance whose fields are copied over, because fromJson cannot fill
        // this one; code and headers are not used.
        FeedBackEntity entity = new Gson().fromJson(response, FeedBackEntity.class);
        status = entity.status;
        message = entity.message;
        content = entity.content;
    }

    @Override
    public boolean checkAccess() {
        return status == RestResponseStatus.SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getContent() {
        return content;
    }

    @Override
    public int getStatusCode() {
        return status;
    }

    @Override
    public String getStatusMessage() {
        return message;
    }
}
