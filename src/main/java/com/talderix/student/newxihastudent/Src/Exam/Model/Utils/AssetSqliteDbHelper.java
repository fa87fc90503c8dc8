package com.talderix.student.newxihastudent.Src.Exam.Model.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetSqliteDbHelper {
    private static final String TAG = "AssetSqliteDbHelper";
    private Context mContext;

    public AssetSqliteDbHelper(Context context) {
        mContext = context;
    }

    /**
     * Copies an asset to dbPath in 1 KB chunks, creating missing parent directories and
     * overwriting any existing file. Returns false on any I/O error, with no file left at dbPath.
     */
    public boolean copyDb(String dbPath, String assetDbPath) {
        File file = new File(dbPath);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            InputStream is = mContext.getAssets().open(assetDbPath);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy would pass the existence check forever after.
            file.delete();
            return false;
        }
    }
}
