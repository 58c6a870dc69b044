/*
 * Defines the MigrateTreeView domain with two predefined values, FR and TO, each looked up by code
 * from the singleton def as the class initializes.
 */
package mellano.oms.infra.domains;

public class MigrateTreeViewTP extends OmsDomain {

    public static final MigrateTreeViewTP def = new MigrateTreeViewTP();

    public static class MigrateTreeView extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final MigrateTreeView FR = (MigrateTreeView) def.findByCode("FR"
    );

    public static final MigrateTreeView TO = (MigrateTreeView) def.findByCode("TO"
    );

    protected Class getValueClass() {
        return MigrateTreeView.class;
    }
}
