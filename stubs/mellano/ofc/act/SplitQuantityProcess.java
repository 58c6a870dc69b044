// Stand-in for the maker's ordering foundation (outside code, not available): SplitQuantityProcess.
package mellano.ofc.act;

public class SplitQuantityProcess {
}
