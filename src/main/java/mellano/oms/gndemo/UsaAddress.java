package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.osmediation.Location;
import mellano.oms.osmediation.LocationInterface;

/**
 * US address adding NPA, NXX, distance, OCN, CLLI and LATA to the inherited address fields.
 * Getters report read failures on the session message stack, while setters pass straight through.
 */
public abstract class UsaAddress extends mellano.oms.osmediation.Address
    implements Persistent{

  /**
   * Primary key attribute; find and create take its value as pk.
   */
  public static final String atch$UsaAddress$PrimaryKey = "ObjName";

  public UsaAddress() {
    super();
  }

  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UsaAddress.class, pk);
  }
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(UsaAddress.class, pk);
  }

// -------------------------------------------------------------------------
/**
 * Gets the value of the NPA attribute.
 * @return the value of the property "NPA".
 */

protected abstract String getm_npa();

// -------------------------------------------------------------------------
/**
 * Sets the value of the NPA attribute.
 * @param val the "NPA" value.
 */

protected abstract void setm_npa(String val);

// -------------------------------------------------------------------------
/**
 * Gets the value of the NXX attribute.
 * @return the value of the property "NXX".
 */

protected abstract String getm_nxx();

// -------------------------------------------------------------------------
/**
 * Sets the value of the NXX attribute.
 * @param val the "NXX" value.
 */

protected abstract void setm_nxx(String val);

// -------------------------------------------------------------------------
/**
 * Gets the value of the Distance attribute.
 * @return the value of the property "Distance".
 */

protected abstract int getm_distance();

// -------------------------------------------------------------------------
/**
 * Sets the value of the Distance attribute.
 * @param val the "Distance" value.
 */

protected abstract void setm_distance(int val);

// -------------------------------------------------------------------------
/**
 * Gets the value of the OCN attribute.
 * @return the value of the property "OCN".
 */

protected abstract String getm_ocn();

// -------------------------------------------------------------------------
/**
 * Sets the value of the OCN attribute.
 * @param val the "OCN" value.
 */

protected abstract void setm_ocn(String val);

// -------------------------------------------------------------------------
/**
 * Gets the value of the CLLI attribute.
 * @return the value of the property "CLLI".
 */

protected abstract String getm_clli();

// -------------------------------------------------------------------------
/**
 * Sets the value of the CLLI attribute.
 * @param val the "CLLI" value.
 */

protected abstract void setm_clli(String val);

// -------------------------------------------------------------------------
/**
 * Gets the value of the LATA attribute.
 * @return the value of the property "LATA".
 */

protected abstract String getm_lata();

// -------------------------------------------------------------------------
/**
 * Sets the value of the LATA attribute.
 * @param val the "LATA" value.
 */

protected abstract void setm_lata(String val);


