package mellano.oms.gui;

/**
 * A tool of a GUI menu band.
 */
public abstract class MenuTools extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
