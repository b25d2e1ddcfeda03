/*
 * Collects the names a content provider and its SQLite schema share: a table name and column names
 * for each of seven tables, the provider authority, one content URI and one directory MIME type
 * per table, and a UriMatcher that maps each table URI to a numeric code. DatabaseHelper builds
 * its CREATE TABLE statements from these names and VehiculoDetalle finds cursor columns by them,
 * so a renamed constant changes both sides at once. An existing database keeps its old columns
 * until the schema version is raised and onUpgrade recreates the tables.
 */
package com.calnevan.svr.provider;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only static constants and one static matcher; the matcher is filled in the static block
 * when the class is first loaded.
 */
public class Contract
{
    public static final int ESTADO_OK = 0;
    public static final int ESTADO_SYNC = 1;

    /**
     * Private, so these column names can be reached only from inside Contract.
     */
    private interface BaseColumnsCrud {
        String ESTADO = "estado";
        String PENDIENTE_INSERCION = "pendiente_insercion";
        String PENDIENTE_ACTUALIZACION = "pendiente_actualizacion";
    }

    /**
     * Extending BaseColumns supplies _ID, the column DatabaseHelper makes the autoincrement
     * primary key of each table, which Android cursor adapters require under that name.
     */
    public interface TBVehiculo extends BaseColumns
    {
        String TABLE_NAME = "TB_VEHICULO";
        String VEHICULO_ID = "vehiculoId";
        String CODIGO_EXTERNO = "codigoExterno";
        String DIRECCION = "direccion";
        String ESTADO_LOCALIZACION = "estadoLocalizacion";
        String FECHA = "fecha";
        String FLOTA_ID = "flotaId";
        String IMAGEN = "imagen";
        String PARQUEO_ACTIVO = "parqueoActivo";
        String LATITUD = "latitud";
        String LONGITUD = "longitud";
        String DISPOSITIVO_ID = "dispositivoId";
        String TELEFONO = "telefono";
        String MARCA = "marca";
        String MODELO = "modelo";
        String PLACA = "placa";
        String RADIO = "radio";
        String ESTADO_INMOVILIZACION = "estadoInmovilizacion";
        String TIPO_DISPOSITIVO_ID = "tipoDispositivoId";
        String OBC = "obc";
        String VELOCIDAD = "velocidad";
    }

    /**
     * VehiculoDetalle's Cursor constructor reads these names; renaming one without raising the
     * database version leaves existing tables with the old name, and getColumnIndex then returns
     * -1.
     */
    public interface TBVehiculoDetalle extends BaseColumns
    {
        String TABLE_NAME = "TB_VEHICULO_DETALLE";
        String VEHICULO_ID = "vehiculoId";
        String PERIODO = "periodo";
        String TIEMPO_EXCESOS = "tiempoExcesos";
        String TIEMPO_IGNITION_ON = "tiempoIgnitionOn";
        String CANTIDAD_EXCESOS = "cantidadExcesos";
        String DISTANCIA = "distancia";
        String TIEMPO_MOVIMIENTO = "tiempoMovimiento";
        String TIEMPO_PARADA = "tiempoParada";
        String LIMITE_VELOCIDAD = "limiteVelocidad";
        String APROX_COMBUSTIBLE = "aproxCombustible";
        String VELOCIDAD_PROMEDIO = "velocidadPromedio";
        String TIEMPO_IGNITION_OFF = "tiempoIgnitionOff";
    }

    public interface TBCia extends BaseColumns
    {
        String TABLE_NAME = "TB_CIA";
        String CIA_ID = "ciaId";
        String DESCRIPCION = "descripcion";
        String TELEFONO = "telefono";
        String DIRECCION = "direccion";
        String CONTACTO = "contacto";
        String CORREO_CONTACTO = "correoContacto";
        String ESTADO = "estado";
        String TIPO = "tipo";
    }

    public interface TBPromocion extends BaseColumns
    {
        String TABLE_NAME = "TB_PROMOCION";
        String PROMOCION_ID = "promocionId";
        String IMAGEN = "imagen";
        String URL = "url";
        String DESCRIPCION = "descripcion";
    }

    public interface TBNotificacion extends BaseColumns
    {
        String TABLE_NAME = "TB_NOTIFICACION";
        String NOTIFICACION_ID = "notificacionId";
        String USUARIO_ID = "usuarioId";
        String TIPO = "tipo";
        String ASUNTO = "asunto";
        String CONTENIDO = "contenido";
        String FECHA_ENVIO = "fechaEnvio";
        String ESTADO = "estado";
        String FAVORITO = "favorito";
    }

    public interface TBHistorica extends BaseColumns
    {
        String TABLE_NAME = "TB_HISTORICA";
        String HISTORICA_ID = "historicaId";
        String LATITUD = "latitud";
        String LONGITUD = "longitud";
        String VELOCIDAD = "velocidad";
        String EXACTITUD = "exactitud";
        String NRO_SATELITE = "nroSatelite";
        String FECHA_INICIO = "fechaInicio";
        String FECHA_FIN = "fechaFin";
        String RADIO = "radio";
        String EVENTO_ID = "eventoId";
        String VEHICULO_ID = "vehiculoId";
        String ESTADO = "estado";
        String DIRECCION = "direccion";
        String REFERENCIA = "referencia";
        String ODOMETRO = "odometro";
        String ESTADO_IGNITION = "estadoIgnition";
        String ESTADO_VALIDO = "estadoValido";
        String DISTANCIA = "distancia";
        String TIPO_LOCALIZACION = "tipoLocalizacion";
        String TIEMPO_PARADA = "tiempoParada";
        String VIAJE = "viaje";
        String HORARIO = "horario";
        String DURACION = "duracion";
    }

