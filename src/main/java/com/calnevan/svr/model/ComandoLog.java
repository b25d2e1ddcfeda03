package com.calnevan.svr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server record of an accepted ignition command. fecha, in milliseconds since the epoch, is the
 * cutoff that a reported device state must be newer than.
 */
public class ComandoLog implements Serializable {

    @SerializedName("fecha")
    @Expose
    private Long fecha;

    public Long getFecha() {
        return fecha;
    }
}
