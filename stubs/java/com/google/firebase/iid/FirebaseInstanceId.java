// Stand-in for Firebase's instance id (com.google.firebase.iid), a sign-in/messaging service that
// needs Google Play services on the device. It hands out one token per install, made on this
// device, in place of the one Firebase would register.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
