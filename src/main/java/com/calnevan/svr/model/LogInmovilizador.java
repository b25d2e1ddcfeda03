/*
 * One ignition-command log entry, built on the device through setters and written to JSON under
 * the SerializedName keys; it has no getters.
 */
package com.calnevan.svr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Audit entry for an ignition command: the command text ("Relay,1#" or "Relay,0#"), the action
 * (BLOQUEO, DESBLOQUEO or CANCELAR), who sent it, to which vehicle and when (milliseconds).
 */
public class LogInmovilizador implements Serializable {

    @SerializedName("comando")
    @Expose
    private String comando;
    @SerializedName("accion")
    @Expose
    private String accion;
    @SerializedName("vehiculoId")
    @Expose
    private Long vehiculoId;
    /**
     * Milliseconds since the epoch; null while unset.
     */
    @SerializedName("fechaEjecucion")
    @Expose
    private Long fechaEjecucion;
    @SerializedName("telefono")
    @Expose
    private String telefono;
    @SerializedName("telefonoDispositivo")
    @Expose
    private String telefonoDispositivo;
    /**
     * Uses the same usuarioId key as Usuario and DispositivoAplicacionUsuario.
     */
    @SerializedName("usuarioId")
    @Expose
    private Long usuarioId;

    public void setComando(String comando) {
        this.comando = comando;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public void setVehiculoId(Long vehiculoId) {
        this.vehiculoId = vehiculoId;
    }

    public void setFechaEjecucion(Long fechaEjecucion) {
        this.fechaEjecucion = fechaEjecucion;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setTelefonoDispositivo(String telefonoDispositivo) {
        this.telefonoDispositivo = telefonoDispositivo;
    }

    public void setUsuarioId(Long usuarioId) {
        this.usuarioId = usuarioId;
    }
}
