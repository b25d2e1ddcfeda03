/*
 * Holds one row of per-vehicle summary figures from the TB_VEHICULO_DETALLE table, either filled
 * field by field through setters or read from a positioned Cursor whose columns are found by the
 * name constants in Contract.TBVehiculoDetalle. The Cursor constructor keeps SQL NULL as null only
 * for the two identifiers and turns it into zero for every measurement, so the two constructors
 * give different starting states. equals and hashCode both cover every field except the local row
 * id, so objects read from different rows with identical figures compare equal.
 */
package com.calnevan.svr.model;

import android.database.Cursor;

import com.calnevan.svr.provider.Contract;

/**
 * All fields are boxed so a value can be absent; until a setter runs, a field of an instance built
 * with the no-argument constructor is null.
 */
public class VehiculoDetalle {

    /**
     * Local primary key, the _id column; it is the only field that equals and hashCode ignore.
     */
    private Long id;

    /**
     * The detail table puts no UNIQUE constraint on this column, so several rows may carry the
     * same value.
     */
    private Long vehiculoId;

    private Integer tiempoExcesos;

    private Integer tiempoIgnitionOn;

    private Integer cantidadExcesos;

    private Double distancia;

    private Integer tiempoMovimiento;

    private Integer tiempoParada;

    private Integer limiteVelocidad;

    private Double aproxCombustible;

    private Double velocidadPromedio;

    private Integer tiempoIgnitionOff;

    private Integer periodo;

    /**
     * Leaves every field null, so this instance is not equal to one read from a row whose numeric
     * columns are NULL, because that one holds zeros and equals tells null from 0.
     */
    public VehiculoDetalle()
    {

    }

