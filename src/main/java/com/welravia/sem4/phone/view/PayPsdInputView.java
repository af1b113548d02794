/*
 * An EditText that draws its own password cells instead of its text. It paints a tinted
 * background, then either a bordered box split into cells with the next cell highlighted or a row
 * of underlines, and then one dot per entered character. onSizeChanged derives the cell geometry
 * from the view size and maxLength, and onTextChanged updates the entered length and the cell to
 * highlight. A length filter caps input at maxLength and the caret is kept at the end. When the
 * text reaches maxLength, a PasswordListener hears whether it was entered, matched or mismatched.
 */
package com.welravia.sem4.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import app.res.values.attrs.Styleable;
import com.welravia.sem4.phone.R;

/**
 * 自定义支付密码输入框
 */

public class PayPsdInputView extends EditText {

    private Paint backgroundPaint;
        /**
         * The number of cells and the input limit; onSizeChanged divides by it, so it must be
         * positive.
         */
        private int maxLength;
        private float centerY;
        private int dotRadius;
        private Paint linePaint;
        private int dividerWidth;
        private Paint dotPaint;
        /**
         * 已输入的密码长度
         */
        private int inputLength;
        private int dotColor;
        private int lineColor;
        /**
         * 边框颜色
         */
        private int borderColor;
        private int fillColor;
        /**
         * 点击时方框的颜色
         */
        private int selectedColor;
        /**
         * 边框画笔
         */
        private Paint borderPaint;
        private Paint dividerPaint;

        private int cellWidth;
        private float halfCellWidth;

        /**
         * 边框的矩形
         */
        private RectF boxRect;
        private RectF cellRect;
        /**
         * dot的间隔
         */
        private int dotLength;
        /**
         * 横坐标
         */
        private float dotX;

        /**
         * 边框的高
         */
        private int boxHeight;
        /**
         * 边框的宽
         */
        private int boxWidth;
        /**
         * 显示模式， 0 方框， 1 下划线，默认是0方框
         */
        private int displayMode;
        /**
         * 矩形方框的圆角弧度
         */
        private int cornerRadius;
        private Context context;
        private String comparePassword;
        private PasswordListener compareListener;

        /**
         * Index of the cell to highlight in box mode, set to the end of the latest edit.
         */
        private int changeEnd;

