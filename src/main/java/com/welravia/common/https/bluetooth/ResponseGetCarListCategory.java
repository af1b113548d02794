/*
 * Response type carrying BlueKeyGetCar, set by queryBlueKeyCars for the car list.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.BlueKeyGetCar;

public class ResponseGetCarListCategory extends ResponseInfo<BlueKeyGetCar> {
}
