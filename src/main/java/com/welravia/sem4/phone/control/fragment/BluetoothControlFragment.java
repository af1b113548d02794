/*
 * Turns presses on four direction buttons into text commands written through a BLE GATT
 * characteristic. newInstance stores the connection and characteristic in static fields that the
 * constructor, the message handler and the touch code all read. On ACTION_DOWN, onTouch highlights
 * the pressed button, leaves only it clickable and starts a single-thread scheduler that posts the
 * button id to commandHandler every 500 ms. The handler maps that id to a command and sends it on
 * the handler's looper thread. On ACTION_UP or ACTION_CANCEL the scheduler is shut down, queued
 * messages are dropped, a stop command is sent once and all buttons are restored.
 */
package com.welravia.sem4.phone.control.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.welravia.common.util.LogWriter;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.bluetooth.base.BaseBluetoothFragment;
import com.welravia.sem4.phone.bluetooth.base.BluetoothFlags;
import com.welravia.sem4.phone.control.page.ControlHomeActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * API level 18 is the level at which the BluetoothGatt classes used here became available, so the
 * whole class is marked as needing it.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothControlFragment extends BaseBluetoothFragment implements View.OnTouchListener {

    @BindView(R.id.iv_control_up)
    ImageButton mIvControlUp;
    @BindView(R.id.iv_control_down)
    ImageButton mIvControlDown;
    @BindView(R.id.iv_control_left)
    ImageButton mIvControlLeft;
    @BindView(R.id.iv_control_right)
    ImageButton mIvControlRight;
    @BindView(R.id.iv_control_exit)
    ImageView mIvControlExit;

    /**
     * These are static so that newInstance can hand the pair to the constructor before the object
     * exists. Every instance shares one pair, and a later newInstance call replaces it for the
     * sending code of all instances.
     */
    private static BluetoothGatt connectedGatt;
    private static BluetoothGattCharacteristic writeCharacteristic;

    // 点击重复发送的executor
    private ScheduledExecutorService repeatExecutor;

    /**
     * The statics are set before the constructor runs, because the constructor copies them into
     * the inherited mGatt and controlCharacteristic. In the reverse order those fields would get
     * the previous pair, or null on the first call. The arguments Bundle stays empty.
     */
    public static BluetoothControlFragment newInstance(BluetoothGatt gatt,
                                                       BluetoothGattCharacteristic characteristic) {
        connectedGatt = gatt;
        writeCharacteristic = characteristic;
        final Bundle args = new Bundle();
        final BluetoothControlFragment fragment = new BluetoothControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This copies whatever the statics hold at construction time. A fragment built without
     * newInstance gets the pair from the latest newInstance call, or null if there was none.
     */
    public BluetoothControlFragment() {
        mGatt = connectedGatt;
        controlCharacteristic = writeCharacteristic;
    }

    /**
     * 方向按钮 重复发送控制指令的处理器,每500毫秒发送一次
     */
    private final Handler commandHandler = new Handler(Looper.myLooper()) {
        // The handler is bound to the looper of the thread that constructs the fragment, so the
        // GATT writes run there and not on the scheduler thread. The null check drops any message
        // that arrives after stopRepeatSend has cleared repeatExecutor, such as one posted by a
        // task still running during shutdown.
        @Override
        public void handleMessage(Message msg) {
            if (repeatExecutor == null) {
                return;
            }
            // msg.what carries the view id given to startRepeatSend. For example,
            // R.id.iv_control_left sends "#RC=03" on every tick, and any other id sends nothing.
            switch (msg.what) {
                case R.id.iv_control_up:
                    // 向前
                    sendCommandWithGatt("#RC=01", connectedGatt, writeCharacteristic);
                    break;
                case R.id.iv_control_down:
                    // 向后
                    sendCommandWithGatt("#RC=02", connectedGatt, writeCharacteristic);
                    break;
                case R.id.iv_control_left:
                    // 向左
                    sendCommandWithGatt("#RC=03", connectedGatt, writeCharacteristic);
                    break;
                case R.id.iv_control_right:
                    // 向右
                    sendCommandWithGatt("#RC=04", connectedGatt, writeCharacteristic);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 设置方向按钮可点，可触发down事件
     *
     * @param pos 传入的key的位置编号
     */
    private void setDirectionClickable(int pos) {
        // Each pos from 0 to 3 leaves only the matching button clickable: 0 up, 1 down, 2 left, 3
        // right. A pos of 4 enables all four, and any other value disables all four.
        mIvControlUp.setClickable((pos == 0));
        mIvControlDown.setClickable((pos == 1));
        mIvControlLeft.setClickable((pos == 2));
        mIvControlRight.setClickable((pos == 3));
        if (pos == 4) {
            mIvControlUp.setClickable(true);
            mIvControlDown.setClickable(true);
            mIvControlLeft.setClickable(true);
            mIvControlRight.setClickable(true);
        }
    }

    /**
     * 开始重复发送控制指令
     */
    private void startRepeatSend(int resId) {
        // Stopping first keeps at most one repeating task alive, so a new press replaces the old
        // direction instead of sending both.
        if (repeatExecutor != null) {
            stopRepeatSend();
        }
        repeatExecutor = Executors.newSingleThreadScheduledExecutor();
        // The initial delay of 0 sends the first command at once. After that, each run starts 500
        // ms after the previous one finishes. The task only posts a message, so no GATT call is
        // made on the scheduler thread.
        repeatExecutor.scheduleWithFixedDelay(() -> {
            Message msg = commandHandler.obtainMessage();
            msg.what = resId;
            commandHandler.sendMessage(msg);
        }, 0, 500L, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止重复发送命令
     */
    private void stopRepeatSend() {
        // shutdownNow interrupts the scheduler, and clearing the field makes the handler ignore
        // late messages. removeCallbacksAndMessages(null) then discards the messages already
        // queued. When nothing is running, the call does nothing.
        if (repeatExecutor != null) {
            repeatExecutor.shutdownNow();
            repeatExecutor = null;
            commandHandler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view) {
        super.initViews(view);

        BluetoothFlags.bleEnabled = false;
        BluetoothFlags.bleConnected = true;

        // The direction buttons get only touch listeners, because sending depends on separate down
        // and up events rather than on a completed click.
        mIvControlUp.setOnTouchListener(this);
        mIvControlDown.setOnTouchListener(this);
        mIvControlLeft.setOnTouchListener(this);
        mIvControlRight.setOnTouchListener(this);

        mIvControlExit.setOnClickListener(view1 -> {
            // The guard skips the dialog once the fragment is detached. dialogCancelled is reset
            // to false before each showEngineDialog call.
            if (!isAdded()) {
                return;
            }
            dialogCancelled = false;
            showEngineDialog();
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bluetooth_control;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void onBluetoothOn() {
        super.onBluetoothOn();
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host is a ControlHomeActivity, so the
        // fragment can attach to no other host.
        super.onAttach(context);
        // 此处Context只能是Activity的对象
        final ControlHomeActivity activity = (ControlHomeActivity) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {

            final int viewId = v.getId();
            // The pressed id picks the highlight and also becomes the message id that the handler
            // maps to a command. An id that is not one of the four buttons returns before any
            // sending starts.
            switch (viewId) {
                case R.id.iv_control_up:
                    LogWriter.debug("Bluetooth", "bluetooth control up 按下");
                    setDirectionClickable(0);
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_s);
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_nor);
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_nor);
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_nor);
                    break;

                case R.id.iv_control_down:
                    setDirectionClickable(1);
                    LogWriter.debug("Bluetooth", "bluetooth control down 按下");
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_s);
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_nor);
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_nor);
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_nor);
                    break;

                case R.id.iv_control_left:
                    setDirectionClickable(2);
                    LogWriter.debug("Bluetooth", "bluetooth control left 按下");
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_s);
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_nor);
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_nor);
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_nor);
                    break;

                case R.id.iv_control_right:
                    setDirectionClickable(3);
                    LogWriter.debug("Bluetooth", "bluetooth control right 按下");
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_s);
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_nor);
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_nor);
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_nor);
                    break;

                default:
                    return true;
            }

            startRepeatSend(viewId);

        } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {

            // Repeating is stopped before "#RC=05" is written, so no direction command still
            // queued on the handler can follow the stop command.
            stopRepeatSend();

            // 发送停止指令
            sendCommandWithGatt("#RC=05", connectedGatt, writeCharacteristic);

            // By this point the repeat task is shut down and the stop command has been sent, for
            // any view. After that all four buttons are clickable again.
            setDirectionClickable(4);

            // Every case resets all four backgrounds to the normal drawable; the case only chooses
            // which release is logged. ACTION_MOVE and other actions skip both branches.
            switch (v.getId()) {
                case R.id.iv_control_up:
                    LogWriter.debug("Bluetooth", "bluetooth control up 松开");
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_nor);
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_nor);
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_nor);
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_nor);
                    break;

                case R.id.iv_control_down:
                    LogWriter.debug("Bluetooth", "bluetooth control down 松开");
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_nor);
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_nor);
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_nor);
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_nor);
                    break;

                case R.id.iv_control_left:
                    LogWriter.debug("Bluetooth", "bluetooth control left 松开");
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_nor);
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_nor);
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_nor);
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_nor);
                    break;

                case R.id.iv_control_right:
                    LogWriter.debug("Bluetooth", "bluetooth control right 松开");
                    mIvControlRight.setBackgroundResource(R.drawable.bluetooth_control_car_right_nor);
                    mIvControlUp.setBackgroundResource(R.drawable.bluetooth_control_car_up_nor);
                    mIvControlDown.setBackgroundResource(R.drawable.bluetooth_control_car_down_nor);
                    mIvControlLeft.setBackgroundResource(R.drawable.bluetooth_control_car_left_nor);
                    break;
                default:
                    return true;
            }
        }

        // Returning true consumes every event, which keeps the rest of the gesture coming to this
        // button, including the ACTION_UP or ACTION_CANCEL that stops sending.
        return true;
    }
}
