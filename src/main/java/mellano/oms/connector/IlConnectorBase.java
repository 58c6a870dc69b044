package mellano.oms.connector;

/**
 * Base of the interface connector: its grammars and validation files.
 */
public abstract class IlConnectorBase extends mellano.epi.management.ConfigurableCls implements IlConnectorBaseMBean {
}
