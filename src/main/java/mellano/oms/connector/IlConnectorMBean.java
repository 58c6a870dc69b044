package mellano.oms.connector;

/**
 * OMS IL Connector Management Bean
 * The connector contains a data grammar and a context grammar.
 */
public interface IlConnectorMBean extends IlConnectorBaseMBean {
 /** runtime property to set/get compression flag
  */
 boolean getCompressUsingGZip();
 /**
  * Changes the shared compression flag, which the implementation keeps statically.
  */
 void setCompressUsingGZip(boolean newValue);
}
