/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry here serves; its
 * server cannot be reached (error 1804). Replaces PoiSearch: searches a small place table, the
 * JSON file named by the system property "easywork.places" (default stubs/places.json under the
 * working directory): places in the query's city (city code or name) if given, whose name or
 * address contains the keyword if given, and within the bound's radius if a bound is set (then
 * nearest first if asked). At most the page size. The place types of the query are not in the
 * table and do not filter. searchPOIAsyn() answers on the main thread: code 1000 and the result,
 * or 1900 (unknown error) and no result if the table cannot be read.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_UNKNOWN = 1900;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        OnPoiSearchListener target = listener;
        SearchBound searchBound = bound;
        // The table is read and searched on the main thread here; the AMap search does its work
        // off that thread and only answers on it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            List<Place> places;
            try {
                places = readPlaces();
            } catch (IOException | RuntimeException e) {
                Log.e("PoiSearch", "place table unreadable", e);
                target.onPoiSearched(null, CODE_UNKNOWN);
                return;
            }
            target.onPoiSearched(new PoiResult(query, search(places, searchBound)), CODE_OK);
        });
    }

    private ArrayList<PoiItem> search(List<Place> places, SearchBound searchBound) {
        ArrayList<PoiItem> found = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        String city = query.city == null ? "" : query.city.trim();
        for (Place p : places) {
            // The city always filters here; the AMap search, unless setCityLimit(true), may also
            // return places outside it.
            if (!city.isEmpty() && !city.equals(p.citycode) && !city.equals(p.city)
                    && !(p.city != null && p.city.startsWith(city))) {
                continue;
            }
            if (!keyword.isEmpty() && !contains(p.name, keyword) && !contains(p.address, keyword)) {
                continue;
            }
            int distance = -1;
            if (searchBound != null) {
                LatLonPoint c = searchBound.center;
                distance = (int) Math.round(metres(c.getLatitude(), c.getLongitude(), p.latitude, p.longitude));
                if (distance > searchBound.radius) {
                    continue;
                }
            }
            found.add(new PoiItem(p.name, p.address, p.province, p.city, p.district, p.citycode,
                    new LatLonPoint(p.latitude, p.longitude), distance));
        }
        if (searchBound != null && searchBound.distanceSort) {
            Collections.sort(found, Comparator.comparingInt(PoiItem::getDistance));
        }
        while (found.size() > query.pageSize) {
            found.remove(found.size() - 1);
        }
        return found;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static List<Place> readPlaces() throws IOException {
        File file = new File(System.getProperty("easywork.places", "stubs/places.json"));
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            List<Place> places = new Gson().fromJson(reader, new TypeToken<List<Place>>() {
            }.getType());
            return places == null ? new ArrayList<>() : places;
        }
    }

    /** A row of the place table. */
    private static final class Place {
        String name;
        String address;
        String province;
        String city;
        String district;
        String citycode;
        double latitude;
        double longitude;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;

        /** types: AMap place categories, not in the place table here. */
        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
