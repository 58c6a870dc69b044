/*
 * Names the kinds of quick action as shared constants, each wrapping the string code stored for
 * it. Instances compare and hash by that code alone, so an instance built from a stored code
 * equals the matching constant, and toString hands back the raw code.
 */
package mellano.oms.pc;

/**
 * Type of a quick action, by the code that the catalog stores for it.
 */
public class QuickActionType implements java.io.Serializable {
    public static final QuickActionType UOAA = new QuickActionType("UOAA");
    public static final QuickActionType ADD = new QuickActionType("ADD");
    public static final QuickActionType REMOVE = new QuickActionType("REMOVE");
    public static final QuickActionType UPDATE = new QuickActionType("UPDATE");
    public static final QuickActionType SUSPEND = new QuickActionType("SUSPEND");
    public static final QuickActionType SWAP = new QuickActionType("SWAP");
    public static final QuickActionType RESUME = new QuickActionType("RESUME");

    private String value;

    /**
     * Leaves the code null; two such instances are equal to each other and hash to 0.
     */
    public QuickActionType() {
    }

    public QuickActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The class has no readResolve, so a deserialized constant is a new object: compare with
     * equals, not ==.
     */
    public boolean equals(Object o) {
        return o instanceof QuickActionType && java.util.Objects.equals(value, ((QuickActionType) o).value);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return value;
    }
}
