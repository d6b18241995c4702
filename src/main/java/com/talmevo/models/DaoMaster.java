/*
 * Central greenDAO schema holder for the database: it creates and drops the tables of the 61 DAOs,
 * registers each DAO class so that sessions get a configuration for it, and supplies
 * SQLiteOpenHelper subclasses. createAllTables and the constructor list the DAOs in the same
 * order, and dropAllTables lists them in exactly the reverse order. OpenHelper builds the whole
 * schema when a database is first created; DevOpenHelper handles any version change by dropping
 * every table and recreating it, which discards all stored rows. Each session made by newSession
 * shares this master's database and its map of DAO configurations.
 */
package com.talmevo.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes Android call
     * onUpgrade on existing databases, which with DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Entity tables come first and the link tables follow, starting at BannerCategoryDao; the
        // list has to stay in step with the registrations in the constructor and with
        // dropAllTables.
        FtsMasterDao.createTable(db, ifNotExists);
        SyncDateEntityDao.createTable(db, ifNotExists);
        BannerDao.createTable(db, ifNotExists);
        JobOfferDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
        AgeGroupDao.createTable(db, ifNotExists);
        EmployerTypeDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        AttendeeDao.createTable(db, ifNotExists);
        BeaconDao.createTable(db, ifNotExists);
        BeaconUuidGroupDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        BusinessRegionDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        EventGroupDao.createTable(db, ifNotExists);
        ExhibitorDao.createTable(db, ifNotExists);
        ExternalLinkDao.createTable(db, ifNotExists);
        GeoLocDao.createTable(db, ifNotExists);
        InteractionDao.createTable(db, ifNotExists);
        MediaPartnerDao.createTable(db, ifNotExists);
        NavigationNodeDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        PointOfInterestDao.createTable(db, ifNotExists);
        PostDao.createTable(db, ifNotExists);
        ProducerDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        SceneNodeDao.createTable(db, ifNotExists);
        TdomLocDao.createTable(db, ifNotExists);
        TicketDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        BannerCategoryDao.createTable(db, ifNotExists);
        NavigationPathDao.createTable(db, ifNotExists);
        CategoryMediaPartnerDao.createTable(db, ifNotExists);
        ExportRegionExhibitorDao.createTable(db, ifNotExists);
        CategoryExternalLinkDao.createTable(db, ifNotExists);
        HomeRegionExhibitorDao.createTable(db, ifNotExists);
        MediaPartnerTdomLocDao.createTable(db, ifNotExists);
        ProducerCategoryDao.createTable(db, ifNotExists);
        AuthorEventDao.createTable(db, ifNotExists);
        PerformerEventDao.createTable(db, ifNotExists);
        ProducerEventGroupDao.createTable(db, ifNotExists);
        ProducerExhibitorDao.createTable(db, ifNotExists);
        EventCategoryDao.createTable(db, ifNotExists);
        EventGeoLocDao.createTable(db, ifNotExists);
        EventTdomLocDao.createTable(db, ifNotExists);
        EventPointOfInterestDao.createTable(db, ifNotExists);
        EventProductDao.createTable(db, ifNotExists);
        EventGroupCategoryDao.createTable(db, ifNotExists);
        EventGroupGeoLocDao.createTable(db, ifNotExists);
        EventGroupPointOfInterestDao.createTable(db, ifNotExists);
        EventGroupTdomLocDao.createTable(db, ifNotExists);
        ExhibitorPointOfInterestDao.createTable(db, ifNotExists);
        ProductPointOfInterestDao.createTable(db, ifNotExists);
        ExhibitorCategoryDao.createTable(db, ifNotExists);
        BrandCategoryDao.createTable(db, ifNotExists);
        ExhibitorTdomLocDao.createTable(db, ifNotExists);
        ProductCategoryDao.createTable(db, ifNotExists);
        ProductTdomLocDao.createTable(db, ifNotExists);
        TdomLocCategoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs (the join tables first, they reference the others). */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // The sequence is createAllTables read backwards, so adding a DAO means inserting it at
        // the mirrored position here.
        TdomLocCategoryDao.dropTable(db, ifExists);
        ProductTdomLocDao.dropTable(db, ifExists);
        ProductCategoryDao.dropTable(db, ifExists);
        ExhibitorTdomLocDao.dropTable(db, ifExists);
        BrandCategoryDao.dropTable(db, ifExists);
        ExhibitorCategoryDao.dropTable(db, ifExists);
        ProductPointOfInterestDao.dropTable(db, ifExists);
        ExhibitorPointOfInterestDao.dropTable(db, ifExists);
        EventGroupTdomLocDao.dropTable(db, ifExists);
        EventGroupPointOfInterestDao.dropTable(db, ifExists);
        EventGroupGeoLocDao.dropTable(db, ifExists);
        EventGroupCategoryDao.dropTable(db, ifExists);
        EventProductDao.dropTable(db, ifExists);
        EventPointOfInterestDao.dropTable(db, ifExists);
        EventTdomLocDao.dropTable(db, ifExists);
        EventGeoLocDao.dropTable(db, ifExists);
        EventCategoryDao.dropTable(db, ifExists);
        ProducerExhibitorDao.dropTable(db, ifExists);
        ProducerEventGroupDao.dropTable(db, ifExists);
        PerformerEventDao.dropTable(db, ifExists);
        AuthorEventDao.dropTable(db, ifExists);
        ProducerCategoryDao.dropTable(db, ifExists);
        MediaPartnerTdomLocDao.dropTable(db, ifExists);
        HomeRegionExhibitorDao.dropTable(db, ifExists);
        CategoryExternalLinkDao.dropTable(db, ifExists);
        ExportRegionExhibitorDao.dropTable(db, ifExists);
        CategoryMediaPartnerDao.dropTable(db, ifExists);
        NavigationPathDao.dropTable(db, ifExists);
        BannerCategoryDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        TicketDao.dropTable(db, ifExists);
        TdomLocDao.dropTable(db, ifExists);
        SceneNodeDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        ProducerDao.dropTable(db, ifExists);
        PostDao.dropTable(db, ifExists);
        PointOfInterestDao.dropTable(db, ifExists);
        PageDao.dropTable(db, ifExists);
        NavigationNodeDao.dropTable(db, ifExists);
        MediaPartnerDao.dropTable(db, ifExists);
        InteractionDao.dropTable(db, ifExists);
        GeoLocDao.dropTable(db, ifExists);
        ExternalLinkDao.dropTable(db, ifExists);
        ExhibitorDao.dropTable(db, ifExists);
        EventGroupDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        BusinessRegionDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        BeaconUuidGroupDao.dropTable(db, ifExists);
        BeaconDao.dropTable(db, ifExists);
        AttendeeDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        EmployerTypeDao.dropTable(db, ifExists);
        AgeGroupDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
        JobOfferDao.dropTable(db, ifExists);
        BannerDao.dropTable(db, ifExists);
        SyncDateEntityDao.dropTable(db, ifExists);
        FtsMasterDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper requires onUpgrade, which only subclasses such as
     * DevOpenHelper supply.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Android compares SCHEMA_VERSION with the version stored in the database file to
            // decide whether onCreate or onUpgrade runs.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Android calls onCreate only for a database that has no tables yet, so plain CREATE
            // TABLE is used; any existing table would make it fail.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Meant for development builds: any schema change costs all local data.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS is needed because tables added in the new schema are not present yet;
            // onCreate then rebuilds every table from scratch.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass call adds a DaoConfig for that DAO class to daoConfigMap, and every
     * session later builds its DAOs from that map.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FtsMasterDao.class);
        registerDaoClass(SyncDateEntityDao.class);
        registerDaoClass(BannerDao.class);
        registerDaoClass(JobOfferDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(AgeGroupDao.class);
        registerDaoClass(EmployerTypeDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(AttendeeDao.class);
        registerDaoClass(BeaconDao.class);
        registerDaoClass(BeaconUuidGroupDao.class);
        registerDaoClass(BrandDao.class);
        registerDaoClass(BusinessRegionDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(EventGroupDao.class);
        registerDaoClass(ExhibitorDao.class);
        registerDaoClass(ExternalLinkDao.class);
        registerDaoClass(GeoLocDao.class);
        registerDaoClass(InteractionDao.class);
        registerDaoClass(MediaPartnerDao.class);
        registerDaoClass(NavigationNodeDao.class);
        registerDaoClass(PageDao.class);
        registerDaoClass(PointOfInterestDao.class);
        registerDaoClass(PostDao.class);
        registerDaoClass(ProducerDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(SceneNodeDao.class);
        registerDaoClass(TdomLocDao.class);
        registerDaoClass(TicketDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(BannerCategoryDao.class);
        registerDaoClass(NavigationPathDao.class);
        registerDaoClass(CategoryMediaPartnerDao.class);
        registerDaoClass(ExportRegionExhibitorDao.class);
        registerDaoClass(CategoryExternalLinkDao.class);
        registerDaoClass(HomeRegionExhibitorDao.class);
        registerDaoClass(MediaPartnerTdomLocDao.class);
        registerDaoClass(ProducerCategoryDao.class);
        registerDaoClass(AuthorEventDao.class);
        registerDaoClass(PerformerEventDao.class);
        registerDaoClass(ProducerEventGroupDao.class);
        registerDaoClass(ProducerExhibitorDao.class);
        registerDaoClass(EventCategoryDao.class);
        registerDaoClass(EventGeoLocDao.class);
        registerDaoClass(EventTdomLocDao.class);
        registerDaoClass(EventPointOfInterestDao.class);
        registerDaoClass(EventProductDao.class);
        registerDaoClass(EventGroupCategoryDao.class);
        registerDaoClass(EventGroupGeoLocDao.class);
        registerDaoClass(EventGroupPointOfInterestDao.class);
        registerDaoClass(EventGroupTdomLocDao.class);
        registerDaoClass(ExhibitorPointOfInterestDao.class);
        registerDaoClass(ProductPointOfInterestDao.class);
        registerDaoClass(ExhibitorCategoryDao.class);
        registerDaoClass(BrandCategoryDao.class);
        registerDaoClass(ExhibitorTdomLocDao.class);
        registerDaoClass(ProductCategoryDao.class);
        registerDaoClass(ProductTdomLocDao.class);
        registerDaoClass(TdomLocCategoryDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per key, so loading the same row twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Allows another identity scope, for example IdentityScopeType.None, where each load
        // creates a new object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
