package com.calnevan.svr.data;

import com.calnevan.svr.model.CodigoAutentificacion;
import com.calnevan.svr.model.ComandoLog;
import com.calnevan.svr.model.Consolidado;
import com.calnevan.svr.model.Historica;
import com.calnevan.svr.model.LogInmovilizador;
import com.calnevan.svr.model.Notificacion;
import com.calnevan.svr.model.Parqueo;
import com.calnevan.svr.model.Respuesta;
import com.calnevan.svr.model.Tabla;
import com.calnevan.svr.model.Usuario;
import com.calnevan.svr.model.Vehiculo;
import com.calnevan.svr.model.VehiculoDetalle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Interface para consumir los servicios Rest
 */
public interface CalnevanApi {
    /////////////////////////////SEGURIDAD///////////////////////////////////////////////////////////////////////////////
    //Login: Sistemas Calnevan
    @GET("/tasks/seguridad/sesion/login")
    Call<ObjectResponse> login(@HeaderMap Map<String, String> headers);

    //Modulo Seguridad: Aceptar TyC
    @Headers("Content-Type: application/json;charset=utf-8")
    @POST("/tasks/seguridad/terminos-condiciones/aceptar-terminos-condiciones")
    Call<ObjectResponse<ArrayList<HashMap>>> aceptarTyC(@Body HashMap jsonParams, @Header("Authorization") String tokenF);

    //Modulo Seguridad: Consultar Tyc
    @GET("/tasks/seguridad/terminos-condiciones/{terminosId}")
    Call<ObjectResponse<HashMap>> obtenerTyC(@Path("terminosId") String terminos, @Header("Authorization") String authorization);

    //Modulo Seguridad: Logout
    @GET("/tasks/seguridad/sesion/logout")
    @Headers("Aplicacion: CALNEVAN_SVR_PLUS")
    Call<ObjectResponse> logout(@Header("usuarioId") String  usuarioId,@Header("Authorization") String authorization);

    //Modulo Seguridad: Cambio de Contraseña
    @Headers("Content-Type: application/json")
    @POST("/tasks/seguridad/sesion/solicitar-cambio-contrasenia")
    Call<ObjectResponse<HashMap>> solicitarCambioContrasenia(@Body HashMap jsonParams);

    //Modulo Seguridad: COdigo de autetificacion
    @Headers("Content-Type: application/json")
    @POST("/tasks/seguridad/codigo-autentificacion")
    Call<ObjectResponse<CodigoAutentificacion>> codigoAutentificacion(@Body HashMap jsonParams);

    //Modulo Seguridad: Validar Codigo de Validacion
    @Headers("Content-Type: application/json")
    @POST("/tasks/seguridad/codigo-autentificacion/validar-codigo")
    Call<ObjectResponse<ArrayList<CodigoAutentificacion>>> validarCodigo(@Body CodigoAutentificacion codigoAutentificacion);
    /////////////////////////////FIN SEGURIDAD///////////////////////////////////////////////////////////////////////////

    ////////////////////////////CLOCATOR-COMMON//////////////////////////////////////////////////////////////////////////
    //Modulo Common: Login Clocator
    @GET("/tasks/clocator-common/sesion/login")
    Call<ObjectResponse<Usuario>> loginCL(@Header("Authorization") String authorization);

    //Modulo Common: Ultimas posiciones (Constructor de Vehiculo)
    @Headers("Content-Type: application/json")
    @POST("/tasks/clocator-common/vehiculos/obtener")
    Call<ObjectResponse<Vehiculo>> obtenerVehiculo(@Body Vehiculo vehiculo);

    //Modulo common: Consulta Tabla Param
    @Headers("Content-Type: application/json")
    @POST("/tasks/clocator-common/tabla/listar-tabla")
    Call<ObjectResponse<ArrayList<Tabla>>> consultarTabla(@Body HashMap jsonParams);

    //Modulo common: Consulta reporte consolidado
    @Headers("Content-Type: application/json")
    @POST("/tasks/clocator-common/consolidados/reporte")
    Call<ObjectResponse<ArrayList<Consolidado>>> consultaConsolidado(@Body HashMap jsonParams);

