/*
 * Shared constants for the app, read as C.NAME: numeric and text state codes, range and section
 * identifiers, command strings and millisecond durations.
 */
package com.calnevan.svr.util;

public interface C {
    String APLICACION_SEGURIDAD = "SEGURIDAD_WEB";

    String DEVICE = "android";

    int TRUE = 1;
    int FALSE = 0;

    Long SUTRAN = 1L;
    Long OSINERGMIN = 2L;
    Long AMBOS = 3L;
    Long NINGUNO = 0L;
    Long FUNCIONALIDAD_FLOTAS  = 386L;

    String FILTRO_VEHICULO = "FILTRO_VEHICULO";

    String FLAVOR_SVR_BASICO = "_basico";
    String FLAVOR_SVR_PLUS = "_plus";
    String FLAVOR_SVR_MOTO = "_moto";

    String ESTADO_PENDIENTE = "pendiente";
    String ESTADO_PENDIENTE_KM = "pendiente por km";
    String ESTADO_DESBLOQUEADO = "desbloqueado";
    String ESTADO_BLOQUEADO = "bloqueado";

    String ENCENDIDO_BLOQUEO = "B";
    String ENCENDIDO_DESBLOQUEO = "D";
    String PENDIENTE_BLOQUEO = "PB";
    String PENDIENTE_DESBLOQUEO = "PD";

    String RANGO_DIARIO_DESC = "diario";
    String RANGO_SEMANAL_DESC = "semanal";
    String RANGO_MENSUAL_DESC = "mensual";

    int RANGO_DIARIO = 1;
    int RANGO_SEMANAL = 2;
    int RANGO_MENSUAL = 3;

    int ESTADO_OPERANDO = 1;
    int ESTADO_DETENIDO = 2;
    int ESTADO_SIN_ACTUALIZAR = 3;

    int SECTION_EMERGENCIA = 1;
    int SECTION_SEGURO = 2;
    int SECTION_CONCESIONARIO = 3;

    /**
     * 60*60*24*31 = 2,678,400 is still an int, then the 1000L factor makes the product a long:
     * 2,678,400,000 ms, which is beyond the int range.
     */
    Long DIA_31 = 60 * 60 * 24 * 31 * 1000L;
    /**
     * 86,400,000 ms minus 1000 gives 86,399,000 ms, one second short of a full day.
     */
    Long HOURS_24 = (60 * 60 * 24 * 1000L) - 1000L;

    String BLOQUEO = "Relay,1#";
    String DESBLOQUEO = "Relay,0#";

    Integer NOTIFICACION_ESTADO_RECIBIDO = 4;
    Integer NOTIFICACION_ESTADO_LEIDO = 5;
}
