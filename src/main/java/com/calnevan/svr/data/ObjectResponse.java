/*
 * Envelope of a service answer: the result, a message, the status code and the service URL, filled
 * by Gson from JSON keys of the same names.
 */
package com.calnevan.svr.data;

import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.ResponseBody;

/**
 * Respuesta comun de los servicios Rest.
 */
public class ObjectResponse<T> implements Serializable {

    private T resultado;
    private String mensaje;
    private Integer statusCode;
    private String servicioUrl;

    /**
     * Lee la respuesta de error de un servicio.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObjectResponse<T> fromResponseBody(ResponseBody body) {
        // Parsed with the raw class, so resultado holds Gson's generic form (maps, lists, Double
        // numbers) rather than T.
        return new Gson().fromJson(body.charStream(), ObjectResponse.class);
    }

    public T getResultado() {
        return resultado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getServicioUrl() {
        return servicioUrl;
    }
}
