/*
 * Creates and upgrades the app's local SQLite database of seven tables whose names and columns all
 * come from Contract. SQLiteOpenHelper calls onCreate when the database file does not exist yet
 * and onUpgrade when the version passed to the constructor is higher than the stored one.
 * onUpgrade drops every table and then calls onCreate, so an upgrade discards all locally stored
 * rows and rebuilds the current schema. The tables declare no foreign keys, so the order in which
 * they are created or dropped has no effect.
 */
package com.calnevan.svr.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name, cursor factory and version all come from the caller; raising the version is
     * what triggers onUpgrade on a device that already has the file, and a null name gives an
     * in-memory database.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version)
    {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any CREATE TABLE throws, none of the
     * tables is kept and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createTableVehiculo(db);
        createTableVehiculoDetalle(db);
        createTableCia(db);
        createTablePromocion(db);
        createTableNotificacion(db);
        createTableHistorica(db);
        createTableParqueo(db);
    }

    /**
     * vehiculoId is UNIQUE, so a second plain insert of the same vehicle fails with a constraint
     * error; refreshing a row needs an update or an insert with a conflict policy such as replace.
     */
    private void createTableVehiculo(SQLiteDatabase db)
    {
        // Every table gets _ID as INTEGER PRIMARY KEY AUTOINCREMENT; AUTOINCREMENT keeps SQLite
        // from reusing the ids of deleted rows.
        String sql = "CREATE TABLE " + Contract.TBVehiculo.TABLE_NAME + " (" +
                Contract.TBVehiculo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TBVehiculo.VEHICULO_ID + " INTEGER UNIQUE," +
                Contract.TBVehiculo.CODIGO_EXTERNO + " TEXT," +
                Contract.TBVehiculo.DIRECCION + " TEXTT," +
                Contract.TBVehiculo.ESTADO_LOCALIZACION + " INTEGER," +
                Contract.TBVehiculo.FECHA + " INTEGER," +
                Contract.TBVehiculo.FLOTA_ID + " INTEGER," +
                Contract.TBVehiculo.IMAGEN + " TEXT," +
                Contract.TBVehiculo.PARQUEO_ACTIVO + " INTEGER," +
                Contract.TBVehiculo.LATITUD + " REAL," +
                Contract.TBVehiculo.LONGITUD + " REAL," +
                Contract.TBVehiculo.DISPOSITIVO_ID + " INTEGER ," +
                Contract.TBVehiculo.TELEFONO + " TEXT," +
                Contract.TBVehiculo.MARCA + " TEXT," +
                Contract.TBVehiculo.MODELO + " TEXT," +
                Contract.TBVehiculo.PLACA + " TEXT," +
                Contract.TBVehiculo.RADIO + " INTEGER," +
                Contract.TBVehiculo.ESTADO_INMOVILIZACION + " TEXT," +
                Contract.TBVehiculo.TIPO_DISPOSITIVO_ID + " INTEGER ," +
                Contract.TBVehiculo.OBC + " TEXT," +
                Contract.TBVehiculo.VELOCIDAD + " INTEGER" +
                ")";
        // execSQL runs a single statement that returns no rows; an SQL error surfaces as an
        // SQLException.
        db.execSQL(sql);
    }

    /**
     * Unlike the external id of every other table, vehiculoId here is not UNIQUE, so one vehicle
     * can own several detail rows.
     */
    private void createTableVehiculoDetalle(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE " + Contract.TBVehiculoDetalle.TABLE_NAME + " (" +
                Contract.TBVehiculoDetalle._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TBVehiculoDetalle.VEHICULO_ID + " INTEGER," +
                Contract.TBVehiculoDetalle.PERIODO + " TEXT," +
                Contract.TBVehiculoDetalle.TIEMPO_EXCESOS + " INTEGER," +
                Contract.TBVehiculoDetalle.TIEMPO_IGNITION_ON + " INTEGER," +
                Contract.TBVehiculoDetalle.CANTIDAD_EXCESOS + " INTEGER," +
                Contract.TBVehiculoDetalle.DISTANCIA + " REAL," +
                Contract.TBVehiculoDetalle.TIEMPO_MOVIMIENTO + " INTEGER," +
                Contract.TBVehiculoDetalle.TIEMPO_PARADA + " INTEGER," +
                Contract.TBVehiculoDetalle.LIMITE_VELOCIDAD + " INTEGER," +
                Contract.TBVehiculoDetalle.APROX_COMBUSTIBLE + " REAL," +
                Contract.TBVehiculoDetalle.VELOCIDAD_PROMEDIO + " REAL," +
                Contract.TBVehiculoDetalle.TIEMPO_IGNITION_OFF + " INTEGER" +
                ")";
        db.execSQL(sql);
    }

    private void createTableCia(SQLiteDatabase db)
    {
        // ciaId is UNIQUE, so a repeated plain insert of the same company id fails.
        String sql = "CREATE TABLE " + Contract.TBCia.TABLE_NAME + " (" +
                Contract.TBCia._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TBCia.CIA_ID + " INTEGER UNIQUE," +
                Contract.TBCia.DESCRIPCION + " TEXT," +
                Contract.TBCia.TELEFONO + " TEXT," +
                Contract.TBCia.DIRECCION + " TEXT," +
                Contract.TBCia.CONTACTO + " TEXT," +
                Contract.TBCia.CORREO_CONTACTO + " TEXT," +
                Contract.TBCia.ESTADO + " TEXT," +
                Contract.TBCia.TIPO + " TEXT" +
                ")";
        db.execSQL(sql);
    }

    private void createTablePromocion(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE " + Contract.TBPromocion.TABLE_NAME + " (" +
                Contract.TBPromocion._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TBPromocion.PROMOCION_ID + " INTEGER UNIQUE," +
                Contract.TBPromocion.IMAGEN + " TEXT," +
                Contract.TBPromocion.URL + " TEXT," +
                Contract.TBPromocion.DESCRIPCION + " TEXT" +
                ")";
        db.execSQL(sql);
    }

    /**
     * favorito takes 0 when an insert leaves it out; no other column in this schema has a default.
     */
    private void createTableNotificacion(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE " + Contract.TBNotificacion.TABLE_NAME + " (" +
                Contract.TBNotificacion._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TBNotificacion.NOTIFICACION_ID + " INTEGER UNIQUE," +
                Contract.TBNotificacion.USUARIO_ID + " INTEGER," +
                Contract.TBNotificacion.TIPO + " INTEGER," +
                Contract.TBNotificacion.ASUNTO + " TEXT," +
                Contract.TBNotificacion.CONTENIDO + " TEXT," +
                Contract.TBNotificacion.FECHA_ENVIO + " TEXT," +
                Contract.TBNotificacion.ESTADO + " INTEGER," +
                Contract.TBNotificacion.FAVORITO + " INTEGER DEFAULT 0" +
                ")";
        db.execSQL(sql);
    }

    /**
     * Holds 23 columns besides _ID; fechaInicio and fechaFin are INTEGER, so they store numbers
     * rather than date text.
     */
    private void createTableHistorica(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE " + Contract.TBHistorica.TABLE_NAME + " (" +
                Contract.TBHistorica._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TBHistorica.HISTORICA_ID + " INTEGER UNIQUE," +
                Contract.TBHistorica.LATITUD + " REAL," +
                Contract.TBHistorica.LONGITUD + " REAL," +
                Contract.TBHistorica.VELOCIDAD + " INTEGER," +
                Contract.TBHistorica.EXACTITUD + " INTEGER," +
                Contract.TBHistorica.NRO_SATELITE + " INTEGER," +
                Contract.TBHistorica.FECHA_INICIO + " INTEGER," +
                Contract.TBHistorica.FECHA_FIN + " INTEGER," +
                Contract.TBHistorica.RADIO + " INTEGER," +
                Contract.TBHistorica.EVENTO_ID + " INTEGER," +
                Contract.TBHistorica.VEHICULO_ID + " INTEGER," +
                Contract.TBHistorica.ESTADO + " TEXT," +
                Contract.TBHistorica.DIRECCION + " TEXT," +
                Contract.TBHistorica.REFERENCIA + " TEXT," +
                Contract.TBHistorica.ODOMETRO + " REAL," +
                Contract.TBHistorica.ESTADO_IGNITION + " INTEGER," +
                Contract.TBHistorica.ESTADO_VALIDO + " INTEGER," +
                Contract.TBHistorica.DISTANCIA + " REAL," +
                Contract.TBHistorica.TIPO_LOCALIZACION + " INTEGER," +
                Contract.TBHistorica.TIEMPO_PARADA + " INTEGER," +
                Contract.TBHistorica.VIAJE + " INTEGER," +
                Contract.TBHistorica.HORARIO + " INTEGER," +
                Contract.TBHistorica.DURACION + " INTEGER" +
                ")";
        db.execSQL(sql);
    }

    /**
     * vehiculoId and usuarioId are plain INTEGER columns without a foreign key, so the schema
     * accepts a parking row naming a vehicle absent from TB_VEHICULO.
     */
    private void createTableParqueo(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE " + Contract.TBParqueo.TABLE_NAME + " (" +
                Contract.TBParqueo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Contract.TBParqueo.PARQUEO_ID + " INTEGER UNIQUE," +
                Contract.TBParqueo.LATITUD + " REAL," +
                Contract.TBParqueo.LONGITUD + " REAL," +
                Contract.TBParqueo.DURACION + " INTEGER," +
                Contract.TBParqueo.RADIO + " INTEGER," +
                Contract.TBParqueo.FECHA_INICIO + " INTEGER," +
                Contract.TBParqueo.VEHICULO_ID + " INTEGER," +
                Contract.TBParqueo.USUARIO_ID + " INTEGER," +
                Contract.TBParqueo.ESTADO + " TEXT" +
                ")";
        db.execSQL(sql);
    }

    /**
     * oldVersion and newVersion are not consulted: every upgrade, whatever its size, drops and
     * recreates all tables, losing their rows. Lowering the version is not handled here, so
     * SQLiteOpenHelper's default onDowngrade applies and throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // IF EXISTS skips a table that the old version did not have yet, so every table
            // present is dropped. A failing drop ends the try block; the exception is only printed.
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TBVehiculo.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TBVehiculoDetalle.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TBCia.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TBPromocion.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TBNotificacion.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TBHistorica.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.TBParqueo.TABLE_NAME);
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        }
        // Runs even after a caught failure, inside the same transaction SQLiteOpenHelper opened
        // for the upgrade.
        onCreate(db);
    }
}
