package mellano.oms.pc;

/**
 * Area of the screen where a quick action is shown.
 */
public class QuickActionDisplayAreaType implements java.io.Serializable {
}
