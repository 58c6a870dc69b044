package mellano.oms.gui;

/**
 * A band of a GUI menu.
 */
public abstract class MenuBands extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
