package mellano.oms.gui;

/**
 * State of a GUI window.
 */
public enum WindowStateEnum {
  NORMAL,
  MINIMIZED,
  MAXIMIZED
}
