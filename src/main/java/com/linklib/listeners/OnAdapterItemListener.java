package com.linklib.listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * What a list presenter passes on from its item views, with the item's adapter position.
 */
public interface OnAdapterItemListener {
    void onItemSelected(View v, int position);

    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);

    void onItemKeyCode(View v, int keyCode, KeyEvent event, int position);
}
