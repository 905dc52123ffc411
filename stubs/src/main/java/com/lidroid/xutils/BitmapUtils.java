// Stand-in for xUtils 2 BitmapUtils: not served by any reachable registry.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(T container, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // Each call decodes the whole image anew on its own thread, with no memory or disk cache,
        // unlike xUtils.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap;
            try (InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return;
            }
            main.post(() -> ((ImageView) container).setImageBitmap(bitmap));
        }).start();
    }
}
