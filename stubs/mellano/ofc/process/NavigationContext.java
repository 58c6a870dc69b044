// Stand-in for the maker's ordering foundation (outside code, not available): NavigationContext.
package mellano.ofc.process;

public class NavigationContext {
}
