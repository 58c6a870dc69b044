/*
 * Abstract persistent search object that finds one customer from a customer id and a root customer
 * id kept as its own attributes. Callers set the two ids through the Val setters and then call
 * executeSearch. executeSearch asks MlCustomer.GetCustomer for the match and makes it the only
 * entry of the caller's result list. The abstract getters and setters are left to the persistence
 * layer. Every public wrapper catches any exception, pushes an IlMessage with code 3009 onto the
 * session message stack and returns a fallback instead of throwing.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.QsDynamicBase;
import mellano.oms.oqs.QsSearchBase;

import java.util.Collections;
import java.util.List;

public abstract class SearchCustomerBase extends QsSearchBase  implements BusinessObject  {
	
		public static final String atch$customerId$PersistentAtrName = "CUST.CUSTOMER_ID";

		public static final String atch$SearchCustomerBase$PrimaryKey = "ObjName";

		/**
		 * Looks up a stored instance by primary key through the current DataManagerFactory manager
		 * and casts it to IlEntity.
		 */
		public static IlEntity find(String pk) {
			return((IlEntity) DataManagerFactory.get().findByPrimaryKey(SearchCustomerBase.class,pk));
		}

		/**
		 * Creates a new stored instance under the given key; a DataManagerException from the data
		 * manager reaches the caller.
		 */
		public static IlEntity create(String pk)  throws DataManagerException
		{
			return((IlEntity) DataManagerFactory.get().create(SearchCustomerBase.class,pk));
		}
		
	/*********** Persistent Accessors **********/
	
				
			public abstract String getcustomerId();	
			public abstract void setcustomerId(String customerId);	
			
			public abstract String getrootCustomerId();	
			public abstract void setrootCustomerId(String rootCustomerId);	
			
			
	public static final String atch$executeSearch$Signature = "ErrorCode executeSearch( java.lang.Object[], java.lang.String)";

	/**
	 * Searches for the customer by customer id and root customer id
	 * @param ioSearchResults - holder for the search results
	 * @param iQueryName - the query name
	 * @return ErrorCode
	 */
	@Override
	public ErrorCode executeSearch(ListHolder ioSearchResults , String iQueryName) 
	{
		
		try {
			// The holder's list is wrapped before the lookup, so even when no customer is found
			// the holder ends up with the wrapped list still carrying its old entries.
			ioSearchResults.value = new ProtectableList(ioSearchResults.value);
			// Execute search
			MlCustomer customer= null;
			customer = MlCustomer.GetCustomer(this.getcustomerId(),this.getrootCustomerId()) ;
			// A missing match is reported as errorCN without clearing the list; only a found
			// customer replaces the list's contents.
			if(customer == null){
				return ErrorCode.errorCN;
			}
			// Clear result list
			ioSearchResults.value.clear();
			// Add search result
			ioSearchResults.value.add( customer );
			return ErrorCode.successCN; 
		}
		catch(Exception e) {
			// Any exception, from the wrap or from the lookup, becomes a 3009 message on the
			// session stack and an errorCN result rather than a thrown error.
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return ErrorCode.errorCN;
		}
		
	}
	public final static String atch$CustomerIdVal$ExportAsMethod = null;
			
	/**
	 * Builds the search object for the named implementation class through QsDynamicBase.getObj; a
	 * failed lookup or an object that is not a SearchCustomerBase gives null plus a 3009 message.
	 */
	public static SearchCustomerBase getSearchObjForImplClass(String iImplClassName){			
		try {
			return ( (SearchCustomerBase) QsDynamicBase.getObj(iImplClassName) );
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
	}
	
	public String getCustomerIdVal() {					
		try {
			return this.getcustomerId();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
		
	/**
	 * A setter failure is only recorded as a message, so the void return gives callers no sign
	 * that the value was not stored.
	 */
	public void setCustomerIdVal(String newval) {					
		try {
			this.setcustomerId(newval);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
	       IlSession.getSession().getMessageStack().push(msg); 
		}
	}
		
	public String getRootCustomerIdVal() {					
		try {
			return this.getrootCustomerId();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
	                IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
		
	public void setRootCustomerIdVal(String newval) {					
		try {
			this.setrootCustomerId(newval);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
	                IlSession.getSession().getMessageStack().push(msg); 
		}
	}
	/**
	 *  Implementation of  interface getGuiAtrsList
	 */
	@Override
	public List getGuiAtrsList() {
		try {
			// In the failure case the result is Collections.EMPTY_LIST, which rejects additions,
			// so callers must not modify the returned list.
			return GuiString.getsearchCustomerAtrs();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return Collections.EMPTY_LIST;
		}
    }
			
}
