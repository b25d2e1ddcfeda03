/* Stand-in for the Google Maps SDK's BitmapDescriptor (part of Play services' maps client, absent here): holds a marker image. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
