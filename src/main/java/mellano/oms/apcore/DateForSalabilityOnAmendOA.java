package mellano.oms.apcore;

import java.util.NoSuchElementException;

/**
 * Type-safe enum with exactly two instances, so instances can be compared with ==. Each int value
 * equals the instance's index in objects.
 */
public final class DateForSalabilityOnAmendOA implements java.io.Serializable,
                                                         mellano.epi.reflect.Enum {
    /** Internal value of selection */
    public final int value;
    /** Holds literal symbol of item */
    private final String name;

    /** declare Value of amendingOA */
    public static final int amendingOAEnumValCN = 0;

        /** declare Value of originalOA */
    public static final int originalOAEnumValCN = 1;

        /** declare Object of amendingOA */
    public static final DateForSalabilityOnAmendOA amendingOACN;

        /** declare Object of originalOA */
    public static final DateForSalabilityOnAmendOA originalOACN;

    /** holds all enum values */
        private final static DateForSalabilityOnAmendOA[] objects;

    /** Static initialiser */
    static {
            // The array size must match the number of constants. A new constant also needs a line
            // in init and a case in valueOf(int).
            objects = new DateForSalabilityOnAmendOA[2];
            amendingOACN = new DateForSalabilityOnAmendOA("amendingOA",amendingOAEnumValCN);
            originalOACN = new DateForSalabilityOnAmendOA("originalOA",originalOAEnumValCN);
        // Runs after both fields are assigned, so objects never holds nulls.
        init();
    }

        private static void init () {
            int i = -1;
            // This order fixes the order getObjects returns and matches the values 0 and 1.
            objects[++i] = amendingOACN;
            objects[++i] = originalOACN;
        }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.
     */
    private DateForSalabilityOnAmendOA(String name, int value) {
        this.value = value;
        this.name = name;

    }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.
     */
    public String toString() {
        return name;
    }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.
     */
    public static DateForSalabilityOnAmendOA valueOf(String name) {
        // Case-sensitive name match. A null or unknown name throws NoSuchElementException.
        for (int i = 0, num = objects.length; i < num; i++)
            if (objects[i].name.equals(name))
                return objects[i];
        throw new NoSuchElementException("DateForSalabilityOnAmendOA.valueOf " +
                                         name);
    }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.  Finds the Object representation of an int representation.
     */
    public static DateForSalabilityOnAmendOA valueOf(int value) {
        switch (value) {
        case amendingOAEnumValCN:
            return amendingOACN;
        case originalOAEnumValCN:
            return originalOACN;
        default:
            throw new NoSuchElementException("DateForSalabilityOnAmendOA.valueOf " +
                                             value);
        }
    }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.
     */
    public static final DateForSalabilityOnAmendOA[] getObjects() {
        // Returns a copy, so the shared array cannot be changed by callers.
        DateForSalabilityOnAmendOA[] retVal = new DateForSalabilityOnAmendOA[objects.length];
        for (int i = 0; i < objects.length; i++)
            retVal[i] = objects[i];
        return retVal;
    }

    /**
     * returns the internal value for the enum instance.  This method is used by the epi-reflect Enum interface.
     */
    public int getValue() {
        return value;
    }

    /**
     * Used by XML Processing.
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.
     */
    private Object readResolve() throws java.io.ObjectStreamException {
        // Keeps deserialized instances canonical. An unknown value throws NoSuchElementException.
        return valueOf(value);
    }

}
