/*
 * Abstract persistent search result that carries one address: an address id, a postcode, a street,
 * a street number and a municipality. The storage accessors are abstract and left to the
 * persistence layer. Callers read the values through the public Val getters, and these are the
 * only way to read street, street number and municipality, whose own accessors are protected. Each
 * Val getter catches any exception, pushes an IlMessage with code 3009 onto the session message
 * stack and returns null.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.SearchResultBase;

public abstract class SearchResultAddress extends SearchResultBase  implements Persistent  {
	
	
    
	public static final String atch$SearchResultAddress$PrimaryKey = "ObjName";

	/**
	 * Fetches a stored address result by primary key from the current data manager.
	 */
	public static IlEntity find(String pk) {
		return((IlEntity) DataManagerFactory.get().findByPrimaryKey(SearchResultAddress.class,pk));
	}

	/**
	 * Creates a stored address result under the key; a DataManagerException is passed to the
	 * caller.
	 */
	public static IlEntity create(String pk)  throws DataManagerException
	{
		return((IlEntity) DataManagerFactory.get().create(SearchResultAddress.class,pk));
	}
	/*********** Persistent Accessors **********/
	   
			
			public abstract String getaddressId();	
			public abstract void setaddressId(String addressId);	
			
			public abstract String getpostCode();	
			public abstract void setpostCode(String postCode);	
			
		    /**
		     * These three accessors are protected, so outside this class hierarchy their values
		     * are read only through getStreetVal, getStreetNumberVal and getMunicipalityVal.
		     */
		    protected abstract String getstreet();	
			protected abstract void setstreet(String street);	
			
			protected abstract String getstreetNumber();	
			protected abstract void setstreetNumber(String streetNumber);	
			
			protected abstract String getmunicipality();	
			protected abstract void setmunicipality(String municipality);	
			
			
	
	/**
	 * A null return can mean either a stored null or a failure; only the pushed 3009 message on
	 * the session stack tells the two apart.
	 */
	public String getAddressIdVal() {					
		try {
			return this.getaddressId();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
			
	public String getPostCodeVal() {					
		try {
			return this.getpostCode();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
	
	
	public String getStreetNumberVal() {					
		try {
			return this.getstreetNumber();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
	
	public String getMunicipalityVal() {					
		try {
			return this.getmunicipality();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
	
	public String getStreetVal() {					
		try {
			return this.getstreet();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
	
}
