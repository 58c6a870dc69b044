// Stand-in for the maker's ordering foundation (outside code, not available): CancelProcessParameters.
package mellano.ofc.process;

public class CancelProcessParameters {
}
