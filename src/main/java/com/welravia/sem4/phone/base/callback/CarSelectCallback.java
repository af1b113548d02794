/*
 * Callback interface that reports a chosen car together with its list position.
 */
package com.welravia.sem4.phone.base.callback;

import com.welravia.common.model.BlueKeyGetCar;

public interface CarSelectCallback {
    void onCarSelected(BlueKeyGetCar car, int position);
}