    /**
     * Reads the row the cursor currently points at without moving it, so the caller must position
     * it first, for example with moveToFirst, and its projection must include every column named
     * here; getColumnIndex returns -1 for an absent column. Each column's index is looked up
     * twice, once for the NULL test and once for the read.
     */
    public VehiculoDetalle(Cursor cursor)
    {
        // The two identifiers keep SQL NULL as null rather than 0.
        this.id = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle._ID)) ? null : cursor.getLong(cursor.getColumnIndex(Contract.TBVehiculoDetalle._ID));
        this.vehiculoId = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.VEHICULO_ID)) ? null : cursor.getLong(cursor.getColumnIndex(Contract.TBVehiculoDetalle.VEHICULO_ID));
        // From here on a NULL column becomes 0: a NULL tiempoExcesos gives the Integer 0, so the
        // getters of a cursor-built object return 0, not null, for these fields.
        this.tiempoExcesos = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_EXCESOS)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_EXCESOS));
        this.tiempoIgnitionOn = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_IGNITION_ON)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_IGNITION_ON));
        this.cantidadExcesos = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.CANTIDAD_EXCESOS)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.CANTIDAD_EXCESOS));
        // The conditional mixes the int 0 with a double, so its type is double and a NULL column
        // yields 0.0 before boxing into Double; velocidadPromedio below writes 0d for the same
        // result.
        this.distancia = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.DISTANCIA)) ? 0 : cursor.getDouble(cursor.getColumnIndex(Contract.TBVehiculoDetalle.DISTANCIA));
        this.tiempoMovimiento = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_MOVIMIENTO)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_MOVIMIENTO));
        this.tiempoParada = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_PARADA)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_PARADA));
        this.limiteVelocidad = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.LIMITE_VELOCIDAD)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.LIMITE_VELOCIDAD));
        this.aproxCombustible = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.APROX_COMBUSTIBLE)) ? 0 : cursor.getDouble(cursor.getColumnIndex(Contract.TBVehiculoDetalle.APROX_COMBUSTIBLE));
        this.velocidadPromedio = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.VELOCIDAD_PROMEDIO)) ? 0d : cursor.getDouble(cursor.getColumnIndex(Contract.TBVehiculoDetalle.VELOCIDAD_PROMEDIO));
        this.tiempoIgnitionOff = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_IGNITION_OFF)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.TIEMPO_IGNITION_OFF));
        this.periodo = cursor.isNull(cursor.getColumnIndex(Contract.TBVehiculoDetalle.PERIODO)) ? 0 : cursor.getInt(cursor.getColumnIndex(Contract.TBVehiculoDetalle.PERIODO));
    }

    /**
     * getClass() is compared rather than using instanceof, so a subclass instance never equals a
     * VehiculoDetalle. Boxed values are compared with equals, so for the Double fields NaN equals
     * NaN while 0.0 and -0.0 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehiculoDetalle that = (VehiculoDetalle) o;

        // Each test passes a pair only when both values are null or both are non-null and equal;
        // id is not compared.
        if (vehiculoId != null ? !vehiculoId.equals(that.vehiculoId) : that.vehiculoId != null) return false;
        if (tiempoExcesos != null ? !tiempoExcesos.equals(that.tiempoExcesos) : that.tiempoExcesos != null)
            return false;
        if (tiempoIgnitionOn != null ? !tiempoIgnitionOn.equals(that.tiempoIgnitionOn) : that.tiempoIgnitionOn != null)
            return false;
        if (cantidadExcesos != null ? !cantidadExcesos.equals(that.cantidadExcesos) : that.cantidadExcesos != null)
            return false;
        if (distancia != null ? !distancia.equals(that.distancia) : that.distancia != null) return false;
        if (tiempoMovimiento != null ? !tiempoMovimiento.equals(that.tiempoMovimiento) : that.tiempoMovimiento != null)
            return false;
        if (tiempoParada != null ? !tiempoParada.equals(that.tiempoParada) : that.tiempoParada != null)
            return false;
        if (limiteVelocidad != null ? !limiteVelocidad.equals(that.limiteVelocidad) : that.limiteVelocidad != null)
            return false;
        if (aproxCombustible != null ? !aproxCombustible.equals(that.aproxCombustible) : that.aproxCombustible != null)
            return false;
        if (velocidadPromedio != null ? !velocidadPromedio.equals(that.velocidadPromedio) : that.velocidadPromedio != null)
            return false;
        if (tiempoIgnitionOff != null ? !tiempoIgnitionOff.equals(that.tiempoIgnitionOff) : that.tiempoIgnitionOff != null)
            return false;
        // Once every earlier field matches, the last field alone decides the result.
        return periodo != null ? periodo.equals(that.periodo) : that.periodo == null;

    }

    /**
     * Folds the same twelve fields equals compares, in the same order, as result = 31 * result +
     * hash, using 0 for null, so equal objects get equal hashes. Example: vehiculoId 1 and
     * tiempoExcesos 2 give 31 * 1 + 2 = 33 after two steps; each of the ten later fields then
     * multiplies by 31 and adds its own hash, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = vehiculoId != null ? vehiculoId.hashCode() : 0;
        result = 31 * result + (tiempoExcesos != null ? tiempoExcesos.hashCode() : 0);
        result = 31 * result + (tiempoIgnitionOn != null ? tiempoIgnitionOn.hashCode() : 0);
        result = 31 * result + (cantidadExcesos != null ? cantidadExcesos.hashCode() : 0);
        result = 31 * result + (distancia != null ? distancia.hashCode() : 0);
        result = 31 * result + (tiempoMovimiento != null ? tiempoMovimiento.hashCode() : 0);
        result = 31 * result + (tiempoParada != null ? tiempoParada.hashCode() : 0);
        result = 31 * result + (limiteVelocidad != null ? limiteVelocidad.hashCode() : 0);
        result = 31 * result + (aproxCombustible != null ? aproxCombustible.hashCode() : 0);
        result = 31 * result + (velocidadPromedio != null ? velocidadPromedio.hashCode() : 0);
        result = 31 * result + (tiempoIgnitionOff != null ? tiempoIgnitionOff.hashCode() : 0);
        result = 31 * result + (periodo != null ? periodo.hashCode() : 0);
        return result;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing id never changes equals or hashCode.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getVehiculoId() {
        return vehiculoId;
    }

    /**
     * Changing this or any other non-id field changes hashCode, so an instance must not be mutated
     * while it is held in a hash-based collection.
     */
    public void setVehiculoId(Long vehiculoId) {
        this.vehiculoId = vehiculoId;
    }

    public Integer getTiempoExcesos() {
        return tiempoExcesos;
    }

    public void setTiempoExcesos(Integer tiempoExcesos) {
        this.tiempoExcesos = tiempoExcesos;
    }

    public Integer getTiempoIgnitionOn() {
        return tiempoIgnitionOn;
    }

    public void setTiempoIgnitionOn(Integer tiempoIgnitionOn) {
        this.tiempoIgnitionOn = tiempoIgnitionOn;
    }

    public Integer getCantidadExcesos() {
        return cantidadExcesos;
    }

    public void setCantidadExcesos(Integer cantidadExcesos) {
        this.cantidadExcesos = cantidadExcesos;
    }

    public Double getDistancia() {
        return distancia;
    }

    public void setDistancia(Double distancia) {
        this.distancia = distancia;
    }

    public Integer getTiempoMovimiento() {
        return tiempoMovimiento;
    }

    public void setTiempoMovimiento(Integer tiempoMovimiento) {
        this.tiempoMovimiento = tiempoMovimiento;
    }

    public Integer getTiempoParada() {
        return tiempoParada;
    }

    public void setTiempoParada(Integer tiempoParada) {
        this.tiempoParada = tiempoParada;
    }

    public Integer getLimiteVelocidad() {
        return limiteVelocidad;
    }

    public void setLimiteVelocidad(Integer limiteVelocidad) {
        this.limiteVelocidad = limiteVelocidad;
    }

    public Double getAproxCombustible() {
        return aproxCombustible;
    }

    public void setAproxCombustible(Double aproxCombustible) {
        this.aproxCombustible = aproxCombustible;
    }

    public Double getVelocidadPromedio() {
        return velocidadPromedio;
    }

    public void setVelocidadPromedio(Double velocidadPromedio) {
        this.velocidadPromedio = velocidadPromedio;
    }

    public Integer getTiempoIgnitionOff() {
        return tiempoIgnitionOff;
    }

    public void setTiempoIgnitionOff(Integer tiempoIgnitionOff) {
        this.tiempoIgnitionOff = tiempoIgnitionOff;
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Integer periodo) {
        this.periodo = periodo;
    }
}
