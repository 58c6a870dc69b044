/*
 * Defines the CPE installation domain, def, and four named constants that are each fetched by code
 * when the class initializes. It overrides getTypeName with a name that differs from the nested
 * class name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCpeInstallationTP extends OmsDynamicDomain {
    public static final DynCpeInstallationTP def = new DynCpeInstallationTP();

    /**
     * The constants are initialized after def because static initializers run in textual order, so
     * def would still be null here if declared below. The field names differ from the codes: BGC
     * uses CU, CST uses EX, TET uses NR and TXP uses TE.
     */
    public static final DynCpeInstallation
    	BGC = (DynCpeInstallation) def.findByCode("CU"),
    	CST = (DynCpeInstallation) def.findByCode("EX"),
    	TET = (DynCpeInstallation) def.findByCode("NR"),
    	TXP = (DynCpeInstallation) def.findByCode("TE");
    
    protected Class getValueClass() {
        return DynCpeInstallation.class;
    }
    
    /**
     * The returned name is not the nested class's simple name, DynCpeInstallation.
     */
    protected String getTypeName() {
    	return "DynCPEInstallationIndicator";
    }

    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCpeInstallation extends EncodedStringType.EncodedString {
    }
}
