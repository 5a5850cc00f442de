/*
 * A themed dialog whose two-argument constructor installs the fixed papasdk_my_dialog layout; the
 * one-argument form sets no content.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;

import com.calrarex.pay.R;

public class MyDialog extends Dialog {
	Context context;

	public MyDialog(Context context) {
		super(context);
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.papasdk_my_dialog);
	}

}
