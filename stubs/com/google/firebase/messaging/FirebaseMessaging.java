/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (topic subscriptions go through Play
 * services to the FCM backend, absent here): keeps the set of subscribed topics.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {

    /** The topic names FCM accepts. */
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static FirebaseMessaging instancia;

    private final Set<String> topicos = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instancia == null) {
            instancia = new FirebaseMessaging();
        }
        return instancia;
    }

    public Task<Void> subscribeToTopic(String topic) {
        validar(topic);
        synchronized (topicos) {
            topicos.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        validar(topic);
        synchronized (topicos) {
            topicos.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** Test hook (not in Firebase's API): the topics subscribed now, in subscription order. */
    public Set<String> getSubscribedTopics() {
        synchronized (topicos) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topicos));
        }
    }

    private static void validar(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
    }
}
