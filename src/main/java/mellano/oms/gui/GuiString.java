package mellano.oms.gui;

/**
 * Strings of the GUI: captions by id and the attribute lists that the GUI shows.
 */
public class GuiString {
}
