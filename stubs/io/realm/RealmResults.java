/*
 * Stand-in for Realm Java's RealmResults (its native engine does not load on a JVM): a live, read-only
 * list that runs its query again on every read, so it follows later writes the way Realm's
 * auto-updating results do.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> consulta;

    RealmResults(Realm realm, RealmQuery<E> consulta) {
        this.realm = realm;
        this.consulta = consulta;
    }

    @Override
    public E get(int location) {
        return consulta.evaluar().get(location);
    }

    @Override
    public int size() {
        return consulta.evaluar().size();
    }

    /** Iterates what matches when the loop starts. */
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(consulta.evaluar()).iterator();
    }

    public E first() {
        List<E> resultado = consulta.evaluar();
        if (resultado.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return resultado.get(0);
    }

    /** Deletes every matching object from the store. True if there was any. */
    public boolean deleteAllFromRealm() {
        realm.verificarTransaccion();
        List<E> resultado = consulta.evaluar();
        Realm.eliminar(consulta.getClase(), resultado);
        return !resultado.isEmpty();
    }
}
