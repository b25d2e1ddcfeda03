/*
 * Holds one notification, filled either by Gson from JSON, whose keys come from the
 * @SerializedName annotations, or from the current row of an Android Cursor through the
 * constructor. Equality covers all eight fields, and hashCode hashes the same eight, so two
 * instances read from the same row compare equal and give the same hash. Every field has a setter,
 * so an instance changed after being put in a hash-based collection can no longer be found there.
 */
package com.calnevan.svr.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Notificacion {
    @SerializedName("notificacionId")
    private Long notificacionId;
    @SerializedName("usuarioId")
    private Long usuarioId;
    @SerializedName("asunto")
    private String asunto;
    @SerializedName("contenido")
    private String contenido;
    @SerializedName("fechaEnvio")
    private Long fechaEnvio;
    @SerializedName("estado")
    private Integer estado;
    @SerializedName("tipo")
    private Integer tipo;
    private Integer favorito;

    /**
     * Reads the row the cursor is positioned on, so each column named here must be in the cursor's
     * projection. Every NULL column becomes a null field except favorito, which becomes 0.
     */
    public Notificacion(Cursor cursor) {
        notificacionId = cursor.isNull(cursor.getColumnIndex("notificacionId")) ? null : cursor.getLong(cursor.getColumnIndex("notificacionId"));
        usuarioId = cursor.isNull(cursor.getColumnIndex("usuarioId")) ? null : cursor.getLong(cursor.getColumnIndex("usuarioId"));
        asunto = cursor.isNull(cursor.getColumnIndex("asunto")) ? null : cursor.getString(cursor.getColumnIndex("asunto"));
        contenido = cursor.isNull(cursor.getColumnIndex("contenido")) ? null : cursor.getString(cursor.getColumnIndex("contenido"));
        fechaEnvio = cursor.isNull(cursor.getColumnIndex("fechaEnvio")) ? null : cursor.getLong(cursor.getColumnIndex("fechaEnvio"));
        estado = cursor.isNull(cursor.getColumnIndex("estado")) ? null : cursor.getInt(cursor.getColumnIndex("estado"));
        tipo = cursor.isNull(cursor.getColumnIndex("tipo")) ? null : cursor.getInt(cursor.getColumnIndex("tipo"));
        favorito = cursor.isNull(cursor.getColumnIndex("favorito")) ? 0 : cursor.getInt(cursor.getColumnIndex("favorito"));
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        Notificacion objeto = (Notificacion) object;

        // Each check treats two nulls as equal and a null against a non-null as different. The
        // method returns false at the first field that differs.
        if (this.notificacionId != null ? !this.notificacionId.equals(objeto.notificacionId) : objeto.notificacionId != null)
            return false;

        if (this.usuarioId != null ? !this.usuarioId.equals(objeto.usuarioId) : objeto.usuarioId != null)
            return false;

        if (this.asunto != null ? !this.asunto.equals(objeto.asunto) : objeto.asunto != null)
            return false;

        if (this.contenido != null ? !this.contenido.equals(objeto.contenido) : objeto.contenido != null)
            return false;

        if (this.tipo != null ? !this.tipo.equals(objeto.tipo) : objeto.tipo != null)
            return false;

        if (this.favorito != null ? !this.favorito.equals(objeto.favorito) : objeto.favorito != null)
            return false;

        if (this.fechaEnvio != null ? !this.fechaEnvio.equals(objeto.fechaEnvio) : objeto.fechaEnvio != null)
            return false;

        return this.estado != null ?
                this.estado.equals(objeto.estado) : objeto.estado == null;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same eight fields that equals compares, so equal objects always
        // give equal hashes.
        return Objects.hash(notificacionId, usuarioId, asunto, contenido,
                fechaEnvio, estado, tipo, favorito);
    }

    public Long getNotificacionId() {
        return notificacionId;
    }

    public void setNotificacionId(Long notificacionId) {
        this.notificacionId = notificacionId;
    }

    public Long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public Long getFechaEnvio() {
        return fechaEnvio;
    }

    public void setFechaEnvio(Long fechaEnvio) {
        this.fechaEnvio = fechaEnvio;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getFavorito() {
        return favorito;
    }

    public void setFavorito(Integer favorito) {
        this.favorito = favorito;
    }
}
