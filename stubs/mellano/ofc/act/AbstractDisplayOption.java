// Stand-in for the maker's ordering foundation (outside code, not available): AbstractDisplayOption.
package mellano.ofc.act;

public abstract class AbstractDisplayOption {
}
