package mellano.oms.epiholders;

import mellano.epi.util.params.ParamHolder;
import mellano.epi.xml.XmlElement;

/**
 * Holder class for Java Data Type XmlElement, allowing to pass XmlElement objects
 * as a parameter.
 */

public final class XmlElementHolder implements ParamHolder
{
  public XmlElement value = null;

  public XmlElementHolder(){}
  public XmlElementHolder(XmlElement val)
  {
    value = val;
  }
  public java.lang.Object getValue()
  {
    return value;
  }
  /**
   * Accepts null or a XmlElement; any other type throws EpiIllegalArgumentException naming this
   * holder and leaves the current value unchanged.
   */
  public void setValue(java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null) {
      value = null;
    }
    else if (obj instanceof XmlElement)
    {
      value = (XmlElement)obj;
    }
    else
    {
      throw new mellano.epi.error.EpiIllegalArgumentException("XmlElementHolder");
    }
  }
}
