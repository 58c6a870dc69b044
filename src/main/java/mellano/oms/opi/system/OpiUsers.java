package mellano.oms.opi.system;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.user.OpiUser;

import java.util.Map;

/**
 * <b>Doctype OpiUsers</b>
 * <pre>
 * Attributes: NONE
 * Elements:
 *   - user : <a href="mellano.oms.opi.user.OpiUser.html">mellano.oms.opi.user.OpiUser</a>* List
 * </pre>
 *
 */
public class OpiUsers extends OpiElementSet
{
  /**
   * No-argument constructor. The user list starts empty, so hasData() is false until a user is
   * added or the superclass holds data.
   */
  public OpiUsers()
  {}

  /**
   * XML names for this element set. Entries are written under "user" and hold OpiUser items from
   * the user package, the same type the list below is built for.
   */
  public static final String atch$user$XMLElementName="user";
  public static final String atch$OpiUsers$XMLElementName="users";
  public static final String atch$OpiUsers$DOCTYPE="service";
  public static final String atch$user$ElementType="mellano.oms.opi.user.OpiUser";
  /**
   * Get the XML Grammar object that explains our data structure
   */
  public Grammar getGrammar() throws IllegalValueException
  {
    // Returns the shared response grammar, the same one as OpiServers and OpiSystem.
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
    // An empty list is left out of the map. An empty user set therefore emits no "user" entry and
    // counts as no data in hasData().
    if (getuser().size() > 0)
      elmMap.put("user",new NameValuePair("user",getuser()));
    return elmMap;
  } // getElements

  /**
   * Write data into this object per Grammar children
   * @exception IllegalValueException could be thrown in subclasses
   */
  public boolean putElement(NameValuePair pair) throws IllegalValueException
  {
    // The superclass gets first claim on the pair. Only pairs it does not claim that are named
    // "user" are appended here.
    if (super.putElement(pair)) return true;
    if (pair.getName().equals("user"))
    {
      // The cast throws ClassCastException if a "user" pair holds anything other than an OpiUser.
      // Each pair appends one entry.
      adduser((OpiUser)pair.getValue());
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
   * Created once and never replaced. setuser() replaces the contents rather than the list.
   */
  private TypedList user = new TypedList(OpiUser.class);

  /**
   * Get the collection of <a href="mellano.oms.opi.user.OpiUser.html">mellano.oms.opi.user.OpiUser</a>
   */
  public TypedCollection getuser(){ return  user; }

  /**
   * Set the collection of <a href="mellano.oms.opi.user.OpiUser.html">mellano.oms.opi.user.OpiUser</a>
   */
  public void setuser(TypedCollection _col){ user.clear(); user.addAll(_col); }

  /**
   * Add a <a href="mellano.oms.opi.user.OpiUser.html">mellano.oms.opi.user.OpiUser</a> to the list
   */
  public void adduser(OpiUser _item){ user.add(_item); }

  /**
   * Remove a <a href="mellano.oms.opi.user.OpiUser.html">mellano.oms.opi.user.OpiUser</a> from the list
   */
  public void removeuser(OpiUser _item){ user.remove(_item); }

} // OpiUsers
