/*
 * Checks that converting an instant between UTC and the default time zone uses the zone's offset
 * on that instant's own date.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;

import java.time.Instant;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeFormatUtilsTest {

	@Test
	public void aTimeChangesZoneWithTheLocalOffsetOfItsOwnDate() {
		final TimeZone previous = TimeZone.getDefault();
		// Paris is one hour ahead of UTC in January and two hours ahead in July, so the expected
		// shifts are 3600000 and 7200000 ms.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			final TimeZone utc = TimeZone.getTimeZone("UTC");
			final long winter = Instant.parse("2024-01-15T12:00:00Z").toEpochMilli();
			final long summer = Instant.parse("2024-07-15T12:00:00Z").toEpochMilli();
			assertEquals(winter - 3600000L, DateTimeFormatUtils.convertToDefaultTimeZone(winter, utc));
			assertEquals(summer - 7200000L, DateTimeFormatUtils.convertToDefaultTimeZone(summer, utc));
			assertEquals(winter + 3600000L, DateTimeFormatUtils.convertFromDefaultTimeZone(winter, utc));
			assertEquals(summer + 7200000L, DateTimeFormatUtils.convertFromDefaultTimeZone(summer, utc));
		} finally {
			// Restoring the previous default in finally keeps later tests from running in Paris
			// time.
			TimeZone.setDefault(previous);
		}
	}
}
