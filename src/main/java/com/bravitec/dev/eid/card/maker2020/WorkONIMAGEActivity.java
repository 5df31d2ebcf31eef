/*
 * Builds an image card on one DraggableImageView: a background picture scaled to 2100x2100, with
 * overlays for typed text, poetry, banner stickers and a user photo. Each overlay label gets a
 * numbered slot on first use through hashMapCounter and hashMapStrings, and replaceMap records
 * what addOverlayBitmap returned for that slot, so later edits with the same label replace the
 * overlay instead of stacking a new one. Every placed bitmap is pushed onto undoArrayList as a
 * (slot, bitmap) pair, and undo and redo move entries between that list and redoArrayList. Picker
 * activities send back an index string under "result" for request codes 4, 5 and 6, and a gallery
 * pick goes through code 201 to a crop screen and back as 202. Saving copies the view's drawing
 * cache to storage, either at once or after a loaded interstitial ad is dismissed.
 */
package com.bravitec.dev.eid.card.maker2020;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bravitec.dev.eid.card.maker2020.TabView.BackgroundImagesActivity;
import com.bravitec.dev.eid.card.maker2020.TabView.BannerImagesActivity;
import com.bravitec.dev.eid.card.maker2020.TabView.PoetryActivity;
import com.bravitec.dev.eid.card.maker2020.TabView.PreferenceData;
import com.bravitec.dev.eid.card.maker2020.UrduKeyBoard.UrduKeyBoard;
import com.bravitec.dev.eid.card.maker2020.constant.Constant;
import com.bravitec.dev.eid.card.maker2020.constant.SaveToStorageUtil;
import com.bravitec.dev.eid.card.maker2020.data.DataClass;
import com.bravitec.dev.eid.card.maker2020.dragListener.DraggableBitmap;
import com.bravitec.dev.eid.card.maker2020.dragListener.DraggableImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.photo.common.MenuActivityHelper;
import com.photo.common.PhotoConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WorkONIMAGEActivity extends Activity implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private ImageView resetBtn, undoBtn, redoBtn, saveBtn, bannerbtn;
    private Bitmap bitmap;
    public EditText et;
    private LinearLayout listParentLayout;
    public Bitmap final_bitmap;
    /**
     * Set to true only after a font tap or the text colour picker re-renders text; the reset
     * button does nothing else while this is false.
     */
    private boolean isAnySelected = false;
    private boolean fontOpen = false;
    /**
     * Holds the chosen font name as element 0 once a font thumbnail is tapped, for example
     * ["naskh"] from "naskh.png"; null means the default typeface.
     */
    private String[] font = null;
    private ImageView[] arrayImage;
    private Typeface externalFont;
    private DraggableImageView editPhoto;
    /**
     * Zero means no colour has been picked yet, and the render paths then use Color.RED; the
     * poetry picker also writes here, so text drawn later uses that colour.
     */
    private int colorCode = 0;
    private HorizontalScrollView scrollView;
    public int addno = 0;
    private InputMethodManager imm;
    public ViewFlipper viewFlipper;
    private ImageView frameBtn, userPhotoBtn, fontColorBtn1, fontColorBtn, customgallery;
    private ImageView fontBtn, txtBtn, petoryBtn;
    /**
     * Enables the font button; it turns true only when text is accepted with OK and turns false
     * whenever another tool, undo or redo is used.
     */
    private boolean fontstyle;
    private boolean poetrybool = false;
    /**
     * Maps a slot number to the value addOverlayBitmap returned when that slot was first added; a
     * slot that has a key here is replaced rather than added again.
     */
    private HashMap<Integer, Integer> replaceMap;
    private int hashmapCounter = 0;
    /**
     * Maps an overlay label ("Frame", "Poetry", "Sticker", "UserPhoto" or the typed text) to its
     * 1-based slot number.
     */
    private HashMap<String, Integer> hashMapCounter = new HashMap<>();
    /**
     * Text of the overlay being worked on; textAsBitmap also overwrites it with whatever text it
     * renders, and setTatooImage compares names against it.
     */
    private String lastEditTextTxt = null;
    private String tattooFolderName;
    /**
     * Enables the text colour button under the same rules as fontstyle.
     */
    private boolean font_textcolor;
    /**
     * Gates the save button; it becomes true once text, a background, poetry, a banner or a
     * gallery background has been applied.
     */
    private boolean save_bool = false;
    /**
     * Chooses where the next gallery photo goes: true makes it a "UserPhoto" overlay and false
     * makes it the new background.
     */
    private boolean backimg;
    /**
     * Edit history in order, newest last; each entry pairs a slot number (hashIndex) with the
     * bitmap that was placed there.
     */
    private ArrayList<DataClass> undoArrayList = new ArrayList<>();
    private ArrayList<DataClass> redoArrayList = new ArrayList<>();
    /**
     * Maps an overlay position to its label; keys are one less than the slot number, because the
     * put happens before indexHashmap is incremented, and this is how the active overlay index
     * finds its text again.
     */
    private HashMap<Integer, String> hashMapStrings = new HashMap<>();
    /**
     * The last poetry or banner bitmap as decoded, before any colour is applied; the poetry colour
     * picker always recolours from this copy.
     */
    public Bitmap frameBitmap1;
    /**
     * Slot number chosen by the most recent setTatooImage call.
     */
    int index = 0;
    private InterstitialAd interstitialAd;

    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    public static final int RECORD_PERMISSION_REQUEST_CODE = 1;

    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public static final int SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE = 4;
    public static final int GET_TASKS_PERMISSION_REQUEST_CODE = 5;

    /**
     * Number of slots handed out so far; the next new label gets indexHashmap + 1.
     */
    private int indexHashmap = 0;

    /**
     * Position in Constant.friendshipGallery of the starting background, reused by the reset
     * dialog so a reset restores the same picture.
     */
    private int FrameIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tatto_activity);
        addno = 0;
        // Starts loading the interstitial here so it may be ready by the time the user saves.
        FBInterstitialAdsINIT();

        poplayout = findViewById(R.id.popup);
        imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // The font file must exist in assets, or createFromAsset throws and the activity fails to
        // start.
        externalFont = Typeface.createFromAsset(getAssets(), "me_quran_volt_newmet.ttf");
        viewFlipper = findViewById(R.id.vf);
        et = findViewById(R.id.editTxt);

        // Asks for write access to external storage only when it has not been granted yet; the
        // outcome arrives in onRequestPermissionsResult with code 2.
        MarshMallowPermission mmp = new MarshMallowPermission(WorkONIMAGEActivity.this);
        if (!mmp.checkPermissionForExternalStorage()) {
            mmp.requestPermissionForExternalStorage();
        }

        // ImageLoader must be initialised before the 202 result handler calls loadImage on the
        // cropped file.
        final ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader.getInstance().init(config);

        editPhoto = findViewById(R.id.editPhoto);
        frameBtn = findViewById(R.id.frameBtn);
        userPhotoBtn = findViewById(R.id.userPhotoBtn);
        txtBtn = findViewById(R.id.txtBtn);
        fontBtn = findViewById(R.id.fontBtn);
        fontColorBtn = findViewById(R.id.fontColorBtn);
        fontColorBtn1 = findViewById(R.id.fontColorBtn1);
        petoryBtn = findViewById(R.id.petoryBtn);
        customgallery = findViewById(R.id.customgallery);
        undoBtn = findViewById(R.id.undoBtn);
        redoBtn = findViewById(R.id.redoBtn);
        resetBtn = findViewById(R.id.resetBtn);
        saveBtn = findViewById(R.id.saveBtn);
        bannerbtn = findViewById(R.id.btnbanner);

        Random r = new Random();
        // nextInt(20) returns 0 to 19, so friendshipGallery needs at least 20 entries.
        FrameIndex = r.nextInt(20);
        replaceMap = new HashMap();
        editPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        // Scales to a fixed 2100x2100 whatever the source's aspect ratio, and FIT_XY then
        // stretches that square to fill the view.
        Bitmap compress = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.friendshipGallery[FrameIndex]), 2100, 2100, true);

        editPhoto.setImageBitmap(compress);
        scrollView = findViewById(R.id.scrollView);
        listParentLayout = findViewById(R.id.listParentLayout);

        //adding click listener
        frameBtn.setOnClickListener(this);
        userPhotoBtn.setOnClickListener(this);
        txtBtn.setOnClickListener(this);
        fontBtn.setOnClickListener(this);
        fontColorBtn.setOnClickListener(this);
        fontColorBtn1.setOnClickListener(this);
        petoryBtn.setOnClickListener(this);
        customgallery.setOnClickListener(this);

        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        bannerbtn.setOnClickListener(this);
    }

    /**
     * Returns true when an active network exists and is connected or connecting, and false when
     * there is no active network.
     */
    private boolean isconnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * Fills the horizontal strip with one thumbnail for each asset file in FolderName, replacing
     * any previous thumbnails.
     */
    private void addView(final String fontarray[], final String FolderName) {
        // Each ImageView's id is its array position, which is how the click handler maps a tapped
        // view back to fontarray[id].
        arrayImage = new ImageView[fontarray.length];
        //to create list view dynamically
        listParentLayout.removeAllViews();
        for (int i = 0; i < fontarray.length; i++) {
            arrayImage[i] = new ImageView(this);
            arrayImage[i].setAdjustViewBounds(true);
            // getBitmapFromAsset returns null for a file it cannot open, which leaves that
            // thumbnail blank.
            arrayImage[i].setImageBitmap(getBitmapFromAsset(fontarray[i], FolderName));
            arrayImage[i].setId(i);
            // Each thumbnail sits in a RelativeLayout above a background view; the image is
            // aligned to all four edges of that view, with a 5-pixel margin.
            RelativeLayout layout = new RelativeLayout(getApplicationContext());
            RelativeLayout view = new RelativeLayout(getApplicationContext());
            view.setId(View.generateViewId());
            view.setBackgroundResource(R.drawable.itembg);
            layout.addView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, view.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, view.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, view.getId());
            layoutParams.setMargins(5, 5, 5, 5);
            layout.addView(arrayImage[i], layoutParams);
            arrayImage[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int id = view.getId();
                    // Only the "font" folder has any effect on a tap; for any other folder the tap
                    // just closes the strip.
                    if (FolderName.equalsIgnoreCase("font")) {
                        // When an overlay is active, its position is looked up in hashMapStrings,
                        // so the font is applied to that overlay's text and not just the last text
                        // typed.
                        if (editPhoto.getActiveBitmapIndex() >= 0) {
                            lastEditTextTxt = hashMapStrings.get(editPhoto.getActiveBitmapIndex());
                        }
                        boolean cancel_check = false;
                        // The test inside this loop does not use countern, so cancel_check is true
                        // exactly when undoArrayList is non-empty and lastEditTextTxt already has
                        // a slot in hashMapCounter.
                        int countern = undoArrayList.size() - 1;
                        for (; countern >= 0; countern--) {
                            if (hashMapCounter.get(lastEditTextTxt) != null) {
                                cancel_check = true;
                                break;
                            }
                        }
                        if (cancel_check) {
                            isAnySelected = true;
                            // split takes a regular expression and drops trailing empty strings,
                            // so "naskh.png" gives ["naskh"], and textAsBitmap then loads
                            // "fonts/naskh.ttf".
                            font = fontarray[id].split(".png");
                            if (colorCode == 0) {
                                colorCode = Color.RED;
                            }
                            Bitmap bitmap = textAsBitmap(lastEditTextTxt, 80,
                                    colorCode, font[0]);
                            if (bitmap != null) {
                                // Passing lastEditTextTxt as the name sends the bitmap to the text
                                // branch of setTatooImage, which replaces the overlay in that
                                // text's slot.
                                setTatooImage(bitmap, lastEditTextTxt);
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered yet...", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    // Any tap closes the strip and resets the toggle, so the next font button
                    // press rebuilds it.
                    fontOpen = false;
                    scrollView.setVisibility(View.GONE);


                }
            });
            listParentLayout.addView(layout);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Each picker launch clears fontstyle and font_textcolor, so the font and colour
            // buttons stay locked until new text is accepted with OK.
            case R.id.btnbanner:
                // The banner picker's choice arrives in onActivityResult under request code 6.
                startActivityForResult(new Intent(WorkONIMAGEActivity.this, BannerImagesActivity.class), 6);
                fontstyle = false;

                font_textcolor = false;
                break;
            case R.id.customgallery:
                // false here makes the picked photo replace the background, while userPhotoBtn
                // sets true to add it as an overlay.
                backimg = false;
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(WorkONIMAGEActivity.this);
                fontstyle = false;

                font_textcolor = false;
                break;
            case R.id.frameBtn:
                // The background picker's choice arrives in onActivityResult under request code 4.
                startActivityForResult(new Intent(WorkONIMAGEActivity.this, BackgroundImagesActivity.class), 4);
                fontstyle = false;

                font_textcolor = false;
                break;
            case R.id.petoryBtn:
                // The poetry picker's choice arrives in onActivityResult under request code 5.
                startActivityForResult(new Intent(WorkONIMAGEActivity.this, PoetryActivity.class), 5);
                fontstyle = false;

                font_textcolor = false;
                break;
            case R.id.userPhotoBtn:
                backimg = true;
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(WorkONIMAGEActivity.this);
                fontstyle = false;

                font_textcolor = false;
                break;
            case R.id.fontColorBtn:
                if (font_textcolor) {
                    showTextColorPicker();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.fontColorBtn1:
                // poetrybool becomes true after a poetry or banner result and is never cleared in
                // the code shown.
                if (poetrybool) {
                    showPoetryColorPicker();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Poetry is not selected...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            // Toggles the font strip; fontOpen tracks whether it is showing, and each opening
            // lists the "font" asset folder again.
            case R.id.fontBtn:
                if (fontstyle) {
                    if (fontOpen) {
                        fontOpen = false;
                        if (scrollView.getVisibility() == View.VISIBLE) {
                            scrollView.setVisibility(View.GONE);
                        }
                    } else {
                        fontOpen = true;
                        if (scrollView.getVisibility() == View.GONE) {
                            scrollView.setVisibility(View.VISIBLE);
                        }
                        AssetManager mngr = this.getAssets();
                        String fontarray[] = null;
                        tattooFolderName = "font";
                        // If listing the folder throws, the exception is ignored and the strip is
                        // shown without being rebuilt.
                        try {
                            fontarray = mngr.list(tattooFolderName);
                            addView(fontarray, tattooFolderName);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.txtBtn:
                // Starts a fresh text entry: the field and lastEditTextTxt are cleared, the popup
                // is shown, the system keyboard is hidden and the UrduKeyBoard is built inside
                // viewFlipper.
                et.setText("");
                lastEditTextTxt = "";
                poplayout.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Animation in_animation = AnimationUtils.loadAnimation(this, R.anim.botton_in);
                viewFlipper.setAnimation(in_animation);
                viewFlipper.startAnimation(in_animation);
                viewFlipper.removeAllViews();
                new UrduKeyBoard(this, et, viewFlipper, null);
                viewFlipper.setVisibility(View.VISIBLE);
                viewFlipper.bringToFront();

                // Each touch on the field hides the system keyboard and rebuilds the custom one;
                // BACK_ACTION tells onKeyDown to close the keyboard on back instead of leaving.
                // Returning false lets the field handle the touch itself.
                et.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        viewFlipper.removeAllViews();
                        new UrduKeyBoard(WorkONIMAGEActivity.this, et, viewFlipper, null);
                        viewFlipper.setVisibility(View.VISIBLE);
                        viewFlipper.bringToFront();
                        Constant.BACK_ACTION = true;
                        return false;
                    }
                });
                final ImageView okButton = findViewById(R.id.okButton);
                final ImageView cancelButton = findViewById(R.id.cancelButton);

                // setOnClickListener replaces any earlier listener, so pressing txtBtn again does
                // not stack OK or cancel handlers.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input only shows a toast; text is drawn only when the field is
                        // non-empty.
                        if (et.getText() != null) {
                            if (!et.getText().toString().equalsIgnoreCase("")) {

                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                // Accepted text unlocks the font and colour buttons and the save
                                // button.
                                fontstyle = true;

                                font_textcolor = true;
                                save_bool = true;
                                if (colorCode == 0) {
                                    colorCode = Color.RED;
                                }
                                lastEditTextTxt = et.getText().toString();
                                Bitmap bitmap = null;
                                // A font picked earlier is reused for new text; font is cleared
                                // only by reset or by leaving with back.
                                if (font == null) {
                                    bitmap = textAsBitmap(et.getText().toString(), 80,
                                            colorCode, null);
                                } else {
                                    bitmap = textAsBitmap(et.getText().toString(), 80,
                                            colorCode, font[0]);
                                }
                                if (bitmap != null) {
                                    setTatooImage(bitmap, lastEditTextTxt);
                                    poplayout.setVisibility(View.GONE);
                                    // Clearing lastEditTextTxt after placing the text means later
                                    // font and colour changes find their text through the active
                                    // overlay index.
                                    lastEditTextTxt = "";

                                } else {
                                    Toast toast = Toast.makeText(getApplicationContext(), "Error...", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }

                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered yet...", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            Toast.makeText(WorkONIMAGEActivity.this, "No Text Entered yet...",
                                    Toast.LENGTH_LONG).show();
                        }
                        // The popup is hidden on every path, including the error and empty-input
                        // toasts.
                        poplayout.setVisibility(View.GONE);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        poplayout.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.undoBtn:
                // Undo pops the newest (slot, bitmap) entry, hands overlay position slot - 1 to
                // undoBitmap, and moves the entry to redoArrayList. For example, with history
                // (1,A), (2,P), (1,B), undo removes (1,B), calls undoBitmap(0), finds (1,A) in the
                // scan below, and, since slot 1 is in replaceMap, calls replaceOverlayBitmap(A,
                // 0).
                fontstyle = false;
                font_textcolor = false;
                if (undoArrayList.size() > 0) {
                    int storeIndex = undoArrayList.get(undoArrayList.size() - 1).hashIndex;
                    DraggableBitmap bitmap = null;
                    editPhoto.undoBitmap(storeIndex - 1);
                    redoArrayList.add(undoArrayList.get(undoArrayList.size() - 1));
                    undoArrayList.remove(undoArrayList.size() - 1);
                    // Scans the remaining entries from newest to oldest for one in the same slot,
                    // meaning the slot had an earlier state to show again. The scan stops at the
                    // first hit, and that entry i is shown again.
                    for (int i = undoArrayList.size() - 1; i >= 0; i--) {
                        if (undoArrayList.get(i).hashIndex == storeIndex) {
                            bitmap = new DraggableBitmap(undoArrayList.get(i).hashBitmap);
                            if (!replaceMap.containsKey(undoArrayList.get(i).hashIndex)) {
                                replaceMap.put(undoArrayList.get(i).hashIndex, editPhoto.addOverlayBitmap(bitmap));
                            } else {
                                editPhoto.replaceOverlayBitmap(bitmap, undoArrayList.get(i).hashIndex - 1);
                            }
                            break;
                        }
                    }

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Step For Undo", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.redoBtn:
                // Redo takes the newest entry from redoArrayList, puts its bitmap back into its
                // slot, adding it if replaceMap has no such slot and otherwise replacing it at
                // position slot - 1, and then moves the entry back onto undoArrayList.
                fontstyle = false;
                font_textcolor = false;
                if (redoArrayList.size() > 0) {
                    DraggableBitmap bitmap = new DraggableBitmap(redoArrayList.get(redoArrayList.size() - 1).hashBitmap);
                    if (!replaceMap.containsKey(redoArrayList.get(redoArrayList.size() - 1).hashIndex)) {
                        replaceMap.put(redoArrayList.get(redoArrayList.size() - 1).hashIndex, editPhoto.addOverlayBitmap(bitmap));
                    } else {
                        editPhoto.replaceOverlayBitmap(bitmap, redoArrayList.get(redoArrayList.size() - 1).hashIndex - 1);
                    }
                    undoArrayList.add(redoArrayList.get(redoArrayList.size() - 1));
                    redoArrayList.remove(redoArrayList.size() - 1);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Step for Redo", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.resetBtn:
                // Reset asks for confirmation first, and only when isAnySelected is true.
                if (isAnySelected) {
                    removetatooImage();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.noitem), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.saveBtn:
                // When an ad is loaded it is shown and the save happens in
                // onInterstitialDismissed; otherwise the image is saved at once.
                if (save_bool) {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        saveImage();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Edition Occured...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }

    }

    /**
     * Copies what the view currently draws, background and overlays alike, from its drawing cache
     * and passes it to SaveToStorageUtil.
     */
    public void saveImage() {
        try {
            editPhoto.setDrawingCacheEnabled(true);
            // The cache is read while caching is switched on and copied with createBitmap before
            // caching is switched off again.
            final_bitmap = Bitmap.createBitmap(editPhoto.getDrawingCache());
            editPhoto.setDrawingCacheEnabled(false);
            SaveToStorageUtil.saveReal(final_bitmap, WorkONIMAGEActivity.this);
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.saveImg), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorImg), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }



    RelativeLayout poplayout;

    /**
     * Returns true only when external storage reports MEDIA_MOUNTED.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Asks the user to confirm, then removes all overlays and returns every piece of edit state to
     * its starting value.
     */
    private void removetatooImage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WorkONIMAGEActivity.this);

        alertDialog.setTitle(getResources().getString(R.string.removeTitle));

        alertDialog.setMessage(getResources().getString(R.string.removetxt));

        alertDialog.setPositiveButton(getResources().getString(R.string.yestxt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                editPhoto.removeAll();
                // Restores the same starting background picked in onCreate through FrameIndex, not
                // a new random one.
                Bitmap compress = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.friendshipGallery[FrameIndex]), 2100, 2100, true);
                editPhoto.setImageBitmap(compress);
                // New maps and an emptied history make the next overlay get slot 1 again.
                replaceMap = new HashMap();
                hashmapCounter = 0;
                indexHashmap = 0;
                hashMapStrings = new HashMap<>();
                hashMapCounter = new HashMap<>();
                font = null;
                undoArrayList.clear();
                redoArrayList.clear();
                lastEditTextTxt = "";
                isAnySelected = false;
                colorCode = 0;
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.canceltxt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.create().show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Places bitmap in the slot for its label. The first use of a label takes slot indexHashmap +
     * 1; for example the first text "Eid" gets slot 1 with hashMapStrings {0:"Eid"}, and a later
     * "Poetry" gets slot 2 with {1:"Poetry"}. Later calls with the same label reuse the slot and
     * replace its overlay. "Frame", "Poetry" and "Sticker" are compared before the typed text, so
     * text equal to one of these, ignoring case, goes to that branch. A name matching no branch
     * changes nothing except redrawing.
     */
    private void setTatooImage(Bitmap bitmap, String name) {

        DraggableBitmap bitmap1 = new DraggableBitmap(bitmap);
        if (name.equalsIgnoreCase("Frame")) {
            if (!hashMapCounter.containsKey("Frame")) {
                hashMapStrings.put(indexHashmap, "Frame");
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put("Frame", indexHashmap);
            } else {
                index = hashMapCounter.get("Frame");
            }

            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, editPhoto.addOverlayBitmap(bitmap1));
            } else {
                editPhoto.replaceOverlayBitmap(bitmap1, replaceMap.get(index));
            }
            // Every placement, new or replaced, is recorded so that undo can step back through it.
            undoArrayList.add(new DataClass(index, bitmap));
        } else if (name.equalsIgnoreCase("Poetry")) {
            if (!hashMapCounter.containsKey("Poetry")) {
                hashMapStrings.put(indexHashmap, "Poetry");
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put("Poetry", indexHashmap);
            } else {
                index = hashMapCounter.get("Poetry");
            }

            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, editPhoto.addOverlayBitmap(bitmap1));
            } else {
                editPhoto.replaceOverlayBitmap(bitmap1, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));
        } else if (name.equalsIgnoreCase("Sticker")) {
            if (!hashMapCounter.containsKey("Sticker")) {
                hashMapStrings.put(indexHashmap, "Sticker");
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put("Sticker", indexHashmap);
            } else {
                index = hashMapCounter.get("Sticker");
            }

            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, editPhoto.addOverlayBitmap(bitmap1));
            } else {
                editPhoto.replaceOverlayBitmap(bitmap1, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));

        } else if (name.equalsIgnoreCase(lastEditTextTxt)) {
            if (!hashMapCounter.containsKey(lastEditTextTxt)) {
                hashMapStrings.put(indexHashmap, lastEditTextTxt);
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put(lastEditTextTxt, indexHashmap);
            } else {
                index = hashMapCounter.get(lastEditTextTxt);
            }

            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, editPhoto.addOverlayBitmap(bitmap1));
            } else {
                editPhoto.replaceOverlayBitmap(bitmap1, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));
        } else if (name.equalsIgnoreCase("UserPhoto")) {
            if (!hashMapCounter.containsKey("UserPhoto")) {
                hashMapStrings.put(indexHashmap, "UserPhoto");
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put("UserPhoto", indexHashmap);
            } else {
                index = hashMapCounter.get("UserPhoto");
            }

            if (!replaceMap.containsKey(index)) {
                replaceMap.put(index, editPhoto.addOverlayBitmap(bitmap1));
            } else {
                editPhoto.replaceOverlayBitmap(bitmap1, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));

        }
        // Keeps the canvas view above the other views in the layout and asks for a redraw.
        editPhoto.bringToFront();
        editPhoto.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        Log.i("MakeMachine", "resultCode: " + resultCode);
        // The result code is checked before the request code. RESULT_CANCELED and any code
        // other than RESULT_OK leave the card unchanged.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                break;
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 4:
                        if (returnedIntent != null) {
                            save_bool = true;
                            String position = returnedIntent.getStringExtra("result");
                            // The extra must be a decimal integer string; Integer.valueOf throws
                            // on null or on any other text.
                            int index = Integer.valueOf(position);
                            int Pos = PreferenceData.getIMAGEPOS(this);
                            // The background changes only when the stored pager position is 3; any
                            // other value consumes the result without changing anything.
                            if (Pos == 3) {
                                editPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                                Bitmap compress = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.friendshipGallery[index]), 2100, 2100, true);
                                editPhoto.setImageBitmap(compress);
                            }
                        }
                        break;

                    case 5:
                        if (returnedIntent != null) {
                            save_bool = true;
                            poetrybool = true;
                            String position = returnedIntent.getStringExtra("result");
                            int index = Integer.valueOf(position);
                            int Pos = PreferenceData.getPAGERposition(this);
                            if (Pos == 3) {
                                // The decoded poetry is kept in frameBitmap1 so the poetry colour
                                // picker can recolour it later.
                                frameBitmap1 = BitmapFactory.decodeResource(getResources(), Constant.friendshippoetry[index]);
                                setTatooImage(frameBitmap1, "Poetry");
                            }
                        }
                        break;

                    case 6:
                        if (returnedIntent != null) {
                            save_bool = true;
                            // Because this branch also sets poetrybool and frameBitmap1, the
                            // poetry colour picker afterwards recolours this banner and places it
                            // under the "Poetry" label.
                            poetrybool = true;
                            String position = returnedIntent.getStringExtra("result");
                            int index = Integer.valueOf(position);
                            int Pos = PreferenceData.getPAGERposition(this);
                            if (Pos == 3) {
                                frameBitmap1 = BitmapFactory.decodeResource(getResources(), Constant.BannerGallery[index]);
                                setTatooImage(frameBitmap1, "Sticker");
                            }
                        }
                        break;

                    case 201:
                        if (returnedIntent != null && returnedIntent.getData() != null) {
                            // Forwards the same intent, with the picked image's data URI, to the
                            // crop screen, whose result comes back as 202.
                            returnedIntent.setClass(this, CropRotateActivity.class);
                            startActivityForResult(returnedIntent, 202);

                        }
                        break;
                    case 202:
                        // Loading is asynchronous; the bitmap is applied in onLoadingComplete, and
                        // a failure shows the shared error alert.
                        ImageLoader.getInstance().loadImage(MenuActivityHelper.getCameraTempFile(this).toString(),
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        PhotoConstant.errorAlert(WorkONIMAGEActivity.this);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        bitmap = loadedImage;

                                        // backimg was set by whichever button started the pick, so
                                        // it decides between adding an overlay and replacing the
                                        // background.
                                        if (backimg) {
                                            setTatooImage(bitmap, "UserPhoto");
                                        } else if (!backimg) {
                                            Bitmap compress = Bitmap.createScaledBitmap(bitmap, 2100, 2100, true);
                                            editPhoto.setImageBitmap(compress);
                                            save_bool = true;
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }
                                });
                        break;
                }
        }

    }

    /**
     * Opens FolderName/path from the assets and decodes it; on IOException it prints the trace and
     * returns null.
     */
    private Bitmap getBitmapFromAsset(String path, String FolderName) {
        AssetManager assetManager = this.getAssets();
        InputStream istr;
        try {
            istr = assetManager.open(FolderName + "/" + path);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the custom keyboard was opened by touching the text field, back only hides it and
        // the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            if (Constant.BACK_ACTION) {
                viewFlipper.setVisibility(View.GONE);
                Constant.BACK_ACTION = false;
                return true;
            } else if (!Constant.BACK_ACTION) {
                // Otherwise all edit state is cleared and the activity finishes; the key still
                // goes on to the default handling below.
                editPhoto.removeAll();
                replaceMap = new HashMap();
                undoArrayList.clear();
                redoArrayList.clear();
                hashmapCounter = 0;
                hashMapCounter = new HashMap<>();
                font = null;
                lastEditTextTxt = "";
                isAnySelected = false;
                colorCode = 0;
                finish();
            }


        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Renders one line of text into a bitmap that fits it exactly. If ascent() is -74.2 and
     * descent() is 19.5, the baseline is 74.2 and the height is (int)(74.2 + 19.5 + 0.5) = 94; a
     * measured width of 301.6 becomes 302. Empty text gives width 0, and Bitmap.createBitmap
     * rejects that with IllegalArgumentException.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, String fontName) {
        // This side effect means that after any render lastEditTextTxt holds the rendered text,
        // which setTatooImage's text branch compares against.
        lastEditTextTxt = text;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        if (fontName != null) {
            // Font files are read from the "fonts" asset folder, while the thumbnails come from
            // "font".
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            paint.setTypeface(tf);
        }
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Opens a colour dialog that starts on red; the chosen colour re-renders the active or last
     * text in the current font.
     */
    private void showTextColorPicker() {

        new ColorPickerDialog(WorkONIMAGEActivity.this, Color.RED, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // The same lookup and slot check as the font strip decide whether there is text to
                // recolour.
                if (editPhoto.getActiveBitmapIndex() >= 0) {
                    lastEditTextTxt = hashMapStrings.get(editPhoto.getActiveBitmapIndex());
                }
                boolean cancel_check = false;
                int countern = undoArrayList.size() - 1;
                for (; countern >= 0; countern--) {
                    if (hashMapCounter.get(lastEditTextTxt) != null) {
                        cancel_check = true;
                        break;
                    }
                }
                if (cancel_check) {

                    isAnySelected = true;
                    Bitmap bitmap = null;
                    if (font == null) {
                        // The picked colour is used only for this render and is not saved into
                        // colorCode, so a later font change goes back to colorCode.
                        bitmap = textAsBitmap(lastEditTextTxt, 80,
                                color, null);
                    } else {
                        bitmap = textAsBitmap(lastEditTextTxt, 80,
                                color, font[0]);
                    }
                    if (bitmap != null) {
                        setTatooImage(bitmap, lastEditTextTxt);
                    }
                } else {
                    Toast.makeText(WorkONIMAGEActivity.this, "No Text Entered yet...", Toast.LENGTH_LONG).show();
                }
            }
        }).show();
    }

    /**
     * Recolours the last poetry or banner bitmap and places it in the "Poetry" slot.
     */
    private void showPoetryColorPicker() {
        new ColorPickerDialog(WorkONIMAGEActivity.this, Color.RED, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Storing the colour here also changes the colour that later text renders use.
                colorCode = color;
                if (poetrybool) {
                    // changeBitmapColor always starts from the stored frameBitmap1, so choosing
                    // several colours in a row does not build up tints.
                    setTatooImage(changeBitmapColor(frameBitmap1, color), "Poetry");
                } else {
                    Toast.makeText(WorkONIMAGEActivity.this, "No Poetry is Selected...", Toast.LENGTH_LONG).show();
                }
            }
        }).show();
    }

    /**
     * Wraps permission checks and requests for one activity; each check method returns true only
     * for PERMISSION_GRANTED.
     */
    public class MarshMallowPermission {
        Activity activity;

        public MarshMallowPermission(Activity activity) {
            this.activity = activity;
        }

        public boolean checkPermissionToGetTasks() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_TASKS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForSysAlertWindow() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForRecord() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForExternalStorage() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        public boolean checkPermissionForCamera() {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * When Android says a rationale should be shown, these request methods show a toast and do
         * not ask; otherwise they call requestPermissions with the matching code.
         */
        public void requestPermissionForSysAlertWindow() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                Toast.makeText(activity, "SYSTEM ALERT WINDOW permission needed to draw lock over other apps. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionToGetTasks() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_TASKS)) {
                Toast.makeText(activity, "GET TASKS permission needed to know about Tasks. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                // The result of this request is reported under RECORD_PERMISSION_REQUEST_CODE, so
                // onRequestPermissionsResult handles it in that case.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_TASKS}, RECORD_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionForRecord() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(activity, "Microphone permission needed for recording. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionForExternalStorage() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }

        public void requestPermissionForCamera() {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RECORD_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                break;
            case EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                break;
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                break;
            case SYSTEM_ALERT_WINDOW_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                break;
            case GET_TASKS_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * SRC_IN keeps each source pixel's alpha and replaces its colour, so an opaque black letter
     * drawn with red becomes opaque red and transparent pixels stay transparent. The output is a
     * new ARGB_8888 bitmap the same size as the source, which is left unchanged.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {

        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_IN);
        p.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, p);
        return resultBitmap;
    }


    public void FBInterstitialAdsINIT() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_placement_interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                saveImage();
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Shows the interstitial only when it exists and has finished loading; otherwise it does
     * nothing.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

}
