/*
 * Shows park-in and park-out buttons and switches to the matching control screen. newInstance
 * stores the GATT link, the characteristic and the last park status in static fields, not in
 * arguments. Every instance therefore reads the values from the most recent call. Park-in is gated
 * on parkStatus; park-out is not. Both pass the stored link on to the next screen.
 */
package com.welravia.sem4.phone.control.fragment;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.bluetooth.base.BaseBluetoothFragment;

@RequiresApi(api = 18)
public class BluetoothParkFragment extends BaseBluetoothFragment implements View.OnClickListener
{
    @BindView(R.id.btn_parking_in)
    Button mBtnParkIn;
    @BindView(R.id.btn_parking_out)
    Button mBtnParkOut;

    /**
     * Static and shared by every instance; each newInstance call overwrites them.
     */
    private static BluetoothGatt gatt3;

    private static BluetoothGattCharacteristic characteristic;

    /**
     * 车辆停车状态
     */
    private static String parkStatus;


    /**
     * The bundle stays empty; the real inputs go into the static fields above.
     */
    public static BluetoothParkFragment newInstance(BluetoothGatt paramGatt, BluetoothGattCharacteristic paramCharacteristic, String status)
    {
        Bundle args = new Bundle();
        BluetoothParkFragment fragment = new BluetoothParkFragment();
        fragment.setArguments(args);
        gatt3 = paramGatt;
        characteristic = paramCharacteristic;
        parkStatus = status;
        return fragment;
    }

    @Override
    public void initViews(View root)
    {
        super.initViews(root);

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_bluetooth_park;
    }

    @Override
    public void loadData()
    {
        super.loadData();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @OnClick({R.id.btn_parking_in, R.id.btn_parking_out})
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_parking_in: {
                // parkStatus may be null here. The first value refuses
                // parking in, the second opens the park-in screen, and any other value does
                // nothing.
                if ("+RPKS:OK01".equals(parkStatus)) {
                    ToastUtils.showToast(getActivity(), "车辆不可泊入");
                    return;
                } else if ("+RPKS:OK02".equals(parkStatus)) {
                    BluetoothParkFragment fragment = newInstance(gatt3, characteristic, parkStatus);
                    // Hands the current link and characteristic to the park-in screen, then lets
                    // the base class's switchFragment move from this fragment to it.
                    BluetoothParkInFragment fg = BluetoothParkInFragment.newInstance(gatt3, characteristic);
                    switchFragment(this, fg);
                }

            }
            break;
            // Park-out has no status check and always opens its screen.
            case R.id.btn_parking_out:
            {
                BluetoothParkFragment fragment = newInstance(gatt3, characteristic, parkStatus);
                BluetoothParkOutFragment fg = BluetoothParkOutFragment.newInstance(gatt3, characteristic);
                switchFragment(this, fg);
                break;
            }

        }
    }

    /**
     * 当此Fragment唯一可见时，存在可能性与Activity的onResume()的时序相背
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Only delegates to the base class; no visibility-driven work happens here.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
