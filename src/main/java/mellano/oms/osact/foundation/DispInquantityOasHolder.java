/*
 * Typed ParamHolder that carries a DispInquantityOas through the generic getValue and setValue
 * interface, as well as the public value field.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DispInquantityOasHolder implements ParamHolder
{
  public DispInquantityOas value = null;

  public DispInquantityOasHolder() {}

  public DispInquantityOasHolder(DispInquantityOas val)
  {
    value = val;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
    if(obj == null)
    {
      value = null;
    }
    else 
    {
      // Null clears the holder, any other non-matching type is rejected, and the field is left
      // unchanged.
      if(!(obj instanceof DispInquantityOas)) throw new EpiIllegalArgumentException("DispInquantityOasHolder");
      value = (DispInquantityOas)obj;
    }
  }
}
