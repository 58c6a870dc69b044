package mellano.oms.gui;

/**
 * A band of GUI tools.
 */
public abstract class ToolsBands extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
