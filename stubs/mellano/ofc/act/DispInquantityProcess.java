// Stand-in for the maker's ordering foundation (outside code, not available): DispInquantityProcess.
package mellano.ofc.act;

public abstract class DispInquantityProcess {
}
