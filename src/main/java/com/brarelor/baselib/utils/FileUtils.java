/*
 * Chooses an app storage directory and saves a downscaled, JPEG-compressed copy of a local image
 * file into its icon subfolder. getAppDir picks external storage when it is mounted, or else the
 * cache directory, and creates the subfolder; bitmapToPath calls compressImage, then writes the
 * bytes to a timestamped file there; rxBitmapToPath runs bitmapToPath on a new thread and delivers
 * the File on the Android main thread.
 */
package com.brarelor.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String APP_STORAGE_ROOT = "smartFarm";


    public static final String DOWNLOAD = "download";


    public static final String ICON_DIR = "icon";

    /**
     * sdcard is available
     * @return  true available, otherwise not available
     */
    private static boolean isSDCardAvailable() {
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                ? true : false;
    }

    /**
     * app local resource storage path of each type
     */
    public static String getAppDir(Context context, String subDirType) {
        // Builds base + subDirType + separator, e.g. <external>/download/icon/; if that directory
        // cannot be created, the external path is returned without the trailing separator.
        StringBuilder localPathBuilder = new StringBuilder();
        // if has sdcard, should use external storage, otherwise use cache path
        if (isSDCardAvailable()) {
            localPathBuilder.append(getAppExternalStoragePath());
        } else {
            localPathBuilder.append(getCachePath(context));
        }
        String localPath = localPathBuilder.append(subDirType).append(File.separator).toString();
        if (createDirs(localPath)) {
            return localPath;
        } else {
            // try external storage path
            return getAppExternalStoragePath() + subDirType;
        }
    }


    private static String getAppExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + DOWNLOAD
                + File.separator;
    }


    private static String getCachePath(Context context) {
        File dir = context.getCacheDir();
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath() + "/";
    }

    private static boolean createDirs(String dirPath) {
        File dir = new File(dirPath);
        // An existing directory counts as success; otherwise mkdirs creates any missing parents
        // and reports whether it did.
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        return dir.mkdirs();
    }


    public static Observable<File> rxBitmapToPath(final Context context,final String imgUrl){

        // An IOException thrown by bitmapToPath inside create reaches the subscriber as onError.
        return   Observable.create((ObservableEmitter<File> emitter) ->{

            File f = bitmapToPath(context,imgUrl);
            emitter.onNext(f);

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static File bitmapToPath(Context context, String imgUrl) throws IOException{
        // A null stream means the image could not be decoded, and this is turned into an
        // IOException for the caller.
        ByteArrayOutputStream baos = FileUtils.compressImage(imgUrl, 1024);//压缩图片
        if (baos == null) throw new IOException("Cannot decode " + imgUrl);
        String fileName = FileUtils.getFileName(imgUrl);//图片文件名

        File mediaStorageDir = new File(FileUtils.getAppDir(context,FileUtils.ICON_DIR));

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        File f = new File(mediaStorageDir,fileName+System.currentTimeMillis()+".jpg");

        f.createNewFile();

        FileOutputStream fos = new FileOutputStream(f);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();

        baos.close();

        return f;
    }

    public static String getFileName(String pathandname){
        // Returns the text between the last "/" and the last "."; "/a/b/photo.png" gives "photo",
        // and a path without a slash or a dot gives null.
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if(start == -1 || end == -1){
            return null;
        }
        return pathandname.substring(start+1, end );
    }
    public static ByteArrayOutputStream compressImage(String imgUrl, int maxSize) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // read only the image bounds first
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(imgUrl, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;
        float ww = 480f;

        // The sample size aims at about 480 px on the long side for landscape or 800 px for
        // portrait, truncated toward zero; e.g. 4000x3000 gives 4000/480 = 8, and a smaller image
        // keeps 1.
        int be = 1;
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;

        // A decode failure returns null, which bitmapToPath turns into an IOException.
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, newOpts);
        if (bitmap == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // lower the quality step by step until the size fits, never below 0
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) {
            // maxSize is in KB and the size test truncates, so 1024 accepts anything under 1025
            // KB; each retry clears the buffer and recompresses at a quality 10 points lower, and
            // at quality 0 the result is returned even if it is still too large.
            baos.reset();

            options -= 10;

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        }
        return baos;
    }
}
