/*
 * Holds an authentication code with its id and expiry time. This is the body that
 * codigoAutentificacion returns and that validarCodigo sends in CalnevanApi. Each field's JSON
 * name equals its field name, and @Expose marks it for Gson when Gson is set to skip unmarked
 * fields.
 */
package com.calnevan.svr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodigoAutentificacion {

    @SerializedName("autentificacionId")
    @Expose
    private Long autentificacionId;
    @SerializedName("codigo")
    @Expose
    private String codigo;
    @SerializedName("fechaExpiracion")
    @Expose
    private Long fechaExpiracion;

    public Long getAutentificacionId() {
        return autentificacionId;
    }

    public void setAutentificacionId(Long autentificacionId) {
        this.autentificacionId = autentificacionId;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Long getFechaExpiracion() {
        return fechaExpiracion;
    }

    public void setFechaExpiracion(Long fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }

}