/**
* Validates this address through the location lookup service and
* chooses the matching result among the locations found.
* @param iSNid not used.
* @param iAddressType InstAddressType; SN, OF and IA are not validated.
* @param io_oResult holder for the chosen matching result.
* @return successCN if the operation was successful, or errorCN otherwise.
*/
public ErrorCode validateAddress(
    String iSNid,
    InstAddressTP.InstAddress iAddressType,
    AnyObjectHolder io_oResult)
{
    try {
	// Compared by reference with the domain constants. These three types return successCN without
	// a lookup and leave io_oResult untouched.
	if ( iAddressType == InstAddressTP.SN ||
		  iAddressType == InstAddressTP.OF ||
		  iAddressType == InstAddressTP.IA ) { // Nothing to validate, return successCN

	      return ErrorCode.successCN;
	 }
  
	  ErrorCode stat = null;
	  // The holder starts with an empty list typed to Location, and lookupAddress returns its
	  // results through it.
	  ListSet locations = new TypedListSet(Location.class);
	  ListSetHolder locationsH = new ListSetHolder(locations);
	
	  stat = LocationInterface.getLocInstance().lookupAddress(this, locationsH);
	
	  // The results are wrapped in a ProtectableListSet before chooseMatchingResult sees them.
	  locations = (ListSet)new ProtectableListSet(locationsH.value);
	
	  // Both must hold: the lookup succeeded, and the invalid address indicator, read after the
	  // lookup, is false. Otherwise errorCN is returned and no result is chosen.
	  if (stat == ErrorCode.successCN && !this.getInvalidAddressIndVal()) {
	
	      chooseMatchingResult(locations, io_oResult);
	
	   } else {
	    return ErrorCode.errorCN;
	   }
	
	    return ErrorCode.successCN;
   } catch (Exception e) {
       IlMessage msg = new IlMessage (3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return ErrorCode.errorCN;
   }
}

/**
 * Builds "house street, city state zip", e.g. "12 Main St, Springfield IL 62701". Null parts
 * become empty strings, so the separators remain. On an exception oFormat keeps its previous
 * value.
 */
public void formatAddress(StringHolder oFormat) 
{
    try {
        String house      = this.getStreetNumberVal();
        String street     = this.getStreetVal();
        String city       = this.getMunicipalityVal();
        String lState     = this.getAddressState();
        String zip        = this.getPostCodeVal();

        if (house == null) {
            house = "";
        }

        if (street == null) {
            street = "";
        }

        if (city == null) {
            city = "";
        }

        if (lState == null) {
            lState = "";
        }

        if (zip == null) {
            zip = "";
        }

        oFormat.value = house+" "+street+", "+city+" "+lState+" "+zip;
    } catch (Exception e) {
        IlMessage msg = new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

// ------------------------------------------------------------------------------
/**
 * Returns the value of the NPA property.
 * @return <code>String</code> The value of the property or null if the property could not be read.<br>
 */

public String getNpa()
{
    String result = null;
    try {
        // A failed read pushes message 3009 on the session stack and returns null, the same as an
        // unset value; the other string getters below do the same.
        result = getm_npa();
    } catch (Exception e) {
        IlMessage msg = new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;

} // getNpa

// ------------------------------------------------------------------------------
/**
 * Returns the value of the NXX property.
 * @return <code>String</code> The value of the property or null if the property could not be read.<br>
 */

public String getNxx()
{
    String result = null;
    try {
        result = getm_nxx();
    } catch (Exception e) {
        IlMessage msg = new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;

} // getNxx

// ------------------------------------------------------------------------------
/**
 * Returns the value of the Distance property.
 * @return <code>int</code> The value of the property or -2147483647 if the property could not be read.<br>
 */

public int getDistance()
{
    // The failure value is Integer.MIN_VALUE + 1 rather than 0, so a real distance of 0 can be
    // told apart from a failed read.
    int result = -2147483647;
    try {
        result = getm_distance();
    } catch (Exception e) {
        IlMessage msg = new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;

} // getDistance

// ------------------------------------------------------------------------------
/**
 * Returns the value of the OCN property.
 * @return <code>String</code> The value of the property or null if the property could not be read.<br>
 */

public String getOcn()
{
    String result = null;
    try {
        result = getm_ocn();
    } catch (Exception e) {
        IlMessage msg = new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;

} // getOcn

// ------------------------------------------------------------------------------
/**
 * Returns the value of the CLLI property.
 * @return <code>String</code> The value of the property or null if the property could not be read.<br>
 */

public String getClli()
{
    String result = null;
    try {
        result = getm_clli();
    } catch (Exception e) {
        IlMessage msg = new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;

} // getClli

// ------------------------------------------------------------------------------
/**
 * Returns the value of the LATA property.
 * @return <code>String</code> The value of the property or null if the property could not be read.<br>
 */

public String getLata()
{
    String result = null;
    try {
        result = getm_lata();
    } catch (Exception e) {
        IlMessage msg = new IlMessage (3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;

} // getLata

// ------------------------------------------------------------------------------
/**
 * Sets the value of the NPA property.
 * @param val the new value.
 */

public void setNpa(String val)
{
    // Setters have no try block, so exceptions from the abstract setters reach the caller, unlike
    // with the getters.
    setm_npa(val);

} // setNpa

// ------------------------------------------------------------------------------
/**
 * Sets the value of the NXX property.
 * @param val the new value.
 */

public void setNxx(String val)
{
    setm_nxx(val);

} // setNxx

// ------------------------------------------------------------------------------
/**
 * Sets the value of the Distance property.
 * @param val the new value.
 */

public void setDistance(int val)
{
    setm_distance(val);
} // setDistance

// ------------------------------------------------------------------------------
/**
 * Sets the value of the OCN property.
 * @param val the new value.
 */

 public void setOcn(String val)
{
    setm_ocn( val);
} // setOcn

// ------------------------------------------------------------------------------
/**
 * Sets the value of the CLLI property.
 * @param val the new value.
 */

public void setClli(String val)
{
    setm_clli(val);
} // setClli

// ------------------------------------------------------------------------------
/**
 * Sets the value of the LATA property.
 * @param val the new value.
 */

public void setLata(String val)
{
    setm_lata(val);

} // setLata


}
