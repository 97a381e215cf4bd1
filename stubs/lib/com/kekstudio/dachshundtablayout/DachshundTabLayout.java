// Stand-in for com.kekstudio.dachshundtablayout.DachshundTabLayout: a material TabLayout (without the stretching indicator animation).
package com.kekstudio.dachshundtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/** The app uses only the inherited TabLayout API. */
public class DachshundTabLayout extends TabLayout {
    public DachshundTabLayout(Context context) {
        super(context);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
