/*
 * Domain of OrderActionOperation values with twelve constants, each resolved from its code through
 * the shared def when the class initialises. Its value class also implements ProcessStatus, so
 * these operations can be passed wherever a ProcessStatus is accepted.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;
import mellano.ofc.process.ProcessStatus;

public class OrderActionOperationTP extends OmsDomain {
    public static final OrderActionOperationTP def = new OrderActionOperationTP();

    /**
     * Each constant is cast to OrderActionOperation, so a lookup that returns another type makes
     * class initialisation fail.
     */
    public static final OrderActionOperation CR = (OrderActionOperation) def.findByCode("CR");
    public static final OrderActionOperation RE = (OrderActionOperation) def.findByCode("RE");
    public static final OrderActionOperation CA = (OrderActionOperation) def.findByCode("CA");
    public static final OrderActionOperation WC = (OrderActionOperation) def.findByCode("WC");
    public static final OrderActionOperation DC = (OrderActionOperation) def.findByCode("DC");
    public static final OrderActionOperation AM = (OrderActionOperation) def.findByCode("AM");
    public static final OrderActionOperation WA = (OrderActionOperation) def.findByCode("WA");
    public static final OrderActionOperation ED = (OrderActionOperation) def.findByCode("ED");
    public static final OrderActionOperation CO = (OrderActionOperation) def.findByCode("CO");
    public static final OrderActionOperation CF = (OrderActionOperation) def.findByCode("CF");
    public static final OrderActionOperation GO = (OrderActionOperation) def.findByCode("GO");
    public static final OrderActionOperation AV = (OrderActionOperation) def.findByCode("AV");

    protected Class getValueClass() {
        return OrderActionOperation.class;
    }
    /**
     * The empty body adds no methods, so any methods ProcessStatus declares must already come from
     * EncodedString for this concrete class to compile.
     */
    public static class OrderActionOperation extends EncodedStringType.EncodedString implements ProcessStatus { }

}
