/* Stand-in for noman.weekcalendar.listener.OnDateClickListener of the WeekCalendar library (no registry serves it):
 * told the day that the user taps in a WeekCalendar. Written for this project from the app's calls. */
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);
}
