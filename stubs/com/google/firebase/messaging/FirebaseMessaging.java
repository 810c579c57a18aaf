/*
 * Stand-in for Firebase Cloud Messaging (not served here): no server; the token is made on the
 * device once and kept. Its executor runs work on the calling thread.
 */
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Executor;

import core.AppInstance;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final Executor executor = Runnable::run;
    private final AppInstance app;
    private final SharedPreferences preferences;

    private FirebaseMessaging(AppInstance app) {
        this.app = app;
        this.preferences = app.context.getSharedPreferences("messaging", 0);
    }

    public static synchronized FirebaseMessaging getInstance(AppInstance app) {
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public String blockingGetToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
