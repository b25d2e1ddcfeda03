/* Stand-in for Realm Java's RealmObject (its native engine does not load on a JVM): the base class of the stored models. */
package io.realm;

public abstract class RealmObject {
}
