/* Stand-in for the app's REST backend, which can't be had here: safe parkings, notifications and the ignition lock,
 * with a stand-in device that reports its state a moment after each command. */
package stubserver;

import stubserver.BackendServer.Crudo;
import stubserver.BackendServer.ErrorHttp;
import stubserver.BackendServer.Peticion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubserver.Datos.lng;
import static stubserver.Datos.mapa;

class Operaciones {

    /** The vehicle's parkings, oldest first (the app keeps the last one). */
    static Object parqueos(Datos d, Peticion p) {
        Map<String, Object> v = d.vehiculo(p.json().get("vehiculoId"));
        List<Map<String, Object>> r = new ArrayList<>();
        if (!d.esDeUsuario(p.usuarioId, v)) return r;
        for (Map<String, Object> x : d.parqueos) if (lng(x.get("vehiculoId")) == lng(v.get("vehiculoId"))) r.add(x);
        r.sort(Comparator.comparingLong(x -> lng(x.get("parqueoId"))));
        return r;
    }

    /** A new active parking for the vehicle; an earlier active one of the same vehicle ends. */
    static Object insertarParqueo(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Map<String, Object> v = d.vehiculo(body.get("vehiculoId"));
        if (!d.esDeUsuario(p.usuarioId, v)) throw new ErrorHttp(404, "Vehículo no encontrado");
        if (body.get("latitud") == null || body.get("longitud") == null || body.get("radio") == null) throw new ErrorHttp(400, "Faltan la posición o el radio");
        for (Map<String, Object> x : d.parqueos) if (lng(x.get("vehiculoId")) == lng(v.get("vehiculoId"))) x.put("estado", "I");
        Map<String, Object> nuevo = mapa("parqueoId", d.siguienteId(), "latitud", body.get("latitud"), "longitud", body.get("longitud"),
                "duracion", lng(body.get("duracion")), "radio", Math.round(Datos.dbl(body.get("radio"))),
                "fechaInicio", body.get("fechaInicio") != null ? lng(body.get("fechaInicio")) : System.currentTimeMillis(),
                "vehiculoId", v.get("vehiculoId"), "usuarioId", p.usuarioId, "estado", "A");
        d.parqueos.add(nuevo);
        return nuevo;
    }

    static Object actualizarParqueo(Datos d, Peticion p) {
        Map<String, Object> x = Datos.buscar(d.parqueos, "parqueoId", Long.parseLong(p.ruta.group(1)));
        if (x == null || !d.esDeUsuario(p.usuarioId, d.vehiculo(x.get("vehiculoId")))) throw new ErrorHttp(404, "Parqueo no encontrado");
        Object estado = p.json().get("estado");
        if (!"A".equals(estado) && !"I".equals(estado)) throw new ErrorHttp(400, "Estado inválido: " + estado);
        x.put("estado", estado);
        return x;
    }

    /** The user's notifications (type 1 promotions, type 2 notifications), newest first. */
    static Object notificaciones(Datos d, Peticion p) {
        long usuarioId = lng(p.json().get("usuarioId"));
        if (usuarioId != p.usuarioId) throw new ErrorHttp(403, "El usuario no corresponde a la sesión");
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> n : d.notificaciones) if (lng(n.get("usuarioId")) == usuarioId) r.add(n);
        r.sort(Comparator.comparingLong(n -> -lng(n.get("fechaEnvio"))));
        return r;
    }

    static Object modificarNotificacion(Datos d, Peticion p) {
        Map<String, Object> n = Datos.buscar(d.notificaciones, "notificacionId", Long.parseLong(p.ruta.group(1)));
        if (n == null || lng(n.get("usuarioId")) != p.usuarioId) throw new ErrorHttp(404, "Notificación no encontrada");
        Object estado = p.json().get("estado");
        if (estado == null) throw new ErrorHttp(400, "Falta el estado");
        n.put("estado", lng(estado));
        return mapa("notificacionId", n.get("notificacionId"), "estado", n.get("estado"));
    }

    /** Form field notificacionID; answers the plain map {"status": true|false, "mensaje": ...}. */
    static Object eliminarNotificacion(Datos d, Peticion p) {
        String id = p.formulario("notificacionID");
        Map<String, Object> n = id == null || !id.matches("\\d+") ? null : Datos.buscar(d.notificaciones, "notificacionId", Long.parseLong(id));
        if (n == null) return new Crudo(mapa("status", false, "mensaje", "Notificación no encontrada"));
        d.notificaciones.remove(n);
        return new Crudo(mapa("status", true, "mensaje", "Notificación eliminada"));
    }

    /** bloquear/desbloquear-encendido: answers the ComandoLog dated now; the device reports its state after the delay. */
    static Object comando(Datos d, Peticion p, ScheduledExecutorService dispositivo) {
        boolean bloquear = "bloquear".equals(p.ruta.group(1));
        Map<String, Object> body = p.json();
        Map<String, Object> v = d.vehiculo(body.get("vehiculoId"));
        if (v == null) throw new ErrorHttp(404, "Vehículo no encontrado");
        if (body.get("usuarioId") != null && !d.esDeUsuario(body.get("usuarioId"), v)) throw new ErrorHttp(403, "El vehículo no pertenece al usuario");
        long fecha = System.currentTimeMillis();
        Map<String, Object> log = mapa("comandoLogId", d.siguienteId(), "vehiculoId", v.get("vehiculoId"), "dispositivoId", v.get("dispositivoId"),
                "comando", bloquear ? "Relay,1#" : "Relay,0#", "accion", bloquear ? "BLOQUEO" : "DESBLOQUEO",
                "telefono", body.get("telefono"), "usuarioId", body.get("usuarioId"), "fecha", fecha);
        d.comandos.add(log);
        String estado = !bloquear ? "desbloqueado" : Boolean.TRUE.equals(v.get("pendienteKm")) ? "pendiente por km" : "bloqueado";
        dispositivo.schedule(() -> {
            synchronized (d) {
                d.estadoDispositivo.put(lng(v.get("dispositivoId")), mapa("respuestaId", d.siguienteId(), "dispositivoId", v.get("dispositivoId"),
                        "respuesta", estado, "fechaHoraRecepcion", Math.max(System.currentTimeMillis(), fecha + 1), "estado", "A"));
                v.put("bloqueado", estado.equals("bloqueado"));
            }
        }, d.demoraDispositivo, TimeUnit.MILLISECONDS);
        return log;
    }

    /** The device's last reported state; before any command, the vehicle's state at its last report. */
    static Object ultimoEstado(Datos d, Peticion p) {
        Object dispositivoId = p.json().get("dispositivoId");
        Map<String, Object> r = d.estadoDispositivo.get(lng(dispositivoId));
        if (r != null) return r;
        Map<String, Object> v = Datos.buscar(d.vehiculos, "dispositivoId", dispositivoId);
        if (v == null) return null;
        return mapa("respuestaId", 0L, "dispositivoId", v.get("dispositivoId"), "respuesta", Boolean.TRUE.equals(v.get("bloqueado")) ? "bloqueado" : "desbloqueado",
                "fechaHoraRecepcion", v.get("fecha"), "estado", "A");
    }

    static Object registrarLog(Datos d, Peticion p) {
        Map<String, Object> log = p.json();
        if (d.vehiculo(log.get("vehiculoId")) == null) throw new ErrorHttp(404, "Vehículo no encontrado");
        log.put("logInmovilizadorId", d.siguienteId());
        d.logs.add(log);
        return log;
    }
}
