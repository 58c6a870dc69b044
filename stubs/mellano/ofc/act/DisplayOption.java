// Stand-in for the maker's ordering foundation (outside code, not available): DisplayOption.
package mellano.ofc.act;

public interface DisplayOption {
}
