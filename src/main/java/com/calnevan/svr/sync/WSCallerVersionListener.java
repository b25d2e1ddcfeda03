/*
 * Single-method callback through which a caller receives a boolean status.
 */
package com.calnevan.svr.sync;

public interface WSCallerVersionListener {
    void onGetResponse(boolean status);
}
