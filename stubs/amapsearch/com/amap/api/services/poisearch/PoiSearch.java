/*
 * Stand-in for the AMap search SDK's place search (com.amap.api:search). It searches its place
 * list (Places) for the keyword, around a position (nearest first) or in the query's city, and
 * answers one page on the main thread like the SDK. Codes: 1000 done, 1901 no keyword.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
                if (keyword.isEmpty()) {
                    answer(null, 1901);
                    return;
                }
                List<PoiItem> found = new ArrayList<>();
                // The query's category plays no part in this search, whereas the SDK limits the
                // places it returns to that category.
                for (Places.Place place : Places.find(keyword, bound == null ? query.getCity() : null)) {
                    PoiItem item = new PoiItem(place.id, place.point, place.name, place.address);
                    item.setCityCode(place.cityCode);
                    item.setTypeDes(place.kind);
                    if (bound != null) {
                        int distance = (int) Math.round(bound.getCenter().distanceTo(place.point));
                        if (distance > bound.getRange()) {
                            continue;
                        }
                        item.setDistance(distance);
                    } else if (query.getCity() != null && !query.getCity().isEmpty() && !place.inCity(query.getCity())) {
                        continue;
                    }
                    found.add(item);
                }
                if (bound != null && bound.isDistanceSort()) {
                    Collections.sort(found, new Comparator<PoiItem>() {
                        @Override
                        public int compare(PoiItem a, PoiItem b) {
                            return Integer.compare(a.getDistance(), b.getDistance());
                        }
                    });
                }
                int size = Math.max(1, query.getPageSize());
                int from = Math.min(found.size(), (Math.max(1, query.getPageNum()) - 1) * size);
                int pages = (found.size() + size - 1) / size;
                answer(new PoiResult(query, new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))), pages), 1000);
            }
        });
    }

    private void answer(PoiResult result, int code) {
        if (listener != null) {
            listener.onPoiSearched(result, code);
        }
    }

    /**
     * What to search: a keyword, a category, a city (code or name); a page of pageSize places.
     */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }

        public int getPageNum() {
            return pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return Objects.equals(queryString, q.queryString) && Objects.equals(category, q.category)
                    && Objects.equals(city, q.city) && pageSize == q.pageSize && pageNum == q.pageNum;
        }

        @Override
        public int hashCode() {
            return Objects.hash(queryString, category, city, pageSize, pageNum);
        }
    }

    /**
     * Searches within range metres of a centre, nearest first when isDistanceSort.
     */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int range, boolean isDistanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
