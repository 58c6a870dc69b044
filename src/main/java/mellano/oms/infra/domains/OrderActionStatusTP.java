/*
 * Declares fourteen order action status codes as typed constants. Each one is looked up by its
 * code from the singleton def when the class initializes, then cast to the nested
 * OrderActionStatus type, which also implements ProcessStatus.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;
import mellano.ofc.process.ProcessStatus;

/**
 * Domain class of type OrderActionStatusTP. Used for verfying order action
 * status value
 */
public class OrderActionStatusTP extends OmsDomain {

	/**
	 * Must stay above the constants because static fields initialize in source order; placed below
	 * them, findByCode would run on a null reference and class initialization would fail.
	 */
	public static final OrderActionStatusTP def = new OrderActionStatusTP();

	protected Class getValueClass() {
		return OrderActionStatus.class;
	}

	/**
	 * The values of the domain
	 */

	public static final OrderActionStatus AM = (OrderActionStatus) def.findByCode("AM");
	public static final OrderActionStatus BA = (OrderActionStatus) def.findByCode("BA");
	public static final OrderActionStatus CA = (OrderActionStatus) def.findByCode("CA");
	public static final OrderActionStatus DE = (OrderActionStatus) def.findByCode("DE");
	public static final OrderActionStatus DO = (OrderActionStatus) def.findByCode("DO");
	public static final OrderActionStatus FI = (OrderActionStatus) def.findByCode("FI");
	public static final OrderActionStatus FU = (OrderActionStatus) def.findByCode("FU");
	public static final OrderActionStatus IN = (OrderActionStatus) def.findByCode("IN");
	public static final OrderActionStatus NE = (OrderActionStatus) def.findByCode("NE");
	public static final OrderActionStatus NO = (OrderActionStatus) def.findByCode("NO");
	public static final OrderActionStatus OH = (OrderActionStatus) def.findByCode("OH");
	public static final OrderActionStatus RE = (OrderActionStatus) def.findByCode("RE");
	public static final OrderActionStatus TC = (OrderActionStatus) def.findByCode("TC");
	public static final OrderActionStatus DC = (OrderActionStatus) def.findByCode("DC");

	/**
	 * Declares no members of its own; it gives these codes a distinct type for the casts above.
	 */
	public static class OrderActionStatus extends EncodedStringType.EncodedString implements ProcessStatus {
	}
}
