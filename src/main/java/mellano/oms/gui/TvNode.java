package mellano.oms.gui;

/**
 * A node of a GUI tree view.
 */
public abstract class TvNode extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
