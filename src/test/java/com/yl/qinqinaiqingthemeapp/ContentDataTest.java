/*
 * Robolectric tests of ContentData's helpers. They cover setting a ringtone from a file and
 * restoring the previous default once the file is gone, the install intent for an APK, and MIME
 * types by file ending. They also cover density conversion, the external storage state and the
 * activity-null check. The ringtone tests first register MediaStoreProvider under the "media"
 * authority, so the content resolver's inserts and type lookups land in its in-memory rows.
 */
package com.yl.qinqinaiqingthemeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.yl.qinqinaiqingthemeapp.utils.ContentData;

import java.io.File;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ringtoneIsSetFromFileAndOldDefaultComesBackWhenFileIsGone() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ContentValues oldTone = new ContentValues();
        oldTone.put(MediaStore.MediaColumns.DATA, "/system/media/audio/ringtones/old.ogg");
        oldTone.put(MediaStore.MediaColumns.MIME_TYPE, "application/ogg");
        Uri oldUri = app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, oldTone);
        // The old default is a real row, so its URI can later be compared with what ContentData
        // restores.
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, oldUri);

        File song = new File(Environment.getExternalStorageDirectory(), "love.mp3");
        // The parent directory must exist before the empty file is created. Only the file's
        // existence matters, not its content.
        song.getParentFile().mkdirs();
        song.createNewFile();
        ContentData.music_SetLingYin(app, song.getAbsolutePath());
        Uri newUri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertNotEquals(oldUri, newUri);
        assertEquals("audio/*", app.getContentResolver().getType(newUri));
        SharedPreferences prefs = app.getSharedPreferences(ContentData.SHARED_BASE, 0);
        // The previous default URI is kept in shared preferences for restoring, and the flag is
        // false while a custom tone is set.
        assertEquals(oldUri.toString(), prefs.getString(ContentData.SHARED_MUSICLINGYIN, ""));
        assertFalse(prefs.getBoolean(ContentData.SHARED_MUSICLINGYIN_FLAG, true));

        song.delete();
        // Once the file is deleted, the same call takes the restore path. The old URI becomes the
        // default again and the flag returns to true.
        ContentData.music_SetLingYin(app, song.getAbsolutePath());
        assertEquals(oldUri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertTrue(prefs.getBoolean(ContentData.SHARED_MUSICLINGYIN_FLAG, true));
    }

    @Test
    public void ringtoneIsSetWhenNoDefaultWasSet() throws Exception {
        // The provider is registered again because each test runs with a fresh application.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File song = new File(Environment.getExternalStorageDirectory(), "first.mp3");
        song.getParentFile().mkdirs();
        song.createNewFile();
        // With no earlier default there is nothing to save, yet the new tone must still become the
        // default.
        ContentData.music_SetLingYin(app, song.getAbsolutePath());
        Uri newUri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals("audio/*", app.getContentResolver().getType(newUri));
    }

    @Test
    public void installApkViewsTheFileAsAnApk() {
        // The file need not exist; only the intent built from its path is checked.
        File apk = new File("/sdcard/update.apk");
        ContentData.installApk(app, apk);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The new-task flag is required here because the activity is started from an application
        // context rather than an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void mimeTypeFollowsTheFileEndingInAnyCase() {
        assertEquals("audio/*", ContentData.getMIMEType(new File("a.MP3")));
        assertEquals("video/*", ContentData.getMIMEType(new File("a.mp4")));
        assertEquals("image/*", ContentData.getMIMEType(new File("a.Jpeg")));
        assertEquals("*/*", ContentData.getMIMEType(new File("a.txt")));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenHelpersScaleByDensityAndFollowState() {
        // At xhdpi the density is 2.0, so both conversion helpers turn 10 dp into 20 px.
        assertEquals(20, ContentData.dip2px(app, 10));
        assertEquals(20, ContentData.Dp_To_PX(app, 10));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(ContentData.isSD());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(ContentData.isSD());

        // A null activity counts as null, and so does one that has been finished.
        assertTrue(ContentData.isActivityISNull(null));
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(ContentData.isActivityISNull(activity));
        activity.finish();
        assertTrue(ContentData.isActivityISNull(activity));
    }
}
