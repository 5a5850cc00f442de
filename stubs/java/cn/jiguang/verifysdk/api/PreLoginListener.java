/*
 * Stand-in for the JiGuang JVerification carrier one-click sign-in SDK (cn.jiguang.verifysdk):
 * the result listener of preLogin (7000 = the number was fetched).
 */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String message);
}
