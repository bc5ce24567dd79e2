package com.velvabex.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link in dialog text: blue and not underlined.
 */
public abstract class CustomClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#2A87E6"));
        ds.setUnderlineText(false);
    }
}
