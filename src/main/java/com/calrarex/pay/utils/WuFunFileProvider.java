/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.calrarex.pay.utils;

import androidx.core.content.FileProvider;

public class WuFunFileProvider extends FileProvider {

}
