/*
 * Checks under Robolectric the bundled-wallpaper picker, picking an image from another app, the
 * blur and the URI resolver. Each check looks at the stored preferences and at what the lock
 * screen then shows. The tests share the default preferences and the static blurred bitmap in
 * MyApplication. lockBackground opens a real LockNoPasscode, so the background is read as the lock
 * itself chose it.
 */
package com.meldevan.iphoneoskeypad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meldevan.iphoneoskeypad.activity.LockNoPasscode;
import com.meldevan.iphoneoskeypad.activity.PaddyGetBackgroundActivity;
import com.meldevan.iphoneoskeypad.util.BlurHelper;
import com.meldevan.iphoneoskeypad.util.MyApplication;
import com.meldevan.iphoneoskeypad.util.UriPathResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Answers any query with one MediaStore DATA row, as the gallery's provider would. */
    public static class PathProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The URI, selection and arguments are ignored, so getPath and getPathKitKat both get the
         * same single row.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/data/pic.jpg"});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // The bitmap is static and outlives each test's activity; clearing it keeps one test from
        // passing on another's blurred bitmap.
        MyApplication.blurredBackground = null;
    }

    private Drawable lockBackground() {
        Activity lock = Robolectric.buildActivity(LockNoPasscode.class).setup().get();
        // The content frame holds what setContentView set, so child 0 is the LockView carrying the
        // chosen background.
        return ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0).getBackground();
    }

    @Test
    public void galleryPreviewsAndApplyStoresTheSelectedDrawable() {
        PaddyGetBackgroundActivity picker = Robolectric.buildActivity(PaddyGetBackgroundActivity.class).setup().get();
        Gallery gallery = picker.findViewById(R.id.galery_picture_background);
        ImageView preview = picker.findViewById(R.id.kenburnsview_background_choice);
        assertEquals(30, gallery.getCount());
        // Position 7 is the eighth item, so the preview must show a8.
        gallery.performItemClick(null, 7, 7);
        assertEquals(R.drawable.a8, shadowOf(preview.getDrawable()).getCreatedFromResId());

        // The selection is set after the click on 7, so Apply is expected to take the gallery's
        // selection: position 4 is a5.
        gallery.setSelection(4);
        picker.findViewById(R.id.image_apply_choice_background).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(R.drawable.a5, prefs.getInt("background_resource_id", 0));
        assertTrue(prefs.getBoolean("background_resource_boolean", false));
        Bitmap a5 = BitmapFactory.decodeResource(app.getResources(), R.drawable.a5);
        // The blurred copy keeps the decoded a5's size.
        assertEquals(a5.getWidth(), MyApplication.blurredBackground.getWidth());
        assertEquals(a5.getHeight(), MyApplication.blurredBackground.getHeight());
        assertEquals(R.drawable.a5, shadowOf(lockBackground()).getCreatedFromResId());
    }

    @Test
    public void imageFromAnotherAppBecomesTheBackground() throws Exception {
        // A 7 by 5 image, so its size identifies it after blurring and loading.
        File png = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set to true first, so the later check for false shows that a successful pick cleared it.
        prefs.edit().putBoolean("background_resource_boolean", true).commit();
        PaddyGetBackgroundActivity picker = Robolectric.buildActivity(PaddyGetBackgroundActivity.class).setup().get();
        picker.findViewById(R.id.text_choice_from_other).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(12457, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // No provider answers "none", so no path is found: the picker stays open and the flag is
        // left as it was.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        assertFalse(picker.isFinishing());
        assertTrue(prefs.getBoolean("background_resource_boolean", false));
        // A file URI gives its own path, which is stored and loaded by the lock.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(picker.isFinishing());
        assertEquals(png.getPath(), prefs.getString("background_uri", ""));
        assertFalse(prefs.getBoolean("background_resource_boolean", true));
        assertEquals(7, MyApplication.blurredBackground.getWidth());
        Bitmap shown = ((BitmapDrawable) lockBackground()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
    }

    @Test
    public void blurKeepsSizeAndGreysOnlyNearAnEdge() {
        // Left half black, right half white, with every row alike, so the column pass changes
        // nothing.
        Bitmap source = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 4; y++) {
                source.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
            }
        }
        // Radius 2 gives a window of 5. At x=9 it covers 7 to 11, three black and two white: red
        // 510/5 = 102. At x=10 it covers 8 to 12: 765/5 = 153. At x=0 the clamped window is all
        // black, and at x=19 all white.
        Bitmap blurred = BlurHelper.blur(app, source, 2);
        assertEquals(20, blurred.getWidth());
        assertEquals(4, blurred.getHeight());
        for (int x : new int[]{9, 10}) {
            int red = Color.red(blurred.getPixel(x, 2));
            assertTrue("x=" + x + " red=" + red, red > 40 && red < 215);
        }
        assertTrue(Color.red(blurred.getPixel(0, 2)) < 10);
        assertTrue(Color.red(blurred.getPixel(19, 2)) > 245);
        // Every pixel is opaque, so the averaged alpha stays 255.
        assertEquals(255, Color.alpha(blurred.getPixel(0, 2)));
    }

    @Test
    public void uriPathResolverGivesFilePathOrMediaStoreData() {
        // A file URI is not a document URI, so getPathKitKat falls back to getPath and the path
        // comes back as is.
        Uri file = Uri.fromFile(new File("/sdcard/p.png"));
        assertEquals("/sdcard/p.png", UriPathResolver.getPath(app, file));
        assertEquals("/sdcard/p.png", UriPathResolver.getPathKitKat(app, file));
        Robolectric.setupContentProvider(PathProvider.class, "pics");
        // Also not a document URI, so both methods query this URI itself for its DATA column.
        Uri content = Uri.parse("content://pics/images/1");
        assertEquals("/data/pic.jpg", UriPathResolver.getPath(app, content));
        assertEquals("/data/pic.jpg", UriPathResolver.getPathKitKat(app, content));
    }
}
