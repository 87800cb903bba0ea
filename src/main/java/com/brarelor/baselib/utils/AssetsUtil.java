/*
 * Copies one file from the app's assets into a target directory, streaming it through a 1 KB
 * buffer.
 */
package com.brarelor.baselib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {

    public static void copyAssetToExternal(Context context, String assetPath, String targetPath) {
        //获取AssetManager
        InputStream in = null;
        OutputStream out = null;
        try {
            in= context.getAssets().open(assetPath);
            //创建存放的文件目录及文件
            File file = new File(targetPath, assetPath);
            out = new FileOutputStream(file);
            //调用复制文件的方法
            copyFile(in, out);
        } catch (Exception e) {
            // Any failure is logged and swallowed; the finally block still closes whichever
            // streams were opened.
            Log.e("tag", "Failed to copy asset file: " + assetPath, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }
    /**
     * @描述：复制文件的方法
     **/
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream; only the bytes actually read are written.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
