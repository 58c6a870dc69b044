/*
 * Models the installationAddress element as a container with two optional children, address
 * details and location details. On input, putElement lets the superclass claim a pair first and
 * otherwise stores the child whose name matches; on output, getElements adds each child that is
 * not null to the superclass map. The two getObjectFor methods look up the backing Address or
 * Location from an ApItem's ids, and on any exception push message 3009 onto the session's message
 * stack and return null instead of throwing.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElementContainer;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.customer.OpiAddressDetails;
import mellano.oms.opi.customer.OpiLocationDetails;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;

import java.util.Map;

/**
 * OpiInstallationAddress class.
 * This class represents the installationAddress element.
 */
public class OpiInstallationAddress extends OpiElementContainer {

  public static final String atch$OpiInstallationAddress$XMLElementName  = "installationAddress";

  public static final String atch$OpiInstallationAddress$DOCTYPE  = "service";

  public static final String atch$locationDetails$XMLElementName  = "locationDetails";

  public static final String atch$addressDetails$XMLElementName  = "addressDetails";
  
  /**
   * getGrammar method.
   * @return OpiResponseGrammar 
   */
  @Override
  public Grammar getGrammar() throws IllegalValueException {
    // A fresh grammar is built by OpiResponseGrammar.create on every call rather than one specific
    // to this element.
    return OpiResponseGrammar.create();
  }

  @Override
  public Map getAttributes() throws IllegalValueException  {

    return super.getAttributes();
  }

  @Override
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException  {

    // This element declares no attributes of its own, so only names the superclass accepts return
    // true; every other name returns false.
    if (super.putAttribute(pair)) {
      return true;
    }

    return false;
  }
  
  @Override
  public Map getElements() throws IllegalValueException  {
    // Each child is added under its element name only when set, so an unset child is absent from
    // the map rather than present with a null value.
    Map elmMap = super.getElements();
    
    if (getaddressDetails() != null) {
      elmMap.put("addressDetails", new NameValuePair("addressDetails", getaddressDetails()));
    }
    if (getlocationDetails() != null) {
      elmMap.put("locationDetails", new NameValuePair("locationDetails", getlocationDetails()));
    }
    return elmMap;
  }

  /**
   * putElement method.
   *
   * @param pair NameValuePair
   * @return boolean
   * @exception IllegalValueException 
   */  
  @Override
  public boolean putElement(final NameValuePair pair) throws IllegalValueException {
    // Superclass names are checked first; a pair named addressDetails or locationDetails must
    // carry the matching Opi type, since the cast otherwise throws ClassCastException to the
    // caller.
    if (super.putElement(pair)) {
      return true;
    } else if (pair.getName().equals(atch$addressDetails$XMLElementName)) {
      setaddressDetails((OpiAddressDetails)pair.getValue());
      return true;
    } else if (pair.getName().equals(atch$locationDetails$XMLElementName)) {
      setlocationDetails((OpiLocationDetails)pair.getValue());
      return true;
    }
    return false;
  }
  
  /**
   * @return true if any element or attribute is set
   */
  @Override
  public boolean hasData() 
  {
    try
    {
      // With no child set and no superclass element or attribute, both sizes are zero and the
      // result is false.
      if ((getElements().size() > 0) || (getAttributes().size() > 0) )
      {
        return true;
      }
    }
    catch (Exception e)
    {
      // An exception while building either map counts as having no data.
      return false;
    }
    return false;
  }
  
  
  /**
   * Null until putElement or the setter assigns it; getElements leaves it out while null.
   */
  private OpiAddressDetails addressDetails = null;
  /** 
   * placeholder for addressDetails element.
   * @return OpiAddressDetails addressDetails
   */ 
  public OpiAddressDetails getaddressDetails(){
    return addressDetails;
  }
  /** 
   * setting the OpiAddressDetails addressDetails. 
   * @param  _data OpiAddressDetails
   */ 
  public void setaddressDetails(OpiAddressDetails _data) {
    addressDetails = _data;
  }
  
  
  /**
   * Null until putElement or the setter assigns it; getElements leaves it out while null.
   */
  private OpiLocationDetails locationDetails = null;
  /** 
   * placeholder for locationDetails element.
   * @return OpiLocationDetails locationDetails
   */ 
  public OpiLocationDetails getlocationDetails(){
    return locationDetails;
  }
  /** 
   * setting the OpiLocationDetails locationDetails. 
   * @param  _data OpiLocationDetails
   */ 
  public void setlocationDetails(OpiLocationDetails _data) {
    locationDetails = _data;
  }

  public Object getObjectForLocationDetails (Object object)
  {
  	try
  	{
  		ApItem item = null;
  		String locationId = null;
      // A non-ApItem argument fails this cast and ends in the catch below, giving null; a null
      // argument still reaches the lookup with a null id.
      item = (ApItem)object;
      if (item != null)
      {
      	locationId = item.getLocationIdVal();
      }
    	return Location.getLocationById(locationId);
  	}
  	catch (Exception e)
  	{
  		// Any failure is recorded as message 3009 carrying the exception on the session's message
  		// stack, and the caller receives null.
  		IlMessage msg;
			msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
  }
  
  /**
   * Works like getObjectForLocationDetails but reads the item's installation address id and
   * resolves it through Address.getAddressById.
   */
  public Object getObjectForAddressDetails (Object object)
  {
  	try
  	{
  		ApItem item = null;
  		String installAddrId = null;
      // A non-ApItem argument fails this cast and ends in the catch below; a null argument leaves
      // installAddrId null for the lookup.
      item = (ApItem)object;
      if (item != null)
      {
      	installAddrId = item.getInstallationAddressIdVal();
      }
    	return Address.getAddressById(installAddrId);
  	}
  	catch (Exception e)
  	{
  		IlMessage msg;
			msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
  }
  
} // class OpiInstallationAddress
