/*
 * Receives item clicks with their view and position, and checkbox clicks by position.
 */
package com.selnolin.heheyu.adapter;

import android.view.View;

public interface OnItemListener {
    void onItemClick(View view, int position);

    void checkBoxClick(int position);
}
