// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): IdGeneratorCls.
package mellano.bpm;

public abstract class IdGeneratorCls {
}
