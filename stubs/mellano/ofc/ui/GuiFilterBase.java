// Stand-in for the maker's ordering foundation (outside code, not available): GuiFilterBase, the base of the user interface's data mapping filter.
package mellano.ofc.ui;

import org.apache.regexp.RE;

public class GuiFilterBase {

  /** Splits the reference text of an object ("Class::key" or "Class@number"); group 1 is the class name. */
  protected static final RE splitObjNameNodeInfoPT = new RE("^([A-Za-z0-9_.$]+)(::|@)");
}
