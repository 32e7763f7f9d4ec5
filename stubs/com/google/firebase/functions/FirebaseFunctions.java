// Stand-in for firebase-functions (not served): the client of the app's callable Cloud Functions.
// Each call is handed to appserver.AppServer, an in-process replacement of the app's server.
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name, 70_000L);
    }
}
