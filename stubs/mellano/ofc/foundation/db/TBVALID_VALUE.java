// Stand-in for the maker's ordering foundation (outside code, not available): TBVALID_VALUE.
package mellano.ofc.foundation.db;

public class TBVALID_VALUE {
}
