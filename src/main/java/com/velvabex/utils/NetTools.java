package com.velvabex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests, made off the main thread; the callbacks run on the worker thread.
 */
public class NetTools {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface HttpListener {
        void onSuccess(JSONObject jsonObject);

        void onFail(JSONObject jsonObject);
    }

    public interface ImageListener {
        void onResult(Bitmap bitmap);
    }

    /**
     * GET with the settings' app id added; onFail gets {"status": the HTTP status, -1 without an answer, "msg": what went wrong}.
     */
    public static void httpGetWithAppid(String url, HttpListener listener) {
        String fullUrl = url + (url.contains("?") ? "&" : "?") + "appid=" + GlobalGameConfig.getAppId();
        executor.execute(() -> {
            JSONObject body;
            int status = -1;
            try {
                HttpURLConnection connection = open(fullUrl);
                status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status);
                }
                try (InputStream in = connection.getInputStream()) {
                    body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                GLogger.d("请求失败：" + fullUrl + " " + e);
                JSONObject error = new JSONObject();
                try {
                    error.put("status", status).put("msg", e.toString());
                } catch (Exception ignored) {
                }
                listener.onFail(error);
                return;
            }
            listener.onSuccess(body);
        });
    }

    /**
     * Downloads and decodes an image. No size bound is given, so the scale type leaves the image at full
     * size; a failed download is only logged.
     */
    public static void requestImage(String url, ImageView.ScaleType scaleType, ImageListener listener) {
        executor.execute(() -> {
            try (InputStream in = open(url).getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                GLogger.d("图片下载完成：" + url);
                listener.onResult(bitmap);
            } catch (Exception e) {
                GLogger.d("图片下载失败：" + url + " " + e);
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }
}
