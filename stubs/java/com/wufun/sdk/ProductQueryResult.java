/*
 * Stand-in for the plugin framework's (com.wufun.sdk) product query result. No plugin here
 * queries products, so it is only the type named by WFInitListener.onProductQueryResult.
 */
package com.wufun.sdk;

public class ProductQueryResult {
}
