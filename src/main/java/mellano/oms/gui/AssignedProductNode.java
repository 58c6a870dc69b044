package mellano.oms.gui;

/**
 * Tree node of one assigned product.
 */
public abstract class AssignedProductNode extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
