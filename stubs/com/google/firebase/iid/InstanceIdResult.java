/* Stand-in for Firebase's InstanceIdResult (Firebase Instance ID is served by Play services, absent here): holds the token. */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
