/*
 * The request's two outcomes: onTaskDone receives the reply body, and onError receives no detail
 * of the failure.
 */
package com.mobile.androidapprecharge;

/** Receives the reply of a WebService or WebServicePost call, on the main thread. */
public interface OnTaskDoneListener {
    void onTaskDone(String responseData);

    void onError();
}
