/*
 * Contract for persistent items holding rule expressions, with a sorted-expressions flag.
 */
package mellano.oms.pc;

import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;

public interface RulesContainerInterface extends Persistent {
  
  ListSet  getExpressionsVal();
  
  void setEXPRESSIONs(ListSet x);

  void setSortedExpressions(boolean sorted);

}
