package mellano.oms.gui;

/**
 * Messages of the GUI.
 */
public class GuiMessage {
}
