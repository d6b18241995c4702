/*
 * Table configuration for editing relations; it adds only copying, so deepCopy returns this
 * subclass.
 */
package com.talmevo.app.interfaceKit;

public class IKRelationEditTableViewConfig extends IKListTableViewConfig {

    public IKRelationEditTableViewConfig() {
    }

    public IKRelationEditTableViewConfig(final IKRelationEditTableViewConfig source) {
        super(source);
    }

    @Override public IKRelationEditTableViewConfig deepCopy() {
        return new IKRelationEditTableViewConfig(this);
    }
}
