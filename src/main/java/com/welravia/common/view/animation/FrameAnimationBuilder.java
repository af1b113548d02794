package com.welravia.common.view.animation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of pictures once in an ImageView, one every so many milliseconds:
 * create(frames, ms).into(view) gives the animation to start.
 */
public class FrameAnimationBuilder {
    private final List<Bitmap> frames;
    private final int frameMillis;

    private FrameAnimationBuilder(List<Bitmap> frames, int frameMillis) {
        this.frames = new ArrayList<>(frames);
        this.frameMillis = frameMillis;
    }

    public static FrameAnimationBuilder create(List<Bitmap> frames, int frameMillis) {
        return new FrameAnimationBuilder(frames, frameMillis);
    }

    public FrameAnimation into(ImageView view) {
        return new FrameAnimation(view, frames, frameMillis);
    }

    /**
     * Told when the last picture has been shown.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    public static class FrameAnimation {
        private final ImageView view;
        private final List<Bitmap> frames;
        private final int frameMillis;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private AnimationListener listener;
        private int next;

        private final Runnable step = new Runnable() {
            @Override
            public void run() {
                if (next < frames.size()) {
                    // A file that is no picture gives no frame and leaves the last one shown.
                    Bitmap frame = frames.get(next++);
                    if (frame != null) {
                        view.setImageBitmap(frame);
                    }
                    handler.postDelayed(this, frameMillis);
                } else if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };

        FrameAnimation(ImageView view, List<Bitmap> frames, int frameMillis) {
            this.view = view;
            this.frames = frames;
            this.frameMillis = frameMillis;
        }

        /**
         * Plays from the first picture; a start while playing starts over.
         */
        public void start() {
            handler.removeCallbacks(step);
            next = 0;
            step.run();
        }

        public void setAnimationListener(AnimationListener listener) {
            this.listener = listener;
        }
    }
}
