/*
 * Passes lifecycle events on to AppOpenManager through androidx.lifecycle's GeneratedAdapter
 * interface. Only ON_START is forwarded, to onStart, and calls made with onAny set are ignored.
 * When a MethodCallsLogger is supplied, onStart runs only if the logger approves the call.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import app.strings.StringDecryptor;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager owner;

    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger, onStart always runs; with a logger, its approveCall result decides.
            if (!hasLogger || logger.approveCall(StringDecryptor.decrypt(""), 1)) {
                owner.onStart();
            }
        }
    }
}
