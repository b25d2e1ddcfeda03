package com.calnevan.svr.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Record mapped to and from JSON through Gson. Each field's JSON key is the name in its
 * SerializedName. Expose only matters when Gson is built to exclude fields without it; then every
 * field here is both read and written.
 */
public class Historica {

	@SerializedName("correo")
	@Expose
	private String correo;

	@SerializedName("vehiculoId")
	@Expose
	private Long vehiculoId;

	@SerializedName("historicaId")
	@Expose
	private Long historicaId;
	@SerializedName("latitud")
	@Expose
	private Double latitud;
	@SerializedName("longitud")
	@Expose
	private Double longitud;
	@SerializedName("velocidad")
	@Expose
	private Integer velocidad;
	@SerializedName("exactitud")
	@Expose
	private Integer exactitud;
	@SerializedName("nroSatelite")
	@Expose
	private Integer nroSatelite;
	@SerializedName("fechaInicio")
	@Expose
	private Long fechaInicio;
	@SerializedName("fechaFin")
	@Expose
	private Long fechaFin;
	@SerializedName("radio")
	@Expose
	private Integer radio;
	@SerializedName("eventoId")
	@Expose
	private Long eventoId;
	@SerializedName("estado")
	@Expose
	private String estado;
	@SerializedName("direccion")
	@Expose
	private String direccion;
	@SerializedName("referencia")
	@Expose
	private String referencia;
	@SerializedName("odometro")
	@Expose
	private Double odometro;
	@SerializedName("estadoIgnition")
	@Expose
	private Integer estadoIgnition;
	@SerializedName("estadoValido")
	@Expose
	private Integer estadoValido;
	@SerializedName("distancia")
	@Expose
	private Double distancia;
	@SerializedName("tipoLocalizacion")
	@Expose
	private Integer tipoLocalizacion;

	@SerializedName("vehiculo")
	@Expose
	private Vehiculo vehiculo;

	@SerializedName("limiteVelocidad")
	@Expose
	private Integer limiteVelocidad;

	@SerializedName("imagen")
	@Expose
	private String imagen;

	// etiquetas
	@SerializedName("etiPlaca")
	@Expose
	private Integer etiPlaca;

	@SerializedName("etiCodigoExterno")
	@Expose
	private Integer etiCodigoExterno;

	@SerializedName("etiVelocidad")
	@Expose
	private Integer etiVelocidad;

	@SerializedName("etiFecha")
	@Expose
	private Integer etiFecha;

	@SerializedName("etiDireccion")
	@Expose
	private Integer etiDireccion;

	/**
	 * This field and the next two are typed as Object, so Gson fills them with whatever JSON shape
	 * arrives: a String, a Double for any number, a List or a Map. Callers must check the runtime
	 * type before casting.
	 */
	@SerializedName("descripcion")
	@Expose
	private Object descripcion;

	@SerializedName("usuario")
	@Expose
	private Object usuario;

	@SerializedName("fechaProceso")
	@Expose
	private Object fechaProceso;

	@SerializedName("tiempoParada")
	@Expose
	private Integer tiempoParada;

	@SerializedName("viaje")
	@Expose
	private Integer viaje;

	@SerializedName("horario")
	@Expose
	private Integer horario;

	@SerializedName("duracion")
	@Expose
	private Double duracion;

	@SerializedName("tipoLocalizacionToString")
	@Expose
	private String tipoLocalizacionToString;

	@SerializedName("duracionToString")
	@Expose
	private String duracionToString;

	@SerializedName("usuarioId")
	@Expose
	private Long usuarioId;

	/**
	 * Leaves every field null. Gson can use this no-argument constructor when it deserializes a
	 * record.
	 */
	public Historica() {
	}

