/*
 * Replacement for the Share2 system-share helper (gdut.bsx.share2): builds the system share
 * Intent (ACTION_SEND with text or a file Uri) and starts it through the system chooser.
 */
package gdut.bsx.share2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class Share2 {

    private static final String TAG = "Share2";

    private final Context context;
    private final String contentType;
    private final String title;
    private final String textContent;
    private final Uri shareFileUri;

    private Share2(Builder builder) {
        this.context = builder.context;
        this.contentType = builder.contentType;
        this.title = builder.title;
        this.textContent = builder.textContent;
        this.shareFileUri = builder.shareFileUri;
    }

    /**
     * Starts the system chooser for the content. Text ("text/plain") goes as EXTRA_TEXT, anything
     * else as EXTRA_STREAM with read permission granted to the receiver. Nothing to share, or no
     * app to share with, is only logged.
     */
    public void shareBySystem() {
        Intent intent = createShareIntent();
        if (intent == null) {
            Log.w(TAG, "nothing to share");
            return;
        }
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app to share with", e);
        }
    }

    private Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String type = TextUtils.isEmpty(contentType) ? "text/plain" : contentType;
        intent.setType(type);
        if (type.startsWith("text/")) {
            if (TextUtils.isEmpty(textContent)) {
                return null;
            }
            intent.putExtra(Intent.EXTRA_TEXT, textContent);
        } else {
            if (shareFileUri == null) {
                return null;
            }
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public static class Builder {

        private final Context context;
        private String contentType = "text/plain";
        private String title;
        private String textContent;
        private Uri shareFileUri;

        public Builder(Context context) {
            this.context = context;
        }

        /** MIME type, e.g. "text/plain" or "image/*". */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /** Title of the system chooser. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
