package mellano.oms.opi.system;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * <b>Doctype OpiSystem</b>
 * <pre>
 * Attributes:
 *   - hostName : String (CDATA)
 *   - numUsers : String (CDATA)
 * Elements:
 *   - servers : <a href="mellano.oms.opi.system.OpiServers.html">mellano.oms.opi.system.OpiServers</a>
 * </pre>
 *
 */
public class OpiSystem extends OpiElement
{
  /**
   * All fields start null. They are set directly or filled by putAttribute and putElement while
   * parsing.
   */
  public OpiSystem()
  {}

  /**
   * hostName is REQUIRED and numUsers is IMPLIED. getAttributes() follows this: it always emits
   * hostName and emits numUsers only when it is set.
   */
  public static final String atch$hostName$XMLAttributeName="hostName";
  public static final String atch$hostName$XMLAttributeType="CDATA";
  public static final String atch$hostName$XMLAtrType="REQUIRED";
  public static final String atch$numUsers$XMLAttributeName="numUsers";
  public static final String atch$numUsers$XMLAttributeType="CDATA";
  public static final String atch$numUsers$XMLAtrType="IMPLIED";
  public static final String atch$servers$XMLElementName="servers";
  /**
   * Written as the "system" element within the "service" doctype.
   */
  public static final String atch$OpiSystem$XMLElementName="system";
  public static final String atch$OpiSystem$DOCTYPE="service";
  /**
   * Get the XML Grammar object that explains our data structure
   */
  public Grammar getGrammar() throws IllegalValueException
  {
    // Returns the shared response grammar, the same one as the element sets in this package.
    OpiResponseGrammar f = OpiResponseGrammar.create();
    return f;
  } // getGrammar

  /**
   * Get the attributes from this object
   * This is based on Grammar; any attributes you've added to this object
   * need to be present in the Grammar for most operations.
   * @return Map -- a set of NameValuePair objects with attributes of
   * this object
   * @exception IllegalValueException is thrown if an attribute is not
   * set and required
   */
  public Map getAttributes() throws IllegalValueException
  {
    Map attList = super.getAttributes();
    // numUsers is omitted whenever XmlString.isNull reports it as unset.
    if (!XmlString.isNull(getnumUsers()))
      attList.put("numUsers",new NameValuePair("numUsers",getnumUsers()));
    // Added even when hostName is null. As a result hasData() is true for any OpiSystem whose
    // getAttributes() succeeds.
    attList.put("hostName",new NameValuePair("hostName",gethostName()));
    return attList;
  } // getAttributes

  /**
   * Write data into this object per Grammar attributes
   * @exception IllegalValueException could be thrown in subclasses
   */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
    // The superclass gets first claim on the pair. Only the two names below are handled here.
    if (super.putAttribute(pair)) return true;
    if (pair.getName().equals("numUsers"))
    {
      // Values are stored as text from pair.toString(). numUsers is not checked as a number.
      setnumUsers(pair.toString());
      return true;
    }
    if (pair.getName().equals("hostName"))
    {
      sethostName(pair.toString());
      return true;
    }
    return false;
  } // putAttribute

  /**
   * Get the elements from this object
   * This is based on Grammar; any children of this object
   * need to be present in the Grammar for most operations.
   * @return Map -- a set of NameValuePair objects with elements of
   * this object
   * @exception IllegalValueException is thrown if an element is not
   * set and required
   */
  public Map getElements() throws IllegalValueException
  {
    Map elmMap = super.getElements();
    // A null servers child is left out. An OpiServers with no entries is still included.
    if (getservers() != null)
      elmMap.put("servers",new NameValuePair("servers",getservers()));
    return elmMap;
  } // getElements

  /**
   * Write data into this object per Grammar children
   * @exception IllegalValueException could be thrown in subclasses
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
    if (super.putElement(pair)) return true;
    if (pair.getName().equals("servers"))
    {
      // The cast throws ClassCastException if the "servers" value is not an OpiServers.
      setservers((OpiServers)pair.getValue());
      return true;
    }
    return false;
  } // putElement

  /**
   * Take a look inside and see if data are present
   */
  public boolean hasData()
  {
    try
    {
      // Because hostName is always in the attribute map, this returns false only when building a
      // map throws.
      if ((getElements().size() > 0) || (getAttributes().size() > 0))
        return true;
      else
        return false;
    }
    catch (Exception exception)
    {
      return false;
    }
  } // hasData


  private String numUsers = null;

  public String getnumUsers()
  {
    return (numUsers);
  }
  public void setnumUsers(String _data)
  {
    numUsers = _data;
  }
  private String hostName = null;

  public String gethostName()
  {
    return (hostName);
  }
  public void sethostName(String _data)
  {
    hostName = _data;
  }
  private OpiServers servers = null;

  /**
   * Get the <a href="mellano.oms.opi.system.OpiServers.html">mellano.oms.opi.system.OpiServers</a> object
   */
  public OpiServers getservers()
  {
    return (servers);
  }
  public void setservers(OpiServers _data)
  {
    servers = _data;
  }

  /**
   * Same strings as the attribute names above.
   */
  public static final String numUsersCN="numUsers";
  public static final String hostNameCN="hostName";
  /**
   * Chooses servers from the request parameters of the enclosing OpiBody. With serverName (alone
   * or with userName) it looks up that server. With only userName it looks up that user's server.
   * With neither it returns all servers.
   */
  public ListSet getObjectsForServers(Object obj)
  {
    try
    {
      ListSet srvs = new TypedListSet(OpiServerProxy.class);

      // Requires the parent to be an OpiBody whose parameters are OpiSystemParameters. Any other
      // shape, or a null mode, throws and is handled by the catch below.
      SystemParameters param = ((OpiSystemParameters)((OpiBody)getparent()).getparameters()).getParams();
      String serverName = null;
      String userName = null;

      switch (param.value)
      {
        case SystemParameters.bothEnumValCN:
        case SystemParameters.serverEnumValCN:
          serverName = ((OpiSystemParameters)((OpiBody)getparent()).getparameters()).getserverName();
          srvs.clear();
          srvs.add(OpiServerProxy.getServerByName(serverName));
          break;

        case SystemParameters.userEnumValCN:
          userName = ((OpiSystemParameters)((OpiBody)getparent()).getparameters()).getuserName();
          srvs.clear();
          srvs.add(OpiServerProxy.getServerByUserName(userName));
          break;

        case SystemParameters.noneEnumValCN:
          // Replaces the typed set built above with a ProtectableListSet over all servers.
          srvs = new ProtectableListSet(OpiServerProxy.getAllServers());
          break;

        // Any other mode value returns the empty typed set created above.
        default:
          break;
      }

      return srvs;
    } // try
    catch (Exception exception)
    {
      // Failures go onto the session message stack instead of being thrown. The caller gets the
      // shared empty list set.
      IlMessage msg =  new IlMessage(3009, exception, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

} // OpiSystem
