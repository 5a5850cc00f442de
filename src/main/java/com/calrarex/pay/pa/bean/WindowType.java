/*
 * Lists the four popup kinds a PopWindowInfoBean can hold in showType.
 */
package com.calrarex.pay.pa.bean;

/**
 * 弹窗类型
 */
public enum  WindowType {
    certification,
    perfect,
    normal,
    web,
}
