/* Stand-in for the app's REST backend, which can't be had here: login and tokens, terms, password-reset mail,
 * SMS verification codes, push-device registration and the store's version. */
package stubserver;

import stubserver.BackendServer.Crudo;
import stubserver.BackendServer.ErrorHttp;
import stubserver.BackendServer.Peticion;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import static stubserver.Datos.lng;
import static stubserver.Datos.mapa;

/**
 * Serves login, terms, password-reset, SMS-code, device and store-version requests from the
 * in-memory state in Datos. Login decodes Basic credentials, requires the Aplicacion header to
 * equal d.aplicacion, and maps a fresh random Bearer token to the user id in d.tokens, sending it
 * back in the Authorization response header. Password-reset mail and SMS texts are appended to
 * d.correos and d.sms. A four-digit code from SecureRandom lasts five minutes, and validarCodigo
 * marks the first matching unused, unexpired code as used. A device with the same imei and user id
 * is updated in place; otherwise a new record gets the next id.
 */
class Seguridad {

    private static final SecureRandom AZAR = new SecureRandom();

    static String nuevoToken(Datos d, Map<String, Object> u) {
        String token = "Bearer " + UUID.randomUUID();
        d.tokens.put(token, lng(u.get("usuarioId")));
        return token;
    }

    /** Basic credentials and the Aplicacion header; the token goes back in the Authorization header. */
    static Object login(Datos d, Peticion p) {
        String auth = p.cabecera("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) throw new ErrorHttp(401, "Credenciales requeridas");
        String[] credenciales = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        if (!d.aplicacion.equals(p.cabecera("Aplicacion"))) throw new ErrorHttp(403, "Aplicación no autorizada");
        Map<String, Object> u = d.usuarioPorNombre(credenciales[0]);
        if (u == null || credenciales.length < 2 || !credenciales[1].equals(u.get("password")))
            throw new ErrorHttp(401, "Usuario o contraseña incorrectos");
        p.ex.getResponseHeaders().set("Authorization", nuevoToken(d, u));
        return mapa("usuario", mapa("usuarioId", u.get("usuarioId"), "usuario", u.get("usuario"), "nombres", u.get("nombres"),
                        "correo", u.get("correo"), "funcionalidades", u.get("funcionalidades")),
                "listaFlotaId", u.get("flotaIds"), "versionActual", d.terminos.get("version"), "versionAceptada", u.get("versionAceptada"));
    }

    static Object terminos(Datos d, Peticion p) {
        if (!d.terminos.get("version").equals(p.ruta.group(1))) throw new ErrorHttp(404, "Versión de términos no encontrada");
        return mapa("version", d.terminos.get("version"), "texto", d.terminos.get("texto"));
    }

    static Object aceptarTerminos(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        if (lng(body.get("usuarioId")) != p.usuarioId) throw new ErrorHttp(403, "El usuario no corresponde a la sesión");
        if (!d.terminos.get("version").equals(body.get("versionAceptada"))) throw new ErrorHttp(400, "La versión aceptada no es la vigente");
        d.usuario(p.usuarioId).put("versionAceptada", body.get("versionAceptada"));
        return Datos.listaDe(mapa("usuarioId", p.usuarioId, "versionAceptada", body.get("versionAceptada"),
                "llave", body.get("llave"), "fechaAceptacion", System.currentTimeMillis()));
    }

    /** User and email must match; the mail with the reset code is recorded as sent. */
    static Object cambioContrasenia(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Map<String, Object> u = d.usuarioPorNombre(String.valueOf(body.get("usuario")));
        if (u == null || !((String) u.get("correo")).equalsIgnoreCase(String.valueOf(body.get("correo"))))
            throw new ErrorHttp(400, "El usuario y el correo no coinciden");
        String codigo = UUID.randomUUID().toString().substring(0, 8);
        d.correos.add(mapa("para", u.get("correo"), "asunto", "Cambio de contraseña", "cuerpo",
                "Hola " + u.get("nombres") + ", para cambiar su contraseña use el código " + codigo + ".", "codigo", codigo));
        return mapa("usuario", u.get("usuario"), "correo", u.get("correo"));
    }

    /** Makes a 4-digit code for the number, valid 5 minutes, and records the SMS. */
    static Object enviarCodigo(Datos d, Peticion p) {
        String numero = String.valueOf(p.json().get("numero"));
        if (!numero.matches("\\+?\\d{4,15}")) throw new ErrorHttp(400, "Número inválido");
        String codigo = String.format("%04d", AZAR.nextInt(10000));
        Map<String, Object> c = mapa("autentificacionId", d.siguienteId(), "numero", numero, "codigo", codigo,
                "fechaExpiracion", System.currentTimeMillis() + 5 * Datos.MINUTO, "usado", false);
        d.codigos.add(c);
        d.sms.add(mapa("numero", numero, "texto", "Su código de verificación es " + codigo, "codigo", codigo));
        return mapa("autentificacionId", c.get("autentificacionId"), "fechaExpiracion", c.get("fechaExpiracion"));
    }

    /** Accepts only an issued, unused, unexpired code. */
    static Object validarCodigo(Datos d, Peticion p) {
        Object codigo = p.json().get("codigo");
        for (Map<String, Object> c : d.codigos) {
            if (c.get("codigo").equals(codigo) && !(Boolean) c.get("usado") && lng(c.get("fechaExpiracion")) > System.currentTimeMillis()) {
                c.put("usado", true);
                return Datos.listaDe(mapa("autentificacionId", c.get("autentificacionId"), "codigo", codigo,
                        "fechaExpiracion", c.get("fechaExpiracion")));
            }
        }
        throw new ErrorHttp(400, "Código incorrecto o expirado");
    }

    /** Registers (or refreshes the push token of) the user's device. */
    @SuppressWarnings("unchecked")
    static Object registrarDispositivo(Datos d, Peticion p) {
        Map<String, Object> body = p.json();
        Map<String, Object> disp = (Map<String, Object>) body.get("dispositivo");
        Map<String, Object> dau = (Map<String, Object>) body.get("dispositivoAplicacionUsuario");
        if (disp == null || dau == null || d.usuario(dau.get("usuarioId")) == null) throw new ErrorHttp(400, "Dispositivo o usuario inválido");
        for (Map<String, Object> r : d.dispositivos) {
            if (String.valueOf(r.get("imei")).equals(String.valueOf(disp.get("imei"))) && lng(r.get("usuarioId")) == lng(dau.get("usuarioId"))) {
                r.put("token", dau.get("token"));
                r.put("estado", disp.get("estado"));
                return r;
            }
        }
        Map<String, Object> r = mapa("dispositivoId", d.siguienteId(), "imei", disp.get("imei"), "so", disp.get("so"), "estado", disp.get("estado"),
                "usuarioId", lng(dau.get("usuarioId")), "token", dau.get("token"));
        d.dispositivos.add(r);
        return r;
    }

    /** GET /store/version?id=package answers {"versionName": ...} as is. */
    static Object versionTienda(Datos d, Peticion p) {
        Object version = d.tienda.get(p.parametro("id"));
        if (version == null) throw new ErrorHttp(404, "Aplicación no encontrada en la tienda");
        return new Crudo(mapa("versionName", version));
    }
}
