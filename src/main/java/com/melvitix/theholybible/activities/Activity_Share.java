/*
 * Lets the user pick verses from one chapter and one of 33 background drawables, and renders them
 * into a share image. onCreate reads the book, chapter and verse from the intent extras, restores
 * saved state, sets up the toolbar and list header, and then initVerseList loads the chapter
 * cursor and builds the first image. Each rebuild goes through updateShareImage: buildVerseText
 * turns selectedVerses into verseText and reference, and a fresh off-screen 960×720 FrameLayout is
 * drawn into a bitmap. That bitmap is shown as the header preview and is written as JPEG when
 * sharing or saving. The adapter and other callers read and change the selection through
 * getSelectedVerses and refreshShareImage, and read the palette colour through getShareColor.
 */
package com.melvitix.theholybible.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;

import com.melvitix.theholybible.FontRes;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.MenuResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.adapter.ShareAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.database.SettingsDialogs;
import com.melnykov.fab.FloatingActionButton;

import utils.animation.FabAnimationsHolder;
import utils.device.DeviceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Activity_Share extends AppCompatActivity {
    /**
     * Request codes let onRequestPermissionsResult tell which action to resume:
     * REQUEST_EXTERNAL_STORAGE resumes sharing and REQUEST_ALL_PERMISSIONS resumes saving.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_ALL_PERMISSIONS = 2;
    private FloatingActionButton fab;
    /**
     * Background number from 1 to 33, used to build the drawable name "share<n>"; it starts at 0
     * and bindShareButtons turns that into 1.
     */
    private int selectedIndex;
    /**
     * Joined text of the selected verses; it is empty when nothing is selected, which switches the
     * image to its placeholder, hides the fab and picks the plain menu.
     */
    private String verseText = "";
    /**
     * Reference in the form "<book>:<chapter>:<verses>", built together with verseText; it is
     * empty when nothing is selected.
     */
    private String reference = "";
    /**
     * Vibrant palette colour of the current background, recomputed on every updateShareImage and
     * exposed through getShareColor; it stays 0 until the first image is built.
     */
    private int shareColor;
    /**
     * Replaced by a new layout on each updateShareImage; it is the source that captureView draws
     * for the preview, for sharing and for saving.
     */
    private FrameLayout shareLayout;
    private ShareAdapter adapter;
    private TextView verseTextView;
    private TextView referenceView;
    private ListView listView;
    private ImageView headerImage;
    /**
     * The book, chapter and verse come from the intent extras; a verseNumber of 0 means no verse
     * is preselected.
     */
    private int verseChapter;
    private int verseBook;
    private int verseNumber;
    /**
     * Element i stands for verse i + 1 of the chapter and is sized from the cursor's row count;
     * the array is handed out live by getSelectedVerses.
     */
    private boolean[] selectedVerses;
    /**
     * Assigned in setupToolbar and later used to colour the status bar, so setupToolbar must run
     * before the first updateShareImage.
     */
    private Window window;
    /**
     * Only assigned when DeviceUtils.hasToolbarContainer is true, so every use is guarded by the
     * same check.
     */
    private FrameLayout toolbarContainer;
    private Toolbar toolbar;


    /**
     * One listener serves all 33 background buttons and maps each view id to its background
     * number. An id that matches none leaves selectedIndex unchanged, so the current background is
     * simply redrawn.
     */
    private View.OnClickListener shareButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == IdResources.share1)
                selectedIndex = 1;
            else if (view.getId() == IdResources.share2)
                selectedIndex = 2;
            else if (view.getId() == IdResources.share3)
                selectedIndex = 3;
            else if (view.getId() == IdResources.share4)
                selectedIndex = 4;
            else if (view.getId() == IdResources.share5)
                selectedIndex = 5;
            else if (view.getId() == IdResources.share6)
                selectedIndex = 6;
            else if (view.getId() == IdResources.share7)
                selectedIndex = 7;
            else if (view.getId() == IdResources.share8)
                selectedIndex = 8;
            else if (view.getId() == IdResources.share9)
                selectedIndex = 9;
            else if (view.getId() == IdResources.share10)
                selectedIndex = 10;
            else if (view.getId() == IdResources.share11)
                selectedIndex = 11;
            else if (view.getId() == IdResources.share12)
                selectedIndex = 12;
            else if (view.getId() == IdResources.share13)
                selectedIndex = 13;
            else if (view.getId() == IdResources.share14)
                selectedIndex = 14;
            else if (view.getId() == IdResources.share15)
                selectedIndex = 15;
            else if (view.getId() == IdResources.share16)
                selectedIndex = 16;
            else if (view.getId() == IdResources.share17)
                selectedIndex = 17;
            else if (view.getId() == IdResources.share18)
                selectedIndex = 18;
            else if (view.getId() == IdResources.share19)
                selectedIndex = 19;
            else if (view.getId() == IdResources.share20)
                selectedIndex = 20;
            else if (view.getId() == IdResources.share21)
                selectedIndex = 21;
            else if (view.getId() == IdResources.share22)
                selectedIndex = 22;
            else if (view.getId() == IdResources.share23)
                selectedIndex = 23;
            else if (view.getId() == IdResources.share24)
                selectedIndex = 24;
            else if (view.getId() == IdResources.share25)
                selectedIndex = 25;
            else if (view.getId() == IdResources.share26)
                selectedIndex = 26;
            else if (view.getId() == IdResources.share27)
                selectedIndex = 27;
            else if (view.getId() == IdResources.share28)
                selectedIndex = 28;
            else if (view.getId() == IdResources.share29)
                selectedIndex = 29;
            else if (view.getId() == IdResources.share30)
                selectedIndex = 30;
            else if (view.getId() == IdResources.share31)
                selectedIndex = 31;
            else if (view.getId() == IdResources.share32)
                selectedIndex = 32;
            else if (view.getId() == IdResources.share33) selectedIndex = 33;
            // The drawable is found by name, so the backgrounds must be named share1 to share33;
            // for example, button share7 loads "drawable/share7".
            String resourceUri = "drawable/share" + selectedIndex;
            int resourceId = getResources().getIdentifier(resourceUri, null, getPackageName());
            updateShareImage(resourceId);
            // Redraws the verse rows after the image and shareColor have been rebuilt.
            adapter.notifyDataSetChanged();
        }
    };


    // Share Functions

    private void shareBitmap(Bitmap bitmap) {
        // Used on API 23 and later: the JPEG goes to an "images" folder in app-private storage,
        // which needs no storage permission. The same file name is overwritten by every share.
        File file = new File(getFilesDir(), "images");
        File fileNew = new File(file, "share_image.jpg");
        if (!file.exists()) file.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileNew);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The authority "<package>.fileprovider" must match the FileProvider declared for this
            // app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider",
                    fileNew);
            grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Together with the content URI, these flags let the app chosen in the chooser read
            // the private file.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sendIntent.setType("image/*");
            startActivity(Intent.createChooser(sendIntent, getString(StringResources.Action_Share)));

        } catch (FileNotFoundException e) {
            // On a write failure the stack trace is printed and no chooser is shown.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs the list view, fab and intent extras to be set first, and must create the adapter
     * before updateShareImage, because buildVerseText reads rows through adapter.getCursor().
     */
    private void initVerseList(Bundle savedInstanceState) {
        BibleDatabase database = new BibleDatabase(this);
        database.openDatabase();
        Cursor cursor = database.getChapterVerses(verseBook, verseChapter);
        // A selection restored by bindShareButtons is kept; only a fresh start gets an all-false
        // array with one slot per verse row.
        if (selectedVerses == null) selectedVerses = new boolean[cursor.getCount()];
        // On first creation, the verse passed in the intent is preselected: verseNumber 5 sets
        // selectedVerses[4]. A number past the chapter's end selects nothing.
        if (savedInstanceState == null && verseNumber != 0)
            for (int i = 0; i < selectedVerses.length; i++)
                if (verseNumber == i + 1) selectedVerses[i] = true;

        adapter = new ShareAdapter(this, cursor);
        listView.setAdapter(adapter);
        database.close();
        // Scrolls the list to the preselected verse, but only on first creation, so a restored
        // scroll position is not overridden.
        if (savedInstanceState == null && verseNumber != 0)
            for (int i = 0; i < selectedVerses.length; i++)
                if (selectedVerses[i]) listView.setSelection(i);

        // Builds the first image from the restored or default background number.
        String resourceUri = "drawable/share" + selectedIndex;
        int resourceId = getResources().getIdentifier(resourceUri, null, getPackageName());
        updateShareImage(resourceId);

        // On API 23 and later, the fab shares through the private file and FileProvider with no
        // permission check. Earlier versions write to public Pictures when WRITE_EXTERNAL_STORAGE
        // is held; otherwise they request it, and the share resumes in onRequestPermissionsResult.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (needsRuntimePermission()) {
                    shareBitmap(captureView(shareLayout));
                } else if (ContextCompat.checkSelfPermission(Activity_Share.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    shareBitmapFile(captureView(shareLayout), "share_image.jpg");
                } else {
                    ActivityCompat.requestPermissions(Activity_Share.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * Animates only on a real change between GONE and VISIBLE, so repeated calls from
     * updateShareImage do not replay the animation.
     */
    private void setFabVisible(boolean show) {
        if (show) {
            if (fab.getVisibility() == View.GONE) {
                fab.setAnimation(FabAnimationsHolder.showAnimation(this));
                fab.setVisibility(View.VISIBLE);
            } else return;
        } else {
            if (fab.getVisibility() == View.VISIBLE) {
                fab.setAnimation(FabAnimationsHolder.hideAnimation(this));
                fab.setVisibility(View.GONE);
            } else return;
        }
    }

    private void shareBitmapFile(Bitmap bitmap, String name) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(file + "/" + getString(StringResources.App_Name));
        if (!dir.exists()) dir.mkdirs();
        File fileNew = new File(dir, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileNew);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(fileNew);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sendIntent, getString(StringResources.Action_Share)));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // Initialization

    private void bindShareButtons(Bundle savedInstanceState) {
        // All 33 buttons share the same listener; only the view id tells them apart.
        findViewById(IdResources.share1).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share2).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share3).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share4).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share5).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share6).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share7).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share8).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share9).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share10).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share11).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share12).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share13).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share14).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share15).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share16).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share17).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share18).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share19).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share20).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share21).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share22).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share23).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share24).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share25).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share26).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share27).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share28).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share29).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share30).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share31).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share32).setOnClickListener(shareButtonClickListener);
        findViewById(IdResources.share33).setOnClickListener(shareButtonClickListener);

        // Restores the background number and the verse selection under the keys written by
        // onSaveInstanceState; this must happen before initVerseList, which keeps a non-null
        // selectedVerses.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selected");
            selectedVerses = savedInstanceState.getBooleanArray("currentVerses");
        }
        // A fresh start, or a bundle without the key, yields 0, which is mapped to the first
        // background.
        if (selectedIndex == 0) selectedIndex = 1;

    }

    /**
     * Rebuilds the text, the colours, the whole off-screen layout and the preview for the given
     * drawable id. Each call replaces shareLayout, verseTextView and referenceView with new views.
     */
    private void updateShareImage(int resourceId) {
        // buildVerseText runs first so the text, the reference, the menu choice and the fab state
        // below all see the current selection.
        buildVerseText();
        supportInvalidateOptionsMenu();

        // The colours come from the background image itself. The fallbacks, grey 0xFF666666 for
        // the fab and near-black 0xFF212121 for the text background, apply when the palette finds
        // no such swatch.
        Palette.Builder builder = Palette.from(BitmapFactory.decodeResource(getResources(), resourceId));
        Palette paletteColors = builder.generate();
        int referenceColor = paletteColors.getLightVibrantColor(getResources().getColor(R.color.body_text_3_inverse));
        int fabColor = paletteColors.getVibrantColor(0xFF666666);
        int backgroundColor = paletteColors.getDarkMutedColor(0xFF212121);

        // Off-screen layout that is rendered into the share image
        shareLayout = new FrameLayout(this);
        ImageView backgroundView = new ImageView(this);
        LinearLayout textLayout = new LinearLayout(this);
        LinearLayout footerLayout = new LinearLayout(this);
        verseTextView = new TextView(this);
        referenceView = new TextView(this);
        TextView footerView = new TextView(this);
        // A fixed size of 960×720 pixels keeps the image the same on every screen density; the
        // same params are reused for all three stacked children.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(960, 720);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Typeface regular = ResourcesCompat.getFont(this, FontRes.roboto_regular);
        Typeface italic = ResourcesCompat.getFont(this, FontRes.roboto_italic);

        referenceView.setTypeface(regular);
        footerView.setTypeface(regular);
        // Pixel units keep the footer size fixed within the 960×720 image, whatever the device
        // density.
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f);
        footerView.setText(StringResources.Widget_Display);
        footerView.setTextColor(getResources().getColor(R.color.body_text_2_inverse));
        footerView.setPadding(4, 4, 4, 4);
        footerLayout.setGravity(Gravity.BOTTOM);
        footerLayout.addView(footerView);

        shareLayout.setLayoutParams(frameParams);
        // Children are drawn in the order they are added, so the background is at the bottom, the
        // verse text in the middle and the footer on top.
        shareLayout.addView(backgroundView, frameParams);
        shareLayout.addView(textLayout, frameParams);
        shareLayout.addView(footerLayout, frameParams);

        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(verseTextView, textParams);
        textLayout.addView(referenceView, textParams);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 48 px of padding on each side leaves an 864 px wide text slot, the width that
        // fitTextSize measures against.
        textLayout.setPadding(48, 0, 48, 0);
        referenceView.setPadding(24, 0, 24, 24);
        verseTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        referenceView.setGravity(Gravity.END);
        verseTextView.setTextColor(getResources().getColor(R.color.body_text_2_inverse));
        referenceView.setTextColor(referenceColor);
        verseTextView.setBackgroundColor(backgroundColor);
        referenceView.setBackgroundColor(backgroundColor);

        if (DeviceUtils.hasToolbarContainer(this)) {
            toolbarContainer.setBackgroundColor(backgroundColor);
            // An alpha of 216 out of 255 makes the toolbar container about 85% opaque.
            toolbarContainer.getBackground().setAlpha(216);
        }
        // setBackgroundColor above created the ColorDrawable that getBackground returns, so these
        // calls must come after it. An alpha of 150 out of 255, about 59%, lets the background
        // image show through the text.
        referenceView.getBackground().setAlpha(150);
        verseTextView.getBackground().setAlpha(150);

        shareColor = fabColor;
        referenceView.setText(reference);

        if (Preferences.isDisplayBible(this)) footerView.setVisibility(View.VISIBLE);
        else footerView.setVisibility(View.GONE);

        // With nothing selected, a placeholder message is shown instead, the reference and fab are
        // hidden, and fitting starts at 48 px instead of 40.
        if (verseText.length() == 0) {
            verseTextView.setText(StringResources.ShareEmpty);
            verseTextView.setVisibility(View.VISIBLE);
            referenceView.setVisibility(View.GONE);
            verseTextView.setPadding(24, 24, 24, 32);
            setFabVisible(false);
            verseTextView.setTypeface(regular);
            fitTextSize(48);
        } else {
            if (Preferences.isDisplayQuotes(this)) verseTextView.setText("\"" + verseText + "\"");
            else verseTextView.setText(verseText);
            verseTextView.setVisibility(View.VISIBLE);

            // The reference row shows only when its preference is on; the verse then drops its
            // bottom padding so the reference sits directly below it.
            if (Preferences.isDisplayDirection(this)) {
                referenceView.setVisibility(View.VISIBLE);
                verseTextView.setPadding(24, 24, 24, 0);
            } else {
                verseTextView.setPadding(24, 24, 24, 24);
                referenceView.setVisibility(View.GONE);
            }
            setFabVisible(true);

            if (Preferences.isDisplayItalic(this)) verseTextView.setTypeface(italic);
            else verseTextView.setTypeface(regular);
            fitTextSize(40);
        }

        // The background must be set before capturing, because the preview bitmap is drawn from
        // this same layout.
        backgroundView.setImageResource(resourceId);
        // The header preview is a render of the same layout that is later captured again for
        // sharing or saving.
        headerImage.setImageBitmap(captureView(shareLayout));
        fab.setColorNormal(fabColor);
        fab.setColorPressed(backgroundColor);
        // Colouring the status bar needs API 21 and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag
        // that setupToolbar sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.setStatusBarColor(backgroundColor);
    }


    // Shrinks the text until the verse fits into the share image, measured at its 864 px slot:
    // the 960 px image less the text layout's padding of 48 px on either side
    private void fitTextSize(int size) {
        // The reference follows at 85% of the verse size; a size of 40 gives 34 px.
        referenceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * 0.85));
        verseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // The width is capped at 864 px while the height is unbounded, so the text wraps at the
        // slot width and its height shows how much room it needs, padding included.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(864, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        verseTextView.measure(widthSpec, heightSpec);

        // Heights above 432 px, 60% of the 720 px image, retry one pixel smaller. For example,
        // starting at 40, a verse still too tall at 38 but fitting at 37 settles at 37 after three
        // recursive calls. Only the verse view is measured; the reference's height is not counted.
        if (verseTextView.getMeasuredHeight() > 432) fitTextSize(size - 1);
    }


    // Main activity sequence

    private void setupToolbar() {
        // The title, and the toolbar elevation below, are shown only on layouts with a toolbar
        // container; other layouts get a flat toolbar with no title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(DeviceUtils.hasToolbarContainer(this));
        getSupportActionBar().setTitle(StringResources.Nav_Edit);

        toolbar.setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));

        if (DeviceUtils.hasToolbarContainer(this))
            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.elevation_toolbar));
        else ViewCompat.setElevation(toolbar, 0f);

        // The window is cached for updateShareImage, which colours the status bar on each rebuild.
        window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * True on API 23 and later; the fab uses this to choose the private-file share path.
     */
    private boolean needsRuntimePermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }


    /**
     * Missing keys read as 0; for verseNumber, 0 means no verse is preselected.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        verseBook = extras.getInt("verseBook");
        verseChapter = extras.getInt("verseChapter");
        verseNumber = extras.getInt("verseNumber");
    }

    /**
     * The header title is the book name followed by the chapter number. onCreate adds the header
     * before the adapter is set, which ListView requires on releases before API 19.
     */
    private void addHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View headerView = inflater.inflate(R.layout.header_share, listView, false);
        TextView textView = (TextView) headerView.findViewById(IdResources.tv_title);
        textView.setText(BibleUtils.getBookName(this, verseBook) + " " + verseChapter);
        listView.addHeaderView(headerView);
    }

    /**
     * The children's fixed 960×720 params size the frame even under an unspecified spec, so the
     * bitmap is 960×720 in ARGB_8888 (960 × 720 × 4 = 2,764,800 bytes). layout must run before
     * draw, or the children have no positions.
     */
    public Bitmap captureView(View v) {
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);
        return returnedBitmap;
    }

    /**
     * Saves to Pictures/<app name>/<name>, toasts the saved path, and then registers the file with
     * the media store so it appears in galleries. Any IOException shows the error toast instead.
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(file + "/" + getString(StringResources.App_Name));
        if (!dir.exists()) dir.mkdirs();
        File fileNew = new File(dir, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileNew);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Toast.makeText(this, getString(StringResources.Toast_Save) + " " + fileNew.getPath(), Toast.LENGTH_SHORT).show();

            MediaStore.Images.Media.insertImage(getContentResolver(), fileNew.getAbsolutePath(), fileNew.getName(), fileNew.getName());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.Toast_SaveError), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The view lookups come first. readIntentExtras must run before addHeader and initVerseList,
     * which need the book and chapter, and bindShareButtons must run before initVerseList so the
     * restored selection and background are used. setupToolbar sets window before the first
     * updateShareImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        if(DeviceUtils.hasToolbarContainer(this))
            toolbarContainer = (FrameLayout) findViewById(IdResources.toolbarContainer);


        toolbar = (Toolbar) findViewById(IdResources.toolbar);
        listView = (ListView) findViewById(IdResources.scroll);
        headerImage = (ImageView) findViewById(IdResources.imageHeader);

        fab = (FloatingActionButton) findViewById(IdResources.fab);

        readIntentExtras();
        bindShareButtons(savedInstanceState);
        setupToolbar();
        addHeader();
        initVerseList(savedInstanceState);
    }


    /**
     * Menu items are matched by comparing their titles with the localised strings, so the titles
     * in both menus must equal these strings exactly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) super.onBackPressed();

        if (item.getTitle() != null) {
            if (item.getTitle().equals(getString(StringResources.Action_Save)))
                if (ContextCompat.checkSelfPermission(Activity_Share.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // The file name is the current time in milliseconds since the epoch plus
                    // ".jpg", so each save creates a new file.
                    saveBitmap(captureView(shareLayout), Calendar.getInstance().getTimeInMillis() + ".jpg");
                } else {
                    ActivityCompat.requestPermissions(Activity_Share.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ALL_PERMISSIONS);
                }


            // Opens the share settings dialog; the quote, italics, numbering, reference and footer
            // preferences it affects are read on the next updateShareImage.
            if (item.getTitle().equals(getString(StringResources.Action_Modify)))
                SettingsDialogs.showShareDialog(this);

            // Copies the reference and verse text as currently built, not the image.
            if (item.getTitle().equals(getString(StringResources.Action_Copy)))
                BibleUtils.copyText(this, reference, verseText);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the full menu when more than one character of verse text exists; otherwise the reduced
     * menu. updateShareImage calls supportInvalidateOptionsMenu so this choice follows each
     * selection change.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (verseText.length() > 1)
            getMenuInflater().inflate(MenuResources.menu_share_ready, menu);
        else getMenuInflater().inflate(MenuResources.menu_share, menu);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial where no rationale should be shown, such as after "don't ask again", produces a
        // toast; a denial with a rationale does nothing. Any other result resumes the pending
        // share or save.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permission denied
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, StringResources.Toast_Permissions, Toast.LENGTH_LONG).show();
                    }
                } else {
                    shareBitmapFile(captureView(shareLayout), "share_image.jpg");
                }
                return;
            case REQUEST_ALL_PERMISSIONS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // permission denied
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, StringResources.Toast_Permissions, Toast.LENGTH_LONG).show();
                    }
                } else {
                    saveBitmap(captureView(shareLayout), Calendar.getInstance().getTimeInMillis() + ".jpg");
                }
                return;
        }
    }

    /**
     * The keys "selected" and "currentVerses" are read back in bindShareButtons.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("selected", selectedIndex);
        bundle.putBooleanArray("currentVerses", selectedVerses);
    }

    // Getters

    public int getShareColor() {
        return shareColor;
    }

    /**
     * Returns the live array, not a copy, so changes made by callers take effect on the next
     * refreshShareImage.
     */
    public boolean[] getSelectedVerses() {
        return selectedVerses;
    }

    /**
     * Rebuilds the image with the current background number; callers use this after changing the
     * selection or share preferences.
     */
    public void refreshShareImage() {
        String resourceUri = "drawable/share" + selectedIndex;
        int resourceId = getResources().getIdentifier(resourceUri, null, getPackageName());
        updateShareImage(resourceId);
    }

    /**
     * Walks selectedVerses alongside the adapter's cursor rows, reading column 3 as the printed
     * verse number and column 4 as the text. Because it reads through adapter.getCursor(), the
     * adapter must already exist.
     */
    public void buildVerseText() {
        ArrayList<Integer> selectionCo = new ArrayList<Integer>();
        verseText = "";

        // The count decides numbering: with the numbers preference on and at least two verses
        // selected, verses 3 and 4 become "[3]<text> [4]<text>", while a single verse is never
        // numbered.
        int selectCount = 0;
        for (int i = 0; i < selectedVerses.length; i++)
            if (selectedVerses[i]) selectCount++;

        for (int i = 0; i < selectedVerses.length; i++) {
            // The cursor is moved for every index so that row i always lines up with
            // selectedVerses[i].
            adapter.getCursor().moveToPosition(i);
            if (selectedVerses[i]) {
                if (verseText.length() == 0) {
                    if (Preferences.isDisplayNumbers(this) && selectCount >= 2)
                        verseText = "[" + adapter.getCursor().getInt(3) + "]" + adapter.getCursor().getString(4);
                    else
                        verseText = adapter.getCursor().getString(4);
                } else {
                    if (Preferences.isDisplayNumbers(this) && selectCount >= 2)
                        verseText = verseText + " [" + adapter.getCursor().getInt(3) + "]" + adapter.getCursor().getString(4);
                    else
                        verseText = verseText + " " + adapter.getCursor().getString(4);
                }
                // Stores the 1-based position i + 1, not the cursor's verse column, for building
                // the reference.
                selectionCo.add(i + 1);
            }
        }


        List<List<Integer>> selectionGroups = new ArrayList<>();

        // An empty selection leaves reference empty, which, together with the empty verseText,
        // selects the placeholder branch in updateShareImage.
        if (selectionCo.size() == 0) reference = "";
        else {
            reference = BibleUtils.getBookName(this, verseBook) + ":" + verseChapter + ":";
            // With one verse selected, the reference is just that verse's number, for example
            // "<book>:3:16".
            if (selectionCo.size() <= 1) {
                for (int i = 0; i < selectedVerses.length; i++)
                    if (selectedVerses[i]) {
                        reference = reference + (i + 1);
                        break;
                    }
            } else {
                // Collapse consecutive verse numbers into ranges
                List<Integer> j = new ArrayList<>();
                int add = 0;
                // A new range closes wherever the next number is not one above the previous. For
                // positions 1, 2, 3, 5, 7, 8, the gap before 5 closes [1,3], the gap before 7
                // closes [5,5], and the lines after the loop add the final [7,8].
                for (int i = 1; i < selectionCo.size(); i++) {
                    if (selectionCo.get(i - 1) + 1 != selectionCo.get(i)) {
                        j.add(selectionCo.get(add));
                        j.add(selectionCo.get(i - 1));
                        selectionGroups.add(j);
                        j = new ArrayList<>();
                        add = i;
                    }
                }
                j.add(selectionCo.get(add));
                j.add(selectionCo.get(selectionCo.size() - 1));
                selectionGroups.add(j);

                String sc = "";
                // A range whose start and end are equal prints one number, and ranges are joined
                // with commas, so the example above gives "1-3,5,7-8".
                for (int i = 0; i < selectionGroups.size(); i++) {
                    if (selectionGroups.get(i).get(0) == selectionGroups.get(i).get(1))
                        sc = sc + selectionGroups.get(i).get(0);
                    else
                        sc = sc + selectionGroups.get(i).get(0) + "-" + selectionGroups.get(i).get(1);
                    if (i + 1 < selectionGroups.size())
                        sc = sc + ",";
                }
                reference = reference + sc;
            }
        }
    }
}
