// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): Dependency, a step instance that waits for another.
package mellano.bpm;

public interface Dependency {
}
