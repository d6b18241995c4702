/*
 * Address entity mapped by a greenDAO-style DAO: it holds postal and contact fields plus
 * foreign-key IDs for an exhibitor, a user, a producer and a media partner. The exhibitor,
 * producer and media partner objects are loaded lazily through the DaoSession and cached together
 * with the key they were loaded for. __setDaoSession must be called with a non-null session before
 * a relation needs loading or before delete, update or refresh, or those throw DaoException.
 * completeAddress turns the non-blank address parts into one multi-line string.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class Address extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String inside_id;
    private String type;
    private Double sort_order;
    private String label;
    private String street;
    private String postal_code;
    private String locality;
    private String region;
    private String country_code;
    private String extended_line_1;
    private String extended_line_2;
    private String extended_line_3;
    private String website;
    private String email;
    private String directions;
    /**
     * Foreign-key columns; these IDs are the source of truth for the relation getters below, which
     * reload whenever an ID no longer matches the key cached with its object. userID has no
     * relation getter in this class.
     */
    private Long exhibitorID;
    private Long userID;
    private Long producerID;
    private Long mediaPartnerID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AddressDao myDao;

    private Exhibitor exhibitor;
    /**
     * Key the cached exhibitor was loaded for; null means nothing is cached yet, or the last load
     * or set was for a null exhibitorID.
     */
    private Long exhibitor__resolvedKey;

    private Producer producer;
    private Long producer__resolvedKey;

    private MediaPartner media_partner;
    private Long media_partner__resolvedKey;


    public Address() {
    }

    public Address(Long id) {
        this.id = id;
    }

    /**
     * Sets every column, but leaves the relation caches and the session empty, so the first
     * relation getter call goes to the DAO.
     */
    public Address(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String inside_id, String type, Double sort_order, String label, String street, String postal_code, String locality, String region, String country_code, String extended_line_1, String extended_line_2, String extended_line_3, String website, String email, String directions, Long exhibitorID, Long userID, Long producerID, Long mediaPartnerID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.inside_id = inside_id;
        this.type = type;
        this.sort_order = sort_order;
        this.label = label;
        this.street = street;
        this.postal_code = postal_code;
        this.locality = locality;
        this.region = region;
        this.country_code = country_code;
        this.extended_line_1 = extended_line_1;
        this.extended_line_2 = extended_line_2;
        this.extended_line_3 = extended_line_3;
        this.website = website;
        this.email = email;
        this.directions = directions;
        this.exhibitorID = exhibitorID;
        this.userID = userID;
        this.producerID = producerID;
        this.mediaPartnerID = mediaPartnerID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null as well, and later delete, update
        // or refresh calls throw.
        myDao = daoSession != null ? daoSession.getAddressDao() : null;
    }

    /**
     * Overrides a member declared by DKDataObject.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public java.util.Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(java.util.Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getExtended_line_1() {
        return extended_line_1;
    }

    public void setExtended_line_1(String extended_line_1) {
        this.extended_line_1 = extended_line_1;
    }

    public String getExtended_line_2() {
        return extended_line_2;
    }

    public void setExtended_line_2(String extended_line_2) {
        this.extended_line_2 = extended_line_2;
    }

    public String getExtended_line_3() {
        return extended_line_3;
    }

    public void setExtended_line_3(String extended_line_3) {
        this.extended_line_3 = extended_line_3;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Long getProducerID() {
        return producerID;
    }

    public void setProducerID(Long producerID) {
        this.producerID = producerID;
    }

    public Long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(Long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // A reload happens when nothing is cached or exhibitorID changed after the last load. For
        // example, if the cache key is 5 and setExhibitorID(7) was called, the condition is true
        // and exhibitor 7 is loaded. With a null exhibitorID the key stays null, so every call
        // goes to the DAO again.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            // The session is only checked when a load is needed, so a detached entity still
            // returns an already cached exhibitor.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor exhibitorNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are assigned under it,
            // so the two are always stored as a matching pair.
            synchronized (this) {
                exhibitor = exhibitorNew;
            	exhibitor__resolvedKey = __key;
            }
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        synchronized (this) {
            this.exhibitor = exhibitor;
            // Keeps the foreign key in step with the object; passing null clears exhibitorID, and
            // the null key means the next getExhibitor call queries the DAO again.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        // Same lazy-load and cache scheme as getExhibitor, driven by producerID.
        Long __key = this.producerID;
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer producerNew = targetDao.load(__key);
            synchronized (this) {
                producer = producerNew;
            	producer__resolvedKey = __key;
            }
        }
        return producer;
    }

    public void setProducer(Producer producer) {
        synchronized (this) {
            this.producer = producer;
            // Like setExhibitor: a null producer clears producerID and the cache key.
            producerID = producer == null ? null : producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMedia_partner() {
        // Same lazy-load and cache scheme as getExhibitor, driven by mediaPartnerID.
        Long __key = this.mediaPartnerID;
        if (media_partner__resolvedKey == null || !media_partner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
            MediaPartner media_partnerNew = targetDao.load(__key);
            synchronized (this) {
                media_partner = media_partnerNew;
            	media_partner__resolvedKey = __key;
            }
        }
        return media_partner;
    }

    public void setMedia_partner(MediaPartner media_partner) {
        synchronized (this) {
            this.media_partner = media_partner;
            // Like setExhibitor: a null media partner clears mediaPartnerID and the cache key.
            mediaPartnerID = media_partner == null ? null : media_partner.getId();
            media_partner__resolvedKey = mediaPartnerID;
        }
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

    public String completeAddress() {

        String completeAddress = "";

        if (StringUtils.isNotBlank(getLabel())) {
            completeAddress = appendDetail(getLabel(), completeAddress);
        }
        if (StringUtils.isNotBlank(getStreet())) {
            completeAddress = appendDetail(getStreet(), completeAddress);
        }
        if (StringUtils.isNotBlank(getExtended_line_1())) {
            completeAddress = appendDetail(getExtended_line_1(), completeAddress);
        }
        if (StringUtils.isNotBlank(getExtended_line_2())) {
            completeAddress = appendDetail(getExtended_line_2(), completeAddress);
        }
        if (StringUtils.isNotBlank(getExtended_line_3())) {
            completeAddress = appendDetail(getExtended_line_3(), completeAddress);
        }

        // Only when both are present do they share one line, postal code first; otherwise
        // whichever is present gets its own line, locality before postal code.
        if (StringUtils.isNotBlank(getLocality()) &&
                StringUtils.isNotBlank(getPostal_code())) {

            completeAddress = appendDetail(getPostal_code() + " " + getLocality(), completeAddress);

        } else {
            if (StringUtils.isNotBlank(getLocality())) {
                completeAddress = appendDetail(getLocality(), completeAddress);
            }
            if (StringUtils.isNotBlank(getPostal_code())) {
                completeAddress = appendDetail(getPostal_code(), completeAddress);
            }
        }
        if (StringUtils.isNotBlank(getCountry_code())) {
            String countryCode = getCountry_code();
            // The locale has an empty language and only the country set; getDisplayCountry names
            // that country in the JVM default locale's language, so the output changes with the
            // device language.
            Locale locale = new Locale("", countryCode);

            completeAddress = appendDetail(locale.getDisplayCountry(), completeAddress);
        }

        // Drops the newline appendDetail added after the last part, and any leading or trailing
        // whitespace of the first and last parts.
        return completeAddress.trim();
    }

    /**
     * Adds detail as a new line at the end of address and returns the longer string, since Java
     * strings are immutable and callers must reassign the result. A zero-length detail returns
     * address unchanged, so no empty line appears.
     */
    private String appendDetail(String detail, String address) {

        if (detail.length() > 0) {
            address += detail;
            // Avoids a blank line when a part already ends in a newline; for example, street "A\n"
            // adds "A\n", not "A\n\n".
            if (!detail.endsWith("\n")) {
                address += "\n";
            }
        }

        return address;
    }
}
