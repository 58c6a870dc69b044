package mellano.oms.ics;

/**
 * <code>PortOutService</code> is the base service <code>XmlMapped</code> interface
 * in the portOut request context.
 */
public interface PortOutService extends ChangeServiceBase {}
