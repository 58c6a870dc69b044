// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): RootSet, any root context of a process instance tree.
package mellano.bpm;

public interface RootSet {
}
