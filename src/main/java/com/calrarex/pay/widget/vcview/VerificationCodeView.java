/*
 * Builds a row of six single-digit EditTexts at construction and treats them as one code field.
 * Each box's text watcher moves focus forward once a digit is entered and reports the joined
 * content. Each box's key listener handles delete in an empty box by moving back and clearing the
 * previous digit. Content is always rebuilt by joining all boxes in order; onTextChange fires on
 * every edit, and onComplete fires as well when all six boxes hold a digit.
 */
package com.calrarex.pay.widget.vcview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 短信验证码输入框：一排单字格，输入后自动跳到下一格，退格回到上一格；
 * 每次变化回调 onTextChange，填满时回调 onComplete。
 */
public class VerificationCodeView extends LinearLayout {

    /**
     * 验证码位数
     */
    private static final int CODE_LENGTH = 6;

    /**
     * One box per digit, in on-screen order; filled once by initBoxes.
     */
    private final EditText[] boxes = new EditText[CODE_LENGTH];
    /**
     * Optional; notifyChange sends nothing while it is null.
     */
    private OnCodeFinishListener onCodeFinishListener;

    public interface OnCodeFinishListener {
        /**
         * 内容变化
         */
        void onTextChange(View view, String content);

        /**
         * 所有格子都已填写
         */
        void onComplete(View view, String content);
    }

    public VerificationCodeView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the boxes are built
        // exactly once.
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initBoxes();
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    /**
     * Converts dp to px using display density, truncating; at density 2.0, 4 dp gives 8 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initBoxes() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Final copy of the loop index, captured by both listeners so each knows its own
            // position.
            final int index = i;
            EditText box = new EditText(getContext());
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds at most one character, so the joined content can never be longer than
            // CODE_LENGTH.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            box.setSingleLine(true);
            box.setPadding(0, 0, 0, 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(4));
            background.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            box.setBackground(background);
            // Each box is 40×44 dp with 4 dp on each side.
            LayoutParams params = new LayoutParams(dp(40), dp(44));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            addView(box, params);
            boxes[i] = box;

            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only moves forward; after the last box is filled, focus stays there.
                    if (s.length() > 0 && index < CODE_LENGTH - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    // Also fires on deletions, including the setText("") from the key listener
                    // below.
                    notifyChange();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_DOWN handles each press once; in an empty box, delete
                    // is consumed here instead of reaching the EditText.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].getText().length() == 0 && index > 0) {
                        boxes[index - 1].requestFocus();
                        // Clearing the previous box fires its watcher, which reports the shorter
                        // content.
                        boxes[index - 1].setText("");
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private String getContent() {
        StringBuilder builder = new StringBuilder();
        for (EditText box : boxes) {
            builder.append(box.getText().toString());
        }
        return builder.toString();
    }

    private void notifyChange() {
        String content = getContent();
        if (onCodeFinishListener == null) {
            return;
        }
        onCodeFinishListener.onTextChange(this, content);
        // The length can reach CODE_LENGTH only when every box holds one character, because each
        // box is capped at one.
        if (content.length() == CODE_LENGTH) {
            onCodeFinishListener.onComplete(this, content);
        }
    }
}
