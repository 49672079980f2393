package com.linklib.interfaces;

/**
 * Gets the download speed text ("512KB/S", "1.95MB/S") once a second while a loader measures it.
 */
public interface OnSpeedListener {
    void onSpeed(String speed);
}
