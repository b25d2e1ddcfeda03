/*
 * Exposes a SQLite database through content URIs. Each of query, insert, delete and update first
 * calls getType, so any URI that Contract.uriMatcher does not match is rejected with an
 * IllegalArgumentException. Each then uses the URI's last path segment as the table name. The
 * helper is built in onCreate and rebuilt by resetDatabase. The resolver captured in onCreate
 * attaches notification URIs to cursors and announces changes after each write.
 */
package com.calnevan.svr.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class Provider extends ContentProvider {

    public static final String DATABASE_NAME = "comsatelsvr.db";
    /**
     * Passed with the file name to every DatabaseHelper this class builds, including the one
     * rebuilt by resetDatabase.
     */
    private static final int DATABASE_VERSION = 4;

    private DatabaseHelper databaseHelper;
    private ContentResolver resolver;

    @Override
    public boolean onCreate() {
        databaseHelper = newInstanceBD();
        resolver = getContext().getContentResolver();
        return true;
    }

    private DatabaseHelper newInstanceBD() {
        return new DatabaseHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Closes the current helper before replacing it, so later calls open the database through a
     * new helper with the same name and version.
     */
    public void resetDatabase() {
        databaseHelper.close();
        databaseHelper = newInstanceBD();
    }

    @Override
    public String getType(Uri uri) {
        String contentType;
        // Seven URI codes map to directory MIME types. Any other code reaches default and throws,
        // which is the validation the data methods rely on.
        switch (Contract.uriMatcher.match(uri)) {
            case Contract.ALLROWS_VEHICULO:
                contentType = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_VEHICULO";
                break;
            case Contract.ALLROWS_VEHICULO_DETALLE:
                contentType = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_VEHICULO_DETALLE";
                break;
            case Contract.ALLROWS_CIA:
                contentType = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_CIA";
                break;
            case Contract.ALLROWS_PROMOCION:
                contentType = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_PROMOCION";
                break;
            case Contract.ALLROWS_NOTIFICACION:
                contentType = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_NOTIFICACION";
                break;
            case Contract.ALLROWS_HISTORICA:
                contentType = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_HISTORICA";
                break;
            case Contract.ALLROWS_PARQUEO:
                contentType = "vnd.android.cursor.dir/vnd.com.calnevan.comsatelsvr.plusTB_PARQUEO";
                break;
            default:
                throw new IllegalArgumentException("URI no soportada: " + uri);
        }
        return contentType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Validando tipo de URI
        getType(uri);
        // The table name comes straight from the last path segment, so only URIs that getType
        // accepted reach this call; groupBy and having are always null.
        Cursor cursor = db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor against this URI, so the notifyChange calls in insert, delete and
        // update tell its observers to reload.
        cursor.setNotificationUri(resolver, uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Validando tipo de URI
        getType(uri);
        long id = db.insert(uri.getLastPathSegment(), null, values);
        // SQLiteDatabase.insert returns -1 on failure; this check also rejects an id of 0.
        if (id <= 0) {
            throw new SQLException("Falla al insertar fila en : " + uri);
        }
        // Notificando a registrados sobre el URI y devolviendolo
        Uri registerUri = ContentUris.withAppendedId(uri, id);
        // Announces the new row's URI, which for id 7 is the table URI with /7 appended; the false
        // argument means no network sync is requested.
        resolver.notifyChange(registerUri, null, false);
        return registerUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Validando tipo de URI
        getType(uri);
        int cont = db.delete(uri.getLastPathSegment(), selection, selectionArgs);
        // Observers are notified even when zero rows matched.
        resolver.notifyChange(uri, null, false);
        return cont;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Validando tipo de URI
        getType(uri);
        int rows = db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
        resolver.notifyChange(uri, null, false);
        return rows;
    }
}
