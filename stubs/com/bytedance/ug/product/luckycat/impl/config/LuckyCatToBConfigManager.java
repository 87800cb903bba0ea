package com.bytedance.ug.product.luckycat.impl.config;

import android.content.Context;
import android.net.Uri;

import com.bytedance.pangrowthsdk.config.RedConfig;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the luckycat SDK's config manager: the app context, the sign-in state (the account
 * PangrowthSDK.updateAccount gives) and the HTTP calls, made for real with HttpURLConnection. The
 * system property "luckycat.base.url" (e.g. http://127.0.0.1:PORT), when set, replaces the scheme and
 * host of every URL, so runs reach the local red-packet server stand-in. A failed call returns null.
 */
public final class LuckyCatToBConfigManager {
    private static final LuckyCatToBConfigManager INSTANCE = new LuckyCatToBConfigManager();
    private volatile Context appContext;
    private volatile PangrowthAccount account;

    public static LuckyCatToBConfigManager getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public boolean isLogin() {
        return account != null;
    }

    public void setAccount(PangrowthAccount account) {
        this.account = account;
    }

    /** Appends the log service's URL params (and the app id) to the URL's query when addParams is set. */
    public String addCommonParams(String url, boolean addParams) {
        RedConfig config = RedPackageManager.getRedConfig();
        if (!addParams || config == null) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("aid", config.getmAppId());
        if (config.getLogService() != null) {
            config.getLogService().addUrlCommonParams(params);
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public String executeGet(int maxLength, String url) {
        return execute(maxLength, url, null);
    }

    public String executePost(int maxLength, String url, JSONObject body) {
        return execute(maxLength, url, body.toString());
    }

    private String execute(int maxLength, String url, String body) {
        String base = System.getProperty("luckycat.base.url");
        if (base != null && !base.isEmpty()) {
            url = url.replaceFirst("^https?://[^/]+", base.replaceAll("/+$", ""));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0 && read.size() < maxLength; ) {
                    read.write(buffer, 0, Math.min(n, maxLength - read.size()));
                }
            }
            return read.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
