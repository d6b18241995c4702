/*
 * Browser view configuration that adds nothing to IKHtmlViewConfig; deepCopy returns a new
 * instance built by the copy constructor.
 */
package com.talmevo.app.interfaceKit;

public class IKBrowserViewConfig extends IKHtmlViewConfig {
    public IKBrowserViewConfig() {
    }

    protected IKBrowserViewConfig(IKBrowserViewConfig source) {
        super(source);
    }

    @Override
    public IKBrowserViewConfig deepCopy() {
        IKBrowserViewConfig returnValue = new IKBrowserViewConfig(this);
        return returnValue;
    }
}
