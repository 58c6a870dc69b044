// Stand-in for the maker's ordering foundation (outside code, not available): DispDynamic, a display item that holds attributes.
package mellano.ofc.act;

public interface DispDynamic {
}
