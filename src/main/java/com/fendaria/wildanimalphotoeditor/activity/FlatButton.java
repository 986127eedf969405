/*
 * An AppCompatButton that adds no behaviour of its own; its only constructor is the one that
 * layout inflation calls.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The flat button of the rating dialog.
 */
public class FlatButton extends AppCompatButton {

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
