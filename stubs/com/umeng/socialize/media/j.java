// Stand-in for the Umeng share SDK, which no registry serves: UMImage, an image to share (a bitmap or a web address).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class j {
    private final Context context;
    private final Bitmap bitmap;
    private final String url;
    private File file;

    public j(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        this.url = null;
    }

    public j(Context context, String url) {
        this.context = context;
        this.bitmap = null;
        this.url = url;
    }

    /** isUrlMedia: true when the image is a web address. */
    public boolean b() {
        return url != null;
    }

    /** toUrl: the web address of the image. */
    public String a() {
        return url;
    }

    /** asFileImage: the bitmap written to a JPEG file in the cache folder; null for a web address. */
    public File j() {
        if (file == null && bitmap != null) {
            File out = new File(context.getCacheDir(), "umeng_share_" + System.identityHashCode(this) + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } catch (IOException e) {
                return null;
            }
            file = out;
        }
        return file;
    }
}
