/*
 * Stand-in for the Firebase Remote Config client, which no reachable registry serves. It holds
 * only the members that this project calls, plus activate(). The Remote Config server is replaced
 * by a local file: a JSON object of published values, named by the system property
 * "remoteconfig.file".
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Values come from three layers: the active ones (fetched, then activated), the in-app defaults,
 * and the static defaults "", false and 0. Each running application has its own instance, found
 * through the application itself, and starts with nothing fetched or active.
 */
public class FirebaseRemoteConfig {

    private static final String FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Application application;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private long fetchedAtMillis;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(Application application) {
        this.application = application;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseRemoteConfig(application);
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Reads an XML resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry></defaultsMap>}. A resource
     * that can't be read leaves the defaults as they were.
     */
    public synchronized void setDefaults(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = application.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("value".equals(tag)) {
                        values.put(key, "");
                    }
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            return;
        }
        defaults = values;
    }

    /**
     * Reads the published values from the file. Within the minimum fetch interval after a
     * successful fetch, the values already fetched are kept and the file is not read again. The
     * task fails when the property is unset or the file is not a readable JSON object.
     */
    public synchronized Task<Void> fetch() {
        long now = System.currentTimeMillis();
        if (fetched != null
                && now - fetchedAtMillis < settings.minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(null);
        }
        try {
            String file = System.getProperty(FILE_PROPERTY);
            if (file == null || file.isEmpty()) {
                throw new IOException(FILE_PROPERTY + " is not set");
            }
            JSONObject published = new JSONObject(
                    new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = published.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(published.get(key)));
            }
            fetched = values;
            fetchedAtMillis = now;
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Makes the last fetched values the active ones; the task's result tells whether they changed.
     */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched == active) {
            return Tasks.forResult(false);
        }
        active = fetched;
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        return Boolean.parseBoolean(value) || "1".equals(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
