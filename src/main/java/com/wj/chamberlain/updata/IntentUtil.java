/*
 * Builds an ACTION_VIEW intent that opens an APK file with the package-archive MIME type, or
 * returns null when the file does not exist.
 */
package com.wj.chamberlain.updata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class IntentUtil {
    public static Intent getInstallAppIntent(Context context,final String apkPath) {
        File apkfile = new File(apkPath);
        // Callers must check for null before starting the intent.
        if (!apkfile.exists()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUtil.getUriForFile(context, apkfile);
        // NEW_TASK lets the intent be started from a non-activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, these flags give the receiving app temporary access to the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
