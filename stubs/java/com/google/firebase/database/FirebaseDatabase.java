/*
 * Stand-in for the Firebase Realtime Database client (not served, and its server can't be had
 * here). It reads a node through the database's REST form, <database url>/<path>.json, where the
 * database url is the system property "firebase.database.url".
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String URL_PROPERTY = "firebase.database.url";

    private static FirebaseDatabase instance;

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // The url comes from a system property, not from the app's Firebase config as in the
            // real client.
            instance = new FirebaseDatabase(System.getProperty(URL_PROPERTY, "http://127.0.0.1:9000"));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
