/*
 * Presents six park-out direction tabs and a press-and-hold start button, and writes text commands
 * to a Bluetooth LE characteristic. Tapping a tab stores that tab's command string in
 * currentCommand, highlights the tab, resets the other five and swaps the preview image. Pressing
 * the start button sends the stored command, and lifting or cancelling the touch sends "#APA=10".
 * The exit button sends "#APA=11" at once. The GATT connection and characteristic come from
 * newInstance and are kept in static fields, so every send from any instance uses what the latest
 * newInstance call supplied.
 */
package com.welravia.sem4.phone.control.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.bluetooth.base.BaseBluetoothFragment;
import com.welravia.sem4.phone.bluetooth.base.BluetoothFlags;
import com.welravia.sem4.phone.util.ImageLoader2;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothParkOutFragment extends BaseBluetoothFragment implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.tv_parking_out_left_one)
    TextView mTvParkingLeftOne;
    @BindView(R.id.tv_parking_out_left_two)
    TextView mTvParkingLeftTwo;
    @BindView(R.id.tv_parking_out_left_three)
    TextView mTvParkingLeftThree;
    @BindView(R.id.tv_parking_out_right_one)
    TextView mTvParkingRightOne;
    @BindView(R.id.tv_parking_out_right_two)
    TextView mTvParkingRightTwo;
    @BindView(R.id.tv_parking_out_right_three)
    TextView mTvParkingRightThree;
    @BindView(R.id.iv_parking_gif)
    ImageView mIvParkingGif;
    @BindView(R.id.btn_parking_exit_out)
    Button mBtnExit;
    @BindView(R.id.iv_start_parking)
    ImageButton mIvStartParking;
    @BindView(R.id.iv_start_parking_gif)
    ImageView mIvStartParkingGif;
    /**
     * These are static, so all instances of this fragment share them and each newInstance call
     * overwrites them; nothing in this class clears them.
     */
    private static BluetoothGatt bluetoothGatt;
    private static BluetoothGattCharacteristic gattCharacteristic;
    /**
     * The start button sends this on ACTION_DOWN. While it is empty, or holds anything other than
     * the six tab values, a press sends nothing; initViews sets it to the first tab's value.
     */
    private String currentCommand = "";

    /**
     * The arguments bundle is left empty. The gatt and characteristic go into the static fields
     * rather than the fragment, so creating a second instance also changes where the first one
     * sends.
     */
    public static BluetoothParkOutFragment newInstance(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Bundle args = new Bundle();
        BluetoothParkOutFragment fragment = new BluetoothParkOutFragment();
        fragment.setArguments(args);
        bluetoothGatt = gatt;
        gattCharacteristic = characteristic;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bluetooth_park_out;
    }

    /**
     * Both tab helpers read resources, so they need the fragment attached to a context.
     */
    private void highlightTab(TextView tab) {
        tab.setBackground(getResources().getDrawable(R.drawable.bt_parking_press));
        tab.setTextColor(getResources().getColor(R.color.currencyBlue));
    }

    private void resetTab(TextView tab) {
        tab.setBackground(getResources().getDrawable(R.drawable.bt_parking_normal));
        tab.setTextColor(getResources().getColor(R.color.white_50));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view) {
        super.initViews(view);
        // These shared BluetoothFlags are reset each time the views are initialised: enabled on,
        // connected off.
        BluetoothFlags.bleEnabled = true;
        BluetoothFlags.bleConnected = false;
        // The performClick below runs onClick through the bound click listener, so it assigns this
        // value again, highlights the first tab and resets the rest. It needs the view fields
        // already bound, or it throws on the null field.
        currentCommand = "#APA=04";
        mTvParkingLeftOne.performClick();
        ImageLoader2.loadResImageSized(getActivity(), R.drawable.bluetooth_park_model_out_left_one, mIvParkingGif, 1);
        // A touch listener is used instead of onClick so the button can send one command on press
        // and another on release.
        mIvStartParking.setOnTouchListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @OnClick({R.id.tv_parking_out_left_one, R.id.tv_parking_out_left_two, R.id.tv_parking_out_left_three, R.id.tv_parking_out_right_one, R.id.tv_parking_out_right_two, R.id.tv_parking_out_right_three, R.id.btn_parking_exit_out, R.id.iv_start_parking_gif})
    @Override
    public void onClick(View v) {
        // Each tab case only selects; nothing is sent until the start button is pressed. Left one,
        // two and three give "#APA=04", "#APA=06" and "#APA=08". Right one, two and three give
        // "#APA=05", "#APA=07" and "#APA=09".
        switch (v.getId()) {
            case R.id.tv_parking_out_left_one:
                currentCommand = "#APA=04";
                highlightTab(mTvParkingLeftOne);
                resetTab(mTvParkingLeftTwo);
                resetTab(mTvParkingLeftThree);
                resetTab(mTvParkingRightOne);
                resetTab(mTvParkingRightTwo);
                resetTab(mTvParkingRightThree);
                ImageLoader2.loadResImageSized(getActivity(), R.drawable.bluetooth_park_model_out_left_one, mIvParkingGif, 1);
                break;
            case R.id.tv_parking_out_left_two:
                currentCommand = "#APA=06";
                highlightTab(mTvParkingLeftTwo);
                resetTab(mTvParkingLeftOne);
                resetTab(mTvParkingLeftThree);
                resetTab(mTvParkingRightOne);
                resetTab(mTvParkingRightTwo);
                resetTab(mTvParkingRightThree);
                ImageLoader2.loadResImageSized(getActivity(), R.drawable.bluetooth_park_model_out_left_two, mIvParkingGif, 1);
                break;
            case R.id.tv_parking_out_left_three:
                currentCommand = "#APA=08";
                highlightTab(mTvParkingLeftThree);
                resetTab(mTvParkingLeftOne);
                resetTab(mTvParkingLeftTwo);
                resetTab(mTvParkingRightOne);
                resetTab(mTvParkingRightTwo);
                resetTab(mTvParkingRightThree);
                ImageLoader2.loadResImageSized(getActivity(), R.drawable.bluetooth_park_model_out_left_three, mIvParkingGif, 1);
                break;
            case R.id.tv_parking_out_right_one:
                currentCommand = "#APA=05";
                highlightTab(mTvParkingRightOne);
                resetTab(mTvParkingLeftOne);
                resetTab(mTvParkingLeftTwo);
                resetTab(mTvParkingLeftThree);
                resetTab(mTvParkingRightTwo);
                resetTab(mTvParkingRightThree);
                ImageLoader2.loadResImageSized(getActivity(), R.drawable.bluetooth_park_model_out_right_one, mIvParkingGif, 1);
                break;
            case R.id.tv_parking_out_right_two:
                currentCommand = "#APA=07";
                highlightTab(mTvParkingRightTwo);
                resetTab(mTvParkingLeftOne);
                resetTab(mTvParkingLeftTwo);
                resetTab(mTvParkingLeftThree);
                resetTab(mTvParkingRightOne);
                resetTab(mTvParkingRightThree);
                ImageLoader2.loadResImageSized(getActivity(), R.drawable.bluetooth_park_model_out_right_two, mIvParkingGif, 1);
                break;
            case R.id.tv_parking_out_right_three:
                currentCommand = "#APA=09";
                highlightTab(mTvParkingRightThree);
                resetTab(mTvParkingRightTwo);
                resetTab(mTvParkingLeftThree);
                resetTab(mTvParkingLeftOne);
                resetTab(mTvParkingLeftTwo);
                resetTab(mTvParkingRightOne);
                ImageLoader2.loadResImageSized(getActivity(), R.drawable.bluetooth_park_model_out_right_three, mIvParkingGif, 1);
                break;
            case R.id.btn_parking_exit_out:
                // This is sent immediately and does not read or change currentCommand.
                sendCommandWithGatt("#APA=11",bluetoothGatt,gattCharacteristic);
                break;
            case R.id.iv_start_parking:
                break;
            default:
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN, UP and CANCEL send anything. ACTION_MOVE is ignored, and a cancelled
        // gesture sends "#APA=10" just like a release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The lookup takes two steps. The string becomes an index from 0 to 5, then the index
            // picks the same string to send, so the net effect is to send currentCommand when it
            // is one of the six tab values. For example, after the right-two tab is tapped,
            // currentCommand is "#APA=07", the index is 3, and "#APA=07" is sent. Any other value
            // leaves the index at -1 and sends nothing.
            int commandMatching = -1;
            switch (currentCommand) {
                case "#APA=04":
                    commandMatching = 0;
                    break;
                case "#APA=05":
                    commandMatching = 1;
                    break;
                case "#APA=06":
                    commandMatching = 2;
                    break;
                case "#APA=07":
                    commandMatching = 3;
                    break;
                case "#APA=08":
                    commandMatching = 4;
                    break;
                case "#APA=09":
                    commandMatching = 5;
                    break;
                default:
            }
            switch (commandMatching) {
                case 0:
                    sendCommandWithGatt("#APA=04",bluetoothGatt,gattCharacteristic);
                    break;
                case 1:
                    sendCommandWithGatt("#APA=05",bluetoothGatt,gattCharacteristic);
                    break;
                case 2:
                    sendCommandWithGatt("#APA=06",bluetoothGatt,gattCharacteristic);
                    break;
                case 3:
                    sendCommandWithGatt("#APA=07",bluetoothGatt,gattCharacteristic);
                    break;
                case 4:
                    sendCommandWithGatt("#APA=08",bluetoothGatt,gattCharacteristic);
                    break;
                case 5:
                    sendCommandWithGatt("#APA=09",bluetoothGatt,gattCharacteristic);
                    break;
                default:
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 松手之后发送
            sendCommandWithGatt("#APA=10",bluetoothGatt,gattCharacteristic);
        }
        // Returning true for every event consumes it, so the button's own onTouchEvent never runs
        // and the framework gives it no click or pressed-state handling.
        return true;
    }

}
