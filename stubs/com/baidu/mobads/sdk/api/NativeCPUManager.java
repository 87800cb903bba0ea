package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for the Baidu content (news) feed, no network: the items come from the JSON file that the
 * system property "standin.baidu.cpu.data" names, an object whose keys are channel ids and whose
 * values are arrays of items (type, title, author, brandName, updateTime "yyyy-MM-dd HH:mm:ss",
 * imageUrls, smallImageUrls, thumbUrl, url). loadAd(page, channel) answers that channel's page
 * (1-based, setPageSize items a page), and an error when the file or the channel is missing.
 */
public class NativeCPUManager {
    public static final String DATA_PROPERTY = "standin.baidu.cpu.data";

    private final Context context;
    private final CPUAdListener listener;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> items);

        void onAdError(String message, int code);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void onLpCustomEventCallBack(HashMap<String, Object> event, DataPostBackListener postBack);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();
    }

    public interface DataPostBackListener {
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int millis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void loadAd(int page, int channelId, boolean showAd) {
        AdStandIn.post(() -> {
            JSONArray channel;
            try {
                String path = System.getProperty(DATA_PROPERTY);
                JSONObject all = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()),
                        StandardCharsets.UTF_8));
                channel = all.getJSONArray(String.valueOf(channelId));
            } catch (Exception e) {
                listener.onAdError("no feed data: " + e.getMessage(), 1);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = (page - 1) * pageSize; i < Math.min(channel.length(), page * pageSize); i++) {
                items.add(new Item(channel.optJSONObject(i)));
            }
            listener.onAdLoaded(items);
        });
    }

    private final class Item implements IBasicCPUData {
        private final JSONObject json;

        Item(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getType() {
            return json.optString("type", "news");
        }

        @Override
        public String getTitle() {
            return json.optString("title");
        }

        @Override
        public String getAuthor() {
            return json.optString("author");
        }

        @Override
        public String getBrandName() {
            return json.optString("brandName");
        }

        @Override
        public String getUpdateTime() {
            return json.optString("updateTime");
        }

        @Override
        public List<String> getImageUrls() {
            return strings("imageUrls");
        }

        @Override
        public List<String> getSmallImageUrls() {
            return strings("smallImageUrls");
        }

        @Override
        public String getThumbUrl() {
            return json.optString("thumbUrl");
        }

        @Override
        public void handleClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        private List<String> strings(String key) {
            List<String> list = new ArrayList<>();
            JSONArray array = json.optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }
    }
}
