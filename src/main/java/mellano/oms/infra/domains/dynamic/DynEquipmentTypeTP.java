/*
 * Defines the equipment-type value domain as one shared instance, def, whose values are the nested
 * DynEquipmentType strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynEquipmentTypeTP extends OmsDynamicDomain {
    public static final DynEquipmentTypeTP def = new DynEquipmentTypeTP();

    protected Class getValueClass() {
        return DynEquipmentType.class;
    }
    
    /**
     * The context argument is ignored and the call delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynEquipmentType extends EncodedStringType.EncodedString {
    }
}
