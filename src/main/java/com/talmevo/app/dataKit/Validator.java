/*
 * A single-method contract: implementers report whether their state is valid.
 */
package com.talmevo.app.dataKit;

/**
 * Generic validator.
 *
 */
public interface Validator {
    boolean validate();
}
