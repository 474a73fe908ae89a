/* Stand-in for noman.weekcalendar.eventbus.BusProvider of the WeekCalendar library (no registry serves it). The
 * stand-in WeekCalendar talks to its listener directly and keeps no event bus, so there is nothing to dispose. */
package noman.weekcalendar.eventbus;

public final class BusProvider {

    private BusProvider() {
    }

    public static void disposeInstance() {
    }
}
