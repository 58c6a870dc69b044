package mellano.oms.apcore;

import java.util.NoSuchElementException;

 /**
  * Type-safe enum: only the three instances built in the static block exist, so instances can be
  * compared with ==. Each int value equals the instance's index in objects.
  */
 public final class CheckSalabilityOption implements java.io.Serializable,mellano.epi.reflect.Enum {
    /** Internal value of selection */
    public final int value;
    /** Holds literal symbol of item */
    private final String name;

    /** declare Value of currentDate */
    public static final int currentDateEnumValCN = 0;

        /** declare Value of serviceRequiredDate */
    public static final int serviceRequiredDateEnumValCN = 1;

        /** declare Value of applicationDate */
    public static final int applicationDateEnumValCN = 2;

        /** declare Object of currentDate */
    public static final CheckSalabilityOption currentDateCN;

        /** declare Object of serviceRequiredDate */
    public static final CheckSalabilityOption serviceRequiredDateCN;

        /** declare Object of applicationDate */
    public static final CheckSalabilityOption applicationDateCN;

    /** holds all enum values */
        private final static CheckSalabilityOption[] objects;

    /** Static initialiser */
    static {
            // The array size must match the number of constants. A new constant also needs a line
            // in init and a case in valueOf(int).
            objects = new CheckSalabilityOption[3];
            currentDateCN = new CheckSalabilityOption("currentDate",currentDateEnumValCN);
            serviceRequiredDateCN = new CheckSalabilityOption("serviceRequiredDate",serviceRequiredDateEnumValCN);
            applicationDateCN = new CheckSalabilityOption("applicationDate",applicationDateEnumValCN);
        // init must run after the three fields are assigned, or objects would hold nulls.
        init();
    }

        private static void init () {
            int i = -1;
            // This order fixes the order getObjects returns and matches the int values 0, 1, 2.
            objects[++i] = currentDateCN;
            objects[++i] = serviceRequiredDateCN;
            objects[++i] = applicationDateCN;
        }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.
     */
    private CheckSalabilityOption(String name, int value) {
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
    public static CheckSalabilityOption valueOf(String name) {
        // Case-sensitive match on the literal name. A null or unknown name finds nothing and
        // throws NoSuchElementException.
        for (int i = 0, num = objects.length; i < num; i++)
            if (objects[i].name.equals(name))
                return objects[i];
        throw new NoSuchElementException("CheckSalabilityOption.valueOf " +
                                         name);
    }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.  Finds the Object representation of an int representation.
     */
    public static CheckSalabilityOption valueOf(int value) {
        switch (value) {
        case currentDateEnumValCN:
            return currentDateCN;
        case serviceRequiredDateEnumValCN:
            return serviceRequiredDateCN;
        case applicationDateEnumValCN:
            return applicationDateCN;
        default:
            throw new NoSuchElementException("CheckSalabilityOption.valueOf " +
                                             value);
        }
    }

    /**
     * Belongs to the enum concept.
     * Cannot be overridden by subclass.
     */
    public static final CheckSalabilityOption[] getObjects() {
        // Returns a copy, so callers cannot replace entries in the shared array.
        CheckSalabilityOption[] retVal = new CheckSalabilityOption[objects.length];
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
        // Swaps the deserialized copy for the canonical instance so == keeps working. An unknown
        // value makes deserialization fail with NoSuchElementException.
        return valueOf(value);
    }

}