	/**
	 * Builds a record from the row the cursor is currently on; the cursor position is not moved.
	 * Every column named below must be in the cursor's projection: getColumnIndex gives -1 for an
	 * unknown name, and reading index -1 throws. correo, vehiculoId, vehiculo, limiteVelocidad,
	 * imagen, the eti fields, descripcion, usuario, fechaProceso, both ToString fields and
	 * usuarioId are not read and stay null.
	 */
	public Historica(Cursor cursor) {
		// Each isNull check keeps a SQL NULL as a null field. Without it, getLong, getInt and
		// getDouble on a NULL cell return 0 in SQLite cursors, which cannot be told apart from a
		// stored zero.
		historicaId = cursor.isNull(cursor.getColumnIndex("historicaId")) ? null : cursor.getLong(cursor.getColumnIndex("historicaId"));
		latitud = cursor.isNull(cursor.getColumnIndex("latitud")) ? null : cursor.getDouble(cursor.getColumnIndex("latitud"));
		longitud = cursor.isNull(cursor.getColumnIndex("longitud")) ? null : cursor.getDouble(cursor.getColumnIndex("longitud"));
		velocidad = cursor.isNull(cursor.getColumnIndex("velocidad")) ? null : cursor.getInt(cursor.getColumnIndex("velocidad"));
		exactitud = cursor.isNull(cursor.getColumnIndex("exactitud")) ? null : cursor.getInt(cursor.getColumnIndex("exactitud"));
		nroSatelite = cursor.isNull(cursor.getColumnIndex("nroSatelite")) ? null : cursor.getInt(cursor.getColumnIndex("nroSatelite"));
		fechaInicio = cursor.isNull(cursor.getColumnIndex("fechaInicio")) ? null : cursor.getLong(cursor.getColumnIndex("fechaInicio"));
		fechaFin = cursor.isNull(cursor.getColumnIndex("fechaFin")) ? null : cursor.getLong(cursor.getColumnIndex("fechaFin"));
		radio = cursor.isNull(cursor.getColumnIndex("radio")) ? null : cursor.getInt(cursor.getColumnIndex("radio"));
		eventoId = cursor.isNull(cursor.getColumnIndex("eventoId")) ? null : cursor.getLong(cursor.getColumnIndex("eventoId"));
		estado = cursor.isNull(cursor.getColumnIndex("estado")) ? null : cursor.getString(cursor.getColumnIndex("estado"));

		this.direccion = cursor.isNull(cursor.getColumnIndex("direccion")) ? null : cursor.getString(cursor.getColumnIndex("direccion"));
		this.referencia = cursor.isNull(cursor.getColumnIndex("referencia")) ? null : cursor.getString(cursor.getColumnIndex("referencia"));

		odometro = cursor.isNull(cursor.getColumnIndex("odometro")) ? null : cursor.getDouble(cursor.getColumnIndex("odometro"));

		estadoIgnition = cursor.isNull(cursor.getColumnIndex("estadoIgnition")) ? null : cursor.getInt(cursor.getColumnIndex("estadoIgnition"));
		estadoValido = cursor.isNull(cursor.getColumnIndex("estadoValido")) ? null : cursor.getInt(cursor.getColumnIndex("estadoValido"));
		distancia = cursor.isNull(cursor.getColumnIndex("distancia")) ? null : cursor.getDouble(cursor.getColumnIndex("distancia"));
		tipoLocalizacion = cursor.isNull(cursor.getColumnIndex("tipoLocalizacion")) ? null : cursor.getInt(cursor.getColumnIndex("tipoLocalizacion"));
		tiempoParada = cursor.isNull(cursor.getColumnIndex("tiempoParada")) ? null : cursor.getInt(cursor.getColumnIndex("tiempoParada"));
		viaje = cursor.isNull(cursor.getColumnIndex("viaje")) ? null : cursor.getInt(cursor.getColumnIndex("viaje"));
		horario = cursor.isNull(cursor.getColumnIndex("horario")) ? null : cursor.getInt(cursor.getColumnIndex("horario"));
		duracion = cursor.isNull(cursor.getColumnIndex("duracion")) ? null : cursor.getDouble(cursor.getColumnIndex("duracion"));
	}

