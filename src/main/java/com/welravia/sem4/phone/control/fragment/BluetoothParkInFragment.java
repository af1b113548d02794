/*
 * Park-in control screen. Holding the image button sends #APA=01 on press and #APA=02 on release
 * or cancel, and the exit button sends #APA=03. All three commands go over the GATT link and
 * characteristic that newInstance stores in static fields.
 */
package com.welravia.sem4.phone.control.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.bluetooth.base.BaseBluetoothFragment;
import com.welravia.sem4.phone.bluetooth.base.BluetoothFlags;

@RequiresApi(api = 18)
public class BluetoothParkInFragment extends BaseBluetoothFragment implements View.OnClickListener, View.OnTouchListener
{


    @BindView(R.id.btn_parking_exit_in)
    Button mBtnExit;
    @BindView(R.id.iv_parking_in)
    ImageButton mIvParking;
    @BindView(R.id.iv_parking_in_gif)
    ImageView mIvParkingGif;


    /**
     * Static, so the most recent newInstance call decides which link every instance writes to.
     */
    private static BluetoothGatt gatt4;
    private static BluetoothGattCharacteristic characteristic;


    public static BluetoothParkInFragment newInstance(BluetoothGatt paramGatt, BluetoothGattCharacteristic paramCharacteristic)
    {
        Bundle args = new Bundle();
        BluetoothParkInFragment fragment = new BluetoothParkInFragment();
        fragment.setArguments(args);
        gatt4 = paramGatt;
        characteristic = paramCharacteristic;
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View root)
    {
        super.initViews(root);
        // Shared flags are reset to enabled and not connected whenever this screen builds its
        // views.
        BluetoothFlags.bleEnabled = true;
        BluetoothFlags.bleConnected = false;
        // The touch listener is attached here because the binding class does not bind one for this
        // button.
        mIvParking.setOnTouchListener(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_bluetooth_park_in;
    }

    @Override
    public void loadData()
    {
        super.loadData();
    }

    @OnClick({R.id.btn_parking_exit_in})
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_parking_exit_in:
                sendCommandWithGatt("#APA=03", gatt4, characteristic);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Moves fall to default and send nothing.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                sendCommandWithGatt("#APA=01", gatt4, characteristic);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel counts as release, so a gesture taken away from the button still sends
            // #APA=02.
            case MotionEvent.ACTION_CANCEL:
                sendCommandWithGatt("#APA=02", gatt4, characteristic);
                break;
            default:
                break;
        }
        // Returning true consumes the gesture, so later UP and CANCEL events reach this method and
        // the button's own click handling does not run.
        return true;
    }
}
