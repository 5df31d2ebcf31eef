/*
 * Stand-in for the com.photo.common helper library, which no registry serves: the members the
 * card maker calls, written from its callers. It opens the system's image picker and keeps the
 * temp file that the crop screen writes and the editor reads back.
 */
package com.photo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MenuActivityHelper {
    private static final int GALLERY_REQUEST_CODE = 201;
    private static final String TEMP_FILE_NAME = "camera_temp.jpg";
    private static File tempFile;

    /**
     * Starts the system's image picker; the picked image comes back for request code 201.
     */
    public static void callGalleryApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * The file:// URI of the temp file in the app's cache folder.
     */
    public static Uri getCameraTempFile(Context context) {
        tempFile = new File(context.getCacheDir(), TEMP_FILE_NAME);
        return Uri.fromFile(tempFile);
    }

    /**
     * Deletes the temp file, if one was handed out.
     */
    public static void clearCameraTempFile() {
        if (tempFile != null) {
            tempFile.delete();
        }
    }
}
