/*
 * Holds a row's text view, kept as the row view's tag.
 */
package com.lanletix.android.mae.adapter;

import android.widget.TextView;

public final class PlaneRowHolder {
    TextView icaoText;
}