    //Modulo common: Consulta Concesionarios
    @GET("/tasks/clocator-common/cias/consultar-tipo/concesionario")
    Call<ObjectResponse<ArrayList<HashMap>>> consultarConcesionario(@Header("Authorization") String authorization);

    //Modulo common: Consulta Cia Seguros
    @GET("/tasks/clocator-common/cias/consultar-tipo/cia_seguro")
    Call<ObjectResponse<ArrayList<HashMap>>> consultarCiaSeguro(@Header("Authorization") String authorization);

    //Modulo common: Consulta Recorrido
    @Headers("Content-Type: application/json")
    @POST("/tasks/clocator-common/vehiculos/consultar-recorrido")
    Call<ObjectResponse<ArrayList<Historica>>> consultarRecorrido(@Body HashMap jsonParams, @Header("Authorization") String authorization);

    //Modulo common: Envio Historica
    @Headers({"Content-Type: application/json", "Aplicacion: CALNEVAN_SVR_PLUS"})
    @POST("/tasks/clocator-common/vehiculos/enviar-recorrido")
    Call<ObjectResponse> enviarReporte(@Body Historica historica, @Header("Authorization") String authorization);

    //Modulo common: Modificar vehiculo
    @PUT("/tasks/clocator-common/vehiculos/{vehiculoId}")
    @Headers("Content-Type: application/json")
    Call<ObjectResponse<Vehiculo>> modificarVehiculo(@Path("vehiculoId") Long vehiculoId, @Body HashMap jsonParams);

    //Modulo common: Consultar Tyc FLotas
    @GET("/tasks/clocator-common/terminos-condiciones/{version}")
    Call<ObjectResponse<HashMap>> obtenerTyCFlotas(@Path("version") String version);

    //Modulo common: Aceptar Tyc FLota
    @Headers("Content-Type: application/json;charset=utf-8")
    @PUT("/tasks/clocator-common/terminos-condiciones/aceptar")
    Call<ObjectResponse<Integer>> aceptarTyCFlotas(@Body HashMap jsonParams, @Header("Authorization") String tokenF);
    //////////////////////////FIN CLOCATOR COMMON////////////////////////////////////////////////////////////////////////

    //////////////////////////CLOCATOR-DASHBOARD/////////////////////////////////////////////////////////////////////////
    //Modulo Dashboard: Consulta Vehiculos
    @Headers({"Content-Type: application/json", "Aplicacion: CALNEVAN_SVR_PLUS"})
    @POST("/tasks/clocator-dashboard/vehiculos/consultar-flotas")
    Call<ObjectResponse<ArrayList<Vehiculo>>> consultarVehiculo(@Body HashMap jsonParams, @Header("Authorization") String authorization);

    //Modulo Dashboard: Consulta Detalle
    @Headers("Content-Type: application/json")
    @POST("/tasks/clocator-dashboard/vehiculos/consultar-dashboard/{periodo}")
    Call<ObjectResponse<ArrayList<VehiculoDetalle>>> consultarDetalle(@Path("periodo") String periodo, @Body long[] vehiculosId, @Header("Authorization") String authorization);

    //Modulo Dashboard: Consulta Servicios Activos (Refrescar posiciones)
    @POST("/tasks/clocator-dashboard/vehiculos/servicios-activos")
    Call<ObjectResponse<ArrayList<HashMap>>> serviciosActivos(@Body String[] vehiculosId, @Header("Authorization") String authorization);

    //Modulo Dashboard: Consulta de Flotas asignadas a Usuarios
    @Headers({"Content-Type: application/json", "Aplicacion: CALNEVAN_SVR_PLUS"})
    @POST("/tasks/clocator-dashboard/usuario-aplicacion-flota/consultar")
    Call<ObjectResponse<ArrayList<Long>>> flotasPorusuario(@Body HashMap jsonParams, @Header("Authorization") String authorization);
    ////////////////////////FIN CLOCATOR-DASHBOARD///////////////////////////////////////////////////////////////////////

