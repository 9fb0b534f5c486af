/*
 * Uploads text fields and files as one multipart POST on a background thread, reporting progress
 * and the parsed result. doInBackground builds the body and wraps it in a ProgressOutHttpEntity
 * whose byte counts become percentages via publishProgress. uploadFile then sends the body with
 * the given headers and parses a 200 reply into the bean. onProgressUpdate and onPostExecute run
 * on the main thread. They update an optional progress dialog and forward events to the
 * UploadCallBack, which receives only the events that arrive after setUploadCallBack.
 */
package com.dorrerio.librarys.nets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorrerio.librarys.beans.BaseNetBean;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传（提示，回调）
 *
 */
public class UploadUtilsAsync extends AsyncTask<String, Integer, BaseNetBean> {

    private Context context;
    private String url;
    private Map<String, String> paramMap;
    private Map<String, File> files;
    private ProgressDialog progressDialog;
    private long totalSize;
    private UploadCallBack uploadCallBack;
    private BaseNetBean parseBean;
    private Map<String, String> heander;

    /**
     * No argument is checked here. heander, paramMap and files are all iterated later, so each one
     * must be a map, though an empty map is fine.
     */
    public UploadUtilsAsync(Context context, String url, Map<String, String> heander, Map<String, String> paramMap,
                            Map<String, File> files, BaseNetBean parse) {
        super();
        this.context = context;
        this.url = url;
        this.paramMap = paramMap;
        this.files = files;
        this.parseBean = parse;
        this.heander = heander;
    }

    /**
     * OnSuccess gets the parsed answer of a status 200; OnError gets null after any other status or
     * an exception.
     */
    public interface UploadCallBack {
        void OnSuccess(BaseNetBean result);

        void OnError(BaseNetBean result);

        void OnProgress(long value);
    }

    @Override
    protected void onPreExecute() {
        // Without a Context no dialog is created, and the later null checks skip it.
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("文件上传中...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        super.onPreExecute();
    }

    /**
     * 进行文件上传
     *
     * @param url
     * @param progressHttpEntity
     */
    public BaseNetBean uploadFile(String url, ProgressOutHttpEntity progressHttpEntity, BaseNetBean netBean) {
        // A new client is made for every upload and shut down in the finally block.
        HttpClient httpClient = new DefaultHttpClient();
        Log.i("info", url);
        HttpPost httpPost = new HttpPost(url);
        // Headers are read before the try block. A null map therefore throws out of doInBackground
        // instead of producing a null result.
        for (String key : heander.keySet()) {
            httpPost.setHeader(key, heander.get(key));
        }
        httpPost.setEntity(progressHttpEntity);
        try {
            HttpResponse response = httpClient.execute(httpPost);
            Log.i("info", response.getStatusLine().getStatusCode() + "=======");
            // Only status 200 is parsed; any other status or exception returns null.
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity());
                Log.i("info", "这是返回" + result);
                // The parse always gets code 200 and null headers here, unlike the
                // MyResponseHandler path. parse implementations must not depend on headers.
                parseBean.parse(200, null, result);
                return parseBean;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on success, on a non-200 reply and on an exception alike, so the
            // connection manager is always released.
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    @Override
    protected BaseNetBean doInBackground(String... arg0) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(Charset.forName("UTF-8"));
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            builder.addTextBody(entry.getKey(), entry.getValue(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            // Any key beginning with "image" is sent under the part name "image". For example,
            // image1 and image2 become two parts that are both named image.
            if (entry.getKey().startsWith("image")) {
                builder.addBinaryBody("image", entry.getValue());
            } else {
                builder.addBinaryBody(entry.getKey(), entry.getValue());
            }
        }

        HttpEntity entity = builder.build();
        // The whole body length is the denominator for every progress percentage.
        totalSize = entity.getContentLength();
        // 使用我们自己的HttpEntity实现来监听数据写入
        ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(entity, new ProgressOutHttpEntity.ProgressListener() {

            @Override
            public void transferred(long transferedBytes) {
                // The multiplication by 100 comes before the division, so integer division does
                // not lose the percentage. For example, 51200 of 204800 bytes gives
                // 100*51200/204800 = 25.
                publishProgress((int) (100 * transferedBytes / totalSize));
            }
        });
        // The request blocks on this background thread, and its return value becomes the argument
        // to onPostExecute.
        return uploadFile(url, progressHttpEntity, parseBean);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.i("info", "values:" + values[0]);
        if (progressDialog != null) {
            progressDialog.setProgress(values[0]);
        }
        if (uploadCallBack != null) {
            uploadCallBack.OnProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(BaseNetBean result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (uploadCallBack != null) {
            // A null result covers both non-200 replies and exceptions, so OnError always receives
            // null.
            if (result != null) {
                uploadCallBack.OnSuccess(result);
            } else {
                uploadCallBack.OnError(result);
            }
        }
        super.onPostExecute(result);
    }

    public UploadCallBack getUploadCallBack() {
        return uploadCallBack;
    }

    public void setUploadCallBack(UploadCallBack uploadCallBack) {
        this.uploadCallBack = uploadCallBack;
    }

}
