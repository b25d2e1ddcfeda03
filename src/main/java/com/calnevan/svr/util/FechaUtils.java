package com.calnevan.svr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversion de fechas (solo el dia) a texto y de texto a fecha.
 */
public class FechaUtils {

    private static final String FORMATO_FECHA = "dd/MM/yyyy";

    public static String DateToString(Date date) {
        return new SimpleDateFormat(FORMATO_FECHA, Locale.getDefault()).format(date);
    }

    /**
     * Devuelve null si el texto no es una fecha.
     */
    public static Date StringToDate(String fecha) {
        try {
            return new SimpleDateFormat(FORMATO_FECHA, Locale.getDefault()).parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }
}
