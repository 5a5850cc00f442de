/*
 * Provides bitmap decoding, conversion and drawing helpers plus screen size, density, orientation
 * and lock-state queries. The decodeBitmap overloads taking a path, byte array or stream all end
 * in the stream version, which supplies default decode options when given none; the path and
 * byte-array forms open and close their own streams. The roundCornerBitmap overloads reach the
 * Bitmap form, converting Drawables first, and both cloneBitmap forms build a Paint and draw
 * through createBitmap. A failed decode yields null, and a caught OutOfMemoryError is followed by
 * a garbage-collection request before null is returned.
 */
package com.calrarex.pay.utils.display;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calrarex.pay.utils.base.AppContextHelper;
import com.calrarex.pay.utils.stream.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class DisplayUtil {

    private static Rect tempRect = new Rect();

    /**
     * Uses the same defaults the stream overload builds: no dithering, with purgeable,
     * input-shareable decoding. Before Honeycomb it decodes to RGB_565 with dithering, which uses
     * half the memory per pixel of ARGB_8888. Any Exception or OutOfMemoryError gives null.
     */
    public static Bitmap decodeBitmap(Resources resources, int resId) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;
            }

            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (Exception ef) {
        } catch (OutOfMemoryError e) {
            // This only asks the runtime to collect; the decode is not retried, so the caller
            // still gets null.
            System.gc();
        }
        return null;
    }

    public static Bitmap decodeBitmap(String file) {
        return decodeBitmap(file, (BitmapFactory.Options) null);
    }

    /**
     * A missing or unreadable file throws inside the try and yields null. The stream is closed in
     * finally whether or not decoding succeeded.
     */
    public static Bitmap decodeBitmap(String pathName, BitmapFactory.Options opts) {
        FileInputStream is = null;
        Bitmap bmp = null;

        try {
            is = new FileInputStream(pathName);
            bmp = decodeBitmap(is, opts);
        } catch (Exception ef) {
        } finally {
            StreamUtil.close(is);
        }

        return bmp;
    }

    public static Bitmap decodeBitmap(byte[] buf) {
        Bitmap bmp = null;
        ByteArrayInputStream is = null;
        is = new ByteArrayInputStream(buf);

        try {
            bmp = decodeBitmap(is);
        } catch (Exception ef) {
        } finally {
            StreamUtil.close(is);
        }

        return bmp;
    }

    public static Bitmap decodeBitmap(InputStream is) {
        return decodeBitmap(is, (BitmapFactory.Options) null);
    }

    public static Bitmap decodeBitmap(InputStream is, BitmapFactory.Options options) {
        if (is == null) {
            return null;
        }

        // Defaults are built only when the caller passes no options; caller options are used
        // unchanged.
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;
            }
        }

        try {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return null;
    }

    /**
     * Measures the string at the default size and, when it is wider than targetWidth, scales the
     * size by the ratio, relying on text width growing in proportion to size. Example: default 30,
     * measured width 200 and target 150 give 30 * 150 / 200 = 22.5. A width of 150 or less returns
     * 30 unchanged. The measured width is truncated to an int first.
     */
    public static float adjustTextSizePx(final String str, float default_size, float targetWidth) {
        if (TextUtils.isEmpty(str)) {
            return default_size;
        }

        final Paint textPaint = new Paint();
        textPaint.setTextSize(default_size);
        final int measureText = (int) textPaint.measureText(str);
        float compoundValue = (measureText - targetWidth);
        if (compoundValue > 0.0000001f) {
            return default_size * (targetWidth / measureText);
        }
        return default_size;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable hands back its own bitmap rather than a copy, so recycling the result
        // also affects the drawable.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are rendered into a new bitmap of their intrinsic size, RGB_565 when
            // opaque and ARGB_8888 otherwise. Bitmap.createBitmap needs both sizes to be positive.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() == PixelFormat.OPAQUE
                    ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
            Canvas cas = new Canvas(bitmap);
            drawable.draw(cas);
            return bitmap;
        }
    }

    public static Bitmap roundCornerBitmap(Bitmap bitmap, int round) {
        return roundCornerBitmap(bitmap, round, -1, -1);
    }

    public static Bitmap roundCornerBitmap(Drawable d, int round) {
        return roundCornerBitmap(d, round, -1, -1);
    }

    public static Bitmap roundCornerBitmap(Drawable d, int round, int outW, int outH) {
        Bitmap bitmp = drawable2Bitmap(d);
        return roundCornerBitmap(bitmp, round, outW, outH);
    }

    /**
     * Non-positive outW or outH fall back to the source size. A white rounded rectangle is drawn
     * as a mask over a transparent canvas. The bitmap is then drawn with SRC_IN, so it shows only
     * inside the mask, scaled to cover the output and centered, with the overflow cropped. The
     * corner radius is clamped to between 0 and the source bitmap's smaller side, not the
     * output's.
     */
    public static Bitmap roundCornerBitmap(Bitmap bitmap, int round, int outW, int outH) {
        if (bitmap == null) {
            return null;
        }

        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();

        if (outW <= 0) {
            outW = bmpW;
        }
        if (outH <= 0) {
            outH = bmpH;
        }

        Bitmap canvasBmp = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        RectF rectF = new RectF(0, 0, outW, outH);
        int roundPx = Math.max(0, Math.min(Math.min(bitmap.getWidth(), bitmap.getHeight()), round));
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The transfer mode is set after the mask is drawn, so only the bitmap draw is composited
        // against it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // scale the source to fill the output, centered
        final float scale = Math.max((float) outW / (float) bmpW, (float) outH / (float) bmpH);
        final int saveCount = canvas.save();
        canvas.scale(scale, scale);
        // Example: a 100x50 source drawn into 200x200 gives scale max(2, 4) = 4 and a scaled size
        // of 400x200. That makes dx = (200 - 400) / 2 = -100 and dy = 0. Translating by -100 / 4 =
        // -25 in scaled units crops 25 source pixels from each side.
        final int dx = (int) ((outW - bmpW * scale) * 0.5f);
        final int dy = (int) ((outH - bmpH * scale) * 0.5f);
        // The canvas is already scaled, so the output-pixel offsets are divided by the scale.
        canvas.translate(dx / scale, dy / scale);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        canvas.restoreToCount(saveCount);
        return canvasBmp;
    }

    /**
     * Alpha is clamped to 0..255 before use, so 300 draws fully opaque and -5 fully transparent.
     */
    public static Bitmap cloneBitmap(Bitmap source, int alpha) {
        if (source == null) {
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }

        paint.setAlpha(alpha);

        return createBitmap(source, paint);
    }

    public static Bitmap cloneBitmap(Bitmap source, ColorFilter filter) {
        if (source == null) {
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColorFilter(filter);

        return createBitmap(source, paint);
    }

    /**
     * Copies the source into a new bitmap of the same size through the given paint. A null source
     * config falls back to ARGB_8888. From HONEYCOMB_MR1 onward the result is marked as having
     * alpha, so transparency from the paint is kept.
     */
    public static Bitmap createBitmap(Bitmap source, Paint paint) {
        if (source == null) {
            return null;
        }

        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap.Config config = source.getConfig();

        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap bmp = Bitmap.createBitmap(w, h, config);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bmp.setHasAlpha(true);
        }

        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(source, 0, 0, paint);
        return bmp;
    }

    public static int parseColor(String str) {
        return parseColor(str, Color.WHITE);
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names. Any exception it throws
     * returns def instead; for example, "#FF0000" gives opaque red and "abc" gives def.
     */
    public static int parseColor(String str, int def) {
        int color = def;
        try {
            color = Color.parseColor(str);
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Reads the application resources' current display metrics. isPortrait compares this value
     * with getScreenHeight.
     */
    public static int getScreenWidth() {
        return AppContextHelper.resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContextHelper.resources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Requires a non-null activity; the size comes from its default display.
     */
    public static Point getActivitySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait() {
        return getScreenHeight() > getScreenWidth();
    }

    /**
     * Reads the orientation from the system configuration, falling back to the app's resources,
     * while isPortrait compares pixel sizes. A square screen is never portrait there but may be
     * here.
     */
    public static boolean isSystemPortrait() {

        Resources resources = Resources.getSystem();

        if (resources == null) {
            resources = AppContextHelper.resources();
        }

        return resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static float getDensity() {
        return AppContextHelper.resources().getDisplayMetrics().density;
    }

    public static int getDensityDpi() {
        return AppContextHelper.resources().getDisplayMetrics().densityDpi;
    }

    /**
     * Any failure getting the context or the service, or in the query itself, is printed and
     * reported as unlocked.
     */
    public static boolean isScreenLocked() {
        KeyguardManager km;
        try {
            Context c = AppContextHelper.appContext();
            km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
            return km.inKeyguardRestrictedInputMode();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, and the second decodes
     * downsampled toward the target size. A null path, a non-positive target size, a cancelled
     * bounds pass or an unreadable image (width or height left at -1) returns null.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }

        if (width <= 0) {
            return null;
        }

        if (height <= 0) {
            return null;
        }

        try {
            Bitmap bitmap = null;
            BitmapFactory.Options opt = new BitmapFactory.Options();

            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);
            if (opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
                return bitmap;
            }

            opt.inSampleSize = computeSampleSize(opt, width, height);
            opt.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, opt);
            return bitmap;
        } catch (OutOfMemoryError error) {
            System.gc();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Rounds each dimension's ratio to the nearest integer and takes the larger, never below 1.
     * Example: 1920x1080 to 800x600 gives (int)(2.4 + 0.5) = 2 and (int)(1.8 + 0.5) = 2, so the
     * sample size is 2. A width of 1500 with a target of 1000 also gives 2, decoding 750 wide,
     * which is below the target. BitmapFactory rounds the sample size down to a power of two, so 3
     * acts as 2.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int widthScale = (int) ((double) options.outWidth / (double) targetWidth + 0.5);
        int heightScale = (int) ((double) options.outHeight / (double) targetHeight + 0.5);
        int result = (heightScale > widthScale) ? heightScale : widthScale;
        return (result <= 1) ? 1 : result;
    }
}
