package com.welravia.sem4.phone.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens, with its height, and when it closes, by
 * watching how much of the root view stays visible.
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private int keyboardHeight;
    private boolean registered;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    public KeyboardHeightObserver(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        registered = true;
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
        if (!registered) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            registered = true;
        }
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            registered = false;
            keyboardHeight = 0;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight() - visible.bottom;
        // A covered strip of less than a sixth of the screen is a navigation bar, not a keyboard.
        boolean shown = height > rootView.getRootView().getHeight() / 6;
        int newHeight = shown ? height : 0;
        if (newHeight == keyboardHeight) {
            return;
        }
        keyboardHeight = newHeight;
        for (KeyboardListener listener : new ArrayList<>(listeners)) {
            if (shown) {
                listener.onKeyboardShown(height);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
