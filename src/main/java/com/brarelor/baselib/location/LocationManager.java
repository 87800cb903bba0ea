/*
 * Keeps resolved address fields as string pairs in a process-wide singleton, holding them in an
 * in-memory map and also writing them to preferences under one group name. The location service
 * calls saveAllLocation to replace the whole set, and getLocation answers from memory first and
 * falls back to stored preferences. The start and stop methods only start or stop LocationService;
 * results arrive later through the save methods.
 */
package com.brarelor.baselib.location;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.brarelor.baselib.utils.BaseLibSharedPUtils;

import java.util.HashMap;

/**
 * 定位管理类
 */
public class LocationManager {
    private static LocationManager sInstance;

    /**
     * Preference group name under which every field is written and read.
     */
    private static final String KEY = "location_key";

    /**
     * In-memory cache; it is null after clear(), so each method checks it before use.
     */
    private HashMap<String, String> location = new HashMap<>();

    private LocationManager() {}

    public static LocationManager getInstance() {
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 开启定位
     */
    public void startLocationService(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    /**
     * 停止定位
     */
    public void stopLocationService(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    /**
     * 保存数据
     */
    public void saveLocation(String key, String value) {
        if (location == null) {
            location = new HashMap<>();
        }
        this.location.put(key, value);
        SPUtils.getInstance(KEY).put(key, value);
    }

    /**
     * 保存多条数据
     */
    public void saveLocation(HashMap<String, String> location) {
        if (location == null) {
            return;
        }
        if (this.location != null) {
            this.location.putAll(location);
        } else {
            // With no cache, the caller's map itself becomes the cache, so later changes the
            // caller makes to it show up here.
            this.location = location;
        }
        for (String key: location.keySet()) {
            SPUtils.getInstance(KEY).put(key, location.get(key));
        }
    }

    /**
     * 保存多条数据，先清除所有，并重置
     */
    public void saveAllLocation(HashMap<String, String> location) {
        if (location == null) {
            return;
        }
        // Clearing first drops keys absent from the new map, so no field from an earlier save
        // stays in memory.
        if (this.location != null) {
            this.location.clear();
            this.location.putAll(location);
        } else {
            this.location = location;
        }
        for (String key: location.keySet()) {
            BaseLibSharedPUtils.setValue(KEY, key, location.get(key));
        }
    }

    /**
     * 获取地址
     */
    public String getLocation(String key) {
        if (key == null) {
            return "";
        }
        if (location != null) {
            // A key missing from memory, as after clear(), is read from preferences with "" as
            // default, so a never-saved key yields an empty string.
            return location.get(key) == null ? BaseLibSharedPUtils.getValue(KEY, key,
                    "") : location.get(key);
        } else {
            return BaseLibSharedPUtils.getValue(KEY, key,
                    "");
        }
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        if (location != null) {
            location.clear();
        }
        // Only the memory copy is dropped; stored entries remain, so getLocation still finds them.
        location = null;
    }
}
