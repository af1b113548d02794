/*
 * Builds a title bar by inflating view_com_header and keeping references to its parts: a left
 * slot, two right slots, a title and a custom center area. Each side slot holds a text and an
 * image, and the setters show one while hiding the other. In the same way, the title and the
 * custom center replace each other. Click listeners go on the slot containers rather than on the
 * text or image, so a tap anywhere in a slot counts. Every method works on the child views cached
 * by initView.
 */
package com.welravia.common.view;

import app.res.dimen.ids;
import app.res.dimen.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HeaderLayout extends LinearLayout {
    private View  backgroundView;
    private View headerLeft;
    private View headerRight;
    private View headerRight2;
    private ImageView leftImage;
    private TextView leftText;
    private View contentView;
    private TextView right2Text;
    private ImageView right2Image;
    private ImageView rightImage;
    private TextView rightText;
    private TextView shadeView;
    private TextView titleView;

    private LinearLayout customCenter;

    public HeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public HeaderLayout(Context context,AttributeSet arr) {
        super(context,arr);
        initView(context);
    }

    private void initView(Context paramContext){
        // Gives this layout the fixed commonHeader id, so every header instance carries the same
        // id.
        setId(ids.commonHeader);
        LayoutInflater  localLayoutInflater = LayoutInflater.from(paramContext);
        // Inflating without a root leaves the FrameLayout unattached, and addView below attaches
        // it with its own params.
        FrameLayout localFrameLayout = (FrameLayout)localLayoutInflater.inflate(layouts.view_com_header,null);
        this.contentView = localFrameLayout.findViewById(ids.com_header);
        this.backgroundView = localFrameLayout.findViewById(ids.com_header_bg2);
        this.headerLeft = localFrameLayout.findViewById(ids.com_header_left);
        this.headerRight = localFrameLayout.findViewById(ids.com_header_right);
        this.headerRight2 = localFrameLayout.findViewById(ids.com_header_right2);

        this.leftText = ((TextView)localFrameLayout.findViewById(ids.com_header_left_txt));
        this.rightText = ((TextView)localFrameLayout.findViewById(ids.com_header_right_txt));
        this.right2Text = ((TextView)localFrameLayout.findViewById(ids.com_header_right2_txt));

        this.leftImage = ((ImageView)localFrameLayout.findViewById(ids.com_header_left_ic));
        this.rightImage = ((ImageView)localFrameLayout.findViewById(ids.com_header_right_ic));
        this.right2Image = ((ImageView)localFrameLayout.findViewById(ids.com_header_right2_ic));

        this.titleView = ((TextView)localFrameLayout.findViewById(ids.com_header_title));
        this.shadeView = ((TextView)localFrameLayout.findViewById(ids.com_header_shade));
        this.customCenter = ((LinearLayout)localFrameLayout.findViewById(ids.com_header_custom_center));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header fills the width and takes the
        // height the inflated layout needs.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        addView(localFrameLayout, localLayoutParams);
    }

    public void addCustomCenter(View paramView, ViewGroup.LayoutParams paramLayoutParams){
        // Clearing first keeps at most one custom view in the center, and null params let addView
        // use the container's defaults.
        this.customCenter.removeAllViews();
        if (paramLayoutParams == null) {
            this.customCenter.addView(paramView);
        } else {
            this.customCenter.addView(paramView, paramLayoutParams);
        }
        this.customCenter.setVisibility(VISIBLE);
        // Hiding the title gives the center to the custom view; setTitle reverses this.
        this.titleView.setVisibility(GONE);
    }

    public View getContentView(){
        return this.contentView;
    }

    public View getHeaderRight(){
        return this.headerRight;
    }

    public View getShade(){
        return this.shadeView;
    }

    public String getTitle(){
        return this.titleView.getText().toString();
    }

    @Override
    public void setBackgroundResource(int paramInt){
        // Redirects the background to the inner background view instead of this LinearLayout, so a
        // background set on the header lands on the inflated bar.
        this.backgroundView.setBackgroundResource(paramInt);
    }

    public void setCustomCenter(View paramView){
        addCustomCenter(paramView, null);
    }



    public void setCustomCenterGravity(int paramInt){
        this.customCenter.setGravity(paramInt);
    }

    public void setLeftImage(int paramInt){
        this.leftImage.setImageResource(paramInt);
        this.leftImage.setVisibility(VISIBLE);
        this.leftText.setVisibility(GONE);
    }

    public void setLeftSpace(int paramInt){
        // Uses the value as the image's right padding and the text's left padding, keeping each
        // view's other paddings as they are.
        this.leftImage.setPadding(this.leftImage.getPaddingLeft(), this.leftImage.getPaddingTop(), paramInt, this.leftImage.getPaddingBottom());
        this.leftText.setPadding(paramInt, this.leftText.getPaddingTop(), this.leftText.getPaddingRight(), this.leftText.getPaddingBottom());
    }

    public void setLeftText(int paramInt){
        this.leftText.setText(paramInt);
        // 0 is VISIBLE and 8 is GONE, so the text replaces the image and the image leaves no space
        // behind.
        this.leftText.setVisibility(0);
        this.leftImage.setVisibility(8);
    }

    public void setLeftText(CharSequence paramCharSequence){
        this.leftText.setText(paramCharSequence);
        this.leftText.setVisibility(0);
        this.leftImage.setVisibility(8);
    }

    public void setOnLeftClickListener(View.OnClickListener paramOnClickListener){
        // The listener attaches to the whole left container, covering both its text and its image.
        this.headerLeft.setOnClickListener(paramOnClickListener);
    }

    public void setOnRight2ClickListener(View.OnClickListener paramOnClickListener){
        this.headerRight2.setOnClickListener(paramOnClickListener);
    }

    public void setOnRightClickListener(View.OnClickListener paramOnClickListener){
        this.headerRight.setOnClickListener(paramOnClickListener);
    }

    public void setRight2Image(int paramInt){
        this.right2Image.setImageResource(paramInt);
        this.right2Image.setVisibility(0);
        this.right2Text.setVisibility(8);
    }

    public void setRight2Text(int paramInt){
        this.right2Text.setText(paramInt);
        this.right2Text.setVisibility(0);
        this.right2Image.setVisibility(8);
    }

    public void setRight2Text(CharSequence paramCharSequence){
        this.right2Text.setText(paramCharSequence);
        this.right2Text.setVisibility(0);
        this.right2Image.setVisibility(8);
    }

    public void setRightImage(int paramInt){
        this.rightImage.setImageResource(paramInt);
        this.rightImage.setVisibility(0);
        this.rightText.setVisibility(8);
    }

    public void setRightText(int paramInt){
        this.rightText.setText(paramInt);
        this.rightText.setVisibility(0);
        this.rightImage.setVisibility(8);
    }

    public void setRightText(CharSequence paramCharSequence){
        this.rightText.setText(paramCharSequence);
        this.rightText.setVisibility(0);
        this.rightImage.setVisibility(8);
    }

    public void setTitle(int paramInt){
        this.titleView.setText(paramInt);
        this.titleView.setVisibility(0);
        this.customCenter.setVisibility(8);
    }

    public void setTitle(CharSequence paramCharSequence){
        this.titleView.setText(paramCharSequence);
        this.titleView.setVisibility(0);
        this.customCenter.setVisibility(8);
    }

    public void setTitleGravity(int paramInt){
        this.titleView.setGravity(paramInt);
        // Gravity's horizontal-center bit is 1 in the low four bits. For example, CENTER (17)
        // gives 17 % 16 = 1 and skips this block, while LEFT (3) enters it.
        if (paramInt % 16 != 1) {
            // A non-centered title is placed to the right of the left slot (rule 1, RIGHT_OF) and
            // to the left of the second right slot (rule 0, LEFT_OF), so its text stays between
            // the buttons. The cast requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.titleView.getLayoutParams();
            localLayoutParams.addRule(0, ids.com_header_right2);
            localLayoutParams.addRule(1, ids.com_header_left);
            this.titleView.setLayoutParams(localLayoutParams);
        }
    }
}
