/*
 * Declares a single formatId method returning a String identifier.
 */
package mellano.oms.apcore.rule_services.rules;

public interface FormatRuleDebugMessInterface {
	String formatId();
}
