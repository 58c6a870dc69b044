// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): RootContext, the business object at the root of a process instance tree.
package mellano.bpm;

public interface RootContext extends RootSet {
}
