/*
 * Holds the time zone used when building date-time parameters. It starts at the device default and
 * can be replaced by a TimeZone or by an ID resolved through DateTimeFormatUtils.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.DateTimeFormatUtils;

import java.util.TimeZone;

final class TimeZoneSetting {
    private TimeZone timeZone = null;

    TimeZoneSetting() {
        this.timeZone = TimeZone.getDefault();
    }

    public final void setTimeZoneId(String timeZoneId) {
        this.timeZone =
            DateTimeFormatUtils.getTimeZone(timeZoneId);
    }

    public final void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public final TimeZone getTimeZone() {
        return this.timeZone;
    }
}
