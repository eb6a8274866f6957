// Stand-in for Cloud Firestore's DocumentReference (not served here): see FirebaseFirestore.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    /** Reads the document from the local setting and completes the task later, on the main thread. */
    public Task<DocumentSnapshot> get() {
        final Task<DocumentSnapshot> task = new Task<>();
        final String prefix = "firestore." + path + ".";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> fields = null;
                for (String name : System.getProperties().stringPropertyNames()) {
                    if (name.startsWith(prefix)) {
                        if (fields == null) fields = new HashMap<>();
                        fields.put(name.substring(prefix.length()), System.getProperty(name));
                    }
                }
                task.complete(new DocumentSnapshot(fields), null);
            }
        });
        return task;
    }
}
