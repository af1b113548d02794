/*
 * Stand-in for the AMap 3D map SDK's map view (com.amap.api:3dmap). The served map draws with
 * OpenGL on a render thread that never runs off a device, so its camera, projection and
 * "map loaded" report never come. This stand-in is a renderer that draws nothing: it keeps the
 * map's state (AMap), reports the map loaded once the view is created, and turns a tap on the
 * view into a marker or map click, as the SDK does.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BitmapDescriptorFactory.init(context);
        map = new AMap(this);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Creates the map; it reports itself loaded right after, on the main thread.
     */
    public void onCreate(Bundle savedInstanceState) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * A tap on the map: the marker under the finger gets the click, else the map itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
