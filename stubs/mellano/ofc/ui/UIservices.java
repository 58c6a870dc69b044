// Stand-in for the maker's ordering foundation (outside code, not available): UIservices.
package mellano.ofc.ui;

public class UIservices {
}
