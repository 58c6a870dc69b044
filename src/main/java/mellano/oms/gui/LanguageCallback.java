package mellano.oms.gui;

/**
 * Gives the GUI strings in the language of the user, where the GUI has its own source for them.
 */
public interface LanguageCallback {
    /** The string with the given id in the given language, or null when the source has none. */
    String getString(String stringID, String languageCode);
}
