package mellano.oms.opi.system;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * <b>Doctype OpiServers</b>
 * <pre>
 * Attributes: NONE
 * Elements:
 *   - server : <a href="mellano.oms.opi.system.OpiServer.html">mellano.oms.opi.system.OpiServer</a>* List
 * </pre>
 *
 */
public class OpiServers extends OpiElementSet
{
  /**
   * No-argument constructor. The server list starts empty, so hasData() is false until a server is
   * added or the superclass holds data.
   */
  public OpiServers()
  {}

  /**
   * XML names for this element set. Entries are written under "server" and hold OpiServer items,
   * the same type the list below is built for.
   */
  public static final String atch$server$XMLElementName="server";
  public static final String atch$OpiServers$XMLElementName="servers";
  public static final String atch$OpiServers$DOCTYPE="service";
  public static final String atch$server$ElementType="mellano.oms.opi.system.OpiServer";
  /**
   * Get the XML Grammar object that explains our data structure
   */
  public Grammar getGrammar() throws IllegalValueException
  {
    // Returns the shared response grammar, the same one that OpiSystem and OpiUsers return.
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
      // This class adds no attributes of its own, so the superclass map is passed through
      // unchanged.
      return super.getAttributes();
  } // getAttributes

  /**
   * Write data into this object per Grammar attributes
   * @exception IllegalValueException could be thrown in subclasses
   */
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException
  {
    // Only superclass attributes are accepted. Any other pair returns false so the caller can
    // treat it as unknown.
    if (super.putAttribute(pair)) return true;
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
    // An empty list is left out of the map. An empty server set therefore emits no "server" entry
    // and counts as no data in hasData().
    if (getserver().size() > 0)
      elmMap.put("server",new NameValuePair("server",getserver()));
    return elmMap;
  } // getElements

  /**
   * Write data into this object per Grammar children
   * @exception IllegalValueException could be thrown in subclasses
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
    // The superclass gets first claim on the pair. Only pairs it does not claim that are named
    // "server" are appended here.
    if (super.putElement(pair)) return true;
    if (pair.getName().equals("server"))
    {
      // The cast throws ClassCastException if a "server" pair holds anything other than an
      // OpiServer. Each pair appends one entry.
      addserver((OpiServer)pair.getValue());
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
      // Any exception while building either map counts as no data.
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


  /**
   * Created once and never replaced. setserver() replaces the contents rather than the list.
   */
  private TypedList server = new TypedList(OpiServer.class);

  /**
   * Get the collection of <a href="mellano.oms.opi.system.OpiServer.html">mellano.oms.opi.system.OpiServer</a>
   */
  public TypedCollection getserver(){ return  server; }

  /**
   * Set the collection of <a href="mellano.oms.opi.system.OpiServer.html">mellano.oms.opi.system.OpiServer</a>
   */
  public void setserver(TypedCollection _col){ server.clear(); server.addAll(_col); }

  /**
   * Add a <a href="mellano.oms.opi.system.OpiServer.html">mellano.oms.opi.system.OpiServer</a> to the list
   */
  public void addserver(OpiServer _item){ server.add(_item); }

  /**
   * Remove a <a href="mellano.oms.opi.system.OpiServer.html">mellano.oms.opi.system.OpiServer</a> from the list
   */
  public void removeserver(OpiServer _item){ server.remove(_item); }

} // OpiServers
