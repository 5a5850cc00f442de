/*
 * Shows a confirmation dialog with a title image and two buttons, and passes each click to a
 * callback that the caller supplies. Callers set the image, the keep-button label and the three
 * callbacks through the setters. onCreate runs when the dialog is first shown; it copies the image
 * and label into the inflated views and attaches the listeners. The close button reports through
 * ClickOK, the keep button through ClickCancle, and a tap on the image through ClickImage.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calrarex.pay.R;

public class DialogExit extends Dialog {

	private String texttitle = "";
	private String textName;
	private Bitmap bitmap;
	private ImageView dialog_title_image;

	private ClickOK clickOK;
	private ClickCancle clickCancle;
	private Context context;
	private ClickImage clickImage;

	public DialogExit(Context context) {
		super(context);
	}

	public DialogExit(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected DialogExit(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The image and label are read only here, so setImage and setCancleText must be called before
	 * the first show to have any effect.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.papasdk_dialog_exitlayout);
		dialog_title_image = (ImageView) findViewById(R.id.dialog_title_image);
		dialog_title_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (bitmap != null) {
			dialog_title_image.setImageBitmap(bitmap);
		}
		Button dialog_button_keep = (Button) findViewById(R.id.dialog_button_keep);
		Button dialog_button_close = (Button) findViewById(R.id.dialog_button_close);
		// A null or empty label leaves the keep button with the text from the layout.
		if (textName != null && !textName.equals("")) {
			dialog_button_keep.setText(textName);
		}
		// Each listener reads its callback field at click time, so a callback set after show is
		// still used. No listener dismisses the dialog; that is left to the callbacks.
		dialog_title_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickImage.clickImage();
			}
		});

		dialog_button_close.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOK.clickOKs();
			}
		});

		dialog_button_keep.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCancle.clickCancles();
			}
		});
	}

	public interface ClickOK {

		void clickOKs();
	}

	public interface ClickCancle {

		void clickCancles();
	}

	public interface ClickImage {
		void clickImage();
	}

	public void setMYDialogTitle(String title) {
		this.texttitle = title;
	}

	// 图片
	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	// 取消
	public void setCancleText(String textName) {
		this.textName = textName;
	}

	public void setClickOK(ClickOK clickOK) {
		this.clickOK = clickOK;
	}

	public void setClickCancle(ClickCancle clickCancle) {
		this.clickCancle = clickCancle;
	}

	public void setClickImage(ClickImage clickImage) {
		this.clickImage = clickImage;
	}

}
