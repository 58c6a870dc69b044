package mellano.oms.gui;

/**
 * Gives the language of the GUI user.
 */
public interface LanguageCallback {
}
