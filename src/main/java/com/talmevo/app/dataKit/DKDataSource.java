/*
 * Lazily created shared holder for a greenDAO session. daoSession stays null until init is called.
 */
package com.talmevo.app.dataKit;

import de.greenrobot.dao.AbstractDaoSession;

public class DKDataSource {

    private static DKDataSource instance;

    public AbstractDaoSession daoSession = null;

    public void init(AbstractDaoSession daoSession) {
        this.daoSession = daoSession;
    }


    private DKDataSource() {
    }

    public static DKDataSource getInstance() {
        if(instance == null) {
            instance = new DKDataSource();
        }
        return instance;
    }
}
