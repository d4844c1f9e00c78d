/*
 * Tests AppActivity's sharing methods. Each one saves a picture built from the app's image assets
 * as a PNG under a PATOM folder, registers it with MediaStore, and starts a send or chooser
 * activity for a result. Robolectric's ShadowContentResolver records the MediaStore inserts and
 * deletes, and the helpers read those records back to find and decode the saved file. setUp clears
 * the shared toCpp list before launching, and the after-hook deletes the files.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppActivity.class)
public class ShareTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        ShadowAppActivity.toCpp.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Saved names have one-second resolution and the clock restarts each test: clear them away. */
    @After
    public void removeSavedImages() {
        for (ShadowContentResolver.InsertStatement insert : media().getInsertStatements()) {
            new File(insert.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA)).delete();
        }
    }

    private ShadowContentResolver media() {
        return shadowOf(activity.getContentResolver());
    }

    /** The image that the last share saved, read back from the file its media entry names. */
    private Bitmap savedImage() {
        // Reads the last insert, so it must run after the share under test. It also requires the
        // file to sit in a PATOM folder with its display name equal to the file name.
        List<ShadowContentResolver.InsertStatement> inserts = media().getInsertStatements();
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        File file = new File(values.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertTrue(file.getParentFile().getPath().endsWith("/PATOM"));
        assertEquals(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME), file.getName());
        assertTrue(file.getName().endsWith(".png"));
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void snsPostSendsToTheMatchingAppAndItsResultRemovesTheImage() throws Exception {
        // Registers a fake app whose activity accepts ACTION_SEND of image/png in the default
        // category, giving snsPost a target for the name Composer.
        ComponentName composer = new ComponentName("com.example.sns", "com.example.sns.ComposerActivity");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/png");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(composer, filter);

        AppActivity.snsPost("hello", "pic2.png", "Composer");
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // When a target matches, the intent goes straight to that component rather than through a
        // chooser, carrying both the text and the saved image's URI.
        assertEquals(AppActivity.SNS_SHARE_CALLBACK, sent.requestCode);
        assertEquals(composer, sent.intent.getComponent());
        assertEquals("hello", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertSize(200, 120, savedImage());

        // The result schedules deletion of the shared image 2000 ms later. At 1999 ms nothing has
        // been deleted, and one more millisecond deletes exactly that URI.
        activity.onActivityResult(AppActivity.SNS_SHARE_CALLBACK, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertTrue(media().getDeletedUris().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(image), media().getDeletedUris());
    }

    @Test
    public void snsPostFallsBackToAChooserAndNeedsItsAsset() {
        // With no app matching the name, snsPost falls back to a chooser that wraps the send
        // intent, still under SNS_SHARE_CALLBACK.
        AppActivity.snsPost("hello", "pic2.png", "NoSuchApp");
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppActivity.SNS_SHARE_CALLBACK, sent.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, sent.intent.getAction());
        Intent send = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        AppActivity.snsPost("hello", "missing.png", "NoSuchApp");
        // A missing asset makes snsPost start nothing at all, so no result is pending.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void shareDialogStampsTheImageAndSendsTheTextWithoutIt() {
        // prepared comes from the launch's video load; the dialog itself adds only share.
        AppActivity.showShareDialogJava("hello", "twitter", "pic.png");
        assertEquals(Arrays.asList("prepared", "share"), ShadowAppActivity.toCpp);
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppActivity.SHARE_COMMON, sent.requestCode);
        Intent send = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertSize(64, 32, savedImage());

        // Unlike snsPost, a missing image doesn't stop this share: the text still goes out, just
        // with no stream.
        AppActivity.showShareDialogJava("hello", "twitter", "missing.png");
        send = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void charaShareCentresTheCharacterOnTheBase() {
        AppActivity.showShareCharaDialogJava("hello", "twitter", "pic.png");
        Intent send = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap saved = savedImage();
        assertSize(200, 120, saved);
        // Exact ARGB equality means each probed pixel is a fully opaque, unblended colour from the
        // named asset.
        int red = 0xFFE53935;
        assertEquals(red, saved.getPixel(100, 16)); // the character (pic.png), centred
        assertEquals(red, saved.getPixel(20, 16)); // the stamp (pic.png), at the origin
        assertEquals(0xFF43A047, saved.getPixel(20, 100)); // the base, pic2.png
    }
}
