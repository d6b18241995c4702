/*
 * Holds one NAVIGATION_PATH row that joins two NavigationNode rows, a start node and a target
 * node, through two required primitive long IDs. Both relations read from the same
 * NavigationNodeDao but keep separate caches, each tied to the ID it was loaded for, so changing
 * one ID reloads only that side. The setters refuse null. delete, update and refresh need the
 * myDao set by __setDaoSession.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "NAVIGATION_PATH".
 */
public class NavigationPath extends DKDataObject {

    private Long id;
    /**
     * Start-node ID, while toNavigationNodeID is the target. Both are 0 under the shorter
     * constructors.
     */
    private long navigationNodeID;
    private long toNavigationNodeID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NavigationPathDao myDao;

    /**
     * Separate cache fields per relation let both ends refer to the same node, for example IDs 4
     * and 4, and still be tracked independently.
     */
    private NavigationNode navigation_node;
    private Long navigation_node__resolvedKey;

    private NavigationNode to_navigation_node;
    private Long to_navigation_node__resolvedKey;

    public NavigationPath() {
    }

    public NavigationPath(Long id) {
        this.id = id;
    }

    public NavigationPath(Long id, long navigationNodeID, long toNavigationNodeID) {
        this.id = id;
        this.navigationNodeID = navigationNodeID;
        this.toNavigationNodeID = toNavigationNodeID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getNavigationPathDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getNavigationNodeID() {
        return navigationNodeID;
    }

    public void setNavigationNodeID(long navigationNodeID) {
        this.navigationNodeID = navigationNodeID;
    }

    public long getToNavigationNodeID() {
        return toNavigationNodeID;
    }

    public void setToNavigationNodeID(long toNavigationNodeID) {
        this.toNavigationNodeID = toNavigationNodeID;
    }

    /** To-one relationship, resolved on first access. */
    public NavigationNode getNavigation_node() {
        // Reloads when the cached key differs. For example, a cached key of 2 after
        // setNavigationNodeID(5) loads node 5, and the target-node cache is left as it was.
        long __key = this.navigationNodeID;
        if (navigation_node__resolvedKey == null || !navigation_node__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationNodeDao targetDao = daoSession.getNavigationNodeDao();
            // The load runs outside the lock. Only the object and its key are stored together
            // under it.
            NavigationNode navigation_nodeNew = targetDao.load(__key);
            synchronized (this) {
                navigation_node = navigation_nodeNew;
            	navigation_node__resolvedKey = __key;
            }
        }
        return navigation_node;
    }

    public void setNavigation_node(NavigationNode navigation_node) {
        // Refused because navigationNodeID is a primitive long and cannot express a missing node.
        if (navigation_node == null) {
            throw new DaoException("To-one property 'navigationNodeID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.navigation_node = navigation_node;
            // The node's own ID becomes the foreign key and is marked resolved, so the next get
            // skips the database.
            navigationNodeID = navigation_node.getId();
            navigation_node__resolvedKey = navigationNodeID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public NavigationNode getTo_navigation_node() {
        // Uses the same NavigationNodeDao as getNavigation_node but compares against its own
        // cached key.
        long __key = this.toNavigationNodeID;
        if (to_navigation_node__resolvedKey == null || !to_navigation_node__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NavigationNodeDao targetDao = daoSession.getNavigationNodeDao();
            NavigationNode to_navigation_nodeNew = targetDao.load(__key);
            synchronized (this) {
                to_navigation_node = to_navigation_nodeNew;
            	to_navigation_node__resolvedKey = __key;
            }
        }
        return to_navigation_node;
    }

    public void setTo_navigation_node(NavigationNode to_navigation_node) {
        // Null is rejected for the same reason as in setNavigation_node: toNavigationNodeID is
        // primitive.
        if (to_navigation_node == null) {
            throw new DaoException("To-one property 'toNavigationNodeID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.to_navigation_node = to_navigation_node;
            toNavigationNodeID = to_navigation_node.getId();
            to_navigation_node__resolvedKey = toNavigationNodeID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an earlier __setDaoSession call with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
