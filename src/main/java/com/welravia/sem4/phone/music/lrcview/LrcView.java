package com.welravia.sem4.phone.music.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welravia.common.util.DateUtil;
import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an LRC lyric with the line being sung in the middle, highlighted, and follows the song's
 * progress. Without a lyric it shows a label. Dragging the lyric up or down picks another line;
 * on release the listener may seek the song to it.
 */
public class LrcView extends View {

    /**
     * Told which time the user dragged the lyric to.
     */
    public interface OnPlayClickListener {
        /**
         * @return true when the song moved there, so the lyric stays on that line
         */
        boolean onSeek(long time);
    }

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final int touchSlop;
    private List<LrcEntry> entries = new ArrayList<>();
    private String label = "";
    private int currentLine = 0;
    /**
     * How far the user has dragged the lyric, in pixels (up is negative).
     */
    private float dragOffset = 0;
    private float downY;
    private boolean dragging = false;
    private OnPlayClickListener onPlayClickListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(getResources().getColor(R.color.white_50));
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(getResources().getColor(R.color.white));
        lineHeight = textSize * 2;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows this LRC text from its first line; an empty text clears the lyric.
     */
    public void loadLrc(String lrcText) {
        entries = LrcEntry.parse(lrcText);
        currentLine = 0;
        dragOffset = 0;
        dragging = false;
        invalidate();
    }

    /**
     * Text shown while there is no lyric.
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public boolean hasLrc() {
        return !entries.isEmpty();
    }

    /**
     * Moves the highlight to the line sung at this time, in milliseconds. Ignored while the user
     * drags.
     */
    public void updateTime(long time) {
        if (!hasLrc() || dragging) {
            return;
        }
        int line = LrcEntry.find(entries, time);
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (!hasLrc()) {
            if (!TextUtils.isEmpty(label)) {
                canvas.drawText(label, centerX, centerY, currentPaint);
            }
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            float y = centerY + (i - currentLine) * lineHeight + dragOffset;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(entries.get(i).text, centerX, y, i == getCenterLine() ? currentPaint : normalPaint);
        }
        if (dragging) {
            // The time of the line under the middle, where a release would seek to.
            String time = DateUtil.formatMinutesSeconds("mm:ss", (int) entries.get(getCenterLine()).time);
            normalPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(time, 0, centerY, normalPaint);
            normalPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasLrc()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dragging || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    dragOffset = dy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int line = getCenterLine();
                    if (onPlayClickListener != null && onPlayClickListener.onSeek(entries.get(line).time)) {
                        currentLine = line;
                    }
                    dragging = false;
                    dragOffset = 0;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The line now in the middle of the view, the drag taken into account.
     */
    private int getCenterLine() {
        int line = currentLine - Math.round(dragOffset / lineHeight);
        return Math.max(0, Math.min(line, entries.size() - 1));
    }
}
