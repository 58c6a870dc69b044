/*
 * Defines the MonthName domain, whose values compare by the integer parsed from their codes. It
 * also overrides getTypeName to return a fixed string.
 */
package mellano.oms.infra.domains;

public class MonthNameTP extends OmsDomain {

    public static final MonthNameTP def = new MonthNameTP();

    public static class MonthName extends mellano.epi.domains.EncodedStringType.EncodedString implements java.lang.Comparable {

        public int compareTo(Object o) {
            // An argument that is not a MonthName throws ClassCastException here.
            MonthName other = (MonthName) o;
            // The same instance or equal codes return 0 before any parsing, so two equal
            // non-numeric codes still compare without error.
            if (this == other || code.equals(other.code)) {
                // both months are equal
                return 0;
            }

            // the code is expected to be a number
            int icode1 = Integer.parseInt(code);
            // Subtracting the parsed values gives numeric order: codes "3" and "11" give 3 - 11 =
            // -8, whereas string order would put "11" first. A non-numeric code throws
            // NumberFormatException.
            int icode2 = Integer.parseInt(other.code);
            // return the difference.
            return icode1 - icode2;
        }
    }

    protected Class getValueClass() {
        return MonthName.class;
    }

    protected String getTypeName() {
        return "MonthNameGen";
    }
}
