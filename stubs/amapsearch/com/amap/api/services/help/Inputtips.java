/*
 * Stand-in for the AMap search SDK's input tips (com.amap.api:search). It suggests the places of
 * its place list (Places) that the typed words name, those in the query's city first, and answers
 * on the main thread like the SDK. Codes: 1000 done, 1901 no words.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int MAX_TIPS = 10;

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String words = query.getKeyword() == null ? "" : query.getKeyword().trim();
                List<Tip> tips = new ArrayList<>();
                if (words.isEmpty()) {
                    answer(tips, 1901);
                    return;
                }
                for (Places.Place place : Places.find(words, query.getCity())) {
                    if (tips.size() == MAX_TIPS) {
                        break;
                    }
                    Tip tip = new Tip();
                    tip.setID(place.id);
                    tip.setName(place.name);
                    tip.setDistrict(place.city + place.district);
                    tip.setAddress(place.address);
                    tip.setPostion(place.point);
                    tips.add(tip);
                }
                answer(tips, 1000);
            }
        });
    }

    private void answer(List<Tip> tips, int code) {
        if (listener != null) {
            listener.onGetInputtips(tips, code);
        }
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
