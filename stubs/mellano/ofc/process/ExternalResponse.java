// Stand-in for the maker's ordering foundation (outside code, not available): ExternalResponse, a response that an outside system sends to a waiting step.
package mellano.ofc.process;

public interface ExternalResponse {
}
