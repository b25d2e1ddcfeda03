/*
 * Models one tracked vehicle as a map cluster item, filled either by Gson from JSON (see the
 * SerializedName fields) or by the Cursor constructor from a database row. getIconToBitmap asks
 * getIconResource for a drawable, which joins the image file name with a color suffix chosen from
 * estadoLocalizacion and looks the result up in a static table, falling back to iconcar. It then
 * draws that drawable into a bitmap rotated by radio plus 90 degrees. getPosition and getTitle
 * feed the clustering library, and they need latitud, longitud and fecha to be non-null. equals
 * and hashCode compare most fields, but not entidad, limiteVelocidad or codExterno.
 */
package com.calnevan.svr.model;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.calnevan.svr.R;
import com.calnevan.svr.util.C;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Vehiculo implements ClusterItem {

    /**
     * Maps icon file names to drawable resource ids. It holds 40 entries: ten kinds, each with a
     * plain name and amarillo, gris and rojo variants. Keys must match exactly, including the
     * ".png" extension, because getIconResource builds full file names and looks them up as they
     * are.
     */
    private static final Map<String, Integer> MAP_VEHICULOS = new HashMap<>();
    static {
        MAP_VEHICULOS.put("ambulancia-amarillo.png", R.drawable.ambulancia_amarillo);
        MAP_VEHICULOS.put("ambulancia-gris.png", R.drawable.ambulancia_gris);
        MAP_VEHICULOS.put("ambulancia-rojo.png", R.drawable.ambulancia_rojo);
        MAP_VEHICULOS.put("ambulancia.png", R.drawable.ambulancia);
        MAP_VEHICULOS.put("bus-amarillo.png", R.drawable.bus_amarillo);
        MAP_VEHICULOS.put("bus-gris.png", R.drawable.bus_gris);
        MAP_VEHICULOS.put("bus-rojo.png", R.drawable.bus_rojo);
        MAP_VEHICULOS.put("bus.png", R.drawable.bus);
        MAP_VEHICULOS.put("camion-amarillo.png", R.drawable.camion_amarillo);
        MAP_VEHICULOS.put("camion-gris.png", R.drawable.camion_gris);
        MAP_VEHICULOS.put("camion-rojo.png", R.drawable.camion_rojo);
        MAP_VEHICULOS.put("camion.png", R.drawable.camion);
        MAP_VEHICULOS.put("camioneta-amarillo.png", R.drawable.camioneta_amarillo);
        MAP_VEHICULOS.put("camioneta-carga-amarillo.png", R.drawable.camioneta_carga_amarillo);
        MAP_VEHICULOS.put("camioneta-carga-gris.png", R.drawable.camioneta_carga_gris);
        MAP_VEHICULOS.put("camioneta-carga-rojo.png", R.drawable.camioneta_carga_rojo);
        MAP_VEHICULOS.put("camioneta-carga.png", R.drawable.camioneta_carga);
        MAP_VEHICULOS.put("camioneta-gris.png", R.drawable.camioneta_gris);
        MAP_VEHICULOS.put("camioneta-rojo.png", R.drawable.camioneta_rojo);
        MAP_VEHICULOS.put("camioneta.png", R.drawable.camioneta);
        MAP_VEHICULOS.put("iconcar-amarillo.png", R.drawable.iconcar_amarillo);
        MAP_VEHICULOS.put("iconcar-gris.png", R.drawable.iconcar_gris);
        MAP_VEHICULOS.put("iconcar-rojo.png", R.drawable.iconcar_rojo);
        MAP_VEHICULOS.put("iconcar.png", R.drawable.iconcar);
        MAP_VEHICULOS.put("moto-amarillo.png", R.drawable.moto_amarillo);
        MAP_VEHICULOS.put("moto-gris.png", R.drawable.moto_gris);
        MAP_VEHICULOS.put("moto-rojo.png", R.drawable.moto_rojo);
        MAP_VEHICULOS.put("moto.png", R.drawable.moto);
        MAP_VEHICULOS.put("patrulla-amarillo.png", R.drawable.patrulla_amarillo);
        MAP_VEHICULOS.put("patrulla-gris.png", R.drawable.patrulla_gris);
        MAP_VEHICULOS.put("patrulla-rojo.png", R.drawable.patrulla_rojo);
        MAP_VEHICULOS.put("patrulla.png", R.drawable.patrulla);
        MAP_VEHICULOS.put("persona-amarillo.png", R.drawable.persona_amarillo);
        MAP_VEHICULOS.put("persona-gris.png", R.drawable.persona_gris);
        MAP_VEHICULOS.put("persona-rojo.png", R.drawable.persona_rojo);
        MAP_VEHICULOS.put("persona.png", R.drawable.persona);
        MAP_VEHICULOS.put("trailer-amarillo.png", R.drawable.trailer_amarillo);
        MAP_VEHICULOS.put("trailer-gris.png", R.drawable.trailer_gris);
        MAP_VEHICULOS.put("trailer-rojo.png", R.drawable.trailer_rojo);
        MAP_VEHICULOS.put("trailer.png", R.drawable.trailer);
    }

    private Long vehiculoId;
    private String placa;
    /**
     * The JSON key "codigoExterno" fills this field, not the field named codigoExterno below. Only
     * getCodExterno and setCodExterno read or write it.
     */
    @SerializedName("codigoExterno")
    private String codExterno;
    /**
     * Filled from the JSON key "codgoExterno" and from the cursor column "codigoExterno". This is
     * the field used by equals, hashCode and getTitle.
     */
    @SerializedName("codgoExterno")
    private String codigoExterno;
    private Double latitud;
    private Double longitud;
    private Long dispositivoId;
    private String telefono;
    private String direccion;
    private String modelo;
    /**
     * Added to a 90 degree base to rotate the marker bitmap. Null counts as 0.
     */
    private Integer radio;
    private String marca;
    private Long flotaId;
    /**
     * Passed to new Date(long) in getTitle, so it is read as milliseconds since the epoch.
     */
    private Long fecha;
    /**
     * Unboxed by the switch statements in getIconResource and getIconEstadoToResource, so a null
     * value there throws NullPointerException.
     */
    private Integer estadoLocalizacion;
    private Integer velocidad;
    /**
     * An icon file name such as "moto.png". Its part before the last dot picks the icon family.
     */
    private String imagen;
    private Boolean parqueoActivo;
    private String estadoInmovilizacion;
    private Long tipoDispositivoId;
    private String obc;
    private Double consumo;
    /**
     * Not read by the Cursor constructor and not part of equals or hashCode. It is set only by
     * deserialization or setEntidad.
     */
    private Entidad entidad;
    private Integer limiteVelocidad;

    public Vehiculo() {
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
     * first. Each column is looked up by name, and SQL NULL becomes a Java null. consumo, entidad,
     * limiteVelocidad and codExterno are not read and stay null.
     */
    public Vehiculo(final Cursor cursor) {
        vehiculoId = cursor.isNull(cursor.getColumnIndex("vehiculoId")) ? null : cursor.getLong(cursor.getColumnIndex("vehiculoId"));
        flotaId = cursor.isNull(cursor.getColumnIndex("flotaId")) ? null : cursor.getLong(cursor.getColumnIndex("flotaId"));
        placa = cursor.isNull(cursor.getColumnIndex("placa")) ? null : cursor.getString(cursor.getColumnIndex("placa"));
        codigoExterno = cursor.isNull(cursor.getColumnIndex("codigoExterno")) ? null : cursor.getString(cursor.getColumnIndex("codigoExterno"));
        latitud = cursor.isNull(cursor.getColumnIndex("latitud")) ? null : cursor.getDouble(cursor.getColumnIndex("latitud"));
        longitud = cursor.isNull(cursor.getColumnIndex("longitud")) ? null : cursor.getDouble(cursor.getColumnIndex("longitud"));
        dispositivoId = cursor.isNull(cursor.getColumnIndex("dispositivoId")) ? null : cursor.getLong(cursor.getColumnIndex("dispositivoId"));
        telefono = cursor.isNull(cursor.getColumnIndex("telefono")) ? null : cursor.getString(cursor.getColumnIndex("telefono"));
        direccion = cursor.isNull(cursor.getColumnIndex("direccion")) ? null : cursor.getString(cursor.getColumnIndex("direccion"));
        modelo = cursor.isNull(cursor.getColumnIndex("modelo")) ? null : cursor.getString(cursor.getColumnIndex("modelo"));
        radio = cursor.isNull(cursor.getColumnIndex("radio")) ? null : cursor.getInt(cursor.getColumnIndex("radio"));
        marca = cursor.isNull(cursor.getColumnIndex("marca")) ? null : cursor.getString(cursor.getColumnIndex("marca"));
        velocidad = cursor.isNull(cursor.getColumnIndex("velocidad")) ? null : cursor.getInt(cursor.getColumnIndex("velocidad"));
        imagen = cursor.isNull(cursor.getColumnIndex("imagen")) ? null : cursor.getString(cursor.getColumnIndex("imagen"));
        fecha = cursor.isNull(cursor.getColumnIndex("fecha")) ? null : cursor.getLong(cursor.getColumnIndex("fecha"));
        estadoLocalizacion = cursor.isNull(cursor.getColumnIndex("estadoLocalizacion")) ? null : cursor.getInt(cursor.getColumnIndex("estadoLocalizacion"));
        // The column holds an integer. 1 gives true, and any other non-null value gives false.
        parqueoActivo = cursor.isNull(cursor.getColumnIndex("parqueoActivo")) ? null : cursor.getInt(cursor.getColumnIndex("parqueoActivo")) == 1;
        // Unlike the other columns, a NULL here becomes "D" instead of null.
        estadoInmovilizacion = cursor.isNull(cursor.getColumnIndex("estadoInmovilizacion")) ? "D" : cursor.getString(cursor.getColumnIndex("estadoInmovilizacion"));
        tipoDispositivoId = cursor.isNull(cursor.getColumnIndex("tipoDispositivoId")) ? null : cursor.getLong(cursor.getColumnIndex("tipoDispositivoId"));
        obc = cursor.isNull(cursor.getColumnIndex("obc")) ? null : cursor.getString(cursor.getColumnIndex("obc"));
    }

    /**
     * Builds a file name from the image base name plus a state suffix, then maps it to a resource
     * id. For example, "moto.png" with ESTADO_DETENIDO gives "moto-rojo.png". A null imagen goes
     * straight to plain "iconcar.png" whatever the state. An unknown name retries with
     * "iconcar.png", which passes through the switch again: a stopped vehicle with a missing icon
     * gets "iconcar-rojo.png".
     */
    private int getIconResource(final String imagen) {
        String icono;
        if (imagen != null) {
            // lastIndexOf keeps inner hyphens, so "camioneta-carga.png" becomes "camioneta-carga".
            // A name with no dot makes lastIndexOf return -1, and substring then throws. A name
            // that already carries a suffix, such as "bus-rojo.png" while stopped, becomes
            // "bus-rojo-rojo.png" and falls back to iconcar.
            icono = imagen.substring(0, imagen.lastIndexOf("."));
            switch (estadoLocalizacion) {
                case C.ESTADO_OPERANDO:
                    icono += ".png";
                    break;
                case C.ESTADO_DETENIDO:
                    icono += "-rojo.png";
                    break;
                case C.ESTADO_SIN_ACTUALIZAR:
                    icono += "-gris.png";
                    break;
                default:
                    icono += ".png";
                    break;
            }
        } else {
            icono = "iconcar.png";
        }

        // The fallback recursion ends because every iconcar variant the switch can produce is a
        // key in the table. Removing those keys would make it recurse without end.
        final Integer icon = MAP_VEHICULOS.get(icono);
        if (icon != null) {
            return icon;
        } else {
            return getIconResource("iconcar.png");
        }
    }

    /**
     * Renders the chosen drawable at its intrinsic size into an ARGB_8888 bitmap. It then builds a
     * second bitmap through a rotation matrix with filtering on. Rotating by a non-multiple of 90
     * degrees enlarges the bitmap's bounds to fit the turned image.
     */
    public Bitmap getIconToBitmap(final Context context) {
        final int icon = getIconResource(imagen);
        final Drawable image = ResourcesCompat.getDrawable(context.getResources(), icon, null);
        final Bitmap bitmap = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();
        // The bounds must be set before draw; without them the drawable would paint into an empty
        // rectangle.
        image.setBounds(0, 0, canvasWidth, canvasHeight);
        image.draw(canvas);
        final Matrix matrix = new Matrix();
        // For example, radio 45 rotates the icon by 135 degrees, and a null radio rotates it by 90
        // degrees.
        matrix.postRotate((radio != null ? radio : 0) + 90);
        final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The unrotated bitmap is recycled once the rotated one has been made from it, so the
        // caller gets only the rotated bitmap and owns it.
        bitmap.recycle();
        return rotated;
    }

    //1: operando
    //2: detenido
    //3: sin actualizar
    public int getIconEstadoToResource() {
        // Any state other than the three constants returns 0, which is not a drawable id, so
        // callers must handle 0 themselves.
        switch (estadoLocalizacion) {
            case C.ESTADO_OPERANDO:
                return R.drawable.ic_estado_operando;
            case C.ESTADO_DETENIDO:
                return R.drawable.ic_estado_detenido;
            case C.ESTADO_SIN_ACTUALIZAR:
                return R.drawable.ic_estado_sinactualizar;
            default:
                return 0;
        }
    }

    /**
     * Matches the model text exactly and case-sensitively. "pickup", null or any other value all
     * fall back to the sedan icon.
     */
    public int getIconModeloToResource(){
        if (modelo != null) {
            switch (modelo){
                case "PICKUP":
                    return R.drawable.ic_modelo_pickup;
                case "SEDAN":
                    return R.drawable.ic_modelo_sedan;
                case "STATION WAGON":
                    return R.drawable.ic_modelo_stationwagon;
                case "SUV":
                    return R.drawable.ic_modelo_suv;
            }
        }
        return R.drawable.ic_modelo_sedan;
    }

    /**
     * Compares fields one by one, and two nulls count as equal. Double.equals treats NaN as equal
     * to NaN and 0.0 as different from -0.0. entidad, limiteVelocidad and codExterno are left out,
     * so vehicles that differ only in those fields are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Vehiculo vehiculo = (Vehiculo) o;

        if (vehiculoId != null ? !vehiculoId.equals(vehiculo.vehiculoId) : vehiculo.vehiculoId != null)
            return false;
        if (flotaId != null ? !flotaId.equals(vehiculo.flotaId) : vehiculo.flotaId != null)
            return false;
        if (placa != null ? !placa.equals(vehiculo.placa) : vehiculo.placa != null)
            return false;
        if (latitud != null ? !latitud.equals(vehiculo.latitud) : vehiculo.latitud != null)
            return false;
        if (longitud != null ? !longitud.equals(vehiculo.longitud) : vehiculo.longitud != null)
            return false;
        if (dispositivoId != null ? !dispositivoId.equals(vehiculo.dispositivoId) : vehiculo.dispositivoId != null)
            return false;
        if (telefono != null ? !telefono.equals(vehiculo.telefono) : vehiculo.telefono != null)
            return false;
        if (direccion != null ? !direccion.equals(vehiculo.direccion) : vehiculo.direccion != null)
            return false;
        if (modelo != null ? !modelo.equals(vehiculo.modelo) : vehiculo.modelo != null)
            return false;
        if (radio != null ? !radio.equals(vehiculo.radio) : vehiculo.radio != null)
            return false;
        if (marca != null ? !marca.equals(vehiculo.marca) : vehiculo.marca != null)
            return false;
        if (fecha != null ? !fecha.equals(vehiculo.fecha) : vehiculo.fecha != null)
            return false;
        if (estadoLocalizacion != null ? !estadoLocalizacion.equals(vehiculo.estadoLocalizacion) : vehiculo.estadoLocalizacion != null)
            return false;
        if (velocidad != null ? !velocidad.equals(vehiculo.velocidad) : vehiculo.velocidad != null)
            return false;
        if (imagen != null ? !imagen.equals(vehiculo.imagen) : vehiculo.imagen != null)
            return false;
        if (parqueoActivo != null ? !parqueoActivo.equals(vehiculo.parqueoActivo) : vehiculo.parqueoActivo != null)
            return false;
        if (estadoInmovilizacion != null ? !estadoInmovilizacion.equals(vehiculo.estadoInmovilizacion) : vehiculo.estadoInmovilizacion != null)
            return false;
        if (tipoDispositivoId != null ? !tipoDispositivoId.equals(vehiculo.tipoDispositivoId) : vehiculo.tipoDispositivoId != null)
            return false;
        if (obc != null ? !obc.equals(vehiculo.obc) : vehiculo.obc != null)
            return false;
        if (consumo != null ? !consumo.equals(vehiculo.consumo) : vehiculo.consumo != null)
            return false;
        return codigoExterno != null ? codigoExterno.equals(vehiculo.codigoExterno) : vehiculo.codigoExterno == null;

    }

    /**
     * Combines the same fields as equals, using a multiplier of 31, with 0 for nulls. A field
     * added to equals must be added here too, or equal objects could end up with different hashes.
     */
    @Override
    public int hashCode() {
        int result = vehiculoId != null ? vehiculoId.hashCode() : 0;
        result = 31 * result + (flotaId != null ? flotaId.hashCode() : 0);
        result = 31 * result + (placa != null ? placa.hashCode() : 0);
        result = 31 * result + (latitud != null ? latitud.hashCode() : 0);
        result = 31 * result + (longitud != null ? longitud.hashCode() : 0);
        result = 31 * result + (dispositivoId != null ? dispositivoId.hashCode() : 0);
        result = 31 * result + (telefono != null ? telefono.hashCode() : 0);
        result = 31 * result + (direccion != null ? direccion.hashCode() : 0);
        result = 31 * result + (modelo != null ? modelo.hashCode() : 0);
        result = 31 * result + (radio != null ? radio.hashCode() : 0);
        result = 31 * result + (marca != null ? marca.hashCode() : 0);
        result = 31 * result + (fecha != null ? fecha.hashCode() : 0);
        result = 31 * result + (estadoLocalizacion != null ? estadoLocalizacion.hashCode() : 0);
        result = 31 * result + (velocidad != null ? velocidad.hashCode() : 0);
        result = 31 * result + (imagen != null ? imagen.hashCode() : 0);
        result = 31 * result + (parqueoActivo != null ? parqueoActivo.hashCode() : 0);
        result = 31 * result + (estadoInmovilizacion != null ? estadoInmovilizacion.hashCode() : 0);
        result = 31 * result + (tipoDispositivoId != null ? tipoDispositivoId.hashCode() : 0);
        result = 31 * result + (obc != null ? obc.hashCode() : 0);
        result = 31 * result + (consumo != null ? consumo.hashCode() : 0);
        result = 31 * result + (codigoExterno != null ? codigoExterno.hashCode() : 0);
        return result;
    }

    public Long getVehiculoId() {
        return vehiculoId;
    }

    public void setVehiculoId(Long vehiculoId) {
        this.vehiculoId = vehiculoId;
    }

    public Double getLatitud() {
        return latitud;
    }

    public void setLatitud(Double latitud) {
        this.latitud = latitud;
    }

    public Long getFlotaId() {
        return flotaId;
    }

    public void setFlotaId(Long flotaId) {
        this.flotaId = flotaId;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public Integer getRadio() {
        return radio;
    }

    public void setRadio(Integer radio) {
        this.radio = radio;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public Long getFecha() {
        return fecha;
    }

    public void setFecha(Long fecha) {
        this.fecha = fecha;
    }

    /**
     * Returns the value filled from JSON "codgoExterno" or from the cursor. For the JSON
     * "codigoExterno" key, use getCodExterno.
     */
    public String getCodigoExterno() {
        return codigoExterno;
    }

    public void setCodigoExterno(String codigoExterno) {
        this.codigoExterno = codigoExterno;
    }

    public Double getLongitud() {
        return longitud;
    }

    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }

    public Long getDispositivoId() {
        return dispositivoId;
    }

    public void setDispositivoId(Long dispositivoId) {
        this.dispositivoId = dispositivoId;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public Integer getEstadoLocalizacion() {
        return estadoLocalizacion;
    }

    /**
     * Changing the state changes which colored icon the next getIconToBitmap call picks.
     */
    public void setEstadoLocalizacion(Integer estadoLocalizacion) {
        this.estadoLocalizacion = estadoLocalizacion;
    }

    public Integer getVelocidad() {
        return velocidad;
    }

    public void setVelocidad(Integer velocidad) {
        this.velocidad = velocidad;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getImagen() {
        return imagen;
    }

    /**
     * The value must contain a dot when non-null, since getIconResource cuts it at the last dot.
     */
    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public Boolean getParqueoActivo() {
        return parqueoActivo;
    }

    public void setParqueoActivo(Boolean parqueoActivo) {
        this.parqueoActivo = parqueoActivo;
    }

    public String getEstadoInmovilizacion() {
        return estadoInmovilizacion;
    }

    /**
     * Through this setter the field can become null, whereas the Cursor constructor never leaves
     * it null.
     */
    public void setEstadoInmovilizacion(String estadoInmovilizacion) {
        this.estadoInmovilizacion = estadoInmovilizacion;
    }

    public Long getTipoDispositivoId() {
        return tipoDispositivoId;
    }

    public void setTipoDispositivoId(Long tipoDispositivoId) {
        this.tipoDispositivoId = tipoDispositivoId;
    }

    public String getObc() {
        return obc;
    }

    public void setObc(String obc) {
        this.obc = obc;
    }

    public Double getConsumo() {
        return consumo;
    }

    public void setConsumo(Double consumo) {
        this.consumo = consumo;
    }

    /**
     * Not part of equals or hashCode, so replacing the entity does not change either result.
     */
    public Entidad getEntidad() {
        return entidad;
    }

    public void setEntidad(Entidad entidad) {
        this.entidad = entidad;
    }

    public Integer getLimiteVelocidad() {
        return limiteVelocidad;
    }

    public void setLimiteVelocidad(Integer limiteVelocidad) {
        this.limiteVelocidad = limiteVelocidad;
    }

    /**
     * Unboxing latitud and longitud throws NullPointerException if either is null, for example for
     * a cursor row with NULL coordinates.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(latitud, longitud);
    }

    /**
     * Builds a five-line text. A null codigoExterno shows as empty, while null placa, velocidad or
     * direccion print as "null". A null fecha throws when unboxed. For example, velocidad 60
     * produces the line "Velocidad: 60 Km/h".
     */
    @Override
    public String getTitle() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. Dates
        // are formatted in the device's default locale and time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        final String fechaHora = sdf.format(new Date(fecha));
        return "Código externo: " + (codigoExterno != null ? codigoExterno : "") + "\n" +
                "Placa: " + placa + "\n" +
                "Fecha y hora: " + fechaHora + "\n" +
                "Velocidad: " + velocidad + " Km/h\n" +
                "Dirección: " + direccion;
    }

    /**
     * Always empty, so any text attached to the item comes only from getTitle.
     */
    @Override
    public String getSnippet() {
        return "";
    }

    public String getCodExterno() {
        return codExterno;
    }

    /**
     * Writes the field filled from JSON "codigoExterno". It leaves codigoExterno untouched, so
     * equals and getTitle do not see the change.
     */
    public void setCodExterno(String codExterno) {
        this.codExterno = codExterno;
    }
}
