// Stand-in for the maker's ordering foundation (outside code, not available): Synchronizable, an activity whose instances can run together.
package mellano.ofc.process;

import mellano.oms.oem.OmOrderAction;

import java.util.List;

public interface Synchronizable extends Activity {

  /** The process objects of the activities that run together with this one. */
  List<OmOrderAction> getSynchronizedProcessObjects();
}
