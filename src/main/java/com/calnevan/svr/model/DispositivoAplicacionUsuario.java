package com.calnevan.svr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Links the user to this device's push token; sent with the Dispositivo when registering.
 */
public class DispositivoAplicacionUsuario implements Serializable {

    @SerializedName("usuarioId")
    @Expose
    private Long usuarioId;
    @SerializedName("token")
    @Expose
    private String token;

    public Long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
