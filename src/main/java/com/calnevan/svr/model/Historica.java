/*
 * Carries one record of 38 fields that can be filled in two ways: Gson maps JSON keys onto fields
 * through the @SerializedName names, or the Cursor constructor copies 22 columns of the current
 * database row by column name. equals and hashCode compare and hash the same 35 fields value by
 * value, so instances can serve as HashMap keys or HashSet members; correo, vehiculoId and
 * usuarioId are left out of both. All other members are plain accessors that store and return
 * values unchanged.
 */
package com.calnevan.svr.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Historica {

	@SerializedName("correo")
	@Expose
	private String correo;

	/**
	 * vehiculoId and the nested vehiculo are separate fields that nothing here keeps in agreement;
	 * only vehiculo takes part in equals and hashCode, and neither is read by the Cursor
	 * constructor.
	 */
	@SerializedName("vehiculoId")
	@Expose
	private Long vehiculoId;

	/**
	 * historicaId seeds hashCode and is the first field equals compares, but equality still needs
	 * every other compared field to match, so two objects with the same historicaId can be
	 * unequal.
	 */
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

	/**
	 * Gson builds this nested object from the JSON "vehiculo" value; a record read through the
	 * Cursor constructor leaves it null.
	 */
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

	/**
	 * Like etiPlaca above, this and the other eti fields are never read from the Cursor, so they
	 * are filled only by Gson or by their setters.
	 */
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
	 * Declared as Object, so Gson fills it with whatever Java type the JSON value maps to, such as
	 * a String, a Double, a map or a list, and equals and hashCode then depend on that runtime
	 * type's own methods; usuario and fechaProceso below work the same way.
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

	/**
	 * Received as text alongside tipoLocalizacion and never computed from it here, so the two can
	 * disagree; the same holds for duracionToString and duracion.
	 */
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
	 * Leaves every field null; Gson can use this no-argument constructor, and callers then fill
	 * fields through the setters.
	 */
	public Historica() {
	}

	/**
	 * Reads the row the cursor currently points at; it never moves or closes the cursor, so the
	 * caller must position it first and close it afterwards. Every column named below must be in
	 * the query's projection, since getColumnIndex returns -1 for an absent name and that index is
	 * passed on unchecked.
	 */
	public Historica(Cursor cursor) {
		// Each field checks isNull first because the primitive getters cannot return null, so a
		// NULL column is kept as null instead of turning into a number such as 0.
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
		// estado is read as text with getString, unlike the numeric columns around it.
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
		// After this line the 16 fields with no column read here, such as vehiculo, imagen, the
		// eti fields and the two ToString fields, are still null.
		duracion = cursor.isNull(cursor.getColumnIndex("duracion")) ? null : cursor.getDouble(cursor.getColumnIndex("duracion"));
	}

	/**
	 * Two instances are equal only when all 35 compared fields match, each through a null-safe
	 * equals where two nulls match and one null does not. correo, vehiculoId and usuarioId are
	 * ignored, so objects that differ only there are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Using getClass() rather than instanceof means an instance of any subclass is never equal
		// to a plain Historica, even with identical field values.
		if (o == null || getClass() != o.getClass())
			return false;

		Historica historica = (Historica) o;

		if (historicaId != null ? !historicaId.equals(historica.historicaId) : historica.historicaId != null)
			return false;
		// Double.equals compares bit patterns, so a latitud of 0.0 and one of -0.0 are unequal
		// while two NaN values are equal, unlike the == operator; the same applies to every Double
		// field.
		if (latitud != null ? !latitud.equals(historica.latitud) : historica.latitud != null)
			return false;
		if (longitud != null ? !longitud.equals(historica.longitud) : historica.longitud != null)
			return false;
		if (velocidad != null ? !velocidad.equals(historica.velocidad) : historica.velocidad != null)
			return false;
		if (exactitud != null ? !exactitud.equals(historica.exactitud) : historica.exactitud != null)
			return false;
		if (nroSatelite != null ? !nroSatelite.equals(historica.nroSatelite) : historica.nroSatelite != null)
			return false;
		if (fechaInicio != null ? !fechaInicio.equals(historica.fechaInicio) : historica.fechaInicio != null)
			return false;
		if (fechaFin != null ? !fechaFin.equals(historica.fechaFin) : historica.fechaFin != null)
			return false;
		if (radio != null ? !radio.equals(historica.radio) : historica.radio != null)
			return false;
		if (estado != null ? !estado.equals(historica.estado) : historica.estado != null)
			return false;
		if (direccion != null ? !direccion.equals(historica.direccion) : historica.direccion != null)
			return false;
		if (referencia != null ? !referencia.equals(historica.referencia) : historica.referencia != null)
			return false;
		if (odometro != null ? !odometro.equals(historica.odometro) : historica.odometro != null)
			return false;
		if (estadoIgnition != null ? !estadoIgnition.equals(historica.estadoIgnition) : historica.estadoIgnition != null)
			return false;
		if (estadoValido != null ? !estadoValido.equals(historica.estadoValido) : historica.estadoValido != null)
			return false;
		if (distancia != null ? !distancia.equals(historica.distancia) : historica.distancia != null)
			return false;
		if (tipoLocalizacion != null ? !tipoLocalizacion.equals(historica.tipoLocalizacion) : historica.tipoLocalizacion != null)
			return false;
		// Delegates to Vehiculo's own equals, so whether two nested objects match depends on how
		// that class defines equality.
		if (vehiculo != null ? !vehiculo.equals(historica.vehiculo) : historica.vehiculo != null)
			return false;
		if (limiteVelocidad != null ? !limiteVelocidad.equals(historica.limiteVelocidad) : historica.limiteVelocidad != null)
			return false;
		if (imagen != null ? !imagen.equals(historica.imagen) : historica.imagen != null)
			return false;
		if (etiPlaca != null ? !etiPlaca.equals(historica.etiPlaca) : historica.etiPlaca != null)
			return false;
		if (etiCodigoExterno != null ? !etiCodigoExterno.equals(historica.etiCodigoExterno) : historica.etiCodigoExterno != null)
			return false;
		if (etiVelocidad != null ? !etiVelocidad.equals(historica.etiVelocidad) : historica.etiVelocidad != null)
			return false;
		if (etiFecha != null ? !etiFecha.equals(historica.etiFecha) : historica.etiFecha != null)
			return false;
		if (etiDireccion != null ? !etiDireccion.equals(historica.etiDireccion) : historica.etiDireccion != null)
			return false;
		if (eventoId != null ? !eventoId.equals(historica.eventoId) : historica.eventoId != null)
			return false;
		if (descripcion != null ? !descripcion.equals(historica.descripcion) : historica.descripcion != null)
			return false;
		if (usuario != null ? !usuario.equals(historica.usuario) : historica.usuario != null)
			return false;
		if (fechaProceso != null ? !fechaProceso.equals(historica.fechaProceso) : historica.fechaProceso != null)
			return false;
		if (tiempoParada != null ? !tiempoParada.equals(historica.tiempoParada) : historica.tiempoParada != null)
			return false;
		if (viaje != null ? !viaje.equals(historica.viaje) : historica.viaje != null)
			return false;
		if (horario != null ? !horario.equals(historica.horario) : historica.horario != null)
			return false;
		if (duracion != null ? !duracion.equals(historica.duracion) : historica.duracion != null)
			return false;
		if (tipoLocalizacionToString != null ? !tipoLocalizacionToString.equals(historica.tipoLocalizacionToString) : historica.tipoLocalizacionToString != null)
			return false;
		// The last field is returned directly instead of tested, which gives the same null-safe
		// comparison as the checks above.
		return duracionToString != null ? duracionToString.equals(historica.duracionToString) : historica.duracionToString == null;

	}

	/**
	 * Hashes exactly the fields equals compares, in a fixed order, so equal objects always get
	 * equal hashes; a field added to one of the two methods must be added to the other.
	 */
	@Override
	public int hashCode() {
		// Each later step multiplies the running value by 31 and adds the next field's hash, with
		// a null field adding 0. For example, with historicaId = 5 and latitud null, result is 5
		// here and 5 * 31 + 0 = 155 after the next line.
		int result = historicaId != null ? historicaId.hashCode() : 0;
		result = 31 * result + (latitud != null ? latitud.hashCode() : 0);
		result = 31 * result + (longitud != null ? longitud.hashCode() : 0);
		result = 31 * result + (velocidad != null ? velocidad.hashCode() : 0);
		result = 31 * result + (exactitud != null ? exactitud.hashCode() : 0);
		result = 31 * result + (nroSatelite != null ? nroSatelite.hashCode() : 0);
		result = 31 * result + (fechaInicio != null ? fechaInicio.hashCode() : 0);
		result = 31 * result + (fechaFin != null ? fechaFin.hashCode() : 0);
		result = 31 * result + (radio != null ? radio.hashCode() : 0);
		result = 31 * result + (estado != null ? estado.hashCode() : 0);
		result = 31 * result + (direccion != null ? direccion.hashCode() : 0);
		result = 31 * result + (referencia != null ? referencia.hashCode() : 0);
		result = 31 * result + (odometro != null ? odometro.hashCode() : 0);
		result = 31 * result + (estadoIgnition != null ? estadoIgnition.hashCode() : 0);
		result = 31 * result + (estadoValido != null ? estadoValido.hashCode() : 0);
		result = 31 * result + (distancia != null ? distancia.hashCode() : 0);
		result = 31 * result + (tipoLocalizacion != null ? tipoLocalizacion.hashCode() : 0);
		result = 31 * result + (vehiculo != null ? vehiculo.hashCode() : 0);
		result = 31 * result + (limiteVelocidad != null ? limiteVelocidad.hashCode() : 0);
		result = 31 * result + (imagen != null ? imagen.hashCode() : 0);
		result = 31 * result + (etiPlaca != null ? etiPlaca.hashCode() : 0);
		result = 31 * result + (etiCodigoExterno != null ? etiCodigoExterno.hashCode() : 0);
		result = 31 * result + (etiVelocidad != null ? etiVelocidad.hashCode() : 0);
		result = 31 * result + (etiFecha != null ? etiFecha.hashCode() : 0);
		result = 31 * result + (etiDireccion != null ? etiDireccion.hashCode() : 0);
		result = 31 * result + (eventoId != null ? eventoId.hashCode() : 0);
		result = 31 * result + (descripcion != null ? descripcion.hashCode() : 0);
		result = 31 * result + (usuario != null ? usuario.hashCode() : 0);
		result = 31 * result + (fechaProceso != null ? fechaProceso.hashCode() : 0);
		result = 31 * result + (tiempoParada != null ? tiempoParada.hashCode() : 0);
		result = 31 * result + (viaje != null ? viaje.hashCode() : 0);
		result = 31 * result + (horario != null ? horario.hashCode() : 0);
		result = 31 * result + (duracion != null ? duracion.hashCode() : 0);
		result = 31 * result + (tipoLocalizacionToString != null ? tipoLocalizacionToString.hashCode() : 0);
		result = 31 * result + (duracionToString != null ? duracionToString.hashCode() : 0);
		// Intermediate products can overflow int; Java wraps them silently, so the result stays
		// deterministic and nothing throws.
		return result;
	}

	/**
	 * correo is outside equals and hashCode and is not read from the Cursor, so changing it never
	 * affects equality.
	 */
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

	/**
	 * Changing historicaId, or any other field hashCode uses, while the object is a HashSet member
	 * or HashMap key changes its hash and leaves it where lookups no longer find it.
	 */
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

	/**
	 * Returns the stored reference itself, so changes made to the returned Vehiculo also change
	 * what this object's equals and hashCode see.
	 */
	public Vehiculo getVehiculo() {
		return vehiculo;
	}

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

	/**
	 * Accepts an object of any type; equality of this record afterwards relies on that object's
	 * own equals and hashCode.
	 */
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

	/**
	 * Does not touch duracionToString, which keeps its previous text until it is set separately.
	 */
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

	/**
	 * usuarioId, like correo and vehiculoId, is ignored by equals and hashCode and never read from
	 * the Cursor.
	 */
	public void setUsuarioId(Long usuarioId) {
		this.usuarioId = usuarioId;
	}

}
