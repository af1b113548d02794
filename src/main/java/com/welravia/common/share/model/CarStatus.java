package com.welravia.common.share.model;

/**
 * Type the share manager decodes car_status JSON into.
 */
public class CarStatus {

}
