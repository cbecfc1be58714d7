/*
 * Sends a topic with an optional photo to the server as a multipart POST, and downloads a QR code
 * image through ApiClient. Both publish methods build the same fields: a fixed title, the given
 * content and an optional photo1 file. Each hands the response to a TopicPublishCallback.
 */
package com.garratra.hearing.util;

import android.content.Context;
import android.os.Handler;

import com.garratra.hearing.api.ApiClient;

import java.io.File;
import java.io.FileNotFoundException;

public class TopicPublisher {
    Context context;
    /**
     * Created with the publisher, so the publisher must be built on a thread with a Looper.
     */
    private Handler handler = new RetryHandler(this);
    private String cachedUrl;
    String title;
    String content;
    private static TopicPublisher instance;

    public static synchronized TopicPublisher getInstance(Context context) {
        // Each call stores and returns a new publisher for the given context, whether or not one
        // existed.
        if (instance == null) {
            instance = new TopicPublisher(context);
        } else
            instance = new TopicPublisher(context);
        return instance;
    }

    public TopicPublisher(Context context) {
        this.context = context;
    }

    public void publishTopicWithPhotoPath(String content, String path) {
        String url = "http://203.0.113.10:8080/app/user/publishTopic";
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The literal string is sent as the title, not the title field.
        params.put("title", "title");
        params.put("content", content);
        // A null path sends the request without a photo. A missing file is logged, and the request
        // still goes out without it.
        if (path != null) {
            File myFile = new File(path);
            try {
                params.put("photo1", myFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        ApiClient.post(context, params, url, new TopicPublishCallback(this));
    }

    /**
     * Same request as publishTopicWithPhotoPath, but it takes a File.
     */
    public void publishTopicWithPhotoFile(String content, File file) {
        String url = "http://203.0.113.10:8080/app/user/publishTopic";
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("title", "title");
        params.put("content", content);
        if (file != null) {

            try {
                params.put("photo1", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        ApiClient.post(context, params, url, new TopicPublishCallback(this));
    }

    public void loadQrCode() {
        String url = "http://203.0.113.10:8080/app/user/product/QR_code.png";

        ApiClient.getInstance().downloadFile(url, new FileUploadResponseHandler(this, context));
    }
}
