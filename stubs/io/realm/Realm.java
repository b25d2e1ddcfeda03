/*
 * Stand-in for Realm Java's Realm (its native storage engine does not load on a JVM): one in-memory
 * store for the whole process, shared by every instance getDefaultInstance returns. Model fields are
 * read and written by reflection. Queries hand back the stored objects themselves, so a change made
 * to one of them is seen by every later query, as with Realm's managed objects.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    /** Stored objects per model class, in insertion order. Every read and write holds its monitor. */
    static final Map<Class<?>, List<RealmObject>> TABLAS = new LinkedHashMap<>();

    /**
     * Write transactions: one thread at a time, like Realm's write lock. The state is per thread,
     * so every instance a thread holds sees the transaction it opened.
     */
    private static final ReentrantLock ESCRITURA = new ReentrantLock();

    private static Context contexto;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        contexto = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Realm getDefaultInstance() {
        if (contexto == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public void beginTransaction() {
        if (ESCRITURA.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        ESCRITURA.lock();
    }

    /** Writes are applied to the store as they are made, so committing only ends the transaction. */
    public void commitTransaction() {
        verificarTransaccion();
        ESCRITURA.unlock();
    }

    /** The store lives as long as the process, so an instance holds nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        verificarTransaccion();
        Field clave = campoClave(clazz);
        E objeto = nuevaInstancia(clazz);
        escribir(clave, objeto, primaryKeyValue);
        synchronized (TABLAS) {
            if (buscarPorClave(clazz, clave, leer(clave, objeto)) != null) {
                throw new IllegalStateException("Primary key value already exists: " + primaryKeyValue);
            }
            tabla(clazz).add(objeto);
        }
        return objeto;
    }

    /**
     * Upsert on the @PrimaryKey field: the values are copied into the stored object with that key,
     * or into a new stored object. A stored object passed in is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        verificarTransaccion();
        Class<E> clase = (Class<E>) object.getClass();
        Field clave = campoClave(clase);
        synchronized (TABLAS) {
            List<RealmObject> tabla = tabla(clase);
            for (RealmObject guardado : tabla) {
                if (guardado == object) {
                    return object;
                }
            }
            E existente = buscarPorClave(clase, clave, leer(clave, object));
            if (existente != null) {
                copiarCampos(object, existente);
                return existente;
            }
            E copia = nuevaInstancia(clase);
            copiarCampos(object, copia);
            tabla.add(copia);
            return copia;
        }
    }

    /** Removes every object of every class. */
    public void deleteAll() {
        verificarTransaccion();
        synchronized (TABLAS) {
            TABLAS.clear();
        }
    }

    void verificarTransaccion() {
        if (!ESCRITURA.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Callers hold the TABLAS monitor. */
    static List<RealmObject> tabla(Class<?> clase) {
        List<RealmObject> tabla = TABLAS.get(clase);
        if (tabla == null) {
            tabla = new ArrayList<>();
            TABLAS.put(clase, tabla);
        }
        return tabla;
    }

    static void eliminar(Class<?> clase, Collection<? extends RealmObject> objetos) {
        Set<Object> borrar = Collections.newSetFromMap(new IdentityHashMap<>());
        borrar.addAll(objetos);
        synchronized (TABLAS) {
            tabla(clase).removeIf(borrar::contains);
        }
    }

    /** Callers hold the TABLAS monitor. */
    private static <E extends RealmObject> E buscarPorClave(Class<E> clase, Field clave, Object valor) {
        for (RealmObject guardado : tabla(clase)) {
            if (iguales(leer(clave, guardado), valor)) {
                return clase.cast(guardado);
            }
        }
        return null;
    }

    static Field campo(Class<?> clase, String nombre) {
        for (Class<?> c = clase; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field campo = c.getDeclaredField(nombre);
                campo.setAccessible(true);
                return campo;
            } catch (NoSuchFieldException e) {
                // sigue con la superclase
            }
        }
        throw new IllegalArgumentException("Field '" + nombre + "' does not exist in " + clase.getSimpleName() + ".");
    }

    private static Field campoClave(Class<?> clase) {
        for (Class<?> c = clase; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field campo : c.getDeclaredFields()) {
                if (campo.isAnnotationPresent(PrimaryKey.class)) {
                    campo.setAccessible(true);
                    return campo;
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clase.getName());
    }

    static Object leer(Field campo, Object objeto) {
        try {
            return campo.get(objeto);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a key value, narrowing or widening a number to the field's type (an Integer into a long field, say). */
    private static void escribir(Field campo, Object objeto, Object valor) {
        Class<?> tipo = campo.getType();
        if (valor instanceof Number) {
            Number numero = (Number) valor;
            if (tipo == int.class || tipo == Integer.class) {
                valor = numero.intValue();
            } else if (tipo == long.class || tipo == Long.class) {
                valor = numero.longValue();
            } else if (tipo == short.class || tipo == Short.class) {
                valor = numero.shortValue();
            } else if (tipo == byte.class || tipo == Byte.class) {
                valor = numero.byteValue();
            }
        }
        try {
            campo.set(objeto, valor);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies every persisted field (not static, not transient) from one object to another of the same class. */
    private static void copiarCampos(Object desde, Object hacia) {
        for (Class<?> c = desde.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field campo : c.getDeclaredFields()) {
                int mods = campo.getModifiers();
                if (Modifier.isStatic(mods) || Modifier.isTransient(mods) || campo.isSynthetic()) {
                    continue;
                }
                campo.setAccessible(true);
                try {
                    campo.set(hacia, campo.get(desde));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static <E> E nuevaInstancia(Class<E> clase) {
        try {
            Constructor<E> constructor = clase.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clase.getName(), e);
        }
    }

    /** Numbers compare by value whatever their boxed type (the Integer 5 equals the Long 5). */
    static boolean iguales(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (esEntero(a) && esEntero(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    static boolean esEntero(Object numero) {
        return numero instanceof Integer || numero instanceof Long || numero instanceof Short || numero instanceof Byte;
    }
}
