/*
 * Action config that adds nothing to IKActionConfig. deepCopy builds the copy with this class's
 * constructor, so the copy keeps the subtype.
 */
package com.talmevo.app.interfaceKit;

public class IKDefaultActionConfig extends IKActionConfig {

    public IKDefaultActionConfig(IKDefaultActionConfig defaultActionConfig) {
        super(defaultActionConfig);
    }

    public IKDefaultActionConfig() {
        super();
    }

    @Override
    public IKDefaultActionConfig deepCopy() {
        return new IKDefaultActionConfig( this );
    }

}
