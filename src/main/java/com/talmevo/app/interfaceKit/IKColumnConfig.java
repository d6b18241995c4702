/*
 * Column settings: a category id, a predicate format and an account property name, all plain
 * strings. The copy constructor copies the IKConfig state first and then shares the three
 * immutable strings.
 */
package com.talmevo.app.interfaceKit;

public class IKColumnConfig extends IKConfig {


    public String categoryId = null;
    public String predicateFormat = null;
    public String accountProperty = null;

    public IKColumnConfig() {
        super();
    }

    public IKColumnConfig(IKColumnConfig columnConfig) {
        super(columnConfig);
        this.categoryId = columnConfig.categoryId;
        this.predicateFormat = columnConfig.predicateFormat;
        this.accountProperty = columnConfig.accountProperty;
    }

    @Override
    public IKColumnConfig deepCopy() {
        return new IKColumnConfig(this);
    }
}