    ////////////////////////ASISTENTE VIRTUAL////////////////////////////////////////////////////////////////////////////
    //Modulo Asistente Virtual: Registrar dispositivo
    @Headers({"Content-Type: application/json","aplicacion: CALNEVAN_SVR_PLUS"})
    @POST("/tasks/asistente-virtual/dispositivos")
    Call<ObjectResponse<Map<String,Object>>> registrarDispositivo(@Body Map<String, Object> jsonParams);
    ////////////////////////FIN ASISTENTE VIRTUAL////////////////////////////////////////////////////////////////////////

    //////////////////////////PARQUEOS///////////////////////////////////////////////////////////////////////////////////
    //Modulo Parqueo: Consulta Parqueos
    @Headers("Content-Type: application/json")
    @POST("/tasks/parqueo/parqueos/consultar")
    Call<ObjectResponse<ArrayList<Parqueo>>> consultarParqueo(@Body HashMap jsonParams, @Header("Authorization") String authorization, @Header("Aplicacion") String aplicacion);

    //Modulo Parqueo: Insertar Parqueo
    @Headers("Content-Type: application/json")
    @POST("/tasks/parqueo/parqueos")
    Call<ObjectResponse<Parqueo>> insertarParqueo(@Body HashMap jsonParams, @Header("Authorization") String authorization,@Header("Aplicacion") String aplicacion);

    //Modulo Parqueo: Actualizar Parqueo
    @Headers("Content-Type: application/json")
    @PUT("/tasks/parqueo/parqueos/{parqueoId}")
    Call<ObjectResponse> actualizarParqueo(@Path("parqueoId") Long parqueoId, @Body HashMap jsonParams, @Header("Authorization") String authorization);
    ////////////////////////FIN PARQUEOS/////////////////////////////////////////////////////////////////////////////////

    //////////////////////////NOTIFICACIONES///////////////////////////////////////////////////////////////////////////
    //Modulo Notificaciones: Consultar Notificaciones
    @Headers({"Content-Type: application/json","aplicacion: CALNEVAN_SVR_PLUS"})
    @POST("/tasks/notificaciones-common/notificacion/consultar-detalle")
    Call <ObjectResponse<ArrayList<Notificacion>>> consultarNotificacion(@Body HashMap jsonParams, @Header("Authorization") String authorization);

    //Modulo Notificaciones: Eliminar Notificaciones
    @POST("/adminApp/api/notification-delete")
    @FormUrlEncoded
    Call<HashMap> eliminarNotificacion(@Field("notificacionID") String notificacionId);

    //Modulo Notificaciones: Modificar Notificaciones
    @Headers("Content-Type: application/json")
    @PUT("/tasks/notificaciones-common/notificacion/{notificacionId}")
    Call<ObjectResponse<HashMap>> modificarNotificacion(@Path("notificacionId") Long notificacionId, @Body Map<String,Integer> mapa, @Header("Authorization") String authorization);
    ////////////////////////FIN NOTIFICACIONES///////////////////////////////////////////////////////////////////////////

    ////////////////////////FLOTA INMOVILIZADOR Y ALARMAS////////////////////////////////////////////////////////////
    //Modulo Inmovilizador: Enviar Bloqueo de encendido
    @Headers("Content-Type: application/json")
    @POST("tasks/inmovilizador/inmovilizador/bloquear-encendido")
    Call<ObjectResponse<ComandoLog>> bloqueoEncendido(@Body HashMap jsonParams);

    //Modulo Inmovilizador: Enviar Desbloqueo de Encendido
    @Headers("Content-Type: application/json")
    @POST("tasks/inmovilizador/inmovilizador/desbloquear-encendido")
    Call<ObjectResponse<ComandoLog>> desbloqueoEncendido(@Body HashMap jsonParams);

    //Modulo Inmovilizador: Obtener ultimo estado
    @Headers("Content-Type: application/json")
    @POST("tasks/inmovilizador/respuestas/ultimo-estado")
    Call <ObjectResponse<Respuesta>> ultimoEstado(@Body Respuesta respuesta);

    //Modulo inmovilizador: Registrar Log
    @Headers("Content-Type: application/json")
    @POST("/tasks/inmovilizador/log-inmovilizador")
    Call <ObjectResponse<LogInmovilizador>> registrarLog(@Body LogInmovilizador log, @Header("Authorization") String authorization);
}
