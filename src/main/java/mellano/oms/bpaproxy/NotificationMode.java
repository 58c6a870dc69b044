/*
 * Defines a fixed set of five notification modes as a hand-written enumeration, each a single
 * shared instance pairing a name with an int from 0 to 4. Lookups by name or by int return those
 * shared instances, and deserialization is routed back to them, so modes can be compared with ==.
 */
package mellano.oms.bpaproxy;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class NotificationMode implements Serializable, mellano.epi.reflect.Enum {
    final public int value;
    private final String name;
    public static final int neverEnumValCN = 0;
    public static final int alwaysEnumValCN = 1;
    public static final int onErrorEnumValCN = 2;
    public static final int onICSEnumValCN = 3;
    public static final int onICSErrorEnumValCN = 4;
    /**
     * Holds each instance at the index equal to its value; the size must match the number of
     * constants.
     */
    private static final NotificationMode[] objects = new NotificationMode[5];
    public static final NotificationMode neverCN = new NotificationMode("never", 0);
    public static final NotificationMode alwaysCN = new NotificationMode("always", 1);
    public static final NotificationMode onErrorCN = new NotificationMode("onError", 2);
    public static final NotificationMode onICSCN = new NotificationMode("onICS", 3);
    public static final NotificationMode onICSErrorCN = new NotificationMode("onICSError", 4);

    static {
        init();
    }

    private static void init () {
        // Starting at -1 lets each pre-increment place the next mode, giving indices 0 through 4.
        int i = -1;
        objects[++i]=neverCN;
        objects[++i]=alwaysCN;
        objects[++i]=onErrorCN;
        objects[++i]=onICSCN;
        objects[++i]=onICSErrorCN;
    }

    private NotificationMode(java.lang.String name, int value) {
        this.value=value;
        this.name=name;
    }

    public java.lang.String toString() {
        return name;
    }

    /**
     * valueOf(String) mimics the fromX(String) method of
     * Enumeration.
     **/
    public static NotificationMode valueOf(String s) {
        int num=objects.length;
        for (int i=0;i<num;i++) {
            // Matching is exact and case-sensitive; a null or unknown name matches nothing and
            // ends in NoSuchElementException.
            if (objects[i].name.equals(s)) {
                return objects[i];
            }
        }
        throw new NoSuchElementException("NotificationMode.valueOf "+s);
    }

    /**
     * valueOf(int) mimics the fromX(int) method of
     * Enumeration
     **/
    public static NotificationMode valueOf(int val) {
        // For example, valueOf(2) returns onErrorCN, the same object valueOf("onError") returns.
        switch(val) {
            case neverEnumValCN:
                return neverCN;
            case alwaysEnumValCN:
                return alwaysCN;
            case onErrorEnumValCN:
                return onErrorCN;
            case onICSEnumValCN:
                return onICSCN;
            case onICSErrorEnumValCN:
                return onICSErrorCN;
        default:
            throw new NoSuchElementException("NotificationMode.valueOf "+val);
        }
    }

    /*
     * Returns a copy of the array (so clients cannot modify the internal
     *     array.)
     */
    public static final NotificationMode[] getObjects() {
        NotificationMode[] retVal = new NotificationMode[objects.length];
        for (int i=0;i<objects.length;i++) {
            retVal[i] = objects[i];
        }
        return retVal;
    }

    /**
     * @return int that corresponds to this Enumeration.
     */
    public int getValue() {
        return value;
    }

    // Resolves a deserialized object to the shared instance for its value
    private Object readResolve() throws ObjectStreamException {
        // Without this, a deserialized copy would be a separate object and == against the
        // constants would fail.
        return valueOf(value);
    }
}
