/*
 * Returns a new Calendar set to the current moment, in the default time zone and locale, on each
 * call.
 */
package selsator.context;

import java.util.Calendar;

/**
 * Gives the current time to the policy.
 */
public class CTimeManager {

	public Calendar GetDate() {
		return Calendar.getInstance();
	}
}
