package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "FTS_MASTER".
 * Full-text index over the searchable objects (an FTS4 virtual table).
 */
public class FtsMaster extends DKDataObject {

    private Long id;
    private String title;
    private String source_entity;
    private String source_inside_id;
    private String section_name;
    private String ad_keywords;
    private String search_string;
    private String data;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FtsMasterDao myDao;

    public FtsMaster() {
    }

    public FtsMaster(Long id) {
        this.id = id;
    }

    public FtsMaster(Long id, String title, String source_entity, String source_inside_id, String section_name, String ad_keywords, String search_string, String data) {
        this.id = id;
        this.title = title;
        this.source_entity = source_entity;
        this.source_inside_id = source_inside_id;
        this.section_name = section_name;
        this.ad_keywords = ad_keywords;
        this.search_string = search_string;
        this.data = data;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFtsMasterDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The id of the indexed object (the row has no inside_id of its own). */
    public String getIdentifier() {
        return source_inside_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource_entity() {
        return source_entity;
    }

    public void setSource_entity(String source_entity) {
        this.source_entity = source_entity;
    }

    public String getSource_inside_id() {
        return source_inside_id;
    }

    public void setSource_inside_id(String source_inside_id) {
        this.source_inside_id = source_inside_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getAd_keywords() {
        return ad_keywords;
    }

    public void setAd_keywords(String ad_keywords) {
        this.ad_keywords = ad_keywords;
    }

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
