/*
 * Realm-stored record with an int primary key and a description, phone and email, plus a static
 * helper that computes the next key to assign.
 */
package com.calnevan.svr.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Seguro extends RealmObject implements Serializable {

    @PrimaryKey
    private int id;
    private String descripcion;
    private String telefono;
    private String correo;

    /**
     * Opens the default Realm, reads the largest id and closes the instance it opened. It returns
     * 0 when the table is empty and max is null, otherwise max plus one, so stored ids 0 and 3
     * give 4.
     */
    public static int getLastId() {
        Realm realm = Realm.getDefaultInstance();

        Number maxId = realm.where(Seguro.class).max("id");
        realm.close();
        if((maxId == null))
            return 0;
        else
            return maxId.intValue() + 1;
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

}
