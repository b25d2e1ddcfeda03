/*
 * Holds one record with a latitude/longitude point, a duration, a radius, a start time, vehicle
 * and user ids and a string state, filled by Gson from JSON or from the current row of a Cursor.
 * Every field carries @Expose, so Gson includes all of them whether or not it is set to skip
 * unexposed fields. The no-argument constructor leaves every field null so an instance can be
 * built through setters. getDuracionCombo turns the stored duration into its matching text label.
 */
package com.calnevan.svr.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parqueo {
    @Expose
    @SerializedName("parqueoId")
    private Long parqueoId;
    @Expose
    @SerializedName("latitud")
    private Double latitud;
    @Expose
    @SerializedName("longitud")
    private Double longitud;
    /**
     * Duration in minutes, as getDuracionCombo reads it: 15 maps to "15 min" and 60 maps to "1
     * hora".
     */
    @Expose
    @SerializedName("duracion")
    private Integer duracion;
    @Expose
    @SerializedName("radio")
    private Integer radio;
    @Expose
    @SerializedName("fechaInicio")
    private Long fechaInicio;
    @Expose
    @SerializedName("vehiculoId")
    private Long vehiculoId;
    @Expose
    @SerializedName("usuarioId")
    private Long usuarioId;
    /**
     * Kept as a String here, while Notificacion stores its estado as an Integer.
     */
    @Expose
    @SerializedName("estado")
    private String estado;


    public Parqueo() {
    }

    /**
     * Reads the row the cursor is positioned on, so each named column must be in the cursor's
     * projection. Unlike Notificacion, every NULL column here becomes null, with no default
     * values.
     */
    public Parqueo(Cursor cursor) {
        parqueoId = cursor.isNull(cursor.getColumnIndex("parqueoId")) ? null : cursor.getLong(cursor.getColumnIndex("parqueoId"));
        // Coordinates are read as doubles with no range check, so any stored value passes through
        // unchanged.
        latitud = cursor.isNull(cursor.getColumnIndex("latitud")) ? null : cursor.getDouble(cursor.getColumnIndex("latitud"));
        longitud = cursor.isNull(cursor.getColumnIndex("longitud")) ? null : cursor.getDouble(cursor.getColumnIndex("longitud"));
        duracion = cursor.isNull(cursor.getColumnIndex("duracion")) ? null : cursor.getInt(cursor.getColumnIndex("duracion"));
        radio = cursor.isNull(cursor.getColumnIndex("radio")) ? null : cursor.getInt(cursor.getColumnIndex("radio"));
        fechaInicio = cursor.isNull(cursor.getColumnIndex("fechaInicio")) ? null : cursor.getLong(cursor.getColumnIndex("fechaInicio"));
        vehiculoId = cursor.isNull(cursor.getColumnIndex("vehiculoId")) ? null : cursor.getLong(cursor.getColumnIndex("vehiculoId"));
        usuarioId = cursor.isNull(cursor.getColumnIndex("usuarioId")) ? null : cursor.getLong(cursor.getColumnIndex("usuarioId"));
        estado = cursor.isNull(cursor.getColumnIndex("estado")) ? null : cursor.getString(cursor.getColumnIndex("estado"));
    }

    public Long getParqueoId() {
        return parqueoId;
    }

    public void setParqueoId(Long parqueoId) {
        this.parqueoId = parqueoId;
    }

    public Double getLatitud() {
        return latitud;
    }

    public void setLatitud(Double latitud) {
        this.latitud = latitud;
    }

    public Double getLongitud() {
        return longitud;
    }

    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }

    public Integer getDuracion() {
        return duracion;
    }

    public void setDuracion(Integer duracion) {
        this.duracion = duracion;
    }

    public Integer getRadio() {
        return radio;
    }

    public void setRadio(Integer radio) {
        this.radio = radio;
    }

    public Long getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Long fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Long getVehiculoId() {
        return vehiculoId;
    }

    public void setVehiculoId(Long vehiculoId) {
        this.vehiculoId = vehiculoId;
    }

    public Long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * Maps the duration to its label by exact match. 15 and 30 give "15 min" and "30 min", and
     * each multiple of 60 from 60 to 1380 gives its hour count, singular only for 60. For example,
     * 120 yields "2 horas", while 45, 90 or 1440 match no branch and yield the empty string.
     * duracion must be non-null, because the first equals call is made on it.
     */
    public String getDuracionCombo() {
        // The chain is tested top to bottom and stops at the first match. To add a label, add a
        // branch before the final empty-string fallback.
        return duracion.equals(15) ? "15 min" :
                duracion.equals(30) ? "30 min" :
                        duracion.equals(60) ? "1 hora" :
                                duracion.equals(120) ? "2 horas" :
                                        duracion.equals(180) ? "3 horas" :
                                                duracion.equals(240) ? "4 horas" :
                                                        duracion.equals(300) ? "5 horas" :
                                                                duracion.equals(360) ? "6 horas" :
                                                                        duracion.equals(420) ? "7 horas" :
                                                                                duracion.equals(480) ? "8 horas" :
                                                                                        duracion.equals(540) ? "9 horas" :
                                                                                                duracion.equals(600) ? "10 horas" :
                                                                                                        duracion.equals(660) ? "11 horas" :
                                                                                                                duracion.equals(720) ? "12 horas" :
                                                                                                                        duracion.equals(780) ? "13 horas" :
                                                                                                                                duracion.equals(840) ? "14 horas" :
                                                                                                                                        duracion.equals(900) ? "15 horas" :
                                                                                                                                                duracion.equals(960) ? "16 horas" :
                                                                                                                                                        duracion.equals(1020) ? "17 horas" :
                                                                                                                                                                duracion.equals(1080) ? "18 horas" :
                                                                                                                                                                        duracion.equals(1140) ? "19 horas" :
                                                                                                                                                                                duracion.equals(1200) ? "20 horas" :
                                                                                                                                                                                        duracion.equals(1260) ? "21 horas" :
                                                                                                                                                                                                duracion.equals(1320) ? "22 horas" :
                                                                                                                                                                                                        duracion.equals(1380) ? "23 horas" :
                                                                                                                                                                                                                "";
    }
}
