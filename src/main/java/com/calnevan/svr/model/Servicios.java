/*
 * Realm-stored record with an int primary key, name, description, contact details, plate, a
 * section number and three time values, plus a static helper that computes the next key.
 * finContrato and fin are primitive longs that read 0 when never set. ultimoMantenimiento is a
 * boxed Long and may be null, so callers of its getter must handle null.
 */
package com.calnevan.svr.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Servicios extends RealmObject implements Serializable {
    @PrimaryKey
    private int id;
    private String nombre;
    private String descripcion;
    private String telefono;
    private String placa;
    private String correo;
    private long finContrato;
    private long fin;
    private Long ultimoMantenimiento;
    /**
     * Plain int that defaults to 0; nothing here limits its range.
     */
    private int section;
    private String nombreContacto;
    private String numeroContacto;

    /**
     * Same scheme as Seguro.getLastId: it opens and closes the default Realm around a max query.
     * An empty table gives 0, and otherwise the result is the largest id plus one, so ids 0, 1 and
     * 2 give 3.
     */
    public static int getLastId() {
        Realm realm = Realm.getDefaultInstance();

        Number maxId = realm.where(Servicios.class).max("id");
        realm.close();
        if((maxId == null))
            return 0;
        else
            return maxId.intValue() + 1;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public long getFinContrato() {
        return finContrato;
    }

    public void setFinContrato(long finContrato) {
        this.finContrato = finContrato;
    }

    public Long getUltimoMantenimiento() {
        return ultimoMantenimiento;
    }

    public void setUltimoMantenimiento(Long ultimoMantenimiento) {
        this.ultimoMantenimiento = ultimoMantenimiento;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public long getFin() {
        return fin;
    }

    public void setFin(long fin) {
        this.fin = fin;
    }

    public String getNombreContacto() {
        return nombreContacto;
    }

    public void setNombreContacto(String nombreContacto) {
        this.nombreContacto = nombreContacto;
    }

    public String getNumeroContacto() {
        return numeroContacto;
    }

    public void setNumeroContacto(String numeroContacto) {
        this.numeroContacto = numeroContacto;
    }
}
