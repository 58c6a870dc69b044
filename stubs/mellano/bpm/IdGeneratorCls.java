// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): IdGeneratorCls, base of the business object that hands out instance ids.
package mellano.bpm;

public abstract class IdGeneratorCls {

  public String nextId() {
    return ProcInstManager.nextId();
  }
}
