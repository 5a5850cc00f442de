/*
 * Shows a progress layout whose label can be replaced by caller text. The dialog cannot be
 * cancelled unless the boolean constructor asks otherwise.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrarex.pay.R;

public class LodingDialog extends Dialog {
	/**
	 * Defaults to false, so only the boolean constructor can make the dialog cancelable.
	 */
	boolean canclable = false;
	String text;

	public LodingDialog(Context context) {
		super(context);
	}

	public LodingDialog(Context context, int theme) {
		super(context, theme);
	}
	public LodingDialog(Context context, int theme,String text) {
		super(context, theme);
		 canclable = false;
		 this.text =text;
	}
	
	public LodingDialog(Context context, int theme,boolean canclable) {
		super(context, theme);
		this.canclable = canclable;
	}

	protected LodingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Cancelability is applied here from the constructor flag, so it holds from the first show. A
	 * null or empty text keeps the label from the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.papasdk_loding_layout);
		setCancelable(canclable);

		if(!TextUtils.isEmpty(text))
		{
			TextView tv=(TextView)findViewById(R.id.textView);
			tv.setText(text);
		}
	}

	public void showdialog() {
		show();
	}
}