	/**
	 * Compares field by field and returns false at the first mismatch. correo, vehiculoId and
	 * usuarioId are not compared, so two records that differ only in those are equal. vehiculo is
	 * compared through Vehiculo's own equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
		// plain Historica, keeping the relation symmetric.
		if (o == null || getClass() != o.getClass())
			return false;

		Historica historica = (Historica) o;

		// historicaId is checked first; records with different ids are rejected before any other
		// field is looked at.
		if (!historicaId.equals(historica.historicaId))
			return false;
		if (!latitud.equals(historica.latitud))
			return false;
		if (!longitud.equals(historica.longitud))
			return false;
		if (!velocidad.equals(historica.velocidad))
			return false;
		if (!exactitud.equals(historica.exactitud))
			return false;
		if (!nroSatelite.equals(historica.nroSatelite))
			return false;
		if (!fechaInicio.equals(historica.fechaInicio))
			return false;
		if (!fechaFin.equals(historica.fechaFin))
			return false;
		if (!radio.equals(historica.radio))
			return false;
		if (!estado.equals(historica.estado))
			return false;
		if (!direccion.equals(historica.direccion))
			return false;
		if (!referencia.equals(historica.referencia))
			return false;
		if (!odometro.equals(historica.odometro))
			return false;
		if (!estadoIgnition.equals(historica.estadoIgnition))
			return false;
		if (!estadoValido.equals(historica.estadoValido))
			return false;
		if (!distancia.equals(historica.distancia))
			return false;
		if (!tipoLocalizacion.equals(historica.tipoLocalizacion))
			return false;
		if (!vehiculo.equals(historica.vehiculo))
			return false;
		if (!limiteVelocidad.equals(historica.limiteVelocidad))
			return false;
		if (!imagen.equals(historica.imagen))
			return false;
		if (!etiPlaca.equals(historica.etiPlaca))
			return false;
		if (!etiCodigoExterno.equals(historica.etiCodigoExterno))
			return false;
		if (!etiVelocidad.equals(historica.etiVelocidad))
			return false;
		if (!etiFecha.equals(historica.etiFecha))
			return false;
		if (!etiDireccion.equals(historica.etiDireccion))
			return false;
		if (!eventoId.equals(historica.eventoId))
			return false;
		if (!descripcion.equals(historica.descripcion))
			return false;
		if (!usuario.equals(historica.usuario))
			return false;
		if (!fechaProceso.equals(historica.fechaProceso))
			return false;
		if (!tiempoParada.equals(historica.tiempoParada))
			return false;
		if (!viaje.equals(historica.viaje))
			return false;
		if (!horario.equals(historica.horario))
			return false;
		if (!duracion.equals(historica.duracion))
			return false;
		if (!tipoLocalizacionToString.equals(historica.tipoLocalizacionToString))
			return false;
		// The final comparison's result is the method's result.
		return duracionToString.equals(historica.duracionToString);

	}

	/**
	 * Must stay in step with equals: it mixes exactly the fields equals compares, so equal records
	 * give equal hashes. Adding a field to one method without the other breaks HashMap and HashSet
	 * lookups.
	 */
	@Override
	public int hashCode() {
		// Each step is result = 31 * result + fieldHash. With two fields hashing to 1 and 2 this
		// gives 31 * 1 + 2 = 33. int overflow wraps silently, which only spreads the bits further.
		int result = historicaId.hashCode();
		result = 31 * result + latitud.hashCode();
		result = 31 * result + longitud.hashCode();
		result = 31 * result + velocidad.hashCode();
		result = 31 * result + exactitud.hashCode();
		result = 31 * result + nroSatelite.hashCode();
		result = 31 * result + fechaInicio.hashCode();
		result = 31 * result + fechaFin.hashCode();
		result = 31 * result + radio.hashCode();
		result = 31 * result + estado.hashCode();
		result = 31 * result + direccion.hashCode();
		result = 31 * result + referencia.hashCode();
		result = 31 * result + odometro.hashCode();
		result = 31 * result + estadoIgnition.hashCode();
		result = 31 * result + estadoValido.hashCode();
		result = 31 * result + distancia.hashCode();
		result = 31 * result + tipoLocalizacion.hashCode();
		result = 31 * result + vehiculo.hashCode();
		result = 31 * result + limiteVelocidad.hashCode();
		result = 31 * result + imagen.hashCode();
		result = 31 * result + etiPlaca.hashCode();
		result = 31 * result + etiCodigoExterno.hashCode();
		result = 31 * result + etiVelocidad.hashCode();
		result = 31 * result + etiFecha.hashCode();
		result = 31 * result + etiDireccion.hashCode();
		result = 31 * result + eventoId.hashCode();
		result = 31 * result + descripcion.hashCode();
		result = 31 * result + usuario.hashCode();
		result = 31 * result + fechaProceso.hashCode();
		result = 31 * result + tiempoParada.hashCode();
		result = 31 * result + viaje.hashCode();
		result = 31 * result + horario.hashCode();
		result = 31 * result + duracion.hashCode();
		result = 31 * result + tipoLocalizacionToString.hashCode();
		result = 31 * result + duracionToString.hashCode();
		return result;
	}

	public String getCorreo() {
		return correo;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}

	public Long getVehiculoId() {
		return this.vehiculoId;
	}

	public void setVehiculoId(Long vehiculoId) {
		this.vehiculoId = vehiculoId;
	}

	public Long getHistoricaId() {
		return this.historicaId;
	}

	public void setHistoricaId(Long historicaId) {
		this.historicaId = historicaId;
	}

	public Long getEventoId() {
		return this.eventoId;
	}

	public void setEventoId(Long eventoId) {
		this.eventoId = eventoId;
	}

	public Double getLatitud() {
		return latitud;
	}

	public void setLatitud(Double latitud) {
		this.latitud = latitud;
	}

	public Double getLongitud() {
		return longitud;
	}

