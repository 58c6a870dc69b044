package mellano.oms.infra;

/**
 * A valid value as the GUI shows it: its code and decode, and for a range its minimum and maximum
 * (unknown when it is no range).
 */
public abstract class GuiValidValue extends IlEntity {

    public abstract String getcode();

    public abstract void setcode(String code);

    public abstract String getdecode();

    public abstract void setdecode(String decode);

    public abstract double getmin();

    public abstract void setmin(double min);

    public abstract double getmax();

    public abstract void setmax(double max);

    /** A new valid value with that code (and decode), not a range. */
    public static GuiValidValue create(String code) {
        GuiValidValue vv = Factory.CreateAnon(GuiValidValue.class);
        vv.setcode(code);
        vv.setdecode(code);
        vv.setmin(mellano.epi.util.UnknownValue.unknownDoubleCN);
        vv.setmax(mellano.epi.util.UnknownValue.unknownDoubleCN);
        return vv;
    }
}
