// Stand-in for the maker's ordering foundation (outside code, not available): ActivityLayer.
package mellano.ofc.process;

public interface ActivityLayer {
}
