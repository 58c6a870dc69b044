/*
 * Converts between the text the elements store and the int, double, boolean and Date views their
 * typed accessors offer. Every member is static, and the private constructor blocks instantiation.
 */
package mellano.oms.omsinterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text forms of the typed views (AsInt, AsBoolean, AsDouble, AsDate) of the interface attributes,
 * which the elements keep as strings.
 */
final class OmsInterfaceValues
{
	private static final String dateTimePattern = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String datePattern = "yyyy-MM-dd";

	private OmsInterfaceValues() { }

	static int toInt(String s) { return s == null || s.length() == 0 ? 0 : Integer.parseInt(s.trim()); }

	static double toDouble(String s) { return s == null || s.length() == 0 ? 0 : Double.parseDouble(s.trim()); }

	/**
	 * Only "true" in any case, or "1", gives true; null, "yes" and "0" all give false.
	 */
	static boolean toBoolean(String s) { return s != null && (s.trim().equalsIgnoreCase("true") || s.trim().equals("1")); }

	static Date toDate(String s)
	{
		if (s == null || s.length() == 0)
			return null;
		try {
			// A 'T' after the first character selects the date-time pattern. A new formatter is
			// made on each call because SimpleDateFormat keeps mutable state, and it uses the JVM
			// default time zone.
			return new SimpleDateFormat(s.indexOf('T') > 0 ? dateTimePattern : datePattern).parse(s.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Not a date: " + s);
		}
	}

	static String toString(int v) { return String.valueOf(v); }

	static String toString(double v) { return String.valueOf(v); }

	static String toString(boolean v) { return String.valueOf(v); }

	/**
	 * Always writes the date-time pattern, so a date-only attribute set from a Date gains a time
	 * part and loses milliseconds.
	 */
	static String toString(Date d) { return d == null ? null : new SimpleDateFormat(dateTimePattern).format(d); }
}
