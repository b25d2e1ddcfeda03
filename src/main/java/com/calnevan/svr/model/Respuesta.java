/*
 * Plain mutable holder for one response tied to a device id, with a reception timestamp stored as
 * a Long and a string state. It has no Cursor constructor and no equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.calnevan.svr.model;

public class Respuesta {
    private Long respuestaId;
    private Long dispositivoId;
    private String respuesta;
    private Long fechaHoraRecepcion;
    private String estado;

    public Long getRespuestaId() {
        return respuestaId;
    }

    public void setRespuestaId(Long respuestaId) {
        this.respuestaId = respuestaId;
    }

    public Long getDispositivoId() {
        return dispositivoId;
    }

    public void setDispositivoId(Long dispositivoId) {
        this.dispositivoId = dispositivoId;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public Long getFechaHoraRecepcion() {
        return fechaHoraRecepcion;
    }

    public void setFechaHoraRecepcion(Long fechaHoraRecepcion) {
        this.fechaHoraRecepcion = fechaHoraRecepcion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
