/*
 * Mutable holder for one BrowserInput, read and written as a plain Object through the ParamHolder
 * methods.
 */
package mellano.oms.pc;

/**
	Parameter Holder class.
*/
public final class BrowserInputHolder implements mellano.epi.util.params.ParamHolder {    
  public mellano.oms.pc.BrowserInput value;

  public BrowserInputHolder() {
	this.value = null;
  }
public BrowserInputHolder(mellano.oms.pc.BrowserInput _val) {
  this.value = _val;
  }
public Object getValue() {
  return this.value;
  }
/**
 * Takes null or a BrowserInput; any other type throws and leaves value unchanged.
 */
public void setValue(Object o) throws mellano.epi.error.EpiIllegalArgumentException {
  if (o == null) value = null;
  else if (o instanceof mellano.oms.pc.BrowserInput) value = (mellano.oms.pc.BrowserInput) o;
  else throw new mellano.epi.error.EpiIllegalArgumentException("BrowserInputHolder");
  }
}
