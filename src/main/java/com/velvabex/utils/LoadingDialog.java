/*
 * A loading dialog that back can't cancel, with one message view; the view is looked up after
 * setContentView, so the lookup finds it.
 */
package com.velvabex.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velvabex.game.R;

public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        textView = findViewById(R.id.loading_text);
    }

    public void setTextContent(String content) {
        textView.setText(content);
    }
}
