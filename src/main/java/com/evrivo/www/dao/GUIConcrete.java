/*
 * Keeps one static registry of observers keyed by each observer's runtime class name, so adding a
 * second instance of the same class replaces the first. notifyData hands one object to every
 * registered observer's OnDataUpdate. Each method creates the map if it is absent, so calls work
 * in any order without setup, and removeAll swaps in a fresh empty map.
 */
package com.evrivo.www.dao;

import java.util.HashMap;
import java.util.Map;

public class GUIConcrete {
    private static Map<String, GUIObserver> GUIs;


    public static void addObserver(GUIObserver watcher) {
        if (GUIs == null) {
            GUIs = new HashMap<String, GUIObserver>();
        }
        GUIs.remove(watcher.getClass().getName());
        GUIs.put(watcher.getClass().getName(), watcher);

    }

    public static void removeObserver(GUIObserver watcher) {
        removeObserver(watcher.getClass());
    }

    public static void removeObserver(Class clas) {
        if (GUIs == null) {
            GUIs = new HashMap<String, GUIObserver>();
        }
        GUIs.remove(clas.getName());
    }

    public static void removeAll() {
        GUIs = new HashMap<String, GUIObserver>();
    }

    public static void notifyData(Object data) {

        if (GUIs == null) {
            GUIs = new HashMap<String, GUIObserver>();
        }

        // HashMap order is unspecified, so observers are notified in no fixed order.
        for (String key : GUIs.keySet()) {

            GUIObserver ob = GUIs.get(key);
            ob.OnDataUpdate(data);
        }

    }

    public static GUIObserver getObserver(Class clas) {
        if (GUIs == null) {
            GUIs = new HashMap<String, GUIObserver>();
        }
        return GUIs.get(clas.getName());
    }
}
