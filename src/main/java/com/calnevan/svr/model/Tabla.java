package com.calnevan.svr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a parameter table (consultarTabla) or of a list built locally, e.g. a vehicle's id
 * and plate. codigo is the row's id and descripcion the text shown and sorted on.
 */
public class Tabla implements Serializable {

    @SerializedName("codigo")
    @Expose
    private Long codigo;
    @SerializedName("descripcion")
    @Expose
    private String descripcion;

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
