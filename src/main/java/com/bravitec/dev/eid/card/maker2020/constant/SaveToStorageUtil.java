/*
 * Saves a bitmap to public external storage as a PNG with a unique name, then asks the media
 * scanner to index it so gallery apps can list it. Every failure reaches the caller as an
 * IOException.
 */
package com.bravitec.dev.eid.card.maker2020.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.bravitec.dev.eid.card.maker2020.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveToStorageUtil {

    /**
     * Writes the card as a new PNG file in Pictures/&lt;app name&gt; and hands it to the media
     * scanner. Throws when the folder or the file cannot be written.
     */
    public static void saveReal(Bitmap bitmap, Context context) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists, which would otherwise look like a failure.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // createTempFile is used only for a unique generated name between card_ and .png, inside
        // the given folder.
        File file = File.createTempFile("card_", ".png", folder);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returning false is turned into an exception; the stream still closes
            // through try-with-resources.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
        // With a null callback, the scan runs without telling the caller when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
    }
}
