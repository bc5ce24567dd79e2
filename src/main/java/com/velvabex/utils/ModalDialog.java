/*
 * Inflates dialog_modal once in the constructor and keeps the four views it fills; callers set the
 * title, content and both buttons before showing it. Back and outside taps can't cancel it, and
 * setButton adds no dismiss, so each button listener has to close the dialog itself.
 */
package com.velvabex.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvabex.game.R;

/**
 * A dialog with a title, a content whose links can be clicked, and a confirm and a cancel button.
 */
public class ModalDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;

    public ModalDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_modal);
        setCancelable(false);
        titleView = findViewById(R.id.modal_title);
        contentView = findViewById(R.id.modal_content);
        confirmButton = findViewById(R.id.modal_confirm);
        cancelButton = findViewById(R.id.modal_cancel);
        // Without LinkMovementMethod the clickable spans in the content would draw but would not
        // respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the layout's own title view, not the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setConfirm(String text, int color, View.OnClickListener listener) {
        setButton(confirmButton, text, color, listener);
    }

    public void setCancel(String text, int color, View.OnClickListener listener) {
        setButton(cancelButton, text, color, listener);
    }

    private static void setButton(Button button, String text, int color, View.OnClickListener listener) {
        button.setText(text);
        // color is a packed ARGB value, not a color resource id.
        button.setTextColor(color);
        button.setOnClickListener(listener);
    }
}
