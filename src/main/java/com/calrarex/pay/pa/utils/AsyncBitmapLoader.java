/*
 * Loads images by URL through a soft-reference memory cache, a file cache on external storage and
 * a background download. loadBitmap returns a cached bitmap at once when it can. Otherwise it
 * returns null, downloads on a new thread, stores the result in both caches and hands it to the
 * callback through a Handler. Files are named by the last path segment of the URL, so URLs ending
 * in the same segment share one file.
 */
package com.calrarex.pay.pa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class  AsyncBitmapLoader {

    /***
     * 创建缓存图片
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = null;

    private String filePath = "";


    public AsyncBitmapLoader() {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
        filePath = Environment.getExternalStorageDirectory() + "/mgpapa/paysdk/";
    }

    /***
     * @param imageURL
     * @param imageCallBack
     * @Title: loadBitmap
     * @Description: 加载图片，如果有，从缓存中获取，没有从网络下载图片
     * @return: Bitmap
     */
    public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
        if (StringUtils.isEmpty(imageURL)) {
            return null;
        }
        //如果缓存过就从缓存中取出数据
        if (imageCache.containsKey(imageURL)) {
            SoftReference<Bitmap> softRe = imageCache.get(imageURL);
            Bitmap bitmap = softRe.get();
            if (bitmap != null) {
                return bitmap;
            }
        } else {
            String fileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
            File[] files = new File(filePath).listFiles();
            if (null != files) {
                int i = 0;
                for (; i < files.length; i++) {
                    if (fileName.equals(files[i].getName())) {
                        break;
                    }
                }
                if (i < files.length) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath + fileName);
                    return bitmap;
                }
            }
        }

        //能执行到这里说明没有缓存图片，那么启动线程，开始下载图片
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (imageCallBack == null) {
                    return;
                }
                imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
            }
        };


        new Thread() {
            @Override
            public void run() {
                //下载图片 网络获取
                InputStream input = HttpUtils.getStreamFromURL(imageURL);
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
                Message msg = handler.obtainMessage(0, bitmap);
                handler.sendMessage(msg);

                File path = new File(filePath);
                if (!path.exists()) {
                    path.mkdirs();
                }

                File file = new File(filePath + imageURL.substring(imageURL.lastIndexOf("/") + 1));
                if (!isDirectChild(path, file)) {
                    return;
                }

                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                FileOutputStream fileOut;
                try {
                    // If decoding failed the bitmap is null, so compress throws and the file just
                    // created is deleted.
                    fileOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                    fileOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (file.exists()) {
                        //删除文件
                        FileOpenUtils.delete(file);
                    }
                }
            }
        }.start();

        return null;
    }

    /**
     * True only when the file's canonical parent is the cache folder. Example: a URL ending in
     * ".." resolves to the folder's parent, and one ending in "/" resolves to the folder itself,
     * so both give false and nothing is written. An IOException also gives false.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /***
     * 图片下载完成回调
     */
    public interface ImageCallBack {
        void imageLoad(ImageView imageView, Bitmap bitmap);
    }
}
