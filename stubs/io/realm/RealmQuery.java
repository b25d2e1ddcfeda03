/*
 * Stand-in for Realm Java's RealmQuery (its native engine does not load on a JVM): conditions kept as
 * predicates and run over the in-memory store each time results are read.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clase;
    private final List<Predicate<Object>> condiciones = new ArrayList<>();
    private final List<Field> distintos = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clase) {
        this.realm = realm;
        this.clase = clase;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return igualA(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return igualA(fieldName, value);
    }

    /** Matches strings that are neither null nor "". */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        Field campo = Realm.campo(clase, fieldName);
        condiciones.add(objeto -> {
            Object valor = Realm.leer(campo, objeto);
            return valor instanceof String && !((String) valor).isEmpty();
        });
        return this;
    }

    /** Keeps the first object for each value of the field, whichever order the call comes in. */
    public RealmQuery<E> distinct(String fieldName) {
        distintos.add(Realm.campo(clase, fieldName));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> resultado = evaluar();
        return resultado.isEmpty() ? null : resultado.get(0);
    }

    /**
     * Largest value of a numeric field among the matching objects, skipping nulls: a Long for whole
     * number fields, a Double otherwise, or null when nothing matches.
     */
    public Number max(String fieldName) {
        Field campo = Realm.campo(clase, fieldName);
        Number maximo = null;
        for (E objeto : evaluar()) {
            Object valor = Realm.leer(campo, objeto);
            if (!(valor instanceof Number)) {
                continue;
            }
            if (Realm.esEntero(valor)) {
                long numero = ((Number) valor).longValue();
                if (maximo == null || numero > maximo.longValue()) {
                    maximo = numero;
                }
            } else {
                double numero = ((Number) valor).doubleValue();
                if (maximo == null || numero > maximo.doubleValue()) {
                    maximo = numero;
                }
            }
        }
        return maximo;
    }

    Class<E> getClase() {
        return clase;
    }

    /** Runs the query now: the stored objects that match, in insertion order. */
    List<E> evaluar() {
        List<E> resultado = new ArrayList<>();
        synchronized (Realm.TABLAS) {
            for (RealmObject objeto : Realm.tabla(clase)) {
                boolean cumple = true;
                for (Predicate<Object> condicion : condiciones) {
                    if (!condicion.test(objeto)) {
                        cumple = false;
                        break;
                    }
                }
                if (cumple) {
                    resultado.add(clase.cast(objeto));
                }
            }
        }
        if (!distintos.isEmpty()) {
            Set<List<Object>> vistos = new HashSet<>();
            List<E> unicos = new ArrayList<>();
            for (E objeto : resultado) {
                List<Object> valores = new ArrayList<>();
                for (Field campo : distintos) {
                    valores.add(Realm.leer(campo, objeto));
                }
                if (vistos.add(valores)) {
                    unicos.add(objeto);
                }
            }
            resultado = unicos;
        }
        return resultado;
    }

    private RealmQuery<E> igualA(String fieldName, Object value) {
        Field campo = Realm.campo(clase, fieldName);
        condiciones.add(objeto -> Realm.iguales(Realm.leer(campo, objeto), value));
        return this;
    }
}
