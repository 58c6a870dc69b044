/*
 * Declares the CatalogItemType domain. def resolves thirteen codes when the class loads, and four
 * fixed lists built from those constants serve as ready-made type filters. The lists read the
 * constants, so they must stay below them in the source.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Domain type handler for domain CatalogItemType. def must stay above the constants, whose lookups run on it.
 */
public class CatalogItemTypeTP extends OmsDomain {

    /**
     * Built first, because every findByCode below runs on it.
     */
    public static final CatalogItemTypeTP def = new CatalogItemTypeTP();

    public static final CatalogItemType CC = (CatalogItemType) def.findByCode("CC");
    public static final CatalogItemType CO = (CatalogItemType) def.findByCode("CO");
    public static final CatalogItemType CT = (CatalogItemType) def.findByCode("CT");
    public static final CatalogItemType DP = (CatalogItemType) def.findByCode("DP");
    public static final CatalogItemType EG = (CatalogItemType) def.findByCode("EG");
    public static final CatalogItemType GR = (CatalogItemType) def.findByCode("GR");
    public static final CatalogItemType OF = (CatalogItemType) def.findByCode("OF");
    public static final CatalogItemType PD = (CatalogItemType) def.findByCode("PD");
    public static final CatalogItemType PP = (CatalogItemType) def.findByCode("PP");
    public static final CatalogItemType PR = (CatalogItemType) def.findByCode("PR");
    public static final CatalogItemType RS = (CatalogItemType) def.findByCode("RS");
    public static final CatalogItemType SA = (CatalogItemType) def.findByCode("SA");
    public static final CatalogItemType SG = (CatalogItemType) def.findByCode("SG");

    /** Fixed type lists that callers pass as filters; unmodifiable. */
    public static final List<CatalogItemType> catalogItemTypesPP = Collections.unmodifiableList(Arrays.asList(PP));
    public static final List<CatalogItemType> catalogItemTypesPR = Collections.unmodifiableList(Arrays.asList(PR));
    /**
     * Elements keep the order given here, CO then PP. If these lists were moved above the
     * constants, they would capture nulls.
     */
    public static final List<CatalogItemType> catalogItemTypesCO_PP = Collections.unmodifiableList(Arrays.asList(CO, PP));
    public static final List<CatalogItemType> catalogItemTypesPR_CO_PP = Collections.unmodifiableList(Arrays.asList(PR, CO, PP));

    /**
     * Names the value class for the constants and the lists.
     */
    protected Class getValueClass() {
        return CatalogItemType.class;
    }

    /**
     * An empty subclass; its type alone marks a value as a CatalogItemType.
     */
    public static class CatalogItemType extends EncodedStringType.EncodedString {
    }
}
