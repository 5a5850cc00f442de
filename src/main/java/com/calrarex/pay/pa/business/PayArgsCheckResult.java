/*
 * Carries the outcome of checking payment arguments as an integer code plus a message, with the
 * known codes defined as constants. Zero means the check passed, and each value in the 1000 range
 * names one rejected field or condition.
 */
package com.calrarex.pay.pa.business;

/**
 * 验证的结果信息
 */
public class PayArgsCheckResult {

    /**
     * Defaults to 0, which equals CHECK_RESULT_OK, so an instance whose code was never set reads
     * as a passing check.
     */
    private int code ;
    private String message;

    /**
     * Callers compare getCode() against these constants, so changing a value changes which results
     * existing checks match.
     */
    public static final int CHECK_RESULT_OK = 0;
    public static final int CHECK_RESULT_NULL = 1000;
    public static final int CHECK_RESULT_PAY_CALLBACK_NULL = 1001;
    public static final int CHECK_RESULT_PAY_INVALID_AMOUNT = 1002;
    public static final int CHECK_RESULT_PAY_INVALID_APP_ID = 1003;
    public static final int CHECK_RESULT_PAY_INVALID_APP_NAME = 1004;
    public static final int CHECK_RESULT_PAY_INVALID_ORDER_ID = 1005;
    public static final int CHECK_RESULT_PAY_INVALID_APP_USER_ID = 1006;
    public static final int CHECK_RESULT_PAY_INVALID_APP_USER_NAME = 1007;
    public static final int CHECK_RESULT_PAY_INVALID_NOTIFY_URI = 1008;
    public static final int CHECK_RESULT_PAY_INVALID_OPEN_UID = 1009;
    public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_ID = 1010;
    public static final int CHECK_RESULT_PAY_INVALID_PRODUCT_NAME = 1011;
    public static final int CHECK_RESULT_PAY_INVALID_APP_KEY = 1012;
    public static final int CHECK_RESULT_PAY_INVALID_APP_PRIVATE_KEY = 1013;
    public static final int CHECK_RESULT_PAY_ERROR = 1014;
    public static final int CHECK_ERROR_NO_REAL= 1015;
    public static final int CHECK_ERROR_LIMIT_PAY= 1016;
    public static final int CHECK_NOT_REALNAME= 1013;

    /**
     * 没有初始化
     */
    public static final int NOT_INIT= 8888;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
