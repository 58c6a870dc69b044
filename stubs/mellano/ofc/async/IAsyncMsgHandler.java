// Stand-in for the maker's ordering foundation (outside code, not available): IAsyncMsgHandler.
package mellano.ofc.async;

public interface IAsyncMsgHandler {
}
