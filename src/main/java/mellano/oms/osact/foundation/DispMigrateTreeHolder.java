/*
 * Typed ParamHolder that carries a DispMigrateTree through the generic getValue and setValue
 * interface, as well as the public value field.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DispMigrateTreeHolder implements ParamHolder
{
  public DispMigrateTree value = null;

  public DispMigrateTreeHolder() {}

  public DispMigrateTreeHolder(DispMigrateTree val)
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
      // Null clears the holder, any other type is rejected, and the previous value is kept.
      if(!(obj instanceof DispMigrateTree)) throw new EpiIllegalArgumentException("DispMigrateTreeHolder");
      value = (DispMigrateTree)obj;
    }
  }
}
