// Stand-in for the maker's ordering foundation (outside code, not available): BaseDatabasePreload.
package mellano.ofc.foundation;

public class BaseDatabasePreload {
}
