package mellano.oms.infra;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.UnknownValue;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Locale;

/**
 * A valid value of a domain: its code, the coded value it stands for (when it comes from a coded
 * domain), and for a range its minimum and maximum.
 */
public abstract class Validvalue extends IlEntity {

    public abstract String getcode();

    public abstract void setcode(String code);

    public abstract double getmin();

    public abstract void setmin(double min);

    public abstract double getmax();

    public abstract void setmax(double max);

    public abstract EncodedStringType.EncodedString getEncoded();

    public abstract void setEncoded(EncodedStringType.EncodedString encoded);

    public String getCodeVal() {
        return getcode();
    }

    public double getMinVal() {
        return getmin();
    }

    public double getMaxVal() {
        return getmax();
    }

    public int getMinInt() {
        return (int) getmin();
    }

    public int getMaxInt() {
        return (int) getmax();
    }

    public void setMinVal(double min) {
        setmin(min);
    }

    public void setMaxVal(double max) {
        setmax(max);
    }

    /**
     * The decode in the language (the session's when null): that of the coded value, else the code.
     */
    public String getDecode(ExternalSystemTypeTP.ExternalSystemType extSystem, LanguageCodeTP.LanguageCode language) {
        EncodedStringType.EncodedString e = getEncoded();
        if (e == null)
            return getcode();
        Locale loc = language == null ? IlSession.getSession().getLocale() : new Locale(language.getCode().toLowerCase());
        return e.getDecode(loc);
    }

    /** A new valid value with that code, not a range. */
    public static Validvalue create(String code) {
        Validvalue vv = Factory.CreateAnon(Validvalue.class);
        vv.setcode(code);
        vv.setmin(UnknownValue.unknownDoubleCN);
        vv.setmax(UnknownValue.unknownDoubleCN);
        return vv;
    }

    /** A new valid value for a coded value. */
    public static Validvalue createFromEncodedString(EncodedStringType.EncodedString encoded) {
        Validvalue vv = create(encoded.getCode());
        vv.setEncoded(encoded);
        return vv;
    }
}
