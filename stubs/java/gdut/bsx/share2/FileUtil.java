/*
 * Replacement for the Share2 file helpers (gdut.bsx.share2): reads the image a web page gives
 * (a data: URL or plain Base64, an http(s) URL, or a local file), saves it to a file, and makes
 * the shareable content Uri for it.
 */
package gdut.bsx.share2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    private static final String TAG = "Share2.FileUtil";

    /**
     * Opens the image: "data:image/...;base64,..." or bare Base64 is decoded, "http(s)://..." is
     * downloaded (so not on the main thread), "file://..." or an absolute path is read.
     *
     * @return the stream, or null when the text names no readable image source
     */
    public static InputStream getImageInputStream(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        String text = image.trim();
        try {
            if (text.startsWith("http://") || text.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(text).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return null;
                }
                return connection.getInputStream();
            }
            if (text.startsWith("file://")) {
                return new FileInputStream(Uri.parse(text).getPath());
            }
            if (text.startsWith("/")) {
                return new FileInputStream(text);
            }
            if (text.startsWith("data:")) {
                int comma = text.indexOf(',');
                if (comma < 0 || !text.substring(0, comma).endsWith(";base64")) {
                    return null;
                }
                text = text.substring(comma + 1);
            }
            return new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "image not readable", e);
            return null;
        }
    }

    /**
     * Saves the image as given to name.png / .jpg / .gif / .webp / .bmp (by its format) in the temp
     * directory (the app's cache directory on Android), and closes the stream.
     *
     * @return the file, or null when the stream is null or holds no image
     */
    public static File saveBitmap(InputStream in, String name) {
        if (in == null) {
            return null;
        }
        try {
            byte[] bytes = readAll(in);
            String extension = imageExtension(bytes);
            if (extension == null) {
                return null;
            }
            File file = new File(System.getProperty("java.io.tmpdir"), name + extension);
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            Log.w(TAG, "image not saved", e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A Uri another app can read: from the app's FileProvider when one covers the file (or a copy
     * of it in the app's cache directory), else, for images, a MediaStore entry holding a copy;
     * below Android 7 the plain file Uri.
     *
     * @return the Uri, or null when the file is null or no Uri could be made
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        Uri uri = fileProviderUri(context, file);
        if (uri == null) {
            // a provider's paths usually hold the app's cache: share a copy from there
            File copy = copyTo(file, new File(context.getCacheDir(), "share2"));
            if (copy != null) {
                uri = fileProviderUri(context, copy);
            }
        }
        if (uri == null && shareContentType != null && shareContentType.startsWith("image/")) {
            uri = mediaStoreImageUri(context, file);
        }
        return uri;
    }

    private static Uri fileProviderUri(Context context, File file) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return null;
            }
            for (ProviderInfo provider : info.providers) {
                Class<?> type;
                try {
                    type = Class.forName(provider.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (!FileProvider.class.isAssignableFrom(type) || provider.authority == null) {
                    continue;
                }
                try {
                    return FileProvider.getUriForFile(context, provider.authority.split(";")[0], file);
                } catch (IllegalArgumentException notCovered) {
                    // this provider's paths do not include the file
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no FileProvider", e);
        }
        return null;
    }

    private static Uri mediaStoreImageUri(Context context, File file) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType(file.getName()));
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return null;
            }
            InputStream in = new FileInputStream(file);
            try {
                out.write(readAll(in));
            } finally {
                in.close();
                out.close();
            }
            return uri;
        } catch (Exception e) {
            Log.w(TAG, "image not added to MediaStore", e);
            return null;
        }
    }

    private static File copyTo(File file, File dir) {
        if (file.getParentFile() != null && file.getParentFile().equals(dir)) {
            return null;
        }
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File copy = new File(dir, file.getName());
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(copy);
            try {
                out.write(readAll(in));
            } finally {
                in.close();
                out.close();
            }
            return copy;
        } catch (IOException e) {
            Log.w(TAG, "image not copied", e);
            return null;
        }
    }

    /** ".png", ".jpg", ".gif", ".webp" or ".bmp" from the image's signature bytes, else null. */
    private static String imageExtension(byte[] b) {
        if (startsWith(b, 0, 0x89, 'P', 'N', 'G')) {
            return ".png";
        } else if (startsWith(b, 0, 0xFF, 0xD8, 0xFF)) {
            return ".jpg";
        } else if (startsWith(b, 0, 'G', 'I', 'F', '8')) {
            return ".gif";
        } else if (startsWith(b, 0, 'R', 'I', 'F', 'F') && startsWith(b, 8, 'W', 'E', 'B', 'P')) {
            return ".webp";
        } else if (startsWith(b, 0, 'B', 'M') && b.length > 26) {
            return ".bmp";
        }
        return null;
    }

    private static boolean startsWith(byte[] bytes, int offset, int... expected) {
        if (bytes.length < offset + expected.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            if ((bytes[offset + i] & 0xff) != expected[i]) {
                return false;
            }
        }
        return true;
    }

    private static String mimeType(String fileName) {
        if (fileName.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (fileName.endsWith(".gif")) {
            return "image/gif";
        } else if (fileName.endsWith(".webp")) {
            return "image/webp";
        } else if (fileName.endsWith(".bmp")) {
            return "image/bmp";
        }
        return "image/png";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
