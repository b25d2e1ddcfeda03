/*
 * Stand-in for the Google Maps SDK's GoogleMap (a renderer served by Play services, absent here):
 * keeps markers, circles, polylines, the camera, the map type and the listeners, draws nothing.
 * Camera updates apply at once; the camera-idle listener is called later on the main looper, once
 * per batch of changes. The my-location layer follows android.location.LocationManager.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float ZOOM_MINIMO = 2f;
    private static final float ZOOM_MAXIMO = 21f;
    private static final double RADIO_TIERRA = 6371009;

    private final View vista;
    private final Handler principal = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> marcadores = new ArrayList<>();
    private final List<Circle> circulos = new ArrayList<>();
    private final List<Polyline> polilineas = new ArrayList<>();

    private CameraPosition camara = new CameraPosition(new LatLng(0, 0), ZOOM_MINIMO, 0, 0);
    private float zoomMaximo = ZOOM_MAXIMO;
    private int rellenoIzquierda, rellenoArriba, rellenoDerecha, rellenoAbajo;
    private int tipoMapa = MAP_TYPE_NORMAL;
    private boolean edificios = true;
    private boolean reposoPendiente;
    private Marker marcadorConVentana;

    private boolean miUbicacionActiva;
    private Location miUbicacion;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCircleClickListener circleClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnPolygonClickListener polygonClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationListener oyenteUbicacion = location -> {
        miUbicacion = location;
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    };

    GoogleMap(View vista) {
        this.vista = vista;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    //region Camera

    public CameraPosition getCameraPosition() {
        return camara;
    }

    public void moveCamera(CameraUpdate update) {
        cambiarCamara(update.calcular(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Ends where moveCamera would; there is no animation to watch. */
    public void animateCamera(CameraUpdate update) {
        cambiarCamara(update.calcular(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        zoomMaximo = Math.max(ZOOM_MINIMO, Math.min(ZOOM_MAXIMO, maxZoomPreference));
        if (camara.zoom > zoomMaximo) {
            cambiarCamara(posicion(camara.target, zoomMaximo), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
    }

    /** Pixels kept clear at each edge; the camera target is the centre of what is left. */
    public void setPadding(int left, int top, int right, int bottom) {
        rellenoIzquierda = left;
        rellenoArriba = top;
        rellenoDerecha = right;
        rellenoAbajo = bottom;
    }

    private void cambiarCamara(CameraPosition nueva, int razon) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(razon);
        }
        camara = nueva;
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        programarReposo();
    }

    /** Calls the camera-idle listener on the main looper, once for all changes made before it runs. */
    void programarReposo() {
        if (reposoPendiente) return;
        reposoPendiente = true;
        principal.post(() -> {
            reposoPendiente = false;
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    CameraPosition posicion(LatLng target, float zoom) {
        float limitado = Math.max(ZOOM_MINIMO, Math.min(zoomMaximo, zoom));
        return new CameraPosition(target, limitado, camara.tilt, camara.bearing);
    }

    /**
     * The largest zoom at which the bounds fit the view less the map padding and padding pixels on
     * each side (Web Mercator, 256 dp world at zoom 0), centred on the bounds.
     */
    CameraPosition encuadrar(LatLngBounds limites, int padding) {
        if (vista.getWidth() == 0 || vista.getHeight() == 0) {
            throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
        }
        double ancho = Math.max(1, vista.getWidth() - rellenoIzquierda - rellenoDerecha - 2 * padding);
        double alto = Math.max(1, vista.getHeight() - rellenoArriba - rellenoAbajo - 2 * padding);
        double mundoZoomCero = 256 * vista.getResources().getDisplayMetrics().density;

        double oeste = limites.southwest.longitude;
        double anchoLng = limites.northeast.longitude - oeste;
        if (anchoLng < 0) anchoLng += 360;
        double ySur = mercatorY(limites.southwest.latitude);
        double yNorte = mercatorY(limites.northeast.latitude);

        double zoomLng = log2(ancho / mundoZoomCero / (anchoLng / 360));
        double zoomLat = log2(alto / mundoZoomCero / ((yNorte - ySur) / (2 * Math.PI)));
        double centroLat = Math.toDegrees(2 * Math.atan(Math.exp((ySur + yNorte) / 2)) - Math.PI / 2);
        return posicion(new LatLng(centroLat, oeste + anchoLng / 2), (float) Math.min(zoomLng, zoomLat));
    }

    private static double mercatorY(double latitud) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitud)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double valor) {
        return Math.log(valor) / Math.log(2);
    }

    //endregion

    //region Shapes

    public Marker addMarker(MarkerOptions options) {
        Marker marcador = new Marker(options) {
            @Override
            public void remove() {
                if (marcadorConVentana == this) cerrarVentanaInfo();
                marcadores.remove(this);
            }

            @Override
            public void hideInfoWindow() {
                if (marcadorConVentana == this) cerrarVentanaInfo();
            }
        };
        marcadores.add(marcador);
        return marcador;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circulo = new Circle(options) {
            @Override
            public void remove() {
                circulos.remove(this);
            }
        };
        circulos.add(circulo);
        return circulo;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polilinea = new Polyline(options) {
        };
        polilineas.add(polilinea);
        return polilinea;
    }

    /** Removes every marker, circle and polyline. */
    public void clear() {
        if (marcadorConVentana != null) cerrarVentanaInfo();
        marcadores.clear();
        circulos.clear();
        polilineas.clear();
    }

    //endregion

    //region Info window

    /** Asks the adapter for the window (drawn nowhere); without adapter view or title no window opens. */
    private void abrirVentanaInfo(Marker marcador) {
        View ventana = null;
        if (infoWindowAdapter != null) {
            ventana = infoWindowAdapter.getInfoWindow(marcador);
            if (ventana == null) {
                ventana = infoWindowAdapter.getInfoContents(marcador);
            }
        }
        if (ventana == null && marcador.getTitle() == null) return;
        if (marcadorConVentana != null && marcadorConVentana != marcador) cerrarVentanaInfo();
        marcadorConVentana = marcador;
    }

    private void cerrarVentanaInfo() {
        Marker cerrado = marcadorConVentana;
        marcadorConVentana = null;
        if (infoWindowCloseListener != null) {
            infoWindowCloseListener.onInfoWindowClose(cerrado);
        }
    }

    //endregion

    //region Map settings

    public void setMapType(int type) {
        tipoMapa = type;
    }

    public int getMapType() {
        return tipoMapa;
    }

    public void setBuildingsEnabled(boolean enabled) {
        edificios = enabled;
    }

    //endregion

    //region My location

    /**
     * Follows every enabled LocationManager provider on the main looper, starting from their
     * newest last known location. Enabling needs a location permission, as in the SDK.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context contexto = vista.getContext();
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        if (enabled && !miUbicacionActiva) {
            if (ContextCompat.checkSelfPermission(contexto, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(contexto, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
            for (String proveedor : lm.getProviders(true)) {
                Location ultima = lm.getLastKnownLocation(proveedor);
                if (ultima != null && (miUbicacion == null || ultima.getTime() > miUbicacion.getTime())) {
                    miUbicacion = ultima;
                }
                lm.requestLocationUpdates(proveedor, 1000, 0, oyenteUbicacion, Looper.getMainLooper());
            }
        } else if (!enabled && miUbicacionActiva) {
            lm.removeUpdates(oyenteUbicacion);
            miUbicacion = null;
        }
        miUbicacionActiva = enabled;
    }

    public boolean isMyLocationEnabled() {
        return miUbicacionActiva;
    }

    /** The newest fix of the my-location layer, or null when it is off or has none. */
    @Deprecated
    public Location getMyLocation() {
        return miUbicacion;
    }

    /** Stops following the location when the map's view goes away. */
    void detener() {
        if (miUbicacionActiva) {
            LocationManager lm = (LocationManager) vista.getContext().getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(oyenteUbicacion);
        }
    }

    //endregion

    /** A bitmap of the map's view, or null while the view has no size, handed over on the main looper. */
    public void snapshot(final SnapshotReadyCallback callback) {
        Bitmap imagen = null;
        if (vista.getWidth() > 0 && vista.getHeight() > 0) {
            imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
            vista.draw(new Canvas(imagen));
        }
        final Bitmap resultado = imagen;
        principal.post(() -> callback.onSnapshotReady(resultado));
    }

    //region Listeners

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    @Deprecated
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    //endregion

    //region Test hooks

    /** Test hook: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(marcadores));
    }

    /** Test hook: the circles on the map, in the order they were added. */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(circulos));
    }

    /** Test hook: the polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polilineas));
    }

    /**
     * Test hook: a tap on the map at point. It closes an open info window, then goes to the
     * topmost clickable circle holding the point if a circle listener is set, else to the map
     * click listener.
     */
    public void performMapClick(LatLng point) {
        if (marcadorConVentana != null) cerrarVentanaInfo();
        if (circleClickListener != null) {
            for (int i = circulos.size() - 1; i >= 0; i--) {
                Circle circulo = circulos.get(i);
                if (circulo.isClickable() && distancia(circulo.getCenter(), point) <= circulo.getRadius()) {
                    circleClickListener.onCircleClick(circulo);
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * Test hook: a tap on marker. Unless the marker click listener returns true, the camera
     * centres on the marker and its info window opens, as the SDK's default does.
     */
    public void performMarkerClick(Marker marker) {
        boolean consumido = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumido) {
            cambiarCamara(posicion(marker.getPosition(), camara.zoom), OnCameraMoveStartedListener.REASON_API_ANIMATION);
            abrirVentanaInfo(marker);
        }
    }

    //endregion

    private static double distancia(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double senoLat = Math.sin((lat2 - lat1) / 2);
        double senoLng = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
        double h = senoLat * senoLat + Math.cos(lat1) * Math.cos(lat2) * senoLng * senoLng;
        return 2 * RADIO_TIERRA * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    //region Interfaces

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    @Deprecated
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    //endregion
}
