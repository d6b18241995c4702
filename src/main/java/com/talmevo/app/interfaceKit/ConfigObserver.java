package com.talmevo.app.interfaceKit;

/**
 * Callback fired on a configuration change, such as when DataObject's online load completes.
 */
public interface ConfigObserver {
    public void onConfigChange();
}
