package mellano.oms.gui;

/**
 * A tab shown for a tree node.
 */
public abstract class TabInfo extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
