// Stand-in for the maker's ordering foundation (outside code, not available): XmlContainer, the base of the persistent
// holders of XML messages exchanged with outside systems, with their retry state. Reading a stored
// message back by id and writing an element as text need the outside foundation and fail.
package mellano.ofc.foundation;

import mellano.epi.xml.XmlElement;
import mellano.oms.infra.IlEntity;

public abstract class XmlContainer extends IlEntity {

  public abstract String getretryPolicyId();

  public abstract void setretryPolicyId(String id);

  public abstract int getretryAttemptsLeft();

  public abstract void setretryAttemptsLeft(int attempts);

  public abstract String getcontractId();

  public abstract void setcontractId(String id);

  public static String getXmlContentStringById(long xmlId) {
    throw new UnsupportedOperationException("reading XML " + xmlId + " is not available in the foundation stand-in");
  }

  public static String xmlElementToXml(XmlElement element) {
    throw new UnsupportedOperationException("writing an XML element is not available in the foundation stand-in");
  }
}
