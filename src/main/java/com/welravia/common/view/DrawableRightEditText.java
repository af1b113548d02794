/*
 * Provides an edit field whose right compound drawable acts as a button with three looks: normal,
 * pressed and disabled. initView picks the drawables, hides the icon and registers the view as its
 * own focus and text listener. Focus and text changes then show or hide the icon. onTouchEvent
 * tracks touches over the icon's area, switches drawableRightState and fires
 * OnDrawableRightClickListener on release. The state field and getDrawableRight together decide
 * which drawable setCompoundDrawables receives, and the left, top and bottom drawables are carried
 * over unchanged each time.
 */
package com.welravia.common.view;

import app.res.dimen.drawables;
import app.res.dimen.styleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类描述：可在右侧设置Drawable并做响应显示的EditText控件<br/>
 */
public class DrawableRightEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 未作动作情况下默认Drawable
     **/
    private Drawable normalDrawable;
    /**
     * 点击情况下默认Drawable
     **/
    private Drawable pressedDrawable;
    /**
     * 不可用情况下默认Drawable
     **/
    private Drawable unableDrawable;
    /**
     * 当前点击事件监听
     **/
    private OnDrawableRightClickListener clickListener;
    /**
     * 当前控件是否获得焦点
     **/
    private boolean focused;

    /**
     * 右侧Drawable状态：0 正常，1 按下，2 不可用
     **/
    private int drawableRightState;

    public DrawableRightEditText(Context context) {
        this(context, null);
    }

    public DrawableRightEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DrawableRightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 2 of getCompoundDrawables is the right drawable, so one set in the layout XML
        // becomes the normal look; login_del_ico is used only when none is set.
        normalDrawable = getCompoundDrawables()[2];
        if (normalDrawable == null) {
            normalDrawable = getResources().getDrawable(drawables.login_del_ico);
        }

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    com.welravia.common.R.styleable.DrawableRightEditText, defStyleAttr, 0);
            // The pressed and disabled looks come from the custom DrawableRightEditText
            // attributes, resolved against defStyleAttr; without an attribute set both stay null
            // here.
            pressedDrawable = array.getDrawable(
                    styleables.DrawableRightEditText_drawableRightPressed);
            unableDrawable = array.getDrawable(
                    styleables.DrawableRightEditText_drawableRightUnable);
            array.recycle();
        }

        // Missing pressed or disabled drawables fall back to the normal one, so every state has a
        // drawable and getDrawableRight returns non-null for non-empty text.
        if (pressedDrawable == null) {
            pressedDrawable = normalDrawable;
        }

        if (unableDrawable == null) {
            unableDrawable = normalDrawable;
        }

        // Each setter sizes its drawable to its intrinsic bounds, which setCompoundDrawables needs
        // in order to draw it; the icon then starts hidden until focus or text shows it.
        setDrawableRight(normalDrawable);
        setDrawableRightPressed(pressedDrawable);
        setDrawableRightUnable(unableDrawable);
        setDrawableRightVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 获得当前显示的Drawable
     */
    public Drawable getDrawableRight() {
        // Returns null whenever the field is empty, so installing this result hides the icon on
        // empty text. Otherwise state 0 maps to normal, 1 to pressed, 2 to disabled and any other
        // value to normal.
        Drawable drawable = null;
        if (this.getText().toString().length() > 0) {
            switch (drawableRightState) {
                case 0:
                    drawable = normalDrawable;
                    break;

                case 1:
                    drawable = pressedDrawable;
                    break;

                case 2:
                    drawable = unableDrawable;
                    break;

                default:
                    drawable = normalDrawable;
                    break;
            }
        }

        return drawable;
    }

    /**
     * 获得点击事件监听对象
     */
    public OnDrawableRightClickListener getOnDrawableRightClickListener() {
        return clickListener;
    }

    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        // The stored focus flag is read by onTouchEvent to decide whether an icon touch is
        // consumed; the icon shows only when the field is focused and has text.
        this.focused = paramBoolean;
        setDrawableRightVisible(paramBoolean && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Unlike onFocusChange this checks only the new text length, so typing the first character
        // shows the icon and deleting the last one hides it.
        setDrawableRightVisible(s.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are tracked only while the right drawable is installed; with the icon hidden,
        // every event goes straight to the normal EditText handling.
        if (getCompoundDrawables()[2] != null) {
            // The hit area runs from where the right drawable region starts (total right padding
            // includes drawable width and drawable padding) to the plain right padding. For
            // example, width 300, padding 10, drawable 40 and drawable padding 8 give a total of
            // 58, so x must lie between 242 and 290.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())))
                    && event.getY() > 0 && event.getY() < getHeight();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (touchable) {
                        // A press on the icon shows the pressed drawable, and a press elsewhere
                        // resets it to normal.
                        setDrawableRightState(1);
                    } else {
                        setDrawableRightState(0);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!touchable) {
                        setDrawableRightState(0);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The click fires only when the finger is released while still over the icon
                    // and a listener is set; the state returns to normal either way.
                    if (touchable && clickListener != null) {
                        clickListener.onDrawableRightClick(this);
                    }
                    setDrawableRightState(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    setDrawableRightState(0);
                    break;

                default:
                    break;
            }

            // Consuming the event while focused keeps taps on the icon from reaching the text
            // handling, such as cursor placement. Unfocused touches still reach super, which lets
            // the field gain focus.
            if (focused && touchable) {
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置默认Drawable
     *
     * @param drawable
     */
    public void setDrawableRight(Drawable drawable) {
        // The drawable must not be null, since its bounds are set here. The change is stored only;
        // it is not redrawn until the state or visibility changes.
        normalDrawable = drawable;
        normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight());
    }

    /**
     * 设置默认Drawable，并指定其bounds
     *
     * @param drawable
     * @param width
     * @param height
     */
    public void setDrawableRightBounds(Drawable drawable, int width, int height) {
        // Works like setDrawableRight but with explicit bounds, for example 24 by 24 pixels
        // whatever the image's intrinsic size.
        normalDrawable = drawable;
        normalDrawable.setBounds(0, 0, width, height);
    }

    /**
     * 设置点击事件监听
     *
     * @param paramOnDrawableRightClickListener
     */
    public void setOnDrawableRightClickListener(
            OnDrawableRightClickListener paramOnDrawableRightClickListener) {
        clickListener = paramOnDrawableRightClickListener;
    }

    /**
     * 设置点击状态下Drawable
     *
     * @param drawable
     */
    protected void setDrawableRightPressed(Drawable drawable) {
        pressedDrawable = drawable;
        pressedDrawable.setBounds(0, 0, pressedDrawable.getIntrinsicWidth(), pressedDrawable.getIntrinsicHeight());
    }

    public void setDrawableRightState(int state) {
        // Returning early on an unchanged state avoids resetting the compound drawables on every
        // move event.
        if (drawableRightState == state) {
            return;
        }

        drawableRightState = state;
        // Because getDrawableRight yields null for empty text, a state change on an empty field
        // removes the right drawable.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                getDrawableRight(), getCompoundDrawables()[3]);
    }

    /**
     * 设置不可用情况下的Drawable
     *
     * @param drawable
     */
    protected void setDrawableRightUnable(Drawable drawable) {
        unableDrawable = drawable;
        unableDrawable.setBounds(0, 0, unableDrawable.getIntrinsicWidth(), unableDrawable.getIntrinsicHeight());
    }

    public void setDrawableRightVisible(boolean paramBoolean) {
        // Hiding passes null as the right drawable, which also stops onTouchEvent from tracking
        // touches until the icon is shown again.
        Drawable drawableRight = null;
        if (paramBoolean) {
            drawableRight = getDrawableRight();
        }

        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                drawableRight, getCompoundDrawables()[3]);
    }

    /**
     * 监听当前Drawable点击事件
     */
    public static abstract interface OnDrawableRightClickListener {
        public abstract void onDrawableRightClick(DrawableRightEditText paramDrawableRightEditText);
    }
}
