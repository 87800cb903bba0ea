package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's widget: a fragment listing one row per item of its kind ("news" or "draw") from the
 * data file (DPSdk.DATA_PROPERTY), with one ad row after the first item when an ad listener is set.
 * A click on an item row tells the listener; refresh loads again; a missing file or kind is a failed
 * request.
 */
final class DPWidget implements IDPWidget {
    private final String kind;
    private final IDPWidgetListener listener;
    private final IDPAdListener adListener;
    private final WidgetFragment fragment = new WidgetFragment();

    DPWidget(String kind, IDPWidgetListener listener, IDPAdListener adListener) {
        this.kind = kind;
        this.listener = listener;
        this.adListener = adListener;
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void scrollToTop() {
        if (fragment.scroll != null) fragment.scroll.scrollTo(0, 0);
        if (listener instanceof IDPNewsListener) {
            ((IDPNewsListener) listener).onDPNewsScrollTop(new HashMap<>());
        }
    }

    @Override
    public void refresh() {
        if (listener instanceof IDPNewsListener) ((IDPNewsListener) listener).onDPRefreshStart();
        load();
        if (listener != null) listener.onDPRefreshFinish();
    }

    @Override
    public void destroy() {
        if (fragment.rows != null) fragment.rows.removeAllViews();
    }

    void load() {
        LinearLayout rows = fragment.rows;
        if (rows == null) return;
        rows.removeAllViews();
        Map<String, Object> request = new HashMap<>();
        request.put("category", kind);
        if (listener != null) listener.onDPRequestStart(request);
        JSONArray items;
        try {
            String path = System.getProperty(DPSdk.DATA_PROPERTY);
            items = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8))
                    .getJSONArray(kind);
        } catch (Exception e) {
            if (listener != null) listener.onDPRequestFail(-1, "no content data: " + e.getMessage(), request);
            return;
        }
        List<Map<String, Object>> loaded = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            Map<String, Object> map = new HashMap<>();
            map.put("title", item.optString("title"));
            map.put("source", item.optString("source"));
            loaded.add(map);
            rows.addView(row(item.optString("title"), v -> {
                if (listener != null) listener.onItemClick(map);
            }));
            if (i == 0 && adListener != null) addAdRow(rows);
        }
        if (listener != null) listener.onDPRequestSuccess(Collections.unmodifiableList(loaded));
    }

    private void addAdRow(LinearLayout rows) {
        Map<String, Object> ad = new HashMap<>();
        ad.put("ad_id", kind + "-ad");
        adListener.onDPAdRequest(ad);
        adListener.onDPAdRequestSuccess(ad);
        rows.addView(row("穿山甲内容广告", v -> adListener.onDPAdClicked(ad)));
        adListener.onDPAdShow(ad);
    }

    private TextView row(String text, View.OnClickListener click) {
        TextView row = new TextView(fragment.requireContext());
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(32, 32, 32, 32);
        row.setOnClickListener(click);
        return row;
    }

    public static class WidgetFragment extends Fragment {
        DPWidget widget;
        ScrollView scroll;
        LinearLayout rows;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            scroll = new ScrollView(inflater.getContext());
            rows = new LinearLayout(inflater.getContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(rows);
            if (widget != null) widget.load();
            return scroll;
        }
    }
}
