/*
 * Resets the sample database, runs the app's initDataSource(), then reads it through DKDataArray
 * in two ways. The first fetch filters by entity name and a raw SQL predicate, and the second
 * follows a relation from a single exhibitor loaded straight through the DAO. Titles are sorted
 * before comparing, so fetch order is not part of the check.
 */
package com.talmevo.models;

import com.talmevo.app.ShowGuideApp;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** ShowGuideApp.onCreate's initDataSource(): the sample database behind DKDataSource, read as the lists read it. */
@RunWith(RobolectricTestRunner.class)
public class DataModelTest {

    @Test
    public void sampleDatabaseAnswersPropertyQueriesAndRelations() {
        // The reset runs first so that initDataSource() opens the sample data.
        ShowGuideTestSupport.freshDatabase();
        ((ShowGuideApp) RuntimeEnvironment.getApplication()).initDataSource();
        DKDataArray german = new DKDataArray();
        german.entityName = "Exhibitor";
        // Predicate text is used as written, with T standing for the entity's table; here it picks
        // exhibitors whose country code is DE.
        german.predicateFormat = "WHERE T.COUNTRY_CODE = 'DE'";
        List<String> titles = new ArrayList<>();
        for (DKDataObject exhibitor : german.fetch()) {
            titles.add(((Exhibitor) exhibitor).getTitle());
        }
        Collections.sort(titles);
        assertEquals(List.of("Acme Robotics", "Blue Byte Software"), titles);

        // The id is passed as a bound "?" argument; get(0) throws if no exhibitor has it.
        Exhibitor cobalt = (Exhibitor) DKDataSource.getInstance().daoSession.getDao(Exhibitor.class)
                .queryRaw("WHERE inside_id = ?", "ex-cobalt").get(0);
        DKDataArray categories = new DKDataArray();
        // A relation fetch needs both the relation name and its owning object, here the exhibitor
        // loaded above.
        categories.relation = "categories";
        categories.setDataObject(cobalt);
        List<String> names = new ArrayList<>();
        for (DKDataObject category : categories.fetch()) {
            names.add(((Category) category).getTitle());
        }
        Collections.sort(names);
        assertEquals(List.of("Robotics", "Software"), names);
    }
}
