/*
 * Defines the committed-bitrate value domain, def, with nested DynCommittedBitrate values. Unlike
 * most sibling domains, it also overrides getTypeName with a fixed name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCommittedBitrateTP extends OmsDynamicDomain {
    public static final DynCommittedBitrateTP def = new DynCommittedBitrateTP();

    protected Class getValueClass() {
        return DynCommittedBitrate.class;
    }
    
    /**
     * Returns a constant name that matches the simple name of the nested value class.
     */
    protected String getTypeName() {
    	return "DynCommittedBitrate";
    }

    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCommittedBitrate extends EncodedStringType.EncodedString {
    }
}
