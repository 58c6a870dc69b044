package mellano.oms.gui;

/**
 * A button shown on a GUI screen.
 */
public abstract class ButtonInfo extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
