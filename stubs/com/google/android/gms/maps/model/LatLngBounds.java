/* Stand-in for the Google Maps SDK's LatLngBounds (part of Play services' maps client, absent here): a lat/lng rectangle. */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Grows the smallest rectangle that holds every included point. Longitude may cross the
     * 180th meridian: a point outside the span extends whichever side is nearer to it.
     */
    public static final class Builder {

        private double sur = Double.POSITIVE_INFINITY;
        private double norte = Double.NEGATIVE_INFINITY;
        private double oeste = Double.NaN;
        private double este = Double.NaN;

        public Builder include(LatLng point) {
            sur = Math.min(sur, point.latitude);
            norte = Math.max(norte, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(oeste)) {
                oeste = lng;
                este = lng;
            } else if (!contiene(lng)) {
                double haciaOeste = ((oeste - lng) % 360.0 + 360.0) % 360.0;
                double haciaEste = ((lng - este) % 360.0 + 360.0) % 360.0;
                if (haciaOeste < haciaEste) {
                    oeste = lng;
                } else {
                    este = lng;
                }
            }
            return this;
        }

        private boolean contiene(double lng) {
            if (oeste <= este) {
                return oeste <= lng && lng <= este;
            }
            return oeste <= lng || lng <= este;
        }

        public LatLngBounds build() {
            if (Double.isNaN(oeste)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
        }
    }
}
