/*
 * Defines the InventoryStatus domain with a single predefined constant, OK, which is fetched by
 * code from the singleton def.
 */
package mellano.oms.infra.domains;

public class InventoryStatusTP extends OmsDomain {

    public static final InventoryStatusTP def = new InventoryStatusTP();

    public static class InventoryStatus extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final InventoryStatus OK = (InventoryStatus) def.findByCode("OK"
    );

    protected Class getValueClass() {
        return InventoryStatus.class;
    }
}
