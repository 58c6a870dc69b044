package mellano.oms.infra;

import mellano.epi.util.TimeManagerFactory;
import mellano.oms.epiholders.DateHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the program: the current (possibly logical) date of the time manager, date arithmetic
 * and the texts of dates for the database (YYYYMMDDHH24MISS) and the GUI.
 */
public class DateTime {

    /** The Java pattern of the database date texts, which SQL reads with getSqlDateFormat. */
    private static final String ORACLE_PATTERN = "yyyyMMddHHmmss";
    private static final String GUI_TIME_PATTERN = "dd/MM/yyyy HH:mm:ss";
    private static final long DAY = 24L * 3600 * 1000;

    private static final Date maxTime = at(9999, Calendar.DECEMBER, 31);
    private static final Date minTime = at(1900, Calendar.JANUARY, 1);

    private static Date at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    // ---------------------------------------------------------------- now

    public static Date getDate() {
        return new Date(getCurrentTimeMillis());
    }

    public static Date getDate(long millis) {
        return new Date(millis);
    }

    public static long getCurrentTimeMillis() {
        return TimeManagerFactory.get().getCurrentTimeMillis();
    }

    public static long getCurrentTime() {
        return getCurrentTimeMillis();
    }

    /** The current date, to the millisecond. */
    public static Date getDateInMillis() {
        return getDate();
    }

    public static ErrorCode getCurrentDate(DateHolder out) {
        out.value = getDate();
        return ErrorCode.successCN;
    }

    public static Date getCurrentDate() {
        return getDate();
    }

    /** Whether the current date is the logical date of the time manager or the system time. */
    public static void setUseLogicalDate(boolean use) {
        OmsTimeManagerCls.setUseLogicalDate(use);
    }

    /** The latest date the program uses (end of all validity). */
    public static Date getMaxTime() {
        return new Date(maxTime.getTime());
    }

    public static Date getMinTime() {
        return new Date(minTime.getTime());
    }

    // ---------------------------------------------------------------- comparing

    /**
     * Compares to the second: negative, 0 or positive as d1 is before, at or after d2; a missing date
     * (null, such as an order's unset expiry date) is neither before nor after any date: 0.
     */
    public static int compare(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return 0;
        return Long.compare(d1.getTime() / 1000, d2.getTime() / 1000);
    }

    public static int compareWithMillis(Date d1, Date d2) {
        return Long.compare(d1.getTime(), d2.getTime());
    }

    /** Compares the days of the dates, not their times. */
    public static int compareDate(Date d1, Date d2) {
        return Long.compare(dayOf(d1), dayOf(d2));
    }

    public static ErrorCode compareDate(Date d1, Date d2, IntegerHolder result) {
        if (d1 == null || d2 == null)
            return ErrorCode.errorCN;
        result.value = compareDate(d1, d2);
        return ErrorCode.successCN;
    }

    public static ErrorCode compareDateTime(Date d1, Date d2, IntegerHolder result) {
        if (d1 == null || d2 == null)
            return ErrorCode.errorCN;
        result.value = compare(d1, d2);
        return ErrorCode.successCN;
    }

    private static long dayOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------------------------------------------------------- differences

    /** The number of calendar days from d1 to d2. */
    public static int getDayDiff(Date d1, Date d2) {
        return (int) Math.round((startOfDay(d2).getTime() - startOfDay(d1).getTime()) / (double) DAY);
    }

