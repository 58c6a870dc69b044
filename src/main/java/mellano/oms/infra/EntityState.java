package mellano.oms.infra;

/**
 * The life state of an entity in the current session: new (created, not yet stored), initialized,
 * unchanged since it was loaded, or changed. One instance per state, compared with ==.
 */
public final class EntityState {
    public static final EntityState newCN = new EntityState("new");
    public static final EntityState initializedCN = new EntityState("initialized");
    public static final EntityState unchangedCN = new EntityState("unchanged");
    public static final EntityState changedCN = new EntityState("changed");

    private final String name;

    private EntityState(String name) {
        this.name = name;
    }

    /** The state of that name (as toString gives it), null for another text. */
    public static EntityState valueOf(String name) {
        EntityState[] all = {newCN, initializedCN, unchangedCN, changedCN};
        for (int i = 0; i < all.length; i++)
            if (all[i].name.equals(name))
                return all[i];
        return null;
    }

    public String toString() {
        return name;
    }
}
