// Stand-in for the maker's ordering foundation (outside code, not available): DispDynamic.
package mellano.ofc.act;

public interface DispDynamic {
}
