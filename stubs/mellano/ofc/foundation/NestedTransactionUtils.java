// Stand-in for the maker's ordering foundation (outside code, not available): NestedTransactionUtils, writes an object outside the current transaction.
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;

public class NestedTransactionUtils {

  /** Inserts the object with the current transaction suspended, so the insert stays whatever that transaction does. */
  public static void insertObject(Object obj) throws Exception {
    Transaction.suspend();
    try {
      DataManagerFactory.get().insertObject(obj);
    } finally {
      Transaction.resume();
    }
  }

  /** Writes the given attributes of the object with the current transaction suspended. */
  public static void updateAttributes(Object obj, Attribute[] attributes) throws Exception {
    Transaction.suspend();
    try {
      DataManagerFactory.get().updateAttributes(obj, attributes);
    } finally {
      Transaction.resume();
    }
  }
}
