/*
 * Holds one vehicle's line of the consolidated report that consultaConsolidado returns. The line
 * carries distance, parked time, time with ignition on and off, speeding count and duration, speed
 * limit, approximate fuel use, and the matching Vehiculo. Every value is a boxed type, so a
 * missing value stays null rather than zero. Two pairs of accessors are named differently from
 * their fields, so a rename must follow the accessors.
 */
package com.calnevan.svr.model;

public class Consolidado {

    private Long vehiculoId;
    private String placa;
    private String codigoExterno;
    private Double distancia;
    /**
     * Read and written through getTiempoparada and setTiempoparada, not accessors named after this
     * field.
     */
    private Long tiempoEstacionado;
    private Long tiempoIgnitionOn;
    private Long tiempoIgnitionOff;
    private Integer cantidadExcesos;
    private Long tiempoExcesos;
    private Integer limiteVelocidad;
    /**
     * Read and written through getCombustible and setCombustible.
     */
    private Double consumoAproxCombustible;
    private Vehiculo vehiculo;

    public Long getVehiculoId() {
        return vehiculoId;
    }

    public void setVehiculoId(Long vehiculoId) {
        this.vehiculoId = vehiculoId;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getCodigoExterno() {
        return codigoExterno;
    }

    public void setCodigoExterno(String codigoExterno) {
        this.codigoExterno = codigoExterno;
    }

    public Double getDistancia() {
        return distancia;
    }

    public void setDistancia(Double distancia) {
        this.distancia = distancia;
    }

    /**
     * Returns tiempoEstacionado. Callers search for this name, not the field's.
     */
    public Long getTiempoparada() {
        return tiempoEstacionado;
    }

    public void setTiempoparada(Long tiempoparada) {
        this.tiempoEstacionado = tiempoparada;
    }

    public Long getTiempoIgnitionOn() {
        return tiempoIgnitionOn;
    }

    public void setTiempoIgnitionOn(Long tiempoIgnitionOn) {
        this.tiempoIgnitionOn = tiempoIgnitionOn;
    }

    public Long getTiempoIgnitionOff() {
        return tiempoIgnitionOff;
    }

    public void setTiempoIgnitionOff(Long tiempoIgnitionOff) {
        this.tiempoIgnitionOff = tiempoIgnitionOff;
    }

    public Integer getCantidadExcesos() {
        return cantidadExcesos;
    }

    public void setCantidadExcesos(Integer cantidadExcesos) {
        this.cantidadExcesos = cantidadExcesos;
    }

    public Long getTiempoExcesos() {
        return tiempoExcesos;
    }

    public void setTiempoExcesos(Long tiempoExcesos) {
        this.tiempoExcesos = tiempoExcesos;
    }

    public Integer getLimiteVelocidad() {
        return limiteVelocidad;
    }

    public void setLimiteVelocidad(Integer limiteVelocidad) {
        this.limiteVelocidad = limiteVelocidad;
    }

    /**
     * Returns consumoAproxCombustible under a shorter name.
     */
    public Double getCombustible() {
        return consumoAproxCombustible;
    }

    public void setCombustible(Double combustible) {
        this.consumoAproxCombustible = combustible;
    }

    public Vehiculo getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(Vehiculo vehiculo) {
        this.vehiculo = vehiculo;
    }
}