    public interface TBParqueo extends BaseColumns
    {
        String TABLE_NAME = "TB_PARQUEO";
        String PARQUEO_ID = "parqueoId";
        String LATITUD = "latitud";
        String LONGITUD = "longitud";
        String DURACION = "duracion";
        String RADIO = "radio";
        String FECHA_INICIO = "fechaInicio";
        String VEHICULO_ID = "vehiculoId";
        String USUARIO_ID = "usuarioId";
        String ESTADO = "estado";
    }

    /**
     * Shared by every URI and matcher pattern below; it has to equal the authority the provider is
     * registered under for a ContentResolver to reach it.
     */
    public static final String AUTHORITY = "com.calnevan.comsatelsvr.plus";

    /**
     * Codes returned by uriMatcher, one per table and all distinct, so a provider can switch on
     * them; none is 0 or negative, so none collides with UriMatcher.NO_MATCH, which is -1.
     */
    public static final int ALLROWS_VEHICULO = 1;
    public static final int ALLROWS_VEHICULO_DETALLE = 2;
    public static final int ALLROWS_CIA = 3;
    public static final int ALLROWS_PROMOCION = 4;
    public static final int ALLROWS_NOTIFICACION = 5;
    public static final int ALLROWS_HISTORICA = 6;
    public static final int ALLROWS_PARQUEO = 7;

    /**
     * The vnd.android.cursor.dir/ prefix marks a result of zero or more rows; the subtype is vnd.
     * followed by the authority and the table name with no separator. These strings are written
     * out in full rather than built from AUTHORITY, so changing the authority means editing them
     * too.
     */
    public static final String MULTIPLE_MINE_VEHICULO = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_VEHICULO";
    public static final String MULTIPLE_MINE_VEHICULO_DETALLE = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_VEHICULO_DETALLE";
    public static final String MULTIPLE_MINE_CIA = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_CIA";
    public static final String MULTIPLE_MINE_PROMOCION = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_PROMOCION";
    public static final String MULTIPLE_MINE_NOTIFICACION = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_NOTIFICACION";
    public static final String MULTIPLE_MINE_HISTORICA = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_HISTORICA";
    public static final String MULTIPLE_MINE_PARQUEO = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_PARQUEO";

    /**
     * Each URI is the content scheme, the authority and one path segment equal to the table name;
     * for CONTENT_URI_CIA that segment is TB_CIA. Uri.parse runs once, at class load.
     */
    public static final Uri CONTENT_URI_VEHICULO = Uri.parse("content://" + AUTHORITY + "/" + TBVehiculo.TABLE_NAME);
    public static final Uri CONTENT_URI_VEHICULO_DETALLE = Uri.parse("content://" + AUTHORITY + "/" + TBVehiculoDetalle.TABLE_NAME);
    public static final Uri CONTENT_URI_CIA = Uri.parse("content://" + AUTHORITY + "/" + TBCia.TABLE_NAME);
    public static final Uri CONTENT_URI_PROMOCION = Uri.parse("content://" + AUTHORITY + "/" + TBPromocion.TABLE_NAME);
    public static final Uri CONTENT_URI_NOTIFICACION = Uri.parse("content://" + AUTHORITY + "/" + TBNotificacion.TABLE_NAME);
    public static final Uri CONTENT_URI_HISTORICA = Uri.parse("content://" + AUTHORITY + "/" + TBHistorica.TABLE_NAME);
    public static final Uri CONTENT_URI_PARQUEO = Uri.parse("content://" + AUTHORITY + "/" + TBParqueo.TABLE_NAME);

    /**
     * One shared instance serves every caller of the provider.
     */
    public static final UriMatcher uriMatcher;

    static {
        // The code given here is what the root URI matches, and also what any URI that no pattern
        // below accepts returns.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, TBVehiculo.TABLE_NAME, ALLROWS_VEHICULO);
        uriMatcher.addURI(AUTHORITY, TBVehiculoDetalle.TABLE_NAME, ALLROWS_VEHICULO_DETALLE);
        uriMatcher.addURI(AUTHORITY, TBCia.TABLE_NAME, ALLROWS_CIA);
        uriMatcher.addURI(AUTHORITY, TBPromocion.TABLE_NAME, ALLROWS_PROMOCION);
        uriMatcher.addURI(AUTHORITY, TBNotificacion.TABLE_NAME, ALLROWS_NOTIFICACION);
        uriMatcher.addURI(AUTHORITY, TBHistorica.TABLE_NAME, ALLROWS_HISTORICA);
        uriMatcher.addURI(AUTHORITY, TBParqueo.TABLE_NAME, ALLROWS_PARQUEO);
    }
}
