/* Stand-in for the app's REST backend, which can't be had here: fleets, vehicles, dashboards summed from the
 * per-day data, parameter tables, consolidated and route reports (the route mail is recorded), services and cias. */
package stubserver;

import stubserver.BackendServer.ErrorHttp;
import stubserver.BackendServer.Peticion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Datos.lng;
import static stubserver.Datos.mapa;

class Flotas {

    static Object flotasDeUsuario(Datos d, Peticion p) {
        Map<String, Object> u = d.usuario(p.json().get("usuarioId"));
        if (u == null) throw new ErrorHttp(404, "Usuario no encontrado");
        return u.get("flotaIds");
    }

    @SuppressWarnings("unchecked")
    static Object vehiculos(Datos d, Peticion p) {
        Object flotaIds = p.json().get("flotaIds");
        List<Map<String, Object>> r = new ArrayList<>();
        if (flotaIds instanceof List) for (Map<String, Object> v : d.vehiculosDeFlotas((List<Object>) flotaIds)) r.add(d.vehiculoJson(v));
        return r;
    }

    /** consultar-dashboard/{diario|semanal|mensual}: per vehicle of the fleets sent, the sums over today, 7 or 30 days. */
    @SuppressWarnings("unchecked")
    static Object dashboard(Datos d, Peticion p) {
        String periodo = p.ruta.group(1);
        int n = "diario".equals(periodo) ? 1 : "semanal".equals(periodo) ? 2 : "mensual".equals(periodo) ? 3 : 0;
        if (n == 0) throw new ErrorHttp(400, "Periodo inválido: " + periodo);
        long desde = Datos.inicioDia(n == 1 ? 0 : n == 2 ? 6 : 29);
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> v : d.vehiculosDeFlotas((List<Object>) p.cuerpoJson())) {
            Map<String, Object> s = sumar(d, v, desde, Long.MAX_VALUE);
            s.remove("dias");
            double horas = lng(s.get("tiempoMovimiento")) / 3600.0;
            s.put("velocidadPromedio", horas > 0 ? Math.round((Double) s.get("distancia") / horas * 10) / 10.0 : 0.0);
            s.put("vehiculoId", v.get("vehiculoId"));
            s.put("limiteVelocidad", v.get("limiteVelocidad"));
            s.put("periodo", n);
            r.add(s);
        }
        return r;
    }

    /** Sums the vehicle's day rows whose date is within desde..hasta; distances and fuel as Double, the rest as Long. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sumar(Datos d, Map<String, Object> v, long desde, long hasta) {
        Map<String, Object> s = new LinkedHashMap<>();
        int dias = 0;
        for (Map<String, Object> dia : (List<Map<String, Object>>) v.get("dias")) {
            long fecha = lng(dia.get("fecha"));
            if (fecha < desde || fecha > hasta) continue;
            dias++;
            for (Object campo : d.camposDia) {
                if (!"daysAgo".equals(campo)) s.put((String) campo, Datos.dbl(s.get(campo)) + Datos.dbl(dia.get(campo)));
            }
        }
        for (Object campo : d.camposDia) {
            if ("daysAgo".equals(campo)) continue;
            double x = Datos.dbl(s.get(campo));
            s.put((String) campo, "distancia".equals(campo) || "aproxCombustible".equals(campo) ? (Object) (Math.round(x * 100) / 100.0) : (Object) Math.round(x));
        }
        s.put("dias", dias);
        return s;
    }

    /** For the plates sent: client, services with their end dates, contract end and last maintenance; null when none. */
    @SuppressWarnings("unchecked")
    static Object serviciosActivos(Datos d, Peticion p) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object placa : (List<Object>) p.cuerpoJson()) {
            for (Map<String, Object> s : d.servicios) if (((String) s.get("placa")).equalsIgnoreCase(String.valueOf(placa))) r.add(s);
        }
        return r.isEmpty() ? null : r;
    }

    /** Parameter tables: COMPANIA (companies of the user's fleets) or FLOTA (the user's fleets, of companiaId if sent). */
    @SuppressWarnings("unchecked")
    static Object tabla(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Map<String, Object> u = d.usuario(body.get("usuarioIdReq"));
        if (u == null) throw new ErrorHttp(404, "Usuario no encontrado");
        List<Map<String, Object>> flotas = new ArrayList<>();
        for (Object id : (List<Object>) u.get("flotaIds")) {
            Map<String, Object> f = Datos.buscar(d.flotas, "flotaId", id);
            if (f != null && (body.get("companiaId") == null || lng(body.get("companiaId")) == lng(f.get("companiaId")))) flotas.add(f);
        }
        List<Map<String, Object>> r = new ArrayList<>();
        if ("FLOTA".equals(body.get("tipo"))) {
            for (Map<String, Object> f : flotas) r.add(mapa("codigo", f.get("flotaId"), "descripcion", f.get("descripcion")));
        } else if ("COMPANIA".equals(body.get("tipo"))) {
            for (Map<String, Object> c : d.companias) {
                boolean tiene = false;
                for (Map<String, Object> f : flotas) tiene |= lng(f.get("companiaId")) == lng(c.get("companiaId"));
                if (tiene) r.add(mapa("codigo", c.get("companiaId"), "descripcion", c.get("descripcion")));
            }
        } else {
            throw new ErrorHttp(400, "Tipo de tabla inválido: " + body.get("tipo"));
        }
        return r;
    }

    /** The plate's totals over fechaInicio..fechaFin; empty when the vehicle is not the user's or has no data then. */
    @SuppressWarnings("unchecked")
    static Object consolidado(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Object vehiculo = body.get("vehiculo");
        Map<String, Object> v = vehiculo instanceof Map ? d.vehiculoPorPlaca((String) ((Map<String, Object>) vehiculo).get("placa")) : null;
        if (!d.esDeUsuario(body.get("usuarioId"), v)) return new ArrayList<>();
        Map<String, Object> s = sumar(d, v, lng(body.get("fechaInicio")), lng(body.get("fechaFin")));
        if ((Integer) s.get("dias") == 0) return new ArrayList<>();
        return Datos.listaDe(mapa("vehiculoId", v.get("vehiculoId"), "placa", v.get("placa"), "codigoExterno", v.get("codigoExterno"),
                "distancia", s.get("distancia"), "tiempoEstacionado", s.get("tiempoParada"), "tiempoIgnitionOn", s.get("tiempoIgnitionOn"),
                "tiempoIgnitionOff", s.get("tiempoIgnitionOff"), "cantidadExcesos", s.get("cantidadExcesos"), "tiempoExcesos", s.get("tiempoExcesos"),
                "limiteVelocidad", v.get("limiteVelocidad"), "consumoAproxCombustible", s.get("aproxCombustible"), "vehiculo", d.vehiculoJson(v)));
    }

    static Object cias(Datos d, Peticion p) {
        return "concesionario".equals(p.ruta.group(1)) ? d.concesionarios : d.ciasSeguro;
    }

    static Object obtenerVehiculo(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Map<String, Object> v = body.get("vehiculoId") != null ? d.vehiculo(body.get("vehiculoId")) : d.vehiculoPorPlaca((String) body.get("placa"));
        if (v == null) throw new ErrorHttp(404, "Vehículo no encontrado");
        return d.vehiculoJson(v);
    }

    /** Keeps the new fuel consumption and entity (entidad.entidadId) of the vehicle. */
    @SuppressWarnings("unchecked")
    static Object modificarVehiculo(Datos d, Peticion p) {
        Map<String, Object> v = d.vehiculo(Long.parseLong(p.ruta.group(1)));
        if (v == null) throw new ErrorHttp(404, "Vehículo no encontrado");
        Map<String, Object> body = p.json();
        Object usuario = body.get("usuario");
        if (usuario instanceof Map && !d.esDeUsuario(((Map<String, Object>) usuario).get("usuarioId"), v))
            throw new ErrorHttp(403, "El vehículo no pertenece al usuario");
        if (body.containsKey("consumo")) v.put("consumo", Datos.dbl(body.get("consumo")));
        if (body.get("entidad") instanceof Map) v.put("entidadId", lng(((Map<String, Object>) body.get("entidad")).get("entidadId")));
        return d.vehiculoJson(v);
    }

    /** The vehicle's route points within fechaInicio..fechaFin, each with the nested vehiculo. */
    static Object recorrido(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Map<String, Object> v = d.vehiculo(body.get("vehiculoId"));
        List<Map<String, Object>> r = new ArrayList<>();
        if (!d.esDeUsuario(p.usuarioId, v)) return r;
        for (Map<String, Object> punto : puntos(d, v, lng(body.get("fechaInicio")), lng(body.get("fechaFin")))) {
            Map<String, Object> x = new LinkedHashMap<>(punto);
            x.put("vehiculo", d.vehiculoJson(v));
            r.add(x);
        }
        return r;
    }

    private static List<Map<String, Object>> puntos(Datos d, Map<String, Object> v, long desde, long hasta) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> punto : d.puntos) {
            long t = lng(punto.get("fechaInicio"));
            if (lng(punto.get("vehiculoId")) == lng(v.get("vehiculoId")) && t >= desde && t <= hasta) r.add(punto);
        }
        r.sort(Comparator.comparingLong(x -> lng(x.get("fechaInicio"))));
        return r;
    }

    /** Records the route report (with its map image) as a mail to the user, and answers the address it went to. */
    static Object enviarRecorrido(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Map<String, Object> v = d.vehiculo(body.get("vehiculoId"));
        if (!d.esDeUsuario(p.usuarioId, v)) throw new ErrorHttp(404, "Vehículo no encontrado");
        if (body.get("imagen") == null) throw new ErrorHttp(400, "Falta la imagen del recorrido");
        long desde = lng(body.get("fechaInicio")), hasta = lng(body.get("fechaFin"));
        double km = 0;
        List<Map<String, Object>> puntos = puntos(d, v, desde, hasta);
        for (Map<String, Object> punto : puntos) km += Datos.dbl(punto.get("distancia"));
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String correo = (String) d.usuario(p.usuarioId).get("correo");
        d.correos.add(mapa("para", correo, "asunto", "Reporte de recorrido " + v.get("placa"),
                "cuerpo", String.format("Recorrido de %s del %s al %s: %d puntos, %.2f km.", v.get("placa"),
                        f.format(new Date(desde)), f.format(new Date(hasta)), puntos.size(), km),
                "adjunto", body.get("imagen")));
        return correo;
    }
}
