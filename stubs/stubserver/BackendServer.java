/* Stand-in for the app's REST backend (data/CalnevanApi.java and the store's version service), which can't be had here:
 * a small HTTP server on this machine that answers the endpoints the app calls from its own data file and keeps what
 * the app writes in memory. Answers are ObjectResponse JSON: {resultado, mensaje, statusCode, servicioUrl}. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** An answer with an HTTP error status; its message goes in the body's mensaje. */
    static class ErrorHttp extends RuntimeException {
        final int status;

        ErrorHttp(int status, String mensaje) {
            super(mensaje);
            this.status = status;
        }
    }

    /** An answer sent as it is, not wrapped in an ObjectResponse. */
    static class Crudo {
        final Object cuerpo;

        Crudo(Object cuerpo) {
            this.cuerpo = cuerpo;
        }
    }

    static class Peticion {
        final HttpExchange ex;
        final Matcher ruta;
        final String cuerpo;
        Long usuarioId; // the token's user, on the routes that take a token

        Peticion(HttpExchange ex, Matcher ruta, String cuerpo) {
            this.ex = ex;
            this.ruta = ruta;
            this.cuerpo = cuerpo;
        }

        String cabecera(String nombre) {
            return ex.getRequestHeaders().getFirst(nombre);
        }

        String parametro(String nombre) {
            return campo(ex.getRequestURI().getRawQuery(), nombre);
        }

        /** A field of the url-encoded form body. */
        String formulario(String nombre) {
            return campo(cuerpo, nombre);
        }

        Object cuerpoJson() {
            Object o = GSON.fromJson(cuerpo, Object.class);
            if (o == null) throw new ErrorHttp(400, "Cuerpo vacío");
            return Datos.enteros(o);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            Object o = cuerpoJson();
            if (!(o instanceof Map)) throw new ErrorHttp(400, "Se esperaba un objeto JSON");
            return (Map<String, Object>) o;
        }

        private static String campo(String texto, String nombre) {
            if (texto == null) return null;
            try {
                for (String par : texto.split("&")) {
                    String[] kv = par.split("=", 2);
                    if (URLDecoder.decode(kv[0], "UTF-8").equals(nombre)) return kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                }
            } catch (IOException e) {
                throw new ErrorHttp(400, "Formulario inválido");
            }
            return null;
        }
    }

    interface Manejador {
        Object atender(Peticion p);
    }

    private static class Ruta {
        final String metodo;
        final Pattern patron;
        final boolean conToken;
        final Manejador manejador;

        Ruta(String metodo, String patron, boolean conToken, Manejador manejador) {
            this.metodo = metodo;
            this.patron = Pattern.compile(patron);
            this.conToken = conToken;
            this.manejador = manejador;
        }
    }

    static final Gson GSON = new Gson();

    private final Datos d;
    private final HttpServer server;
    private final ScheduledExecutorService dispositivo = Executors.newSingleThreadScheduledExecutor();
    private final List<Ruta> rutas = new ArrayList<>();

    private BackendServer(int port, String dataFile) throws IOException {
        d = new Datos(dataFile);
        // Seguridad, dispositivos y tienda
        ruta("GET", "/tasks/seguridad/sesion/login", false, p -> Seguridad.login(d, p));
        ruta("GET", "/tasks/seguridad/terminos-condiciones/([^/]+)", true, p -> Seguridad.terminos(d, p));
        ruta("POST", "/tasks/seguridad/terminos-condiciones/aceptar-terminos-condiciones", true, p -> Seguridad.aceptarTerminos(d, p));
        ruta("POST", "/tasks/seguridad/sesion/solicitar-cambio-contrasenia", false, p -> Seguridad.cambioContrasenia(d, p));
        ruta("POST", "/tasks/seguridad/codigo-autentificacion", false, p -> Seguridad.enviarCodigo(d, p));
        ruta("POST", "/tasks/seguridad/codigo-autentificacion/validar-codigo", false, p -> Seguridad.validarCodigo(d, p));
        ruta("POST", "/tasks/asistente-virtual/dispositivos", false, p -> Seguridad.registrarDispositivo(d, p));
        ruta("GET", "/store/version", false, p -> Seguridad.versionTienda(d, p));
        // Flotas, vehiculos y reportes
        ruta("POST", "/tasks/clocator-dashboard/usuario-aplicacion-flota/consultar", true, p -> Flotas.flotasDeUsuario(d, p));
        ruta("POST", "/tasks/clocator-dashboard/vehiculos/consultar-flotas", true, p -> Flotas.vehiculos(d, p));
        ruta("POST", "/tasks/clocator-dashboard/vehiculos/consultar-dashboard/([^/]+)", true, p -> Flotas.dashboard(d, p));
        ruta("POST", "/tasks/clocator-dashboard/vehiculos/servicios-activos", true, p -> Flotas.serviciosActivos(d, p));
        ruta("POST", "/tasks/clocator-common/tabla/listar-tabla", false, p -> Flotas.tabla(d, p));
        ruta("POST", "/tasks/clocator-common/consolidados/reporte", false, p -> Flotas.consolidado(d, p));
        ruta("GET", "/tasks/clocator-common/cias/consultar-tipo/(concesionario|cia_seguro)", true, p -> Flotas.cias(d, p));
        ruta("POST", "/tasks/clocator-common/vehiculos/obtener", false, p -> Flotas.obtenerVehiculo(d, p));
        ruta("PUT", "/tasks/clocator-common/vehiculos/(\\d+)", false, p -> Flotas.modificarVehiculo(d, p));
        ruta("POST", "/tasks/clocator-common/vehiculos/consultar-recorrido", true, p -> Flotas.recorrido(d, p));
        ruta("POST", "/tasks/clocator-common/vehiculos/enviar-recorrido", true, p -> Flotas.enviarRecorrido(d, p));
        // Parqueos, notificaciones e inmovilizador
        ruta("POST", "/tasks/parqueo/parqueos/consultar", true, p -> Operaciones.parqueos(d, p));
        ruta("POST", "/tasks/parqueo/parqueos", true, p -> Operaciones.insertarParqueo(d, p));
        ruta("PUT", "/tasks/parqueo/parqueos/(\\d+)", true, p -> Operaciones.actualizarParqueo(d, p));
        ruta("POST", "/tasks/notificaciones-common/notificacion/consultar-detalle", true, p -> Operaciones.notificaciones(d, p));
        ruta("PUT", "/tasks/notificaciones-common/notificacion/(\\d+)", true, p -> Operaciones.modificarNotificacion(d, p));
        ruta("POST", "/adminApp/api/notification-delete", false, p -> Operaciones.eliminarNotificacion(d, p));
        ruta("POST", "/tasks/inmovilizador/inmovilizador/(bloquear|desbloquear)-encendido", false, p -> Operaciones.comando(d, p, dispositivo));
        ruta("POST", "/tasks/inmovilizador/respuestas/ultimo-estado", false, p -> Operaciones.ultimoEstado(d, p));
        ruta("POST", "/tasks/inmovilizador/log-inmovilizador", true, p -> Operaciones.registrarLog(d, p));

        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::atender);
        server.start();
    }

    private void ruta(String metodo, String patron, boolean conToken, Manejador m) {
        rutas.add(new Ruta(metodo, patron, conToken, m));
    }

    private void atender(HttpExchange ex) throws IOException {
        String camino = ex.getRequestURI().getPath().replaceAll("/+", "/");
        int status = 200;
        Object cuerpo;
        try {
            Ruta ruta = null;
            Matcher m = null;
            for (Ruta r : rutas) {
                m = r.patron.matcher(camino);
                if (r.metodo.equals(ex.getRequestMethod()) && m.matches()) {
                    ruta = r;
                    break;
                }
            }
            if (ruta == null) throw new ErrorHttp(404, "Servicio no encontrado: " + ex.getRequestMethod() + " " + camino);
            Peticion p = new Peticion(ex, m, leer(ex.getRequestBody()));
            synchronized (d) {
                if (ruta.conToken) {
                    p.usuarioId = d.tokens.get(p.cabecera("Authorization"));
                    if (p.usuarioId == null) throw new ErrorHttp(401, "Sesión no válida o expirada");
                }
                Object resultado = ruta.manejador.atender(p);
                cuerpo = resultado instanceof Crudo ? ((Crudo) resultado).cuerpo : respuesta(resultado, "Ok", 200, camino);
            }
        } catch (ErrorHttp e) {
            status = e.status;
            cuerpo = respuesta(null, e.getMessage(), status, camino);
        } catch (JsonParseException | ClassCastException | NumberFormatException e) {
            status = 400;
            cuerpo = respuesta(null, "Petición inválida: " + e.getMessage(), status, camino);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            cuerpo = respuesta(null, "Error interno: " + e, status, camino);
        }
        byte[] bytes = GSON.toJson(cuerpo).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, Object> respuesta(Object resultado, String mensaje, int status, String camino) {
        return Datos.mapa("resultado", resultado, "mensaje", mensaje, "statusCode", status, "servicioUrl", camino);
    }

    private static String leer(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    // ---- API for the lead and tests ----

    public static BackendServer start(int port, String dataFile) {
        try {
            return new BackendServer(port, dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo iniciar el servidor: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        dispositivo.shutdownNow();
    }

    /** Delay (ms) after a lock/unlock command before the stand-in device reports its state. */
    public void setDemoraDispositivo(long ms) {
        synchronized (d) {
            d.demoraDispositivo = ms;
        }
    }

    /** Changes the store's latest version name of a package. */
    public void setVersionTienda(String paquete, String versionName) {
        synchronized (d) {
            d.tienda.put(paquete, versionName);
        }
    }

    /** Mails the stand-in mailer would have sent: para, asunto, cuerpo (and adjunto for route reports). */
    public List<Map<String, Object>> getCorreosEnviados() {
        return copia(d.correos);
    }

    /** SMS the stand-in SMS sender would have sent: numero, texto, codigo. */
    public List<Map<String, Object>> getSmsEnviados() {
        return copia(d.sms);
    }

    public List<Map<String, Object>> getDispositivosRegistrados() {
        return copia(d.dispositivos);
    }

    public List<Map<String, Object>> getLogsInmovilizador() {
        return copia(d.logs);
    }

    /** Lock/unlock commands received (the ComandoLog answered for each). */
    public List<Map<String, Object>> getComandos() {
        return copia(d.comandos);
    }

    public List<Map<String, Object>> getParqueos() {
        return copia(d.parqueos);
    }

    public List<Map<String, Object>> getNotificaciones() {
        return copia(d.notificaciones);
    }

    /** A user's record (versionAceptada, flotaIds, ...), or null. */
    public Map<String, Object> getUsuario(String usuario) {
        synchronized (d) {
            return d.usuarioPorNombre(usuario);
        }
    }

    /** A vehicle as the server keeps it (consumo, entidadId, bloqueado, ...), or null. */
    public Map<String, Object> getVehiculo(long vehiculoId) {
        synchronized (d) {
            return d.vehiculo(vehiculoId);
        }
    }

    /** A plate's record of active services as the server keeps it (cliente, servicios, finContrato, ...), or null. */
    public Map<String, Object> getServicio(String placa) {
        synchronized (d) {
            for (Map<String, Object> s : d.servicios) if (placa.equals(s.get("placa"))) return s;
            return null;
        }
    }

    private List<Map<String, Object>> copia(List<Map<String, Object>> lista) {
        synchronized (d) {
            return new ArrayList<>(lista);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataFile = args.length > 1 ? args[1] : "stubs/stubserver/data.json";
        BackendServer s = start(port, dataFile);
        System.out.println("BackendServer escuchando en http://localhost:" + s.getPort() + "/ con " + dataFile);
    }
}
