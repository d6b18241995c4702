package com.talmevo.app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talmevo.app.App;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.SGBaseCalendarConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.models.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J13: the day schedule puts a day's events in their location columns; pulling moves to the next or previous day. */
@RunWith(RobolectricTestRunner.class)
public class IGDayCalendarViewControllerTest {

    @Test
    public void showsDayEventsInLocationColumnsAndPullsToOtherDays() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        Event opening = event("ev-opening");
        // the schedule opened on the first show day (the sample's events are dated the day the database was made)
        SGBaseCalendarConfig config = (SGBaseCalendarConfig) ((App) activity.getApplication()).getViewConfig("Schedule");
        config.currentDisplayedDate = opening.getBegin_date();
        activity.onPush(new PushEvent(config.instantiate(activity)));
        IGDayCalendarViewController schedule = (IGDayCalendarViewController) ShowGuideTestSupport.topFragment(activity);

        List<String> day = placedEvents(schedule);
        assertTrue(day.toString(), day.contains(opening.getMain_location().getFullLocation() + ": Opening keynote"));
        assertTrue(day.toString(), day.contains(event("ev-workshop").getMain_location().getFullLocation() + ": Robot arm workshop"));
        assertFalse(day.toString(), day.toString().contains("Software panel"));

        pull(schedule, PullToRefreshBase.Mode.PULL_FROM_END);
        List<String> nextDay = placedEvents(schedule);
        assertTrue(nextDay.toString(), nextDay.contains(opening.getMain_location().getFullLocation() + ": Software panel"));
        assertFalse(nextDay.toString(), nextDay.toString().contains("Opening keynote"));

        pull(schedule, PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(day, placedEvents(schedule));
    }

    /** The user pulls the schedule from its end (next day) or its start (previous day) and lets go. */
    private static void pull(IGDayCalendarViewController schedule, PullToRefreshBase.Mode from) {
        if (from == PullToRefreshBase.Mode.PULL_FROM_END) {
            schedule.pullToRefreshListener.onPullUpToRefresh(schedule.pullToRefreshView);
        } else {
            schedule.pullToRefreshListener.onPullDownToRefresh(schedule.pullToRefreshView);
        }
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
            int column = (((FrameLayout.LayoutParams) item.getLayoutParams()).leftMargin - margin) / (width + 2 * margin);
            placed.add(((TextView) headers.getChildAt(column)).getText() + ": "
                    + ((TextView) item.findViewById(R.id.titleLabel)).getText());
        }
        return placed;
    }

    private static Event event(String insideId) {
        return (Event) DKDataObject.getDataObject(insideId, "Event");
    }
}
