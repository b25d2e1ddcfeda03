package com.calnevan.svr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user as the fleet login (loginCL) answers it, and the user reference sent when a vehicle is
 * modified. versionTCVigente is the current terms version and versionTCAceptada the one the user
 * accepted; they differ until the user accepts the current terms.
 */
public class Usuario implements Serializable {

    @SerializedName("usuarioId")
    @Expose
    private Long usuarioId;
    @SerializedName("usuario")
    @Expose
    private String usuario;
    @SerializedName("nombre")
    @Expose
    private String nombre;
    @SerializedName("correo")
    @Expose
    private String correo;
    @SerializedName("versionTCVigente")
    @Expose
    private String versionTCVigente;
    @SerializedName("versionTCAceptada")
    @Expose
    private String versionTCAceptada;
    @SerializedName("funcionalidades")
    @Expose
    private ArrayList<Funcionalidad> funcionalidades;

    public Long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCorreo() {
        return correo;
    }

    public String getVersionTCVigente() {
        return versionTCVigente;
    }

    public String getVersionTCAceptada() {
        return versionTCAceptada;
    }

    public ArrayList<Funcionalidad> getFuncionalidades() {
        return funcionalidades;
    }

}
