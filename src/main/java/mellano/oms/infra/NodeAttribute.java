package mellano.oms.infra;

/**
 * A named value of a tree node's information.
 */
public abstract class NodeAttribute {

    public abstract String getName();

    public abstract Object getValue();

    public abstract void setValue(Object value);

    /** True when the other attribute has the same name and an equal value. */
    public boolean compareTo(NodeAttribute other) {
        return other != null && getName().equals(other.getName())
                && (getValue() == null ? other.getValue() == null : getValue().equals(other.getValue()));
    }
}
