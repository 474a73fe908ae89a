/* Stand-in for noman.weekcalendar.fragment.WeekFragment of the WeekCalendar library (no registry serves it): only its
 * static selected day, shared by every WeekCalendar; the app sets it to null to start the next one on today. */
package noman.weekcalendar.fragment;

import org.joda.time.DateTime;

public final class WeekFragment {

    public static DateTime selectedDateTime;

    private WeekFragment() {
    }
}
