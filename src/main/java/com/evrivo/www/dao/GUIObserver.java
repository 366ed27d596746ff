/*
 * Callbacks an object implements to join GUIConcrete's registry, which invokes OnDataUpdate.
 */
package com.evrivo.www.dao;

public interface GUIObserver {
    void OnDataUpdate(Object data);
    void notifyData(Object data);
}
