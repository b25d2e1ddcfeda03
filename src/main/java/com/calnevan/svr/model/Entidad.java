package com.calnevan.svr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The entity a vehicle reports to. entidadId is one of C.NINGUNO, C.SUTRAN, C.OSINERGMIN or C.AMBOS.
 */
public class Entidad implements Serializable {

    @SerializedName("entidadId")
    @Expose
    private Long entidadId;

    public Long getEntidadId() {
        return entidadId;
    }

    public void setEntidadId(Long entidadId) {
        this.entidadId = entidadId;
    }
}
