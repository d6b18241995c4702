/*
 * Callback contract for asynchronous calls: a success flag, the result data and an error message.
 */
package com.talmevo.app.dataKit;

public interface Completion {

    void onResponse(boolean success, Object data, String error);
}
