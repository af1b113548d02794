/*
 * A row of three radio buttons, inflated from a layout, that restyle themselves when checked or
 * unchecked. The first button reports "OFF" and the second "ON" to an OnSwitchListener, but only
 * when a listener is set and reporting has been enabled. The third button only changes its look.
 * setHideThree can remove the third button and narrow the row.
 */
package com.welravia.sem4.phone.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welravia.sem4.phone.R;

public class SlidingSwitch extends LinearLayout{
    private RadioButton oneButton,twoButton,threeButton;
    private OnSwitchListener listener;
    /**
     * Starts false, so checks made while setting up are not reported until callers turn reporting
     * on.
     */
    private boolean listenerEnabled = false;
    private boolean hideThree = false;
    private LinearLayout allLayout;
    public SlidingSwitch(Context context) {
        // This constructor neither inflates the layout nor finds the buttons, so the setters need
        // the two-argument constructor.
        super(context);
    }

    public SlidingSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.sliding_switch_custom, this);

        initViews();
    }

    private void initViews(){
        oneButton = (RadioButton) findViewById(R.id.rb_one_file);
        twoButton = (RadioButton)findViewById(R.id.rb_second_gear);
        threeButton = (RadioButton)findViewById(R.id.rb_close);
        allLayout = (LinearLayout)findViewById(R.id.ll_all);

        // The first button's text stays white_70 in both states, while the other two turn white
        // when checked.
        oneButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    oneButton.setBackground(getResources().getDrawable(R.drawable.sliding_switch_bt));
                    oneButton.setTextColor(getResources().getColor(R.color.white_70));
                    if(listener != null && listenerEnabled){
                        // The listener hears every change to checked, including calls made in
                        // code, as long as reporting is enabled.
                        listener.onSwitch("OFF");
                    }
                }else{
                    oneButton.setBackground(null);
                    oneButton.setTextColor(getResources().getColor(R.color.white_70));
                }
            }
        });

        twoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    twoButton.setBackground(getResources().getDrawable(R.drawable.sliding_switch_select_bt));
                    twoButton.setTextColor(getResources().getColor(R.color.white));
                    if(listener != null && listenerEnabled){
                        listener.onSwitch("ON");
                    }
                }else{
                    twoButton.setBackground(null);
                    twoButton.setTextColor(getResources().getColor(R.color.white_70));
                }
            }
        });

        threeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    threeButton.setBackground(getResources().getDrawable(R.drawable.sliding_switch_select_bt));
                    threeButton.setTextColor(getResources().getColor(R.color.white));
                }else{
                    threeButton.setBackground(null);
                    threeButton.setTextColor(getResources().getColor(R.color.white_70));
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setHideThree(boolean hideThree) {
        this.hideThree = hideThree;
        // Passing false leaves the row unchanged. True hides the third button and sets the
        // container to the px_220 width, and the cast requires the container to have LinearLayout
        // params.
        if(this.hideThree){
            threeButton.setVisibility(GONE);
            LayoutParams params = (LayoutParams) allLayout.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.px_220);

            allLayout.setLayoutParams(params);
        }
    }

    public void setOneText(String text){
        oneButton.setText(text);
    }
    public void setTwoText(String text){
        twoButton.setText(text);
    }
    public void setthreeText(String text){
        threeButton.setText(text);
    }

    public void setOnSwitchListener(OnSwitchListener listener){
        this.listener = listener;
    }

    public void setListenerEnabled(boolean listenerEnabled){
        this.listenerEnabled = listenerEnabled;
    }

    /**
     * Receives "OFF" or "ON", the only two strings the buttons send.
     */
    public interface OnSwitchListener{
         void onSwitch(String s);
    }


}
