/*
 * Stand-in for the JiGuang JVerification carrier one-click sign-in SDK (cn.jiguang.verifysdk):
 * the result listener of getToken and loginAuth. See JVerificationInterface for the codes.
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    /**
     * @param code     result code (2000 token got, 6000 login token got, 6001 failed, 6002 cancelled, ...)
     * @param content  the token on success, else the reason
     * @param operator carrier: "CM", "CU" or "CT" (empty when unknown)
     */
    void onResult(int code, String content, String operator);
}
