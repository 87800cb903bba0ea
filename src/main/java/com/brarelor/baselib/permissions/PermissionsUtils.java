/*
 * Checks whether the given activity has been granted external-storage write permission, comparing
 * the result of the AndroidX permission check against PackageManager's granted constant.
 */
package com.brarelor.baselib.permissions;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * @Description 权限相关工具类
 */

public class PermissionsUtils {

    /**
     * 检测读写权限是否授予
     */
    public static boolean checkWritePermissionsIsGranted(FragmentActivity activity){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
