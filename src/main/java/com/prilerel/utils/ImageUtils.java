/*
 * Loads images in two ways. One picks a drawable resource by name, preferring a themed variant.
 * The other downloads a bitmap from a URL on a new background thread and sets it on the view from
 * the UI thread.
 */
package com.prilerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prilerel.constants.AppConfig;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    /**
     * 主题图标为 name_theme，主题为空或没有该图标时用 name
     */
    public static Drawable getDrawable(Context context, String name, String theme) {
        // A resource id of 0 is treated as not found. For example, name kl_icon with theme red
        // looks up kl_icon_red first and falls back to kl_icon if that id is 0.
        int id = TextUtils.isEmpty(theme) ? 0 : AppConfig.resourceId(context, name + "_" + theme, "drawable");
        if (id == 0) {
            id = AppConfig.resourceId(context, name, "drawable");
        }
        return context.getResources().getDrawable(id);
    }

    /**
     * 后台下载图片后显示，地址为空时不动
     */
    public static void loadImage(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread, so the network read stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The view is changed only through post, because views must be updated on the
                    // UI thread.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // On any failure, only a log line is written and the image view is left
                    // unchanged.
                    LogUtil.e("load image failed: " + url);
                }
            }
        }).start();
    }
}
