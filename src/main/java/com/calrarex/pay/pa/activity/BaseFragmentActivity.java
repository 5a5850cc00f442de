/*
 * Base activity that removes the title bar before anything else sets up the window.
 */
package com.calrarex.pay.pa.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * SDK 全屏界面的基类（网页、用户中心、收银台）：androidx FragmentActivity，去掉标题栏。
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
