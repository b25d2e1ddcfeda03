/* Stand-in for the app's REST backend, which can't be had here: the data it serves, loaded from its own JSON file,
 * and everything the app writes (kept in memory so later reads see it). Relative dates become absolute at load. */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Datos {

    static final long MINUTO = 60000L, HORA = 60 * MINUTO, DIA = 24 * HORA;

    final String aplicacion;
    final Map<String, Object> terminos, tienda;
    final List<Map<String, Object>> usuarios, companias, flotas, vehiculos, notificaciones, concesionarios, ciasSeguro,
            servicios, parqueos, puntos = new ArrayList<>();
    final List<Object> camposDia;

    // Written by the app, or by the stand-in device and mailer.
    final Map<String, Long> tokens = new HashMap<>();
    final List<Map<String, Object>> correos = new ArrayList<>(), sms = new ArrayList<>(), codigos = new ArrayList<>(),
            dispositivos = new ArrayList<>(), logs = new ArrayList<>(), comandos = new ArrayList<>();
    final Map<Long, Map<String, Object>> estadoDispositivo = new HashMap<>();
    long demoraDispositivo = 1000;
    private long secuencia = 1000;

    @SuppressWarnings("unchecked")
    Datos(String archivo) throws IOException {
        Map<String, Object> raiz;
        try (Reader r = Files.newBufferedReader(Paths.get(archivo), StandardCharsets.UTF_8)) {
            raiz = (Map<String, Object>) enteros(new Gson().fromJson(r, Map.class));
        }
        long ahora = System.currentTimeMillis();
        aplicacion = (String) raiz.get("aplicacion");
        terminos = (Map<String, Object>) raiz.get("terminos");
        tienda = (Map<String, Object>) raiz.get("tienda");
        usuarios = lista(raiz, "usuarios");
        companias = lista(raiz, "companias");
        flotas = lista(raiz, "flotas");
        vehiculos = lista(raiz, "vehiculos");
        notificaciones = lista(raiz, "notificaciones");
        concesionarios = lista(raiz, "concesionarios");
        ciasSeguro = lista(raiz, "ciasSeguro");
        servicios = lista(raiz, "servicios");
        parqueos = lista(raiz, "parqueos");
        camposDia = (List<Object>) raiz.get("camposDia");

        for (Map<String, Object> v : vehiculos) {
            v.put("fecha", ahora - lng(v.remove("reporteMinutosAtras")) * MINUTO);
            List<Map<String, Object>> dias = new ArrayList<>();
            for (Object fila : (List<Object>) v.get("dias")) {
                Map<String, Object> dia = new HashMap<>();
                for (int i = 0; i < camposDia.size(); i++) dia.put((String) camposDia.get(i), ((List<Object>) fila).get(i));
                dia.put("fecha", inicioDia(lng(dia.get("daysAgo"))));
                dias.add(dia);
            }
            v.put("dias", dias);
        }
        for (Map<String, Object> n : notificaciones) n.put("fechaEnvio", ahora - lng(n.remove("horasAtras")) * HORA);
        for (Map<String, Object> p : parqueos) p.put("fechaInicio", ahora - lng(p.remove("horasAtras")) * HORA);
        for (Map<String, Object> s : servicios) {
            for (Map<String, Object> x : (List<Map<String, Object>>) s.get("servicios")) x.put("fin", ahora + lng(x.remove("finDias")) * DIA);
            s.put("finContrato", ahora + lng(s.remove("finContratoDias")) * DIA);
            if (s.containsKey("mantenimientoDiasAtras")) s.put("ultimoMantenimiento", ahora - lng(s.remove("mantenimientoDiasAtras")) * DIA);
        }
        for (Map<String, Object> r : lista(raiz, "recorridos")) cargarRecorrido(r);
    }

    /** Turns a route's rows into points with absolute times, durations (ms), distances (km) and time slots. */
    @SuppressWarnings("unchecked")
    private void cargarRecorrido(Map<String, Object> r) {
        String[] hm = ((String) r.get("inicio")).split(":");
        long t = inicioDia(lng(r.get("daysAgo"))) + Long.parseLong(hm[0]) * HORA + Long.parseLong(hm[1]) * MINUTO;
        List<List<Object>> filas = (List<List<Object>>) r.get("puntos");
        double odometro = 0;
        for (int i = 0; i < filas.size(); i++) {
            List<Object> f = filas.get(i);
            long duracion = lng(f.get(6)) * MINUTO;
            int tipo = (int) lng(f.get(3));
            double km = i + 1 < filas.size() ? distanciaKm(dbl(f.get(0)), dbl(f.get(1)), dbl(filas.get(i + 1).get(0)), dbl(filas.get(i + 1).get(1))) : 0;
            Map<String, Object> p = mapa("historicaId", siguienteId(), "vehiculoId", r.get("vehiculoId"), "latitud", f.get(0), "longitud", f.get(1),
                    "velocidad", f.get(2), "tipoLocalizacion", tipo, "eventoId", f.get(4), "viaje", f.get(5), "direccion", f.get(7),
                    "fechaInicio", t, "fechaFin", t + duracion, "duracion", (double) duracion, "distancia", km, "odometro", odometro,
                    "tiempoParada", tipo == 2 ? (int) (duracion / 1000) : 0, "estadoIgnition", tipo == 2 ? 0 : 1,
                    "horario", (int) ((t - inicioDia(lng(r.get("daysAgo")))) / HORA / 4) + 1,
                    "exactitud", 10, "nroSatelite", 8, "radio", 0, "estado", "A", "estadoValido", 1, "referencia", "");
            odometro += km;
            puntos.add(p);
            t += duracion;
        }
    }

    long siguienteId() {
        return ++secuencia;
    }

    static long inicioDia(long diasAtras) {
        return LocalDate.now().minusDays(diasAtras).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static double distanciaKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- look-ups ----

    Map<String, Object> usuario(Object usuarioId) {
        return buscar(usuarios, "usuarioId", usuarioId);
    }

    Map<String, Object> usuarioPorNombre(String nombre) {
        for (Map<String, Object> u : usuarios) if (((String) u.get("usuario")).equalsIgnoreCase(nombre)) return u;
        return null;
    }

    Map<String, Object> vehiculo(Object vehiculoId) {
        return buscar(vehiculos, "vehiculoId", vehiculoId);
    }

    Map<String, Object> vehiculoPorPlaca(String placa) {
        for (Map<String, Object> v : vehiculos) if (((String) v.get("placa")).equalsIgnoreCase(placa == null ? "" : placa.trim())) return v;
        return null;
    }

    List<Map<String, Object>> vehiculosDeFlotas(List<Object> flotaIds) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> v : vehiculos) for (Object f : flotaIds) if (lng(f) == lng(v.get("flotaId"))) r.add(v);
        return r;
    }

    /** Whether the vehicle belongs to one of the user's fleets. */
    @SuppressWarnings("unchecked")
    boolean esDeUsuario(Object usuarioId, Map<String, Object> v) {
        Map<String, Object> u = usuario(usuarioId);
        return u != null && v != null && vehiculosDeFlotas((List<Object>) u.get("flotaIds")).contains(v);
    }

    /** The vehicle as the app's Vehiculo reads it; internal keys are left out, the rest is computed. */
    @SuppressWarnings("unchecked")
    Map<String, Object> vehiculoJson(Map<String, Object> v) {
        Map<String, Object> r = new LinkedHashMap<>(v);
        for (String interno : new String[]{"dias", "bloqueado", "pendienteKm", "entidadId"}) r.remove(interno);
        r.put("codgoExterno", v.get("codigoExterno")); // the app's Vehiculo.getCodigoExterno reads this key
        long entidad = lng(v.get("entidadId"));
        r.put("entidad", entidad == 0 ? null : mapa("entidadId", entidad));
        boolean activo = false;
        for (Map<String, Object> p : parqueos) activo |= lng(p.get("vehiculoId")) == lng(v.get("vehiculoId")) && "A".equals(p.get("estado"));
        r.put("parqueoActivo", activo);
        return r;
    }

    static Map<String, Object> buscar(List<Map<String, Object>> lista, String clave, Object valor) {
        if (valor == null) return null;
        for (Map<String, Object> m : lista) if (lng(m.get(clave)) == lng(valor)) return m;
        return null;
    }

    // ---- small helpers ----

    static long lng(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof String && !((String) o).trim().isEmpty()) return (long) Double.parseDouble(((String) o).trim());
        return 0;
    }

    static double dbl(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o instanceof String ? Double.parseDouble((String) o) : 0;
    }

    static Map<String, Object> mapa(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) m.put((String) claveValor[i], claveValor[i + 1]);
        return m;
    }

    static List<Object> listaDe(Object... elementos) {
        return new ArrayList<>(Arrays.asList(elementos));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lista(Map<String, Object> m, String clave) {
        Object o = m.get(clave);
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    /** Gson reads every JSON number as Double; whole ones become Long so they are written back as 42, not 42.0. */
    @SuppressWarnings("unchecked")
    static Object enteros(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), enteros(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(enteros(x));
            return l;
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o) && Math.abs((Double) o) < 1e15) return ((Double) o).longValue();
        return o;
    }
}
