// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks is not served here):
// only the members the app calls, plus complete(), which the Firestore stand-in calls on the main thread.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) listener.onComplete(this); else completeListeners.add(listener);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (complete) { if (exception != null) listener.onFailure(exception); } else failureListeners.add(listener);
        return this;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    /** Completes the task with a result, or with an exception when it is not null. */
    public void complete(TResult result, Exception exception) {
        this.complete = true;
        this.result = result;
        this.exception = exception;
        for (OnCompleteListener<TResult> l : completeListeners) l.onComplete(this);
        if (exception != null) for (OnFailureListener l : failureListeners) l.onFailure(exception);
        completeListeners.clear();
        failureListeners.clear();
    }
}
