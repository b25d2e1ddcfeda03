/*
 * Pairs a description string with a Long identifier through plain getters and setters; both start
 * null and are stored without checks.
 */
package com.calnevan.svr.model;

public class Funcionalidad {
	private String descripcion;
	private Long funcionalidadId;
	
	public String getDescripcion() {
		return this.descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public Long getFuncionalidadId() {
		return this.funcionalidadId;
	}

	public void setFuncionalidadId(Long funcionalidadId) {
		this.funcionalidadId = funcionalidadId;
	}
}
