/*
 * Defines the ItemAction domain and caches its values as constants, each resolved by code from the
 * singleton def while the class initializes. Static fields run in textual order, so def must stay
 * the first static field. Otherwise every lookup below would call findByCode on a null reference
 * and fail during class initialization.
 */
package mellano.oms.infra.domains;

public class ItemActionTP extends OmsDomain {

    public static final ItemActionTP def = new ItemActionTP();

    public static class ItemAction extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final ItemAction AD = (ItemAction) def.findByCode("AD"
    );

    public static final ItemAction RM = (ItemAction) def.findByCode("RM"
    );

    public static final ItemAction RMR = (ItemAction) def.findByCode("RMR"
    );

    public static final ItemAction UP = (ItemAction) def.findByCode("UP"
    );

    /**
     * NULL and NONE are ordinary string codes passed to findByCode; the constant named NULL is not
     * a Java null reference.
     */
    public static final ItemAction NULL = (ItemAction) def.findByCode("NULL"
    );

    public static final ItemAction NONE = (ItemAction) def.findByCode("NONE"
    );

    public static final ItemAction CAD = (ItemAction) def.findByCode("CAD");
    public static final ItemAction CUP = (ItemAction) def.findByCode("CUP");
    public static final ItemAction CRM = (ItemAction) def.findByCode("CRM");

    public static final ItemAction SU = (ItemAction) def.findByCode("SU"
    );

    public static final ItemAction CSU = (ItemAction) def.findByCode("CSU"
    );

    public static final ItemAction RS = (ItemAction) def.findByCode("RS"
    );

    public static final ItemAction CRS = (ItemAction) def.findByCode("CRS"
    );

    public static final ItemAction RO = (ItemAction) def.findByCode("RO"
    );

    public static final ItemAction ADM = (ItemAction) def.findByCode("ADM"
    );

    public static final ItemAction RMM = (ItemAction) def.findByCode("RMM"
    );

    public static final ItemAction SG = (ItemAction) def.findByCode("SG"
    );

    /**
     * From here on, the field names differ from their codes; for example, AddResume looks up ADRS.
     * A search for a value's code must therefore use the string, not the field name.
     */
    public static final ItemAction AddSsuspend = (ItemAction) def.findByCode("ADSU"
    );

    public static final ItemAction AddResume = (ItemAction) def.findByCode("ADRS"
    );

    public static final ItemAction ROSuspend = (ItemAction) def.findByCode("ROSU"
    );

    public static final ItemAction ROResume = (ItemAction) def.findByCode("RORS"
    );

    public static final ItemAction ES = (ItemAction) def.findByCode("ES"
    );
    public static final ItemAction CES = (ItemAction) def.findByCode("CES"
    );
    public static final ItemAction BCO = (ItemAction) def.findByCode("BCO"
    );

    protected Class getValueClass() {
        return ItemAction.class;
    }
}
