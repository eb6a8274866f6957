// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here).
// Documents are read from a local setting: the system property
//   firestore.<collection>/<document>.<field>=<value>
// which the start command and the tests point at the backend stand-in's loopback address.
// A document with no such property does not exist; a missing field reads as null, as in Firestore.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