	public void setLongitud(Double longitud) {
		this.longitud = longitud;
	}

	public Integer getVelocidad() {
		return velocidad;
	}

	public void setVelocidad(Integer velocidad) {
		this.velocidad = velocidad;
	}

	public Integer getExactitud() {
		return exactitud;
	}

	public void setExactitud(Integer exactitud) {
		this.exactitud = exactitud;
	}

	public Integer getNroSatelite() {
		return nroSatelite;
	}

	public void setNroSatelite(Integer nroSatelite) {
		this.nroSatelite = nroSatelite;
	}

	public Long getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Long fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Long getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Long fechaFin) {
		this.fechaFin = fechaFin;
	}

	public Integer getRadio() {
		return radio;
	}

	public void setRadio(Integer radio) {
		this.radio = radio;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Double getOdometro() {
		return odometro;
	}

	public void setOdometro(Double odometro) {
		this.odometro = odometro;
	}

	public Integer getEstadoIgnition() {
		return estadoIgnition;
	}

	public void setEstadoIgnition(Integer estadoIgnition) {
		this.estadoIgnition = estadoIgnition;
	}

	public Integer getEstadoValido() {
		return estadoValido;
	}

	public void setEstadoValido(Integer estadoValido) {
		this.estadoValido = estadoValido;
	}

	public Double getDistancia() {
		return distancia;
	}

	public void setDistancia(Double distancia) {
		this.distancia = distancia;
	}

	public Integer getTipoLocalizacion() {
		return tipoLocalizacion;
	}

	public void setTipoLocalizacion(Integer tipoLocalizacion) {
		this.tipoLocalizacion = tipoLocalizacion;
	}

	public Vehiculo getVehiculo() {
		return vehiculo;
	}

	/**
	 * The vehiculo stored here takes part in equals and hashCode, so changing it after putting
	 * this record in a hash-based collection makes the record unfindable there.
	 */
	public void setVehiculo(Vehiculo vehiculo) {
		this.vehiculo = vehiculo;
	}

	public Integer getLimiteVelocidad() {
		return limiteVelocidad;
	}

	public void setLimiteVelocidad(Integer limiteVelocidad) {
		this.limiteVelocidad = limiteVelocidad;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public Integer getEtiPlaca() {
		return etiPlaca;
	}

	public void setEtiPlaca(Integer etiPlaca) {
		this.etiPlaca = etiPlaca;
	}

	public Integer getEtiCodigoExterno() {
		return etiCodigoExterno;
	}

	public void setEtiCodigoExterno(Integer etiCodigoExterno) {
		this.etiCodigoExterno = etiCodigoExterno;
	}

	public Integer getEtiVelocidad() {
		return etiVelocidad;
	}

	public void setEtiVelocidad(Integer etiVelocidad) {
		this.etiVelocidad = etiVelocidad;
	}

	public Integer getEtiFecha() {
		return etiFecha;
	}

	public void setEtiFecha(Integer etiFecha) {
		this.etiFecha = etiFecha;
	}

	public Integer getEtiDireccion() {
		return etiDireccion;
	}

	public void setEtiDireccion(Integer etiDireccion) {
		this.etiDireccion = etiDireccion;
	}

	public Object getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(Object descripcion) {
		this.descripcion = descripcion;
	}

	public Object getUsuario() {
		return usuario;
	}

	public void setUsuario(Object usuario) {
		this.usuario = usuario;
	}

	public Object getFechaProceso() {
		return fechaProceso;
	}

	public void setFechaProceso(Object fechaProceso) {
		this.fechaProceso = fechaProceso;
	}

	public Integer getTiempoParada() {
		return tiempoParada;
	}

	public void setTiempoParada(Integer tiempoParada) {
		this.tiempoParada = tiempoParada;
	}

	public Integer getViaje() {
		return viaje;
	}

	public void setViaje(Integer viaje) {
		this.viaje = viaje;
	}

	public Integer getHorario() {
		return horario;
	}

	public void setHorario(Integer horario) {
		this.horario = horario;
	}

	public Double getDuracion() {
		return duracion;
	}

	public void setDuracion(Double duracion) {
		this.duracion = duracion;
	}

	public String getTipoLocalizacionToString() {
		return tipoLocalizacionToString;
	}

	public void setTipoLocalizacionToString(String tipoLocalizacionToString) {
		this.tipoLocalizacionToString = tipoLocalizacionToString;
	}

	public String getDuracionToString() {
		return duracionToString;
	}

	public void setDuracionToString(String duracionToString) {
		this.duracionToString = duracionToString;
	}

	public Long getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(Long usuarioId) {
		this.usuarioId = usuarioId;
	}

}
