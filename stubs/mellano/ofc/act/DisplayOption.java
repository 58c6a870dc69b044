// Stand-in for the maker's ordering foundation (outside code, not available): DisplayOption, a relation of a display tree under which items can be chosen.
package mellano.ofc.act;

import mellano.oms.osact.foundation.DispItemConfig;

public interface DisplayOption {

  /** The relation this option stands for. */
  Object getUserObject();

  void removeImplementedOption(DispItemConfig item);
}
