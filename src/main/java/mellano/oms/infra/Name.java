package mellano.oms.infra;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A name made of one or more parts (first names, a team's names), kept in the order added.
 */
public class Name implements Serializable {

    private final List names = new ArrayList();

    public static Name New() {
        return new Name();
    }

    public Name() {
    }

    /** A name of one part (as a table's column gives it). */
    public Name(String name) {
        addName(name);
    }

    public void addName(String name) {
        names.add(name);
    }

    /** The parts, separated by spaces. */
    public String getName() {
        return String.join(" ", names);
    }

    public String toString() {
        return getName();
    }
}
