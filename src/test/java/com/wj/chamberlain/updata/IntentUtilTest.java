/*
 * Checks getInstallAppIntent on two paths. For an existing APK it must return a view intent with a
 * FileProvider content URI, the package-archive MIME type, and new-task plus read and write URI
 * grant flags. For a missing path it must return null.
 */
package com.wj.chamberlain.updata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {

    @Test
    public void installIntentSharesTheApkThroughTheFileProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
        // The result is ignored, but the file must exist, because a missing file gives a null
        // intent.
        apk.createNewFile();

        Intent intent = IntentUtil.getInstallAppIntent(context, apk.getPath());

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The authority is the package name plus ".fileprovider", as FileUtil builds it; the APK
        // sits at the external storage root.
        assertEquals("content://com.wj.chamberlain.fileprovider/external/update.apk",
                intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void missingApkGivesNoIntent() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(IntentUtil.getInstallAppIntent(context, "/no/such/update.apk"));
    }
}
