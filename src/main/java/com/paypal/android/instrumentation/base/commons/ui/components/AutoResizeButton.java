/*
 * Shrinks a data-bound button's text in steps until it fits on one line of the button's width.
 * onSizeChanged records the width and re-applies the current text. setText then restarts from the
 * first text size it captured and measures with maxCharLength after each step, so repeated refits
 * never shrink cumulatively.
 */
package com.paypal.android.instrumentation.base.commons.ui.components;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.UIComponent;

public class AutoResizeButton extends Button implements UIComponent {

    private int _width = 0;
    private float _originalTextSize;

    public AutoResizeButton(Context context) {
        this(context, null);
    }

    public AutoResizeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextSize(int unit, float size) {
        // Every size is applied as pixels, which matches the pixel value that getTextSize returns
        // and setText stores and feeds back.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        _width = w;
        setText(getText());
    }

    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        if (_originalTextSize <= 0) {
            _originalTextSize = getTextSize();
        }

        if (_width > 0) {
            // Calculate max chars per line with original text size.
            setTextSize(_originalTextSize);
            String newText = text.toString();
            int numChars = newText.length();
            int maxChars = maxCharLength(newText);
            int reductionSizeIncrement = 8;
            int sub = 0;

            // Steps down by 8 px from the original size until the text fits or the step passes the
            // original; for an original of 30 the sizes tried are 30, 22, 14 and 6.
            while (maxChars < numChars && sub <= _originalTextSize) {
                float requiredTextSizeChange = _originalTextSize - sub;
                setTextSize(requiredTextSizeChange);
                maxChars = maxCharLength(newText);
                sub += reductionSizeIncrement;
            }
        }
        invalidate();
    }

    public int maxCharLength(String text) {
        float textSize = getTextSize();
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);

        // Counts how many leading characters fit in the stored width, measured with a fresh Paint
        // that carries only the current text size.
        return textPaint.breakText(text, true, _width, null);
    }
}
