package mellano.oms.osact.services.quickaction;

/**
 * Input of a quick action execution.
 */
public class QuickActionExecutionInput {
}
