// Stand-in for com.jyn.vcview.VerificationCodeView (VerificationCodeView): a row of one-digit code boxes.
package com.jyn.vcview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Six masked digit boxes. Typing a digit moves to the next box, delete on an empty box clears the previous one and
 * moves back. Every change reports the whole code to onTextChange; when all boxes are filled, onComplete gets it.
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Six boxes are fixed here and no XML attributes are read, while the library takes the box
     * count, input type, size and colours from its layout attributes.
     */
    private static final int COUNT = 6;
    private final EditText[] boxes = new EditText[COUNT];
    private OnCodeFinishListener codeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = dp(40);
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setPadding(0, 0, 0, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(dp(1), Color.GRAY);
            bg.setCornerRadius(dp(4));
            box.setBackground(bg);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index < COUNT - 1) boxes[index + 1].requestFocus();
                    codeChanged();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.getText().length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(dp(4), 0, dp(4), 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        codeFinishListener = listener;
    }

    private void codeChanged() {
        if (codeFinishListener == null) return;
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) code.append(box.getText());
        String content = code.toString();
        codeFinishListener.onTextChange(this, content);
        if (content.length() == COUNT) codeFinishListener.onComplete(this, content);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /** Told the code after every change, and once every box holds a digit. */
    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }
}
