/*
 * Shows remote images in ImageViews through one lazily created AsyncBitmapLoader. A weak map from
 * each view to its most recently requested URL decides whether a late bitmap may still be applied.
 * A request sets the placeholder and records the URL. It then applies a bitmap the loader returns
 * at once, or waits for the callback, which applies the bitmap only if that view still wants the
 * same URL.
 */
package com.calrarex.pay.core;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.calrarex.pay.pa.utils.AsyncBitmapLoader;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 把网络图片显示到 ImageView 上，下载与缓存交给 {@link AsyncBitmapLoader}（内存软引用 + CACHE_DIR 下的文件）。
 * 须在主线程调用。
 */
public class ImageLoader {

    /**
     * AsyncBitmapLoader 存放下载图片的目录（与它的 filePath 相同），文件名取链接最后一段
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/mgpapa/paysdk/";

    private static AsyncBitmapLoader loader;

    /**
     * 每个 ImageView 最后一次要显示的链接。列表里的 View 会被复用，晚到的旧图不能盖掉新图。
     */
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    /**
     * Creates the loader on first use without locking, so this relies on every call coming from
     * the main thread.
     */
    static AsyncBitmapLoader loader() {
        if (loader == null) {
            loader = new AsyncBitmapLoader();
        }
        return loader;
    }

    public static void load(ImageView view, String url) {
        load(view, -1, url);
    }

    /**
     * @param placeholder 下载完成前（以及链接为空或下载失败时）显示的图片资源，-1 表示不设置
     */
    public static void load(ImageView view, int placeholder, final String url) {
        if (view == null) {
            return;
        }
        // Both -1 and 0 skip the placeholder, so the view keeps whatever image it showed before.
        if (placeholder != -1 && placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (StringUtils.isEmpty(url)) {
            pending.remove(view);
            return;
        }
        pending.put(view, url);
        Bitmap cached = loader().loadBitmap(view, url, new AsyncBitmapLoader.ImageCallBack() {
            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                // Example: a recycled view asks for a.png and then b.png; when a.png arrives,
                // pending holds b.png, so the stale bitmap is dropped.
                if (bitmap != null && url.equals(pending.get(imageView))) {
                    pending.remove(imageView);
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        // A non-null return is an immediate hit; clearing the entry makes any later callback for
        // this view do nothing, because pending.get then returns null.
        if (cached != null) {
            pending.remove(view);
            view.setImageBitmap(cached);
        }
    }

    /**
     * 按静态位图显示（这里的图片本来就都解码为位图，与 load 相同）
     */
    public static void loadAsBitmap(ImageView view, int placeholder, String url) {
        load(view, placeholder, url);
    }
}
