// Stand-in for the maker's ordering foundation (outside code, not available): ExternalResponse.
package mellano.ofc.process;

public interface ExternalResponse {
}
