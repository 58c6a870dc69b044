/*
 * Mutable box around one OmOrderActionDoc for code that passes values through ParamHolder;
 * setValue accepts null or an OmOrderActionDoc and throws EpiIllegalArgumentException for anything
 * else.
 */
package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmOrderActionDocHolder implements ParamHolder {

  public OmOrderActionDoc value = null;

  public OmOrderActionDocHolder(){
  }

  public OmOrderActionDocHolder(OmOrderActionDoc val){
    value = val;
  }

  public Object getValue(){
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException {
    if(obj == null){
      value = null;
    }else if(obj instanceof OmOrderActionDoc){
      value = (OmOrderActionDoc)obj;
    }
    else {
      throw new EpiIllegalArgumentException("OmOrderActionDocHolder");
    }
  }
}
