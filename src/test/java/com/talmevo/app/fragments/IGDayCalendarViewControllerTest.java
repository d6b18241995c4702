package com.talmevo.app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.showguide.R;
import com.talmevo.models.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The day schedule puts a day's events in their location (or category) columns; pulling moves to the next or previous day. */
@RunWith(RobolectricTestRunner.class)
public class IGDayCalendarViewControllerTest {

    /** The schedule's date line, as IGDayCalendarViewController writes it. */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("EEEE, LLLL d, yyyy", Locale.getDefault());

    /**
     * Relies on the sample's events: keynote and workshop on one day, the software panel on the
     * next.
     */
    @Test
    public void showsDayEventsInLocationColumnsAndPullsToOtherDays() throws Exception {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> DKDataObject.getDataObject("evt-opening", "Event") != null); // the sync's event days are in
        Event opening = event("ev-opening");
        ShowGuideTestSupport.openFromMenu(activity, "Program");
        IGDayCalendarViewController schedule = open(activity, "Schedule");
        // the schedule opens on the event day nearest today (the sample's events are dated the day the database was made)
        showDayOf(schedule, opening);

        List<String> day = placedEvents(schedule);
        assertTrue(day.toString(), day.contains(opening.getMain_location().getFullLocation() + ": Opening keynote"));
        assertTrue(day.toString(), day.contains(event("ev-workshop").getMain_location().getFullLocation() + ": Robot arm workshop"));
        // The software panel belongs to the next day, so it must not show here.
        assertFalse(day.toString(), day.toString().contains("Software panel"));

        pull(schedule, PullToRefreshBase.Mode.PULL_FROM_END);
        List<String> nextDay = placedEvents(schedule);
        assertTrue(nextDay.toString(), nextDay.contains(opening.getMain_location().getFullLocation() + ": Software panel"));
        assertFalse(nextDay.toString(), nextDay.toString().contains("Opening keynote"));

        pull(schedule, PullToRefreshBase.Mode.PULL_FROM_START);
        // Pulling back must give the same items in the same order.
        assertEquals(day, placedEvents(schedule));

        activity.onBackPressed(); // Schedule by type: a column for each category of the config, headed by its title
        IGDayCalendarViewController byType = open(activity, "Schedule by type");
        showDayOf(byType, opening);
        // Sets, since the order of the items is not fixed.
        assertEquals(Set.of("Talk: Opening keynote", "Workshop: Robot arm workshop"), Set.copyOf(placedEvents(byType)));
        assertEquals(Set.of("Talk", "Workshop"), Set.copyOf(ShowGuideTestSupport.visibleTexts(
                (View) byType.getView().findViewById(R.id.location_container))));
    }

    @Test
    public void scheduleOpensWithNoEvents() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.await(() -> DKDataObject.getDataObject("evt-opening", "Event") != null);
        // Removes every event so the schedule opens empty.
        DKDataSource.getInstance().daoSession.getDao(Event.class).deleteAll();
        try {
            ShowGuideTestSupport.openFromMenu(activity, "Program");
            assertTrue(placedEvents(open(activity, "Schedule")).isEmpty());
        } finally {
            // In finally, so the events are back for later tests even when this one fails.
            ShowGuideTestSupport.freshDatabase();
        }
    }

    /** Taps the row of the open Program menu. */
    private static IGDayCalendarViewController open(ShowGuideActivity activity, String row) {
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), row);
        return (IGDayCalendarViewController) ShowGuideTestSupport.topFragment(activity);
    }

    /** Pulls to the previous or next day, as the date line says, until the event's day shows (at most 5 pulls). */
    private static void showDayOf(IGDayCalendarViewController schedule, Event event) throws ParseException {
        // The pattern must match the one the schedule uses, or the loop never finds the day.
        String target = DAY.format(event.getBegin_date());
        for (int pulls = 0; !target.equals(shownDay(schedule)); pulls++) {
            // Checked before each pull, so at most 5 pulls are made: pulls 0 to 4.
            assertTrue("never reached " + target + ", at " + shownDay(schedule), pulls < 5);
            Date shown = DAY.parse(shownDay(schedule));
            // The parsed date is the shown day's midnight; after the event's begin means a later
            // day, so pull to the previous one.
            pull(schedule, shown.after(event.getBegin_date()) ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    private static String shownDay(IGDayCalendarViewController schedule) {
        return ((TextView) schedule.getView().findViewById(R.id.date_indicator_current)).getText().toString();
    }

    /** The user pulls the schedule from its end (next day) or its start (previous day) and lets go. */
    private static void pull(IGDayCalendarViewController schedule, PullToRefreshBase.Mode from) {
        // A pull the schedule's mode does not allow fails here instead of calling the listener
        // anyway.
        assertTrue("cannot pull " + from + " on " + shownDay(schedule), (schedule.pullToRefreshView.getMode() == from || schedule.pullToRefreshView.getMode() == PullToRefreshBase.Mode.BOTH));
        if (from == PullToRefreshBase.Mode.PULL_FROM_END) {
            schedule.pullToRefreshListener.onPullUpToRefresh(schedule.pullToRefreshView);
        } else {
            schedule.pullToRefreshListener.onPullDownToRefresh(schedule.pullToRefreshView);
        }
        // The day change is posted, so the items are read only after the looper runs it.
        ShadowLooper.idleMainLooper();
    }

    /** "column header: event title" for every schedule item, the column taken from the item's left margin. */
    private static List<String> placedEvents(IGDayCalendarViewController schedule) {
        ViewGroup headers = schedule.getView().findViewById(R.id.location_container);
        FrameLayout items = schedule.getView().findViewById(R.id.schedule_item_container);
        int width = (int) schedule.getResources().getDimension(R.dimen.column_width);
        int margin = (int) schedule.getResources().getDimension(R.dimen.column_margin);
        List<String> placed = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Each column takes width + 2 * margin; with width 100 and margin 10, a left margin of
            // 250 gives (250 - 10) / 120 = column 2.
            int column = (((FrameLayout.LayoutParams) item.getLayoutParams()).leftMargin - margin) / (width + 2 * margin);
            // The header at the column's index names the location or category.
            placed.add(((TextView) headers.getChildAt(column)).getText() + ": "
                    + ((TextView) item.findViewById(R.id.titleLabel)).getText());
        }
        return placed;
    }

    private static Event event(String insideId) {
        return (Event) DKDataObject.getDataObject(insideId, "Event");
    }
}
