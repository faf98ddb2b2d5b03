// Replacement for material's Snackbar (its resources don't compile with aapt 10): a plain bar with
// the message and an action button at the bottom of the given view's window.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adds a bar to the window's content view that ignores the duration and stays until its action is
 * clicked; Material's Snackbar hides itself after LENGTH_SHORT or LENGTH_LONG.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final LinearLayout bar;

    private Snackbar(View view, int resId) {
        parent = view.getRootView().findViewById(android.R.id.content);
        bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(Color.rgb(50, 50, 50));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = new TextView(view.getContext());
        message.setText(resId);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public static Snackbar make(View view, int resId, int duration) {
        return new Snackbar(view, resId);
    }

    public Snackbar setAction(int resId, View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        action.setText(resId);
        action.setOnClickListener(v -> {
            parent.removeView(bar);
            listener.onClick(v);
        });
        bar.addView(action);
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