    /** The calendar months from d2 to d1 (days are not counted). */
    public static int getDiffInMonths(Date d1, Date d2) {
        Calendar a = Calendar.getInstance();
        a.setTime(d1);
        Calendar b = Calendar.getInstance();
        b.setTime(d2);
        return (a.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + a.get(Calendar.MONTH) - b.get(Calendar.MONTH);
    }

    private static ErrorCode diff(Date d1, Date d2, DoubleHolder out, double unitMillis) {
        if (d1 == null || d2 == null)
            return ErrorCode.errorCN;
        out.value = (d1.getTime() - d2.getTime()) / unitMillis;
        return ErrorCode.successCN;
    }

    /** d1 - d2 in days. */
    public static ErrorCode getDiffInDays(Date d1, Date d2, DoubleHolder out) {
        return diff(d1, d2, out, DAY);
    }

    public static ErrorCode getDiffInHours(Date d1, Date d2, DoubleHolder out) {
        return diff(d1, d2, out, 3600 * 1000);
    }

    public static ErrorCode getDiffInMinutes(Date d1, Date d2, DoubleHolder out) {
        return diff(d1, d2, out, 60 * 1000);
    }

    public static ErrorCode getDiffInSeconds(Date d1, Date d2, DoubleHolder out) {
        return diff(d1, d2, out, 1000);
    }

    // ---------------------------------------------------------------- arithmetic

    public static Date addDays(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static ErrorCode addDays(DateHolder h, int days) {
        if (h.value == null)
            return ErrorCode.errorCN;
        h.value = addDays(h.value, days);
        return ErrorCode.successCN;
    }

    /** Adds days that are not Saturday or Sunday. */
    public static ErrorCode addWorkingDays(DateHolder h, int days) {
        if (h.value == null)
            return ErrorCode.errorCN;
        Calendar c = Calendar.getInstance();
        c.setTime(h.value);
        int step = days < 0 ? -1 : 1;
        for (int left = Math.abs(days); left > 0;) {
            c.add(Calendar.DAY_OF_MONTH, step);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY)
                left--;
        }
        h.value = c.getTime();
        return ErrorCode.successCN;
    }

    public static ErrorCode addMonths(DateHolder h, int months) {
        if (h.value == null)
            return ErrorCode.errorCN;
        Calendar c = Calendar.getInstance();
        c.setTime(h.value);
        c.add(Calendar.MONTH, months);
        h.value = c.getTime();
        return ErrorCode.successCN;
    }

    public static ErrorCode addMonths(DateHolder h, Integer months) {
        return months == null ? ErrorCode.errorCN : addMonths(h, months.intValue());
    }

    public static ErrorCode addSeconds(DateHolder h, double seconds) {
        if (h.value == null)
            return ErrorCode.errorCN;
        h.value = new Date(h.value.getTime() + Math.round(seconds * 1000));
        return ErrorCode.successCN;
    }

    public static ErrorCode subtractSeconds(DateHolder h, double seconds) {
        return addSeconds(h, -seconds);
    }

    /** The date without its milliseconds. */
    public static Date roundTime(Date d) {
        return d == null ? null : new Date(d.getTime() / 1000 * 1000);
    }

    /** The last second of the date's day. */
    public static Date toEndOfDay(Date d) {
        return new Date(startOfDay(addDays(d, 1)).getTime() - 1000);
    }

    private static Date startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static int getDay(Date d) {
        return field(d, Calendar.DAY_OF_MONTH);
    }

    /** The month, 1 to 12. */
    public static int getMonth(Date d) {
        return field(d, Calendar.MONTH) + 1;
    }

    public static int getYear(Date d) {
        return field(d, Calendar.YEAR);
    }

    private static int field(Date d, int f) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(f);
    }

    // ---------------------------------------------------------------- texts

    /** The database text of a date (YYYYMMDDHH24MISS). */
    public static String toOracleTime(Date d) {
        return d == null ? null : new SimpleDateFormat(ORACLE_PATTERN).format(d);
    }

    public static Date fromOracleTime(String s) {
        return parse(s, ORACLE_PATTERN);
    }

    /** An SQL expression of the date (the current date for null). */
    public static String getRequestedDateToOracle(Date d) {
        return "TO_DATE('" + toOracleTime(d == null ? getDate() : d) + "','" + NativeQuery.getSqlDateFormat() + "')";
    }

    /** An SQL expression of the start of the date's day (of today for null). */
    public static String getStartOfRequestedDateToOracle(Date d) {
        return getRequestedDateToOracle(startOfDay(d == null ? getDate() : d));
    }

    /** The date in the GUI's date format. */
    public static String toGUIDateFormat(Date d) {
        String pattern = Ilinitializer.GUIDateFormat;
        return d == null ? null : new SimpleDateFormat(javaPattern(pattern == null ? "dd/MM/yyyy" : pattern)).format(d);
    }

    public static String toGuiTime(Date d) {
        return d == null ? null : new SimpleDateFormat(GUI_TIME_PATTERN).format(d);
    }

    public static Date fromGuiTime(String s) {
        return parse(s, GUI_TIME_PATTERN);
    }

    /** The date in a format, which may use the database's tokens (YYYY, DD, HH24, MI, SS). */
    public static ErrorCode getDateTimeByFormat(Date d, String format, StringHolder out) {
        if (d == null || format == null)
            return ErrorCode.errorCN;
        out.value = new SimpleDateFormat(javaPattern(format)).format(d);
        return ErrorCode.successCN;
    }

    public static String dateTimeToFormat(Date d, String format, ExternalSystemTypeTP.ExternalSystemType extSystem,
            LanguageCodeTP.LanguageCode language) {
        if (d == null)
            return null;
        return new SimpleDateFormat(javaPattern(format == null ? GUI_TIME_PATTERN : format), locale(language)).format(d);
    }

    public static Date dateTimeFromFormat(String s, String format, ExternalSystemTypeTP.ExternalSystemType extSystem,
            LanguageCodeTP.LanguageCode language) {
        return parse(s, javaPattern(format == null ? GUI_TIME_PATTERN : format));
    }

    private static Locale locale(LanguageCodeTP.LanguageCode language) {
        return language == null ? Locale.getDefault() : new Locale(language.getCode().toLowerCase());
    }

    private static Date parse(String s, String pattern) {
        if (s == null || s.length() == 0)
            return null;
        try {
            return new SimpleDateFormat(pattern).parse(s.trim());
        }
        catch (ParseException e) {
            throw new mellano.epi.error.EpiIllegalArgumentException("date \"" + s + "\" does not match " + pattern);
        }
    }

    /** A Java date pattern for a pattern in the database's tokens; a Java pattern stays as it is. */
    static String javaPattern(String p) {
        if (p.indexOf("YY") < 0 && p.indexOf("DD") < 0 && p.indexOf("MI") < 0)
            return p;
        return p.replace("YYYY", "yyyy").replace("YY", "yy").replace("DD", "dd").replace("HH24", "HH")
                .replace("HH12", "hh").replace("MI", "mm").replace("SS", "ss");
    }
}
