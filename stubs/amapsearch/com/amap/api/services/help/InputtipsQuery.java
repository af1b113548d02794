/*
 * Stand-in for the AMap search SDK's input tips question (com.amap.api:search); see LatLonPoint.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    /**
     * city: a city code or name that the tips favour; null or empty for the whole country.
     */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
