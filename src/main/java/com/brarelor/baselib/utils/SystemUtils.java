/*
 * Finds the current process name, first from the ActivityManager list and then from /proc. It then
 * compares that name with the package name to tell whether code runs in the app's main process.
 */
package com.brarelor.baselib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class SystemUtils {

    /**
     * 判断是否是主进程
     *
     * @param context 上下文
     */
    public static boolean isMainProcessSatisfied(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            String mainProcessName = appContext.getPackageName();
            int myPid = android.os.Process.myPid();
            String processName = getProcessNameFromRunningProcesses(context, myPid);
            if (processName == null) { //fall back to the /proc file
                processName = getProcessNameFromProcFile(myPid);
            }
            // The main process is the one named exactly after the package, so a process named
            // "<package>:remote" does not count.
            return !TextUtils.isEmpty(processName) && processName.equals(mainProcessName);
        }
        return false;
    }


    /**
     * Unlike isMainProcessSatisfied, a null context throws here.
     */
    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        String processName = getProcessNameFromRunningProcesses(context, myPid);
        if (processName == null) { //fall back to the /proc file
            processName = getProcessNameFromProcFile(myPid);
        }
        return processName;
    }

    /**
     * 获取进程名称
     */
    public static String getProcessNameFromRunningProcesses(Context context, int pid) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        String pkgName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // A name is returned only when the process with this pid is named exactly like the
            // package. A secondary process yields null here, and its name comes from the /proc
            // read instead.
            if (processInfo.pid == pid && pkgName.equals(processInfo.processName)) {
                return pkgName;
            }
        }
        return null;
    }


    /**
     * 通过读取proc文件系统获取进程名称
     *
     * @param pid 进程id
     * @return 当前进程名称
     */
    public static String getProcessNameFromProcFile(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes. readLine stops at a newline,
            // not at NUL, and trim removes the trailing NULs because it strips every character up
            // to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            // The result is null when the file is empty, and the catch gives null when it cannot
            // be read.
            return line;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
