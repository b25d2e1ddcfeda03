/*
 * Holds one record as eleven private boxed fields, each exposed through a getter and setter that
 * store and return the value unchanged, with no validation, defaults or derived values. Nothing
 * links the fields to each other, so any combination can be set, and a field never set reads back
 * as null.
 */
package com.calnevan.svr.model;

/**
 * Because every field is a wrapper type, callers that unbox a getter result into a primitive get a
 * NullPointerException when that field was never set.
 */
public class Flota {

	private Long flotaId;
	private String descripcion;
	private Character estado;
	private String tipo;
	/**
	 * The Short fields take their values as given; no range or allowed set of values is enforced
	 * anywhere in this class.
	 */
	private Short propia;
	private Short heredaEvento;
	private Short heredaNotificacion;
	private Short defecto;
	private Short localizar;
	private Short vecesPorMes;
	private Long tiempoMaximoOff;
	
	public Long getFlotaId() {
		return this.flotaId;
	}

	public void setFlotaId(Long flotaId) {
		this.flotaId = flotaId;
	}
	
	public Short getLocalizar() {
        return localizar;
    }

    public void setLocalizar(Short localizar) {
        this.localizar = localizar;
    }
    
    public Short getVecesPorMes() {
        return vecesPorMes;
    }
    
    public void setVecesPorMes(Short vecesPorMes) {
        this.vecesPorMes = vecesPorMes;
    }
    
    public Long getTiempoMaximoOff() {
        return tiempoMaximoOff;
    }
    
    public void setTiempoMaximoOff(Long tiempoMaximoOff) {
        this.tiempoMaximoOff = tiempoMaximoOff;
    }
    
	public Short getDefecto() {
        return defecto;
    }

    public void setDefecto(Short defecto) {
        this.defecto = defecto;
    }

    public String getDescripcion() {
		return this.descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public Character getEstado() {
		return this.estado;
	}

	public void setEstado(Character estado) {
		this.estado = estado;
	}
	
	public Short getHeredaEvento() {
		return this.heredaEvento;
	}

	public void setHeredaEvento(Short heredaEvento) {
		this.heredaEvento = heredaEvento;
	}
	
	public Short getHeredaNotificacion() {
        return heredaNotificacion;
    }

    public void setHeredaNotificacion(Short heredaNotificacion) {
        this.heredaNotificacion = heredaNotificacion;
    }
    
    public Short getPropia() {
		return this.propia;
	}

	public void setPropia(Short propia) {
		this.propia = propia;
	}
	
	public String getTipo() {
		return this.tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
