// Stand-in for the Baidu search SDK's SuggestionSearch, answering from the place list in
// com.baidu.mapapi.model.Places: the places of the given city whose name contains the keyword (a
// leading city name in the keyword, as the screens send it, is not part of the match). "杭州" and
// "杭州市" name the same city. Results reach the listener asynchronously on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        String city = option.city.endsWith("市") ? option.city.substring(0, option.city.length() - 1) : option.city;
        String keyword = option.keyword;
        if (keyword.startsWith(city)) {
            keyword = keyword.substring(city.length());
            if (keyword.startsWith("市")) {
                keyword = keyword.substring(1);
            }
        }
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (Places.Place place : Places.PLACES) {
            if (place.city.name.equals(city + "市") && place.name.contains(keyword)) {
                found.add(new SuggestionResult.SuggestionInfo(place.name, place.address, place.location));
            }
        }
        final SuggestionResult result = new SuggestionResult(found);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
