/*
 * Defines a domain of DynStockAvailabilityIndicator values. The singleton def supplies a constant
 * Yes, looked up by that code when the class initializes, and also reports an explicit type name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynStockAvailabilityIndicatorTP extends OmsDynamicDomain {

	public static final DynStockAvailabilityIndicatorTP def = new DynStockAvailabilityIndicatorTP();
	
	/**
	 * Works only because def is declared above; reversing the two fields would make findByCode run
	 * on null.
	 */
	public static final DynStockAvailabilityIndicator Yes = (DynStockAvailabilityIndicator)def.findByCode("Yes");

	
	protected Class getValueClass() {
		return DynStockAvailabilityIndicator.class;
	}

	/**
	 * Hard-coded to the nested class's simple name and not derived from it.
	 */
	protected String getTypeName() {
		return "DynStockAvailabilityIndicator";
	}

	public static class DynStockAvailabilityIndicator extends EncodedStringType.EncodedString {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
