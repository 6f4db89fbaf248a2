/*
 * Replacement for JustifiedTextView (com.uncopt.android.widget.text.justify), which no registry
 * serves: a TextView, inflatable from a layout, that justifies its text between both margins with
 * the platform's inter-word justification where the platform has it (API 26 on).
 */
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
