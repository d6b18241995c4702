/*
 * Builds and holds one data-access object per stored entity type on a single SQLite database, on
 * top of greenDAO's session base class. The constructor runs three phases in order. It copies each
 * shared DaoConfig from the supplied map and gives the copy an identity scope of the requested
 * type. It builds each DAO on its copy with a back-reference to this session, and then registers
 * every DAO under its entity class. Callers fetch DAOs through the getters, or use the inherited
 * generic methods that look the DAO up by entity class, and clear() empties all per-entity caches
 * at once without touching stored rows.
 */
package com.talmevo.models;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * One instance ties every DAO below to the same database handle and to caches that live only as
 * long as this object. Two sessions built from the same config map keep separate caches, so
 * loading the same row through each can yield two distinct Java objects. Code that compares
 * entities by reference must keep them within one session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO. They are kept as fields, and not only passed to the
     * DAO constructors, because clear() reaches each identity scope through them after
     * construction. Each is final and assigned once in the constructor, so the scope a DAO caches
     * into and the one clear() empties are the same object.
     */
    private final DaoConfig ftsMasterDaoConfig;
    private final DaoConfig syncDateEntityDaoConfig;
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig jobOfferDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig ageGroupDaoConfig;
    private final DaoConfig employerTypeDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig attendeeDaoConfig;
    private final DaoConfig beaconDaoConfig;
    private final DaoConfig beaconUuidGroupDaoConfig;
    private final DaoConfig brandDaoConfig;
    private final DaoConfig businessRegionDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig eventGroupDaoConfig;
    private final DaoConfig exhibitorDaoConfig;
    private final DaoConfig externalLinkDaoConfig;
    private final DaoConfig geoLocDaoConfig;
    private final DaoConfig interactionDaoConfig;
    private final DaoConfig mediaPartnerDaoConfig;
    private final DaoConfig navigationNodeDaoConfig;
    private final DaoConfig pageDaoConfig;
    private final DaoConfig pointOfInterestDaoConfig;
    private final DaoConfig postDaoConfig;
    private final DaoConfig producerDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig sceneNodeDaoConfig;
    private final DaoConfig tdomLocDaoConfig;
    private final DaoConfig ticketDaoConfig;
    private final DaoConfig topicDaoConfig;
    /**
     * The fields keep one fixed order that the constructor phases, clear() and the getters repeat.
     * The order has no effect on behaviour, since each step touches only its own entity; matching
     * entries across these lists is how to check that an entity is handled everywhere.
     */
    private final DaoConfig bannerCategoryDaoConfig;
    private final DaoConfig navigationPathDaoConfig;
    private final DaoConfig categoryMediaPartnerDaoConfig;
    private final DaoConfig exportRegionExhibitorDaoConfig;
    private final DaoConfig categoryExternalLinkDaoConfig;
    private final DaoConfig homeRegionExhibitorDaoConfig;
    private final DaoConfig mediaPartnerTdomLocDaoConfig;
    private final DaoConfig producerCategoryDaoConfig;
    private final DaoConfig authorEventDaoConfig;
    private final DaoConfig performerEventDaoConfig;
    private final DaoConfig producerEventGroupDaoConfig;
    private final DaoConfig producerExhibitorDaoConfig;
    private final DaoConfig eventCategoryDaoConfig;
    private final DaoConfig eventGeoLocDaoConfig;
    private final DaoConfig eventTdomLocDaoConfig;
    private final DaoConfig eventPointOfInterestDaoConfig;
    private final DaoConfig eventProductDaoConfig;
    private final DaoConfig eventGroupCategoryDaoConfig;
    private final DaoConfig eventGroupGeoLocDaoConfig;
    private final DaoConfig eventGroupPointOfInterestDaoConfig;
    private final DaoConfig eventGroupTdomLocDaoConfig;
    private final DaoConfig exhibitorPointOfInterestDaoConfig;
    private final DaoConfig productPointOfInterestDaoConfig;
    private final DaoConfig exhibitorCategoryDaoConfig;
    private final DaoConfig brandCategoryDaoConfig;
    private final DaoConfig exhibitorTdomLocDaoConfig;
    private final DaoConfig productCategoryDaoConfig;
    private final DaoConfig productTdomLocDaoConfig;
    private final DaoConfig tdomLocCategoryDaoConfig;

    /**
     * One DAO per config above, created once in the constructor and never replaced. Every getter
     * call therefore returns the same instance for the life of the session, and any state a DAO
     * holds, such as its cached entities, persists between calls until clear() runs.
     */
    private final FtsMasterDao ftsMasterDao;
    private final SyncDateEntityDao syncDateEntityDao;
    private final BannerDao bannerDao;
    private final JobOfferDao jobOfferDao;
    private final AddressDao addressDao;
    private final AgeGroupDao ageGroupDao;
    private final EmployerTypeDao employerTypeDao;
    private final DepartmentDao departmentDao;
    private final UserDao userDao;
    private final AttendeeDao attendeeDao;
    private final BeaconDao beaconDao;
    private final BeaconUuidGroupDao beaconUuidGroupDao;
    private final BrandDao brandDao;
    private final BusinessRegionDao businessRegionDao;
    private final CategoryDao categoryDao;
    private final EventDao eventDao;
    private final EventGroupDao eventGroupDao;
    private final ExhibitorDao exhibitorDao;
    private final ExternalLinkDao externalLinkDao;
    private final GeoLocDao geoLocDao;
    private final InteractionDao interactionDao;
    private final MediaPartnerDao mediaPartnerDao;
    private final NavigationNodeDao navigationNodeDao;
    private final PageDao pageDao;
    private final PointOfInterestDao pointOfInterestDao;
    private final PostDao postDao;
    private final ProducerDao producerDao;
    private final ProductDao productDao;
    private final SceneNodeDao sceneNodeDao;
    private final TdomLocDao tdomLocDao;
    private final TicketDao ticketDao;
    private final TopicDao topicDao;
    private final BannerCategoryDao bannerCategoryDao;
    private final NavigationPathDao navigationPathDao;
    private final CategoryMediaPartnerDao categoryMediaPartnerDao;
    private final ExportRegionExhibitorDao exportRegionExhibitorDao;
    private final CategoryExternalLinkDao categoryExternalLinkDao;
    private final HomeRegionExhibitorDao homeRegionExhibitorDao;
    private final MediaPartnerTdomLocDao mediaPartnerTdomLocDao;
    private final ProducerCategoryDao producerCategoryDao;
    private final AuthorEventDao authorEventDao;
    private final PerformerEventDao performerEventDao;
    private final ProducerEventGroupDao producerEventGroupDao;
    private final ProducerExhibitorDao producerExhibitorDao;
    private final EventCategoryDao eventCategoryDao;
    private final EventGeoLocDao eventGeoLocDao;
    private final EventTdomLocDao eventTdomLocDao;
    private final EventPointOfInterestDao eventPointOfInterestDao;
    private final EventProductDao eventProductDao;
    private final EventGroupCategoryDao eventGroupCategoryDao;
    private final EventGroupGeoLocDao eventGroupGeoLocDao;
    private final EventGroupPointOfInterestDao eventGroupPointOfInterestDao;
    private final EventGroupTdomLocDao eventGroupTdomLocDao;
    private final ExhibitorPointOfInterestDao exhibitorPointOfInterestDao;
    private final ProductPointOfInterestDao productPointOfInterestDao;
    private final ExhibitorCategoryDao exhibitorCategoryDao;
    private final BrandCategoryDao brandCategoryDao;
    private final ExhibitorTdomLocDao exhibitorTdomLocDao;
    private final ProductCategoryDao productCategoryDao;
    private final ProductTdomLocDao productTdomLocDao;
    private final TdomLocCategoryDao tdomLocCategoryDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class named below. A missing key
     * makes get() return null and the chained clone() throw NullPointerException, so construction
     * aborts and no session is returned. The type argument is applied uniformly, so all DAOs of
     * one session share one caching policy, and db is the handle all of them read and write.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the superclass call first; it stores db in AbstractDaoSession, which backs
        // the inherited getDatabase() and runInTx() helpers used alongside these DAOs.
        super(db);

        // The shared config from the map is cloned and not used directly, so the identity scope
        // set up on the next line belongs to this session only. Initialising the scope on the
        // map's own object would let sessions built from the same map replace each other's cache.
        ftsMasterDaoConfig = daoConfigMap.get(FtsMasterDao.class).clone();
        // The scope must exist before the DAO is built, because the DAO constructor reads it from
        // the config. For that reason every config is cloned and initialised in this first phase,
        // before the construction phase below creates any DAO.
        ftsMasterDaoConfig.initIdentityScope(type);

        // Example with type Session: two loads of the same key through syncDateEntityDao return
        // one shared object, because the second load finds it in this scope. After clear(), the
        // next load reads the row again and builds a new object.
        syncDateEntityDaoConfig = daoConfigMap.get(SyncDateEntityDao.class).clone();
        syncDateEntityDaoConfig.initIdentityScope(type);

        // Each clone-then-init pair is independent of the others. A failure here, for example a
        // missing map entry for BannerDao, throws out of the constructor after the earlier configs
        // were assigned, and the caller never receives the half-built session.
        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        jobOfferDaoConfig = daoConfigMap.get(JobOfferDao.class).clone();
        jobOfferDaoConfig.initIdentityScope(type);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        ageGroupDaoConfig = daoConfigMap.get(AgeGroupDao.class).clone();
        ageGroupDaoConfig.initIdentityScope(type);

        employerTypeDaoConfig = daoConfigMap.get(EmployerTypeDao.class).clone();
        employerTypeDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        attendeeDaoConfig = daoConfigMap.get(AttendeeDao.class).clone();
        attendeeDaoConfig.initIdentityScope(type);

        beaconDaoConfig = daoConfigMap.get(BeaconDao.class).clone();
        beaconDaoConfig.initIdentityScope(type);

        beaconUuidGroupDaoConfig = daoConfigMap.get(BeaconUuidGroupDao.class).clone();
        beaconUuidGroupDaoConfig.initIdentityScope(type);

        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(type);

        businessRegionDaoConfig = daoConfigMap.get(BusinessRegionDao.class).clone();
        businessRegionDaoConfig.initIdentityScope(type);

        // clone() and initIdentityScope() always act on the same freshly cloned object, so the
        // final field ends up holding a config that already carries its scope.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        eventGroupDaoConfig = daoConfigMap.get(EventGroupDao.class).clone();
        eventGroupDaoConfig.initIdentityScope(type);

        exhibitorDaoConfig = daoConfigMap.get(ExhibitorDao.class).clone();
        exhibitorDaoConfig.initIdentityScope(type);

        externalLinkDaoConfig = daoConfigMap.get(ExternalLinkDao.class).clone();
        externalLinkDaoConfig.initIdentityScope(type);

        geoLocDaoConfig = daoConfigMap.get(GeoLocDao.class).clone();
        geoLocDaoConfig.initIdentityScope(type);

        interactionDaoConfig = daoConfigMap.get(InteractionDao.class).clone();
        interactionDaoConfig.initIdentityScope(type);

        mediaPartnerDaoConfig = daoConfigMap.get(MediaPartnerDao.class).clone();
        mediaPartnerDaoConfig.initIdentityScope(type);

        navigationNodeDaoConfig = daoConfigMap.get(NavigationNodeDao.class).clone();
        navigationNodeDaoConfig.initIdentityScope(type);

        pageDaoConfig = daoConfigMap.get(PageDao.class).clone();
        pageDaoConfig.initIdentityScope(type);

        pointOfInterestDaoConfig = daoConfigMap.get(PointOfInterestDao.class).clone();
        pointOfInterestDaoConfig.initIdentityScope(type);

        postDaoConfig = daoConfigMap.get(PostDao.class).clone();
        postDaoConfig.initIdentityScope(type);

        producerDaoConfig = daoConfigMap.get(ProducerDao.class).clone();
        producerDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        sceneNodeDaoConfig = daoConfigMap.get(SceneNodeDao.class).clone();
        sceneNodeDaoConfig.initIdentityScope(type);

        tdomLocDaoConfig = daoConfigMap.get(TdomLocDao.class).clone();
        tdomLocDaoConfig.initIdentityScope(type);

        ticketDaoConfig = daoConfigMap.get(TicketDao.class).clone();
        ticketDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        // The configs from here on are built the same way. A new entity needs a matching set of
        // entries: a config field and its clone-and-init pair, a DAO field and its construction, a
        // registration, a clear() line and a getter. Leaving out an assignment to a final field
        // stops the class from compiling, while leaving out a clear() or registration line
        // compiles but changes behaviour.
        bannerCategoryDaoConfig = daoConfigMap.get(BannerCategoryDao.class).clone();
        bannerCategoryDaoConfig.initIdentityScope(type);

        navigationPathDaoConfig = daoConfigMap.get(NavigationPathDao.class).clone();
        navigationPathDaoConfig.initIdentityScope(type);

        categoryMediaPartnerDaoConfig = daoConfigMap.get(CategoryMediaPartnerDao.class).clone();
        categoryMediaPartnerDaoConfig.initIdentityScope(type);

        exportRegionExhibitorDaoConfig = daoConfigMap.get(ExportRegionExhibitorDao.class).clone();
        exportRegionExhibitorDaoConfig.initIdentityScope(type);

        categoryExternalLinkDaoConfig = daoConfigMap.get(CategoryExternalLinkDao.class).clone();
        categoryExternalLinkDaoConfig.initIdentityScope(type);

        homeRegionExhibitorDaoConfig = daoConfigMap.get(HomeRegionExhibitorDao.class).clone();
        homeRegionExhibitorDaoConfig.initIdentityScope(type);

        mediaPartnerTdomLocDaoConfig = daoConfigMap.get(MediaPartnerTdomLocDao.class).clone();
        mediaPartnerTdomLocDaoConfig.initIdentityScope(type);

        producerCategoryDaoConfig = daoConfigMap.get(ProducerCategoryDao.class).clone();
        producerCategoryDaoConfig.initIdentityScope(type);

        authorEventDaoConfig = daoConfigMap.get(AuthorEventDao.class).clone();
        authorEventDaoConfig.initIdentityScope(type);

        performerEventDaoConfig = daoConfigMap.get(PerformerEventDao.class).clone();
        performerEventDaoConfig.initIdentityScope(type);

        producerEventGroupDaoConfig = daoConfigMap.get(ProducerEventGroupDao.class).clone();
        producerEventGroupDaoConfig.initIdentityScope(type);

        producerExhibitorDaoConfig = daoConfigMap.get(ProducerExhibitorDao.class).clone();
        producerExhibitorDaoConfig.initIdentityScope(type);

        eventCategoryDaoConfig = daoConfigMap.get(EventCategoryDao.class).clone();
        eventCategoryDaoConfig.initIdentityScope(type);

        eventGeoLocDaoConfig = daoConfigMap.get(EventGeoLocDao.class).clone();
        eventGeoLocDaoConfig.initIdentityScope(type);

        eventTdomLocDaoConfig = daoConfigMap.get(EventTdomLocDao.class).clone();
        eventTdomLocDaoConfig.initIdentityScope(type);

        eventPointOfInterestDaoConfig = daoConfigMap.get(EventPointOfInterestDao.class).clone();
        eventPointOfInterestDaoConfig.initIdentityScope(type);

        eventProductDaoConfig = daoConfigMap.get(EventProductDao.class).clone();
        eventProductDaoConfig.initIdentityScope(type);

        eventGroupCategoryDaoConfig = daoConfigMap.get(EventGroupCategoryDao.class).clone();
        eventGroupCategoryDaoConfig.initIdentityScope(type);

        eventGroupGeoLocDaoConfig = daoConfigMap.get(EventGroupGeoLocDao.class).clone();
        eventGroupGeoLocDaoConfig.initIdentityScope(type);

        eventGroupPointOfInterestDaoConfig = daoConfigMap.get(EventGroupPointOfInterestDao.class).clone();
        eventGroupPointOfInterestDaoConfig.initIdentityScope(type);

        eventGroupTdomLocDaoConfig = daoConfigMap.get(EventGroupTdomLocDao.class).clone();
        eventGroupTdomLocDaoConfig.initIdentityScope(type);

        exhibitorPointOfInterestDaoConfig = daoConfigMap.get(ExhibitorPointOfInterestDao.class).clone();
        exhibitorPointOfInterestDaoConfig.initIdentityScope(type);

        productPointOfInterestDaoConfig = daoConfigMap.get(ProductPointOfInterestDao.class).clone();
        productPointOfInterestDaoConfig.initIdentityScope(type);

        exhibitorCategoryDaoConfig = daoConfigMap.get(ExhibitorCategoryDao.class).clone();
        exhibitorCategoryDaoConfig.initIdentityScope(type);

        brandCategoryDaoConfig = daoConfigMap.get(BrandCategoryDao.class).clone();
        brandCategoryDaoConfig.initIdentityScope(type);

        exhibitorTdomLocDaoConfig = daoConfigMap.get(ExhibitorTdomLocDao.class).clone();
        exhibitorTdomLocDaoConfig.initIdentityScope(type);

        productCategoryDaoConfig = daoConfigMap.get(ProductCategoryDao.class).clone();
        productCategoryDaoConfig.initIdentityScope(type);

        productTdomLocDaoConfig = daoConfigMap.get(ProductTdomLocDao.class).clone();
        productTdomLocDaoConfig.initIdentityScope(type);

        // Last config of the first phase. Once this line returns, every config field is assigned
        // and scoped, which the construction phase relies on.
        tdomLocCategoryDaoConfig = daoConfigMap.get(TdomLocCategoryDao.class).clone();
        tdomLocCategoryDaoConfig.initIdentityScope(type);

        // Second phase: each DAO receives its own cloned config, so it caches into this session's
        // scope, and it also receives this session as a back-reference. The session is passed
        // while its constructor is still running: every config is ready at this point, but DAO
        // fields assigned after the current line are still null.
        ftsMasterDao = new FtsMasterDao(ftsMasterDaoConfig, this);
        syncDateEntityDao = new SyncDateEntityDao(syncDateEntityDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        jobOfferDao = new JobOfferDao(jobOfferDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        ageGroupDao = new AgeGroupDao(ageGroupDaoConfig, this);
        employerTypeDao = new EmployerTypeDao(employerTypeDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        attendeeDao = new AttendeeDao(attendeeDaoConfig, this);
        beaconDao = new BeaconDao(beaconDaoConfig, this);
        beaconUuidGroupDao = new BeaconUuidGroupDao(beaconUuidGroupDaoConfig, this);
        brandDao = new BrandDao(brandDaoConfig, this);
        businessRegionDao = new BusinessRegionDao(businessRegionDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        eventGroupDao = new EventGroupDao(eventGroupDaoConfig, this);
        exhibitorDao = new ExhibitorDao(exhibitorDaoConfig, this);
        externalLinkDao = new ExternalLinkDao(externalLinkDaoConfig, this);
        geoLocDao = new GeoLocDao(geoLocDaoConfig, this);
        interactionDao = new InteractionDao(interactionDaoConfig, this);
        mediaPartnerDao = new MediaPartnerDao(mediaPartnerDaoConfig, this);
        navigationNodeDao = new NavigationNodeDao(navigationNodeDaoConfig, this);
        pageDao = new PageDao(pageDaoConfig, this);
        pointOfInterestDao = new PointOfInterestDao(pointOfInterestDaoConfig, this);
        postDao = new PostDao(postDaoConfig, this);
        producerDao = new ProducerDao(producerDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        sceneNodeDao = new SceneNodeDao(sceneNodeDaoConfig, this);
        tdomLocDao = new TdomLocDao(tdomLocDaoConfig, this);
        ticketDao = new TicketDao(ticketDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        // Each construction here reads only its own config field and this session, and both are
        // set by this point in the constructor.
        bannerCategoryDao = new BannerCategoryDao(bannerCategoryDaoConfig, this);
        navigationPathDao = new NavigationPathDao(navigationPathDaoConfig, this);
        categoryMediaPartnerDao = new CategoryMediaPartnerDao(categoryMediaPartnerDaoConfig, this);
        exportRegionExhibitorDao = new ExportRegionExhibitorDao(exportRegionExhibitorDaoConfig, this);
        categoryExternalLinkDao = new CategoryExternalLinkDao(categoryExternalLinkDaoConfig, this);
        homeRegionExhibitorDao = new HomeRegionExhibitorDao(homeRegionExhibitorDaoConfig, this);
        mediaPartnerTdomLocDao = new MediaPartnerTdomLocDao(mediaPartnerTdomLocDaoConfig, this);
        producerCategoryDao = new ProducerCategoryDao(producerCategoryDaoConfig, this);
        authorEventDao = new AuthorEventDao(authorEventDaoConfig, this);
        performerEventDao = new PerformerEventDao(performerEventDaoConfig, this);
        producerEventGroupDao = new ProducerEventGroupDao(producerEventGroupDaoConfig, this);
        producerExhibitorDao = new ProducerExhibitorDao(producerExhibitorDaoConfig, this);
        eventCategoryDao = new EventCategoryDao(eventCategoryDaoConfig, this);
        eventGeoLocDao = new EventGeoLocDao(eventGeoLocDaoConfig, this);
        eventTdomLocDao = new EventTdomLocDao(eventTdomLocDaoConfig, this);
        eventPointOfInterestDao = new EventPointOfInterestDao(eventPointOfInterestDaoConfig, this);
        eventProductDao = new EventProductDao(eventProductDaoConfig, this);
        eventGroupCategoryDao = new EventGroupCategoryDao(eventGroupCategoryDaoConfig, this);
        eventGroupGeoLocDao = new EventGroupGeoLocDao(eventGroupGeoLocDaoConfig, this);
        eventGroupPointOfInterestDao = new EventGroupPointOfInterestDao(eventGroupPointOfInterestDaoConfig, this);
        eventGroupTdomLocDao = new EventGroupTdomLocDao(eventGroupTdomLocDaoConfig, this);
        exhibitorPointOfInterestDao = new ExhibitorPointOfInterestDao(exhibitorPointOfInterestDaoConfig, this);
        productPointOfInterestDao = new ProductPointOfInterestDao(productPointOfInterestDaoConfig, this);
        exhibitorCategoryDao = new ExhibitorCategoryDao(exhibitorCategoryDaoConfig, this);
        brandCategoryDao = new BrandCategoryDao(brandCategoryDaoConfig, this);
        exhibitorTdomLocDao = new ExhibitorTdomLocDao(exhibitorTdomLocDaoConfig, this);
        productCategoryDao = new ProductCategoryDao(productCategoryDaoConfig, this);
        productTdomLocDao = new ProductTdomLocDao(productTdomLocDaoConfig, this);
        // Last DAO of the second phase. All DAO fields are set before registration starts, so
        // registerDao never receives null.
        tdomLocCategoryDao = new TdomLocCategoryDao(tdomLocCategoryDaoConfig, this);

        // Third phase: registerDao records the mapping from entity class to DAO in
        // AbstractDaoSession's lookup map. The inherited generic methods such as insert(Object),
        // load(Class, key), loadAll(Class) and queryBuilder(Class) use that map to find the right
        // DAO. An entity class left out here still works through its getter, but the generic
        // methods throw a DaoException for it.
        registerDao(FtsMaster.class, ftsMasterDao);
        registerDao(SyncDateEntity.class, syncDateEntityDao);
        registerDao(Banner.class, bannerDao);
        registerDao(JobOffer.class, jobOfferDao);
        registerDao(Address.class, addressDao);
        registerDao(AgeGroup.class, ageGroupDao);
        registerDao(EmployerType.class, employerTypeDao);
        registerDao(Department.class, departmentDao);
        // Example: session.insert(user) with a User instance looks up user.getClass(), finds
        // userDao through this entry and delegates to it. The row is written through userDao, and
        // the object is attached to userDao's identity scope. The lookup is by exact class, so an
        // instance of a User subclass would not match this key.
        registerDao(User.class, userDao);
        registerDao(Attendee.class, attendeeDao);
        registerDao(Beacon.class, beaconDao);
        registerDao(BeaconUuidGroup.class, beaconUuidGroupDao);
        registerDao(Brand.class, brandDao);
        registerDao(BusinessRegion.class, businessRegionDao);
        registerDao(Category.class, categoryDao);
        registerDao(Event.class, eventDao);
        registerDao(EventGroup.class, eventGroupDao);
        registerDao(Exhibitor.class, exhibitorDao);
        registerDao(ExternalLink.class, externalLinkDao);
        registerDao(GeoLoc.class, geoLocDao);
        registerDao(Interaction.class, interactionDao);
        registerDao(MediaPartner.class, mediaPartnerDao);
        registerDao(NavigationNode.class, navigationNodeDao);
        registerDao(Page.class, pageDao);
        registerDao(PointOfInterest.class, pointOfInterestDao);
        registerDao(Post.class, postDao);
        registerDao(Producer.class, producerDao);
        registerDao(Product.class, productDao);
        registerDao(SceneNode.class, sceneNodeDao);
        registerDao(TdomLoc.class, tdomLocDao);
        registerDao(Ticket.class, ticketDao);
        registerDao(Topic.class, topicDao);
        registerDao(BannerCategory.class, bannerCategoryDao);
        registerDao(NavigationPath.class, navigationPathDao);
        registerDao(CategoryMediaPartner.class, categoryMediaPartnerDao);
        registerDao(ExportRegionExhibitor.class, exportRegionExhibitorDao);
        registerDao(CategoryExternalLink.class, categoryExternalLinkDao);
        registerDao(HomeRegionExhibitor.class, homeRegionExhibitorDao);
        registerDao(MediaPartnerTdomLoc.class, mediaPartnerTdomLocDao);
        registerDao(ProducerCategory.class, producerCategoryDao);
        registerDao(AuthorEvent.class, authorEventDao);
        registerDao(PerformerEvent.class, performerEventDao);
        registerDao(ProducerEventGroup.class, producerEventGroupDao);
        registerDao(ProducerExhibitor.class, producerExhibitorDao);
        registerDao(EventCategory.class, eventCategoryDao);
        registerDao(EventGeoLoc.class, eventGeoLocDao);
        registerDao(EventTdomLoc.class, eventTdomLocDao);
        registerDao(EventPointOfInterest.class, eventPointOfInterestDao);
        registerDao(EventProduct.class, eventProductDao);
        registerDao(EventGroupCategory.class, eventGroupCategoryDao);
        registerDao(EventGroupGeoLoc.class, eventGroupGeoLocDao);
        registerDao(EventGroupPointOfInterest.class, eventGroupPointOfInterestDao);
        registerDao(EventGroupTdomLoc.class, eventGroupTdomLocDao);
        registerDao(ExhibitorPointOfInterest.class, exhibitorPointOfInterestDao);
        registerDao(ProductPointOfInterest.class, productPointOfInterestDao);
        registerDao(ExhibitorCategory.class, exhibitorCategoryDao);
        registerDao(BrandCategory.class, brandCategoryDao);
        registerDao(ExhibitorTdomLoc.class, exhibitorTdomLocDao);
        registerDao(ProductCategory.class, productCategoryDao);
        registerDao(ProductTdomLoc.class, productTdomLocDao);
        // Last registration, after which the session is complete. Registering the same entity
        // class twice would replace the earlier map entry, so each class appears once in this
        // list.
        registerDao(TdomLocCategory.class, tdomLocCategoryDao);
    }
    
    /**
     * Drops every cached entity from the identity scopes of this session in one call; stored rows
     * are not touched. Objects that callers already hold stay usable, but later loads of the same
     * keys build new instances. A reference held from before therefore is no longer == to one
     * loaded afterwards.
     */
    public void clear() {
        // Each call empties one scope, and together the calls cover every config field. No entity
        // type keeps a cached object after clear() returns, and since the scopes are independent,
        // the order of the calls has no effect on the result.
        ftsMasterDaoConfig.getIdentityScope().clear();
        syncDateEntityDaoConfig.getIdentityScope().clear();
        bannerDaoConfig.getIdentityScope().clear();
        jobOfferDaoConfig.getIdentityScope().clear();
        addressDaoConfig.getIdentityScope().clear();
        ageGroupDaoConfig.getIdentityScope().clear();
        employerTypeDaoConfig.getIdentityScope().clear();
        departmentDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        attendeeDaoConfig.getIdentityScope().clear();
        beaconDaoConfig.getIdentityScope().clear();
        beaconUuidGroupDaoConfig.getIdentityScope().clear();
        brandDaoConfig.getIdentityScope().clear();
        businessRegionDaoConfig.getIdentityScope().clear();
        categoryDaoConfig.getIdentityScope().clear();
        eventDaoConfig.getIdentityScope().clear();
        eventGroupDaoConfig.getIdentityScope().clear();
        exhibitorDaoConfig.getIdentityScope().clear();
        externalLinkDaoConfig.getIdentityScope().clear();
        geoLocDaoConfig.getIdentityScope().clear();
        interactionDaoConfig.getIdentityScope().clear();
        mediaPartnerDaoConfig.getIdentityScope().clear();
        navigationNodeDaoConfig.getIdentityScope().clear();
        pageDaoConfig.getIdentityScope().clear();
        pointOfInterestDaoConfig.getIdentityScope().clear();
        postDaoConfig.getIdentityScope().clear();
        producerDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        sceneNodeDaoConfig.getIdentityScope().clear();
        tdomLocDaoConfig.getIdentityScope().clear();
        ticketDaoConfig.getIdentityScope().clear();
        topicDaoConfig.getIdentityScope().clear();
        // A newly added config field needs its own line here as well; otherwise clear() leaves
        // that entity's cache intact while the others are emptied.
        bannerCategoryDaoConfig.getIdentityScope().clear();
        navigationPathDaoConfig.getIdentityScope().clear();
        categoryMediaPartnerDaoConfig.getIdentityScope().clear();
        exportRegionExhibitorDaoConfig.getIdentityScope().clear();
        categoryExternalLinkDaoConfig.getIdentityScope().clear();
        homeRegionExhibitorDaoConfig.getIdentityScope().clear();
        mediaPartnerTdomLocDaoConfig.getIdentityScope().clear();
        producerCategoryDaoConfig.getIdentityScope().clear();
        authorEventDaoConfig.getIdentityScope().clear();
        performerEventDaoConfig.getIdentityScope().clear();
        producerEventGroupDaoConfig.getIdentityScope().clear();
        producerExhibitorDaoConfig.getIdentityScope().clear();
        eventCategoryDaoConfig.getIdentityScope().clear();
        eventGeoLocDaoConfig.getIdentityScope().clear();
        eventTdomLocDaoConfig.getIdentityScope().clear();
        eventPointOfInterestDaoConfig.getIdentityScope().clear();
        eventProductDaoConfig.getIdentityScope().clear();
        eventGroupCategoryDaoConfig.getIdentityScope().clear();
        eventGroupGeoLocDaoConfig.getIdentityScope().clear();
        eventGroupPointOfInterestDaoConfig.getIdentityScope().clear();
        eventGroupTdomLocDaoConfig.getIdentityScope().clear();
        exhibitorPointOfInterestDaoConfig.getIdentityScope().clear();
        productPointOfInterestDaoConfig.getIdentityScope().clear();
        exhibitorCategoryDaoConfig.getIdentityScope().clear();
        brandCategoryDaoConfig.getIdentityScope().clear();
        exhibitorTdomLocDaoConfig.getIdentityScope().clear();
        productCategoryDaoConfig.getIdentityScope().clear();
        productTdomLocDaoConfig.getIdentityScope().clear();
        tdomLocCategoryDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters hand out the DAO built in the constructor and return the same object on every call.
     * Its cache is this session's own scope, so entities read through a getter are the ones the
     * inherited generic methods see for the same class.
     */
    public FtsMasterDao getFtsMasterDao() {
        return ftsMasterDao;
    }

    /**
     * Never returns null once the constructor has finished, because the field is final and
     * assigned there; the same holds for every getter below.
     */
    public SyncDateEntityDao getSyncDateEntityDao() {
        return syncDateEntityDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public JobOfferDao getJobOfferDao() {
        return jobOfferDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public AgeGroupDao getAgeGroupDao() {
        return ageGroupDao;
    }

    public EmployerTypeDao getEmployerTypeDao() {
        return employerTypeDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    /**
     * userDao is the same object the session registered for User. Calling its methods directly and
     * passing a User to the inherited generic methods both reach one cache.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public AttendeeDao getAttendeeDao() {
        return attendeeDao;
    }

    public BeaconDao getBeaconDao() {
        return beaconDao;
    }

    public BeaconUuidGroupDao getBeaconUuidGroupDao() {
        return beaconUuidGroupDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    public BusinessRegionDao getBusinessRegionDao() {
        return businessRegionDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    /**
     * No lookup happens here. The registration map is used only by the inherited generic methods,
     * while typed callers go straight to fields such as this one.
     */
    public EventDao getEventDao() {
        return eventDao;
    }

    public EventGroupDao getEventGroupDao() {
        return eventGroupDao;
    }

    public ExhibitorDao getExhibitorDao() {
        return exhibitorDao;
    }

    public ExternalLinkDao getExternalLinkDao() {
        return externalLinkDao;
    }

    public GeoLocDao getGeoLocDao() {
        return geoLocDao;
    }

    public InteractionDao getInteractionDao() {
        return interactionDao;
    }

    public MediaPartnerDao getMediaPartnerDao() {
        return mediaPartnerDao;
    }

    public NavigationNodeDao getNavigationNodeDao() {
        return navigationNodeDao;
    }

    public PageDao getPageDao() {
        return pageDao;
    }

    public PointOfInterestDao getPointOfInterestDao() {
        return pointOfInterestDao;
    }

    public PostDao getPostDao() {
        return postDao;
    }

    public ProducerDao getProducerDao() {
        return producerDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public SceneNodeDao getSceneNodeDao() {
        return sceneNodeDao;
    }

    public TdomLocDao getTdomLocDao() {
        return tdomLocDao;
    }

    public TicketDao getTicketDao() {
        return ticketDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    /**
     * There is one getter per DAO field. A new entity also needs one here for callers to reach it
     * through its concrete DAO type instead of the generic methods.
     */
    public BannerCategoryDao getBannerCategoryDao() {
        return bannerCategoryDao;
    }

    public NavigationPathDao getNavigationPathDao() {
        return navigationPathDao;
    }

    public CategoryMediaPartnerDao getCategoryMediaPartnerDao() {
        return categoryMediaPartnerDao;
    }

    public ExportRegionExhibitorDao getExportRegionExhibitorDao() {
        return exportRegionExhibitorDao;
    }

    public CategoryExternalLinkDao getCategoryExternalLinkDao() {
        return categoryExternalLinkDao;
    }

    public HomeRegionExhibitorDao getHomeRegionExhibitorDao() {
        return homeRegionExhibitorDao;
    }

    public MediaPartnerTdomLocDao getMediaPartnerTdomLocDao() {
        return mediaPartnerTdomLocDao;
    }

    public ProducerCategoryDao getProducerCategoryDao() {
        return producerCategoryDao;
    }

    public AuthorEventDao getAuthorEventDao() {
        return authorEventDao;
    }

    public PerformerEventDao getPerformerEventDao() {
        return performerEventDao;
    }

    public ProducerEventGroupDao getProducerEventGroupDao() {
        return producerEventGroupDao;
    }

    public ProducerExhibitorDao getProducerExhibitorDao() {
        return producerExhibitorDao;
    }

    public EventCategoryDao getEventCategoryDao() {
        return eventCategoryDao;
    }

    public EventGeoLocDao getEventGeoLocDao() {
        return eventGeoLocDao;
    }

    public EventTdomLocDao getEventTdomLocDao() {
        return eventTdomLocDao;
    }

    public EventPointOfInterestDao getEventPointOfInterestDao() {
        return eventPointOfInterestDao;
    }

    public EventProductDao getEventProductDao() {
        return eventProductDao;
    }

    public EventGroupCategoryDao getEventGroupCategoryDao() {
        return eventGroupCategoryDao;
    }

    public EventGroupGeoLocDao getEventGroupGeoLocDao() {
        return eventGroupGeoLocDao;
    }

    public EventGroupPointOfInterestDao getEventGroupPointOfInterestDao() {
        return eventGroupPointOfInterestDao;
    }

    public EventGroupTdomLocDao getEventGroupTdomLocDao() {
        return eventGroupTdomLocDao;
    }

    public ExhibitorPointOfInterestDao getExhibitorPointOfInterestDao() {
        return exhibitorPointOfInterestDao;
    }

    public ProductPointOfInterestDao getProductPointOfInterestDao() {
        return productPointOfInterestDao;
    }

    public ExhibitorCategoryDao getExhibitorCategoryDao() {
        return exhibitorCategoryDao;
    }

    public BrandCategoryDao getBrandCategoryDao() {
        return brandCategoryDao;
    }

    public ExhibitorTdomLocDao getExhibitorTdomLocDao() {
        return exhibitorTdomLocDao;
    }

    public ProductCategoryDao getProductCategoryDao() {
        return productCategoryDao;
    }

    public ProductTdomLocDao getProductTdomLocDao() {
        return productTdomLocDao;
    }

    /**
     * The DAO returned here was constructed and registered last. That order carries no meaning for
     * callers, since every DAO is ready once the constructor returns.
     */
    public TdomLocCategoryDao getTdomLocCategoryDao() {
        return tdomLocCategoryDao;
    }

}
