// Stand-in for the maker's ordering foundation (outside code, not available): InformationGrid.
package mellano.ofc.foundation;

public class InformationGrid {
}
