// Stand-in for the maker's ordering foundation (outside code, not available): DynamicFilterAndSearch, a business
// object whose filled attributes become the conditions of a query (filters and searches).
package mellano.ofc.foundation;

public interface DynamicFilterAndSearch {

  /** Tables the object's conditions need besides those of its attributes; null for none. */
  String getImplFrom();

  /** A condition the object adds besides those of its attributes; null for none. */
  String getImplWhere();
}