        private Paint createPaint(int strokeWidth, Paint.Style style, int color) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(style);
            paint.setColor(color);
            paint.setAntiAlias(true);
            return paint;
        }

        /**
         * 初始化边框的画笔 、圆点、line画笔
         */
        private void initPaints() {
            // Paint colors come from the fields, so this must run after initAttributes has applied
            // the XML values.
            dotPaint = createPaint(10, Paint.Style.FILL, dotColor);
            linePaint = createPaint(getResources().getDimensionPixelSize(R.dimen.px_8), Paint.Style.FILL, lineColor);
            borderPaint = createPaint(getResources().getDimensionPixelSize(R.dimen.px_8), Paint.Style.STROKE, borderColor);
            dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, borderColor);
        }

        private void drawBackground(Canvas canvas) {
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setDither(true);
            backgroundPaint.setColor(0x1980bfff);
            backgroundPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(boxRect, backgroundPaint);
        }

        /**
         * 画 cell
         *
         * @param canvas
         * @param inputLength 已输入的密码长度
         */
        private void drawCell(Canvas canvas, int inputLength) {
            // Once every cell is filled the index reaches maxLength and nothing is highlighted;
            // e.g. with 6 cells and 3 typed, cell 3 spans x 300 to 400 in a 600 px view.
            if (inputLength > (maxLength - 1)) {
                return;
            }
            cellRect.set(inputLength * cellWidth, 0, (inputLength + 1) * cellWidth, boxHeight);
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, createPaint(3, Paint.Style.STROKE, selectedColor));
        }

        /**
         * 获取 xml中定义的数据
         */
        private void initAttributes(AttributeSet attributeSet) {
            // Attribute indexes: 0 line color, 1 dot color, 2 fill color, 3 divider width, 4
            // selected color, 5 max length, 6 display mode, 7 dot radius, 8 corner radius. Each
            // falls back to its initializer default.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleable.PayPsdInputView);
            maxLength = typedArray.getInt(5, maxLength);
            dotColor = typedArray.getColor(1, dotColor);
            lineColor = typedArray.getColor(0, lineColor);
            dotRadius = typedArray.getDimensionPixelOffset(7, dotRadius);
            dividerWidth = typedArray.getDimensionPixelSize(3, dividerWidth);
            fillColor = typedArray.getColor(2, fillColor);
            displayMode = typedArray.getInt(6, displayMode);
            cornerRadius = typedArray.getDimensionPixelOffset(8, cornerRadius);
            selectedColor = typedArray.getColor(4, selectedColor);
            typedArray.recycle();
        }

        /**
         * 画下划线
         */
        private void drawLines(Canvas canvas) {
            for (int i = 0; i < maxLength; i++) {
                // Each underline is centered in its cell; e.g. 600 px and 6 cells give centers 50,
                // 150 and so on, with lines from 13 to 87 after halving 75 as an integer.
                dotX = halfCellWidth + i * 2 * halfCellWidth;
                canvas.drawLine(dotX - dotLength / 2, boxHeight, dotX + dotLength / 2, boxHeight, linePaint);
            }
        }

        /**
         * 画点
         */
        private void drawDots(Canvas canvas) {
            for (int i = 0; i < inputLength; i++) {
                // Dots share the underline centers and sit at mid-height, one per entered
                // character.
                float cx = halfCellWidth + i * 2 * halfCellWidth;
                float cy = centerY;
                canvas.drawCircle(cx, cy, dotRadius, dotPaint);
            }
        }

        /**
         * 画边框
         */
        private void drawBox(Canvas canvas) {
            canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, borderPaint);
            for (int i = 0; i < maxLength - 1; i++) {
                canvas.drawLine((i + 1) * cellWidth, 0, (i + 1) * cellWidth, boxHeight, dividerPaint);
            }
        }

        /**
         * super.onDraw is never called, so the EditText's characters never show; only the dots do.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            /**固定绘制背景*/
            drawBackground(canvas);
            switch (displayMode) {
                /**方框模式*/
                case 0:
                    drawBox(canvas);
                    /**画正在编辑的cell*/
                    drawCell(canvas, changeEnd);
                    break;
                /**绘制横线样式*/
                case 1:
                    drawLines(canvas);
                default:
                    break;
            }

            /**顶点肯定绘制，既在方框里面，也在横线上面，且顶点在最顶层*/
            drawDots(canvas);
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd) {
            /**避免光标移动到第一个字符*/
            super.onSelectionChanged(selStart, selEnd);
            if (selStart == selEnd) {
                // A collapsed caret is moved to the end, so typing and deleting happen only there;
                // a range selection is left as it is.
                setSelection(getText().length());
            }
        }

        /**
         * View中的矩形画笔的大小设置在此处
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            boxHeight = h;
            boxWidth = w;
            // Integer division throughout; e.g. w 605 with 6 cells gives cellWidth 100,
            // halfCellWidth 50 and dotLength 75, and the spare pixels fall at the right.
            cellWidth = w / maxLength;
            halfCellWidth = w / maxLength / 2;
            centerY = h / 2;
            dotLength = w / (maxLength + 2);
            boxRect.set(0, 0, boxWidth, boxHeight);
        }

        /**
         * 输入文本改变的回调
         */
        @Override
        protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            // E.g. typing a fourth character gives start 3 and lengthAfter 1, so cell 4 is
            // highlighted next; deleting it brings the value back to 3.
            changeEnd = start + lengthAfter;
            inputLength = text.toString().length();
            // This runs on every change that leaves the text exactly maxLength long. A null or
            // empty compare string means the password is simply reported as entered.
            if (inputLength == maxLength) {
                if (compareListener != null) {
                    if (TextUtils.isEmpty(comparePassword)) {
                        /**如果比较字符串未设置，则直接返回密码*/
                        compareListener.onPasswordEntered(getPasswordString());
                    } else if (TextUtils.equals(comparePassword, getPasswordString())) {
                        compareListener.onPasswordMatched(getPasswordString());
                    } else {
                        /**两次密码不一致*/
                        compareListener.onPasswordMismatch(comparePassword, getPasswordString());
                    }
                }
            }
            invalidate();
        }

        public String getPasswordString() {
            // Whitespace is trimmed, so the result can be shorter than inputLength.
            return getText().toString().trim();
        }

        /**
         * The two overloads share a name: this one sets the listener, and the other sets the
         * string to compare against.
         */
        public void setComparePassword(PasswordListener compareListener) {
            this.compareListener = compareListener;
        }

        public void setComparePassword(String comparePassword) {
            this.comparePassword = comparePassword;
        }

        public PayPsdInputView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initAttributes(attrs);
            initPaints();
            this.setBackgroundColor(Color.TRANSPARENT);
            /**隐藏光标*/
            this.setCursorVisible(false);

            /**设置输入的最大长度*/
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        {
            // The instance initializer runs before the constructor body, so these defaults are in
            // place when initAttributes reads the XML overrides.
            dotRadius = 10;
            inputLength = 0;
            maxLength = 6;
            dotColor = Color.BLACK;
            lineColor = Color.GRAY;
            borderColor = 0xff80bfff;
            fillColor = Color.GRAY;
            selectedColor = 0xff80bfff;
            boxRect = new RectF();
            cellRect = new RectF();
            dividerWidth = getResources().getDimensionPixelSize(R.dimen.px_4);
            displayMode = 0;
            cornerRadius = 0;
            comparePassword = null;
            changeEnd = 0;
        }

        public interface PasswordListener {

            void onPasswordEntered(String psd);

            void onPasswordMatched(String psd);

            void onPasswordMismatch(String password1, String password2);
        }
    }
