/*
 * Fragment whose news list comes from a BaiDuNewsProvider built from a channel ID and a city. The
 * factory methods store both values in the arguments bundle. onCreateNewsProvider reads them back
 * into fields and builds the provider.
 */
package com.brarelor.ad.newapi;

import android.os.Bundle;

import com.brarelor.ad.newapi.baidu.BaiDuNewsProvider;
import com.brarelor.adshell.newapi.BaseNewsProvider;
import com.brarelor.adshell.newapi.NewsListFragment;

public class BaiDuNewListFragment extends NewsListFragment {
    private String mChannelId;
    private String mCity;
    protected static final String ARG_CHANNEL_ID = "arg_channel_id";
    protected static final String ARG_CITY = "arg_city";

    public static BaiDuNewListFragment newInstance(String channelId) {
        // The one-argument form passes an empty city string, not null.
        return newInstance(channelId, "");
    }

    public static BaiDuNewListFragment newInstance(String channelId, String city) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CHANNEL_ID, channelId);
        bundle.putString(ARG_CITY, city);
        BaiDuNewListFragment fragment = new BaiDuNewListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseNewsProvider onCreateNewsProvider() {
        // If the fragment was created without arguments, both fields stay null and the provider
        // receives null for each.
        if (getArguments() != null){
            mChannelId = getArguments().getString(ARG_CHANNEL_ID);
            mCity = getArguments().getString(ARG_CITY);
        }
        return new BaiDuNewsProvider(getActivity(), mChannelId,mCity);
    }
}
