/*
 * Mutable single-value container for a QsDynamicBase, letting methods such as
 * getAdditionalAttrsForGui pass an object back through a parameter.
 */
package mellano.oms.oqs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class QsDynamicBaseHolder implements ParamHolder
{
  public QsDynamicBaseHolder()
  {
    this.value = null;
  }

  public QsDynamicBaseHolder(QsDynamicBase val)
  {
    this.value = val;
  }

  public Object getValue()
  {
    return value;
  }

  /**
   * Accepts null or any QsDynamicBase; any other type throws EpiIllegalArgumentException and
   * leaves value unchanged.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
    if(obj == null)
    {
      value = null;
    }
    else if(obj instanceof QsDynamicBase)
    {
      this.value = (QsDynamicBase)obj;
    }
    else {throw new EpiIllegalArgumentException("QsDynamicBaseHolder");}  }

  public QsDynamicBase value;
}
