/*
 * Loads the image at the intent's data URI into one Bitmap field, and the buttons edit that field
 * in place. Rotate and crop each replace the field with a new bitmap and show it again, and done
 * compresses the current field to the camera temp file. The caller gets only a result code and
 * reads the picture back from that temp file. If decoding fails, an error alert shows and every
 * button does nothing.
 */
package com.bravitec.dev.eid.card.maker2020;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.photo.common.MenuActivityHelper;
import com.photo.common.PhotoConstant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picked image (the intent's data) with rotate, crop and done. Rotate turns it 90
 * degrees clockwise, crop keeps the centred square, and done writes it as a JPEG to the camera
 * temp file and returns RESULT_OK. Back returns RESULT_CANCELED.
 */
public class CropRotateActivity extends Activity implements View.OnClickListener {
    private ImageView cropImage;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_rotate_activity);
        cropImage = findViewById(R.id.cropImage);
        findViewById(R.id.rotateBtn).setOnClickListener(this);
        findViewById(R.id.cropBtn).setOnClickListener(this);
        findViewById(R.id.doneBtn).setOnClickListener(this);
        // try-with-resources closes the stream; both an IOException and an undecodable stream
        // leave bitmap null.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            PhotoConstant.errorAlert(this);
            return;
        }
        cropImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        // Guards every button when decoding failed in onCreate.
        if (bitmap == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rotateBtn:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // With the matrix and filtering, createBitmap returns a rotated copy, so a 200x100
                // image becomes 100x200.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case R.id.cropBtn:
                // Keeps the centred square: for 100x200 the side is 100 and the top offset is (200
                // - 100) / 2 = 50, so rows 50 to 149 are kept.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
                break;
            case R.id.doneBtn:
                try (OutputStream out = new FileOutputStream(MenuActivityHelper.getCameraTempFile(this).getPath())) {
                    // Quality 95 of 100; if the write fails, the error shows, no result is set and
                    // the screen stays open.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    PhotoConstant.errorAlert(this);
                    return;
                }
                // The early return skips redisplaying the bitmap on a screen that is finishing.
                setResult(RESULT_OK);
                finish();
                return;
        }
        cropImage.setImageBitmap(bitmap);
    }
}
