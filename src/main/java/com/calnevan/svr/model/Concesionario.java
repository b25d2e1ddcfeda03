/*
 * Stores a concesionario locally in Realm, keyed by an int id. getLastId supplies the next id to
 * use for a new row, because Realm does not assign primary keys itself.
 */
package com.calnevan.svr.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Concesionario extends RealmObject implements Serializable {

    @PrimaryKey
    private int id;

    private String descripcion;

    private String telefono;

    private String correo;

    /**
     * Realm needs a public no-argument constructor to build managed objects.
     */
    public Concesionario() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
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

    /**
     * Reads the highest stored id before closing the default Realm. It returns 0 when there are no
     * rows, and max plus one otherwise: for ids 0, 1 and 4 it gives 5. Two calls with no insert
     * between them return the same value.
     */
    public static int getLastId() {
        Realm realm = Realm.getDefaultInstance();
        Number lastId = realm.where(Concesionario.class).max("id");
        realm.close();
        return lastId == null ? 0 : lastId.intValue()+1;
    }
}
