// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): ProcInstManager.
package mellano.bpm;

public class ProcInstManager {
}
