/*
 * Defines a domain of DynSubscriptionType values. Three of them are cached as constants, fetched
 * by code from def at class initialization, and the domain reports an explicit type name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynSubscriptionTypeTP extends OmsDynamicDomain {

	public static final DynSubscriptionTypeTP def = new DynSubscriptionTypeTP();
	
	/**
	 * All three lookups need def, declared above, to be non-null, and each cast throws
	 * ClassCastException during initialization if the lookup returns another type.
	 */
	public static final DynSubscriptionType BAM = (DynSubscriptionType)def.findByCode("BAM");
	public static final DynSubscriptionType RNU = (DynSubscriptionType)def.findByCode("RNU");
	public static final DynSubscriptionType RTN = (DynSubscriptionType)def.findByCode("RTN");

	
	protected Class getValueClass() {
		return DynSubscriptionType.class;
	}

	/**
	 * A literal equal to the nested value class's simple name.
	 */
	protected String getTypeName() {
		return "DynSubscriptionType";
	}

	public static class DynSubscriptionType extends EncodedStringType.EncodedString {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
