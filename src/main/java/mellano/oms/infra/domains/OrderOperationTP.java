/*
 * Lists ten order operation codes as constants of the nested OrderOperation type, each found
 * through the singleton def during static initialization. OrderOperation implements ProcessStatus,
 * so these values can be passed wherever that interface is expected.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;
import mellano.ofc.process.ProcessStatus;

public class OrderOperationTP extends OmsDomain {

	public static final OrderOperationTP def = new OrderOperationTP();

	protected Class getValueClass() {
		return OrderOperation.class;
	}

	/**
	 * The cast throws ClassCastException if findByCode yields another type, while a null result
	 * passes the cast and leaves the constant null.
	 */
	public static final OrderOperation RE = (OrderOperation) def.findByCode("RE");

	public static final OrderOperation CA = (OrderOperation) def.findByCode("CA");

	public static final OrderOperation CP = (OrderOperation) def.findByCode("CP");

	public static final OrderOperation WC = (OrderOperation) def.findByCode("WC");

	public static final OrderOperation DC = (OrderOperation) def.findByCode("DC");

	public static final OrderOperation AM = (OrderOperation) def.findByCode("AM");

	public static final OrderOperation WA = (OrderOperation) def.findByCode("WA");

	public static final OrderOperation ED = (OrderOperation) def.findByCode("ED");

	public static final OrderOperation TO = (OrderOperation) def.findByCode("TO");

	public static final OrderOperation RO = (OrderOperation) def.findByCode("RO");

	public static class OrderOperation extends EncodedStringType.EncodedString implements ProcessStatus {
	}
}
