/*
 * Builds a two-button prompt with a title and body text that cannot be cancelled, laid out by the
 * one-argument constructor. The setters write straight into the views found there, so they may be
 * called before show. The setters that return this can be chained.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;

public class ForumDialog extends Dialog {
    Button positive;
    Button negative;
    TextView title;
    TextView content;
    Context context;


    public ForumDialog(Context context) {
        super(context, R.style.dialog_error);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.papasdk_dialog_forum, null);
        setContentView(view);
        positive = (Button) findViewById(R.id.positive_btn);
        negative = (Button) findViewById(R.id.negative_btn);
        title = (TextView) findViewById(R.id.tip_title);
        content = (TextView) findViewById(R.id.tip_content);
        // Neither the back key nor a touch outside closes the dialog, so closing is left to the
        // listeners passed to setPositiveListener and setNegativeListener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public ForumDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ForumDialog setNegativeListener(View.OnClickListener clickListener) {
        negative.setOnClickListener(clickListener);
        return this;
    }

    public ForumDialog setPositiveListener(View.OnClickListener clickListener) {
        positive.setOnClickListener(clickListener);
        return this;
    }

    public ForumDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public ForumDialog setContent(String content) {
        this.content.setText(content);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.GONE, for example to hide the body when the
     * title alone is enough.
     */
    public void setContentVisibility(int visibility) {
        this.content.setVisibility(visibility);
    }

    public void setPositiveText(String positiveText) {
        this.positive.setText(positiveText);
    }

    public void setNegativeText(String negativeText) {
        this.negative.setText(negativeText);
    }

}
