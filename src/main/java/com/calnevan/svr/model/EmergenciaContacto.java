/*
 * Stores an emergency contact in Realm. Each row pairs a plate with an insurer's name and phone
 * and a concesionario's name and phone. sectionSeguro and sectionConcesionario are indexed ints,
 * so lookups by them stay fast. getLastId gives the next primary key, computed the same way as in
 * Concesionario.
 */
package com.calnevan.svr.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class EmergenciaContacto extends RealmObject implements Serializable {

    /**
     * Must be unique. Realm rejects a copyToRealm whose key already exists, which is why new rows
     * take their id from getLastId.
     */
    @PrimaryKey
    private int id;

    /**
     * Indexing speeds equality queries on this field at the cost of slower writes.
     */
    @Index
    private int sectionSeguro;

    @Index
    private int sectionConcesionario;

    private String placaContacto;

    private String nameSeguro;
    private String nameConcesionario;

    private String telSeguro;
    private String telConcesionario;

    /**
     * Public no-argument constructor required by Realm.
     */
    public EmergenciaContacto() {

    }

    /**
     * Returns 0 on an empty table, otherwise highest id plus one: ids 2 and 7 give 8. The value is
     * not reserved, so inserts from two places can receive the same id.
     */
    public static int getLastId() {
        Realm realm = Realm.getDefaultInstance();
        Number lastId = realm.where(EmergenciaContacto.class).max("id");
        realm.close();
        return lastId == null ? 0 : lastId.intValue()+1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlacaContacto() {
        return placaContacto;
    }

    public void setPlacaContacto(String placaContacto) {
        this.placaContacto = placaContacto;
    }

    public String getNameSeguro() {
        return nameSeguro;
    }

    public void setNameSeguro(String nameSeguro) {
        this.nameSeguro = nameSeguro;
    }

    public String getNameConcesionario() {
        return nameConcesionario;
    }

    public void setNameConcesionario(String nameConcesionario) {
        this.nameConcesionario = nameConcesionario;
    }

    public String getTelSeguro() {
        return telSeguro;
    }

    public void setTelSeguro(String telSeguro) {
        this.telSeguro = telSeguro;
    }

    public String getTelConcesionario() {
        return telConcesionario;
    }

    public void setTelConcesionario(String telConcesionario) {
        this.telConcesionario = telConcesionario;
    }

    public int getSectionSeguro() {
        return sectionSeguro;
    }

    public void setSectionSeguro(int sectionSeguro) {
        this.sectionSeguro = sectionSeguro;
    }

    public int getSectionConcesionario() {
        return sectionConcesionario;
    }

    public void setSectionConcesionario(int sectionConcesionario) {
        this.sectionConcesionario = sectionConcesionario;
    }

}
