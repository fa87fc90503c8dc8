/*
 * Builds files and folders under SD_PATH, a static root shared by every instance and by the static
 * method. Each constructor call resets it to the external storage root when that is mounted, or to
 * the app's data folder otherwise. createDir, createFile and saveByte join names onto that root.
 * copyAssetsVideoFile copies a video from the media_content assets into the xihacache folder, and
 * getBitmapFromTikuRes decodes an image from the same asset folder.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * Until the first FileUtil is constructed, code that reads this sees the relative default.
     */
    public static String SD_PATH = "data/data/com.talderix.student.newxihastudent/";
    public static String VIDEO_PATH = "xihacache";

    public FileUtil() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The trailing separator matters because every method appends names straight after
            // SD_PATH.
            SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        } else {
            // Falls back to the app's own data folder when external storage is not mounted.
            SD_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/com.talderix.student.newxihastudent/";
        }
    }

    public File createFile(String fileName) {

        String path = SD_PATH + fileName;
        File file = new File(path);
        try {
            // createNewFile leaves an existing file untouched. If the parent folder is missing,
            // the IOException is only printed and the File is still returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public File createDir(String dirName) {
        String path = SD_PATH + dirName + File.separator;
        File dir = new File(path);

        if (!dir.exists()) {
            // mkdir creates only the last level, so SD_PATH itself must already exist.
            dir.mkdir();
        }
        return dir;
    }

    public boolean isExist(String dirName, String fileName) {
        File file = new File(SD_PATH + dirName + "/" + fileName);
        return file.exists();
    }

    public File saveByte(byte[] stream, String dirName, String fileName) {

        // The File is returned even when the write fails, so a non-null result does not show that
        // the bytes were saved.
        File file = null;
        try {
            createDir(dirName);
            file = createFile(dirName + "/" + fileName);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(stream);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;

    }

    /**
     * Overwrites any existing copy. On IOException it returns false and leaves whatever was
     * already written at videoPath.
     */
    public boolean copyAssetsVideoFile(Context context, String videoName) {
        createDir(VIDEO_PATH);
        String videoPath = SD_PATH + VIDEO_PATH + "/" + videoName;
        File file = new File(videoPath);
        try {
            InputStream is = context.getAssets().open("media_content/" + videoName);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the asset cannot be opened, or when BitmapFactory cannot decode its bytes.
     */
    public static Bitmap getBitmapFromTikuRes(Context context, String imageUrl) {

        Bitmap image = null;
        try {
            InputStream is = context.getAssets().open("media_content/" + imageUrl);

            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
