package mellano.oms.gui;

/**
 * Base of the order pool tree nodes.
 */
public abstract class OpAbstractNode extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
