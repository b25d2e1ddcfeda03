/*
 * Holds one promotion with an id, image, URL and description. Gson fills it from JSON keys in the
 * upper-case PROMO_ form, while the Cursor constructor reads columns named after the fields
 * instead. It is Serializable so it can be passed whole where Java serialization is used, and
 * equals and hashCode both cover the same four fields.
 */
package com.calnevan.svr.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Promocion implements Serializable {
    @SerializedName("PROMO_ID")
    private Long promocionId;
    @SerializedName("PROMO_IMAGEN")
    private String imagen;
    @SerializedName("PROMO_URL")
    private String url;
    @SerializedName("PROMO_DESCRIPCION")
    private String descripcion;

    public Promocion() {
    }

    /**
     * Expects the cursor on a row that has promocionId, imagen, url and descripcion columns. A
     * NULL column leaves its field null.
     */
    public Promocion(Cursor cursor) {
        promocionId = cursor.isNull(cursor.getColumnIndex("promocionId")) ? null : cursor.getLong(cursor.getColumnIndex("promocionId"));
        imagen = cursor.isNull(cursor.getColumnIndex("imagen")) ? null : cursor.getString(cursor.getColumnIndex("imagen"));
        url = cursor.isNull(cursor.getColumnIndex("url")) ? null : cursor.getString(cursor.getColumnIndex("url"));
        descripcion = cursor.isNull(cursor.getColumnIndex("descripcion")) ? null : cursor.getString(cursor.getColumnIndex("descripcion"));
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        Promocion promocion = (Promocion) object;

        if (this.promocionId != null ? !this.promocionId.equals(promocion.promocionId) : promocion.promocionId != null)
            return false;

        if (this.imagen != null ? !this.imagen.equals(promocion.imagen) : promocion.imagen != null)
            return false;

        if (this.url != null ? !this.url.equals(promocion.url) : promocion.url != null)
            return false;

        return this.descripcion != null ? this.descripcion.equals(promocion.descripcion) : promocion.descripcion == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash that uses 0 for a null field. With all four fields null the result
        // is 0, and with only promocionId set to 5 it is 5 * 31 * 31 * 31 = 148955.
        int result = promocionId != null ? promocionId.hashCode() : 0;
        result = 31 * result + (imagen != null ? imagen.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (descripcion != null ? descripcion.hashCode() : 0);
        return result;
    }

    public Long getPromocionId() {
        return promocionId;
    }

    public void setPromocionId(Long promocionId) {
        this.promocionId = promocionId;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
