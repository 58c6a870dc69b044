// Stand-in for the maker's ordering foundation (outside code, not available): XmlContainer, the base of the persistent
// holders of XML messages exchanged with outside systems, with their retry state (an automatic retry
// takes its policy's attempts, the first at the recovery's next run). The application's holder
// class (XmlStore) is the one it creates and finds; its key is the XML id.
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.xml.Generator;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlSession;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public abstract class XmlContainer extends IlEntity {

  private static final AtomicLong lastId = new AtomicLong();

  public abstract String getretryPolicyId();

  public abstract void setretryPolicyId(String id);

  public abstract int getretryAttemptsLeft();

  public abstract void setretryAttemptsLeft(int attempts);

  public abstract String getcontractId();

  public abstract void setcontractId(String id);

  public abstract long getXML_Id();

  public abstract void setXML_Id(long id);

  public abstract Serializable getXMLContent();

  public abstract void setXMLContent(Serializable content);

  public abstract Serializable getcontext();

  public abstract void setcontext(Serializable context);

  public abstract String gettype();

  public abstract void settype(String type);

  public abstract Boolean getisProcessed();

  public abstract void setisProcessed(Boolean processed);

  public abstract String getxmlExternalId();

  public abstract void setxmlExternalId(String id);

  /** When the recovery sends the request again next. */
  public abstract java.util.Date getretryNextDate();

  public abstract void setretryNextDate(java.util.Date date);

  /** A new XML id, unique in this server. */
  public static long getNewId() {
    return lastId.incrementAndGet();
  }

  /** Creates and stores a holder with the XML id as its key, holding the content and its context. */
  public static XmlContainer create(Serializable content, Serializable context, long xmlId) throws DataManagerException {
    XmlContainer c = (XmlContainer) DataManagerFactory.get().create(XmlStore.class, String.valueOf(xmlId));
    c.setXML_Id(xmlId);
    c.setXMLContent(content);
    c.setcontext(context);
    return c;
  }

  /** The holder of that XML id, or null. */
  public static XmlContainer load(long xmlId) {
    return (XmlContainer) DataManagerFactory.get().findByPrimaryKey(XmlStore.class, String.valueOf(xmlId));
  }

  /** The holder with that external id, or null. */
  public static XmlContainer loadByExternalId(String externalId) throws DataManagerException {
    DataManager dm = DataManagerFactory.get();
    XmlContainer example = (XmlContainer) dm.createTemporary(XmlStore.class);
    example.setxmlExternalId(externalId);
    List found = new ArrayList();
    dm.queryByExample(example, new Attribute[] {Attribute.requireAttribute(XmlContainer.class, "xmlExternalId")}, found);
    return found.isEmpty() ? null : (XmlContainer) found.get(0);
  }

  public static String getXmlContentStringById(long xmlId) {
    XmlContainer c = load(xmlId);
    return c == null ? null : c.getXMLContentAsString();
  }

  /** The element as XML data (no declaration, no DOCTYPE). */
  public static String xmlElementToXml(XmlElement element) {
    StringWriter out = new StringWriter();
    Generator g = new Generator();
    g.setJustXmlData(true);
    try (PrintWriter w = new PrintWriter(out)) {
      g.generate(element, w);
    } catch (IllegalValueException e) {
      throw new IllegalStateException("cannot write the XML element " + element.getName(), e);
    }
    return out.toString();
  }

  /** The content as text: an element is written as XML. */
  public String getXMLContentAsString() {
    Serializable c = getXMLContent();
    return c == null ? null : c instanceof XmlElement ? xmlElementToXml((XmlElement) c) : c.toString();
  }

  public void setContextObject(XmlElement context) {
    setcontext(context);
  }

  /** Stores the holder now, when it is not stored yet. */
  public ErrorCode explicitSave() throws DataManagerException {
    DataManager dm = DataManagerFactory.get();
    if (!dm.isStored(this))
      dm.insertObject(this);
    return ErrorCode.successCN;
  }

  /**
   * Puts the holder under the retry policy: its request is sent again until it is answered. The
   * retry state is written at once (in a transaction of its own, or with the caller's).
   */
  public ErrorCode startXmlAutomaticRetry(String retryPolicyId) {
    IlSession.startTransaction();
    setretryPolicyId(retryPolicyId);
    // the policy's attempts, the first at the recovery's next run
    RetryPolicy policy = RetryPolicy.getById(retryPolicyId);
    if (policy != null) {
      setretryAttemptsLeft(policy.getretryAttempts());
      setretryNextDate(new java.util.Date());
    }
    return IlSession.endTransaction(true);
  }

  public ErrorCode stopXmlAutomaticRetry() {
    IlSession.startTransaction();
    setretryPolicyId(null);
    setretryAttemptsLeft(-2147483647);
    return IlSession.endTransaction(true);
  }
}
