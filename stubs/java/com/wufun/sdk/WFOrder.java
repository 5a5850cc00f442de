/*
 * Stand-in for the plugin framework's (com.wufun.sdk) single-pay order. No plugin here pays
 * through the single-pay path, so it is only the type named by
 * WFInitListener.onSinglePayResult.
 */
package com.wufun.sdk;

public class WFOrder {
}
