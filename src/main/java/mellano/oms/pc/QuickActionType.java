package mellano.oms.pc;

/**
 * Type of a quick action.
 */
public class QuickActionType implements java.io.Serializable {
}
