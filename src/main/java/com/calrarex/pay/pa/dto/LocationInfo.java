package com.calrarex.pay.pa.dto;

/**
 * getConfig 下发的定位上报配置（SdkConfigResponce.position_data）。
 */
public class LocationInfo {
}
