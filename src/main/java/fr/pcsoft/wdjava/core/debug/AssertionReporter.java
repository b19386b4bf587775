/*
 * Static assertion helpers that compare values or references and, on a mismatch, send the message
 * to one private report step. What that step does depends on the static level: nothing when off, a
 * device assert log at the log level, and an AssertionError at any other positive level. A second,
 * independent switch, enabled, gates the tag-and-throwable path, which formats a cause's class,
 * message and top stack frame into one error log line. The alias methods near the end only forward
 * to the core checks.
 */
package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Collection;

/**
 * Provide assertion methods to report unexpected or invalid states
 */
public class AssertionReporter {

	/**
	 * Any level above zero turns the checks on; LEVEL_LOG logs, and every other positive value,
	 * LEVEL_THROW included, throws.
	 */
	private static final int LEVEL_LOG = 1;
	private static final int LEVEL_OFF = 0;
	private static final int LEVEL_THROW = 2;

	/**
	 * Computed once at class load through prepareChars then decrypt; entry 0 is the tag
	 * logThrowable uses, and entries 1 to 3 go before the cause class, its message and its top
	 * stack frame.
	 */
	private static final String[] labels = { decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("") ) };
	/**
	 * Starts at LEVEL_OFF, so every check returns at once without testing its condition, though
	 * callers still compute the arguments.
	 */
	private static int level = LEVEL_OFF;

	/**
	 * Gates only logWithCause and the methods that forward to it; it is independent of level.
	 */
	private static boolean enabled = false;

	/**
	 * A null collection throws NullPointerException when checks are on and is ignored when they
	 * are off.
	 */
	public static void assertEmpty(Collection<?> collection, String errorMessage) {
		if (level > 0) {
			if (!collection.isEmpty()) {
				report(errorMessage);
			}
		}
	}

	public static void assertEqual(long actual, long expected, String errorMessage) {
		if (level > 0) {
			if (actual != expected) {
				report(errorMessage);
			}
		}
	}

	public static void assertFalse(boolean bExpectFalse, String errorMessage) {
		if (level > 0) {
			if (bExpectFalse) {
				report(errorMessage);
			}
		}
	}

	/**
	 * Strict comparison: actual 5 with expected 5 reports, while actual 6 passes.
	 */
	public static void assertGreaterThan(long actual, long expected, String errorMessage) {
		if (level > 0) {
			if (actual <= expected) {
				report(errorMessage);
			}
		}
	}

	public static void assertNotEqual(long actual, long unexpected, String errorMessage) {
		if (level > 0) {
			if (actual == unexpected) {
				report(errorMessage);
			}
		}
	}

	/**
	 * Uses equals, so a null actual throws NullPointerException once checks are on, and a null
	 * unexpected never matches.
	 */
	public static void assertNotEqualStrings(String actual, String unexpected, String errorMessage) {
		if (level > 0) {
			if (actual.equals(unexpected)) {
				report(errorMessage);
			}
		}
	}

	public static void assertNotEmpty(String str, String errorMessage) {
		if (level > 0) {
			if (StringUtils.isEmpty(str)) {
				report(errorMessage);
			}
		}
	}

	/**
	 * isInstance is false for null, so a null obj never reports.
	 */
	public static void assertNotInstance(Object obj, Class<?> classe, String errorMessage) {
		if (level > 0) {
			if (classe.isInstance(obj)) {
				report(errorMessage);
			}
		}
	}

	/**
	 * Tests two long Operands for a less-than relation.
	 * 
	 * @param actual the actual value
	 * @param expected the expected value
	 * @param errorMessage an optional message associated with thrown error
	 */
	public static void assertLess(long actual, long expected, String errorMessage) {
		// Strict: actual 3 with expected 3 reports.
		if (level > 0) {
			if (actual >= expected) {
				report(errorMessage);
			}
		}
	}

	/**
	 * Tests two long Operands for a less-than-or-equal relation.
	 * 
	 * @param actual the actual value
	 * @param expected the expected value
	 * @param errorMessage an optional message associated with thrown error
	 */
	public static void assertLessOrEqual(long actual, long expected, String errorMessage) {
		if (level > 0) {
			if (actual > expected) {
				report(errorMessage);
			}
		}
	}

	/**
	 * Tests two long Operands for a greater-or-equal relation.
	 * 
	 * @param actual the actual value
	 * @param expected the expected value
	 * @param errorMessage an optional message associated with thrown error
	 */
	public static void assertNotLess(long actual, long expected, String errorMessage) {
		if (level > 0) {
			if (actual < expected) {
				report(errorMessage);
			}
		}
	}

	public static void assertNotNull(Object obj, String errorMessage) {
		if (level > 0) {
			if (obj == null) {
				report(errorMessage);
			}
		}
	}

	public static void assertNull(Object obj, String errorMessage) {
		if (level > 0) {
			if (obj != null) {
				report(errorMessage);
			}
		}
	}

	/**
	 * Compares references, not equals, so two distinct but equal strings still report.
	 */
	public static void assertSame(Object obj1, Object obj2, String errorMessage) {
		if (level > 0) {
			if (obj1 != obj2) {
				report(errorMessage);
			}
		}
	}

	public static void assertNotSame(Object obj1, Object obj2, String errorMessage) {
		if (level > 0) {
			if (obj1 == obj2) {
				report(errorMessage);
			}
		}
	}

	public static void assertTrue(boolean bExpectTrue, String errorMessage) {
		if (level > 0) {
			if (!bExpectTrue) {
				report(errorMessage);
			}
		}
	}

	/**
	 * Reports unconditionally whenever checks are on; fail2 and fail3 behave the same.
	 */
	public static void fail(String errorMessage) {
		if (level > 0) {
			report(errorMessage);
		}
	}

	public static void fail2(String errorMessage) {
		if (level > 0) {
			report(errorMessage);
		}
	}

	public static void fail3(String errorMessage) {
		if (level > 0) {
			report(errorMessage);
		}
	}

	/**
	 * Every failed check ends here; AssertionError is an Error, so catch blocks for Exception do
	 * not stop it.
	 */
	private static void report(String message) {
		if (level == LEVEL_LOG) {
			DeviceUtils.logAssert(message);
		} else {
			// Default case is throw exception
			throw new AssertionError(message);
		}
	}

	/**
	 * These aliases add no behaviour; assertAtLeast and checkMinimum pass when actual equals
	 * expected, for example 4 against 4.
	 */
	public static void assertAtLeast(long actual, long expected, String errorMessage) {
		assertNotLess(actual, expected, errorMessage);
	}

	public static void checkMinimum(long actual, long expected, String errorMessage) {
		assertNotLess(actual, expected, errorMessage);
	}

	public static void assertDifferent(long actual, long unexpected, String errorMessage) {
		assertNotEqual(actual, unexpected, errorMessage);
	}

	public static void check(boolean bExpectTrue, String errorMessage) {
		assertTrue(bExpectTrue, errorMessage);
	}

	public static void reportFailure(String errorMessage) {
		fail(errorMessage);
	}

	public static void reportError(String errorMessage) {
		fail(errorMessage);
	}

	public static void log(String message) {
		logWithCause(message, null);
	}

	/**
	 * Public two-argument overload, distinct from the private report(String); it only logs and
	 * never throws.
	 */
	public static void report(String tag, Throwable cause) {
		logWithCause(tag, cause);
	}

	public static void reportException(String tag, Throwable cause) {
		logWithCause(tag, cause);
	}

	public static void out(String tag, Throwable cause) {
		logWithCause(tag, cause);
	}

	public static void logThrowable(Throwable t) {
		logWithCause(labels[0], t);
	}

	/**
	 * A null message is appended as the text null, and a cause with no stack frames skips the last
	 * label and frame. A null tag makes the StringBuilder constructor throw NullPointerException.
	 */
	public static void logWithCause(final String tag, final Throwable cause) {
		if (enabled) {
			final StringBuilder sb = new StringBuilder(tag);
			if (cause != null) {
				sb.append(labels[1]);
				sb.append(cause.getClass());
				sb.append(labels[2]);
				sb.append(cause.getMessage());
				final StackTraceElement[] stackTrace = cause.getStackTrace();
				if (stackTrace != null && stackTrace.length > 0) {
					sb.append(labels[3]);
					sb.append(stackTrace[0]);
				}
			}

			DeviceUtils.logError(sb.toString());
		}
	}
	
	
	/**
	 * XORs each char in place with a key picked by its index modulo 5, so index 7 uses the same
	 * key as index 2, then interns the result.
	 */
	private static String decrypt(char[] enc){
		int len=enc.length;
		for(int i=0;len>i;i++){
			int k=i%5;
			enc[i]^=(k==0?41:k==1?1:k==2?37:k==3?50:59);
		}return new String(enc).intern();
	}
	/**
	 * Only a one-char input is changed here, XORed once with 59 before decrypt runs; longer input
	 * is returned as its plain char array.
	 */
	private static char[] prepareChars(String str){
		char[] ar=str.toCharArray();
		if(ar.length==1){
			ar[0]^=59;
		}
		return ar;
	}

}
