/*
 * Holds a device record: id, IMEI, a status character, contract start and end, company id and
 * name, and so. The nested Estado enum gives the two status characters, 'A' and 'I'. setEstado
 * still accepts any Character or null, so callers pass Estado.ACTIVO.value() or
 * Estado.INACTIVO.value() to keep the field within those two.
 */
package com.calnevan.svr.model;

public class Dispositivo {

    private Long dispositivoId;
    private String imei;
    /**
     * A boxed Character may be null. Compare it with equals against Estado values rather than with
     * ==.
     */
    private Character estado;
    private Long inicioContrato;
    private Long finContrato;
    private Long companiaId;
    private String compania;
    private String so;

    public Long getDispositivoId() {
        return dispositivoId;
    }

    public void setDispositivoId(Long dispositivoId) {
        this.dispositivoId = dispositivoId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Character getEstado() {
        return estado;
    }

    public void setEstado(Character estado) {
        this.estado = estado;
    }

    public Long getInicioContrato() {
        return inicioContrato;
    }

    public void setInicioContrato(Long inicioContrato) {
        this.inicioContrato = inicioContrato;
    }

    public Long getFinContrato() {
        return finContrato;
    }

    public void setFinContrato(Long finContrato) {
        this.finContrato = finContrato;
    }

    public Long getCompaniaId() {
        return companiaId;
    }

    public void setCompaniaId(Long companiaId) {
        this.companiaId = companiaId;
    }

    public String getCompania() {
        return compania;
    }

    public void setCompania(String compania) {
        this.compania = compania;
    }

    public String getSo() {
        return so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    /**
     * Maps each state to its stored character. There is no reverse lookup, so turning a stored
     * character back into an Estado means scanning values().
     */
    public enum Estado {
        ACTIVO('A'), INACTIVO('I');

        private final Character value;

        Estado(Character value) {
            this.value = value;
        }

        public Character value() {
            return value;
        }
    }
}
