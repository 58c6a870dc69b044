package mellano.oms.osact.services;

import mellano.oms.infra.NodeAttribute;

/**
 * A named value of an embedded node.
 */
public class EmbeddedAttribute extends NodeAttribute {
    private final String name;
    private Object value;

    public EmbeddedAttribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** True when the other attribute has the same name and an equal value. */
    public boolean compareTo(EmbeddedAttribute other) {
        return other != null && name.equals(other.name)
                && (value == null ? other.value == null : value.equals(other.value));
    }
}
