/*
 * Builds the path of the wav cache folder on external storage, creating the app folder and then
 * its wav subfolder before the path is returned.
 */
package com.wj.chamberlain.sound;

import android.os.Environment;

import java.io.File;

public class Files {
    private static final String APP_FOLDER = "/vikpay";
    private static final String WAV_FOLDER = "/wav/";
    private static final String SD_CARD = Environment.getExternalStorageDirectory().getPath();


    /**
     * The parent folder is made first because File.mkdir creates only one level, so the wav folder
     * could not be made without it.
     */
    private static void mkdir() {
        // 创建 vikpay 文件夹
        File file = new File(SD_CARD + APP_FOLDER);
        if (!file.exists()) {
            file.mkdir();
        }

        // 创建 vikpay 下一级 wav 文件夹
        File file1 = new File(SD_CARD + APP_FOLDER + WAV_FOLDER);
        if (!file1.exists()) {
            file1.mkdir();
        }
    }

    public static String getCacheFilePath() {
        mkdir();
        // The path ends with a slash, so a file name can be appended directly.
        return SD_CARD + APP_FOLDER + WAV_FOLDER;
    }
}
