package mellano.oms.pc;

/**
 * Area of the screen where a quick action is shown, by the code that the catalog stores for it: order action, product, component or attribute.
 */
public class QuickActionDisplayAreaType implements java.io.Serializable {
    public static final QuickActionDisplayAreaType OA_AREA = new QuickActionDisplayAreaType("OA");
    public static final QuickActionDisplayAreaType PR_AREA = new QuickActionDisplayAreaType("PR");
    public static final QuickActionDisplayAreaType CO_AREA = new QuickActionDisplayAreaType("CO");
    public static final QuickActionDisplayAreaType ATTR_AREA = new QuickActionDisplayAreaType("ATTR");

    private String value;

    public QuickActionDisplayAreaType() {
    }

    public QuickActionDisplayAreaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof QuickActionDisplayAreaType && java.util.Objects.equals(value, ((QuickActionDisplayAreaType) o).value);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return value;
    }
}
