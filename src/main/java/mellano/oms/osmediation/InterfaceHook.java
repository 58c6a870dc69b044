/*
 * Supplies overridable decisions used when building interface XML: whether the new or old product
 * version is populated, whether a previous version is needed, which previous version counts as
 * active, and which payers are assigned. A single shared instance is made lazily under a lock. The
 * static entry points forward to its protected methods, so a subclass can change the rules. The
 * populate checks combine the item's version state and final status, whether the order action type
 * is in the Reestablish or Provide group, and whether the current session interface name is a key
 * in a configured map.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.Payable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.List;
import java.util.Map;

public abstract class InterfaceHook implements BusinessObject, NonTransactional
{
	public static final String atch$InterfaceHook$NoTransaction = "yes";

	public static final java.lang.String atch$InterfaceHook$PrimaryKey = "ObjName";//do not delete or change
	public static InterfaceHook find(final String pk)
	{
		return (InterfaceHook) DataManagerFactory.get().findByPrimaryKey(
			InterfaceHook.class,
			pk);
	} //public class find method

	public static InterfaceHook create(final String pk)
		throws DataManagerException
	{
		return (InterfaceHook) DataManagerFactory.get().create(InterfaceHook.class, pk);
	} //public class create method
    
    

    public abstract String getObjName();
    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

	/**
	 * Volatile shared instance, filled by createInstance; getInstance checks it first without
	 * locking.
	 */
	private static volatile InterfaceHook ms_hook = null;

	public static InterfaceHook getInstance()
	{
		if (ms_hook == null)
			createInstance();

		return ms_hook;
	}

	/**
	 * This method is for ThreadSafty.
	 */
	private static synchronized void createInstance()
	{
		if (ms_hook == null)
		{
			ms_hook = (InterfaceHook) Factory.CreateAnon(InterfaceHook.class);
		}
	}
	 /**
	  * The default does nothing with the item and always reports success.
	  */
	 public ErrorCode addOtherProducts(ApItem item){
		    return ErrorCode.successCN;
	 }
	 
	/*
	 * No need to aquire the previous profile and to populate XML with the previous profile values
	 */
	public boolean isPreviousVersionNeeded(ActionTypeTP.ActionType iOrderActionType) {

	    // Returns false for order action types in the Reestablish or Provide groups and true for
	    // all others.
	    List oaGroupNames = new TypedList(String.class); 
	    oaGroupNames.add("Reestablish");
	    oaGroupNames.add("Provide");
	    return(!(OaNameGroup.getInstance().isOATypeInGroup(oaGroupNames,iOrderActionType)));

	}
	//------------------Start Negative Flows Group---------------------
	public static boolean populateNewProduct(ApItem item,OmOrderAction orderAction)
	{
		// Any exception from the lookup or the rule is pushed on the session message stack and
		// treated as do-not-populate.
		try
		{	
			return getInstance().
			_mPopulateNewProduct(item, orderAction);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
      		IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	protected boolean _mPopulateNewProduct(ApItem item, OmOrderAction orderAction)
	{
		// The result is true only for an item in state OR. If its final status is CE, the current
		// interface name must also be a key of the new-product map; any other final status gives
		// true. A null item, any other state, or a null or empty map gives false.
		boolean blnRetVal = false;
		Map interfaceNames = null;
		String currentInterfaceName=null;
		if (item != null)
		{
			if (item.getVersionStateVal() == APStateTP.OR)
			{
				if (item.getFinalStatusVal() == APStatusTP.CE)
				{
					interfaceNames = this.fetchNewProductInterfaceNames();	
					if ((interfaceNames != null) && (interfaceNames.size()>0))
					{
						currentInterfaceName = IlSession.getSession().getXmlContext().getinterfaceName();
						if(interfaceNames.containsKey(currentInterfaceName))
							blnRetVal = true;			
					}
				}
				else
					blnRetVal = true;
			}
		}
		return blnRetVal;
	}
	
	public static boolean populateOldProduct(ApItem item,OmOrderAction orderAction)
	{
		try
		{	
			return getInstance().
			_mPopulateOldProduct(item, orderAction);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);      		
			return false;
		}
	}
	
	protected boolean _mPopulateOldProduct(ApItem item, OmOrderAction orderAction)
	{
		// Starts as true. It becomes false for an item in state OR whose order action type is in
		// Reestablish or Provide. If still true, it becomes false when the current interface name
		// is a key of the old-product map.
		boolean blnRetVal = true;
		Map interfaceNames = null;
		String currentInterfaceName=null;
		
		List oaGroupNames = new TypedList(String.class);
		
		// A null item or order action skips the group check, so the result then depends only on
		// the interface map.
		if (item != null && orderAction != null)
		{
		  if (item.getVersionStateVal() == APStateTP.OR)
		  {													    
			  oaGroupNames.add("Reestablish");
			  oaGroupNames.add("Provide");
			
			  if (OaNameGroup.getInstance().isOATypeInGroup(oaGroupNames, orderAction.getOrderTypeNameVal()))
			  {
				  blnRetVal = false;				 
			  }
		  }
		}		
		if (blnRetVal)
		{
			interfaceNames = fetchOldProductInterfaceNames();
			if ((interfaceNames != null) && (interfaceNames.size()>0))
			{
				currentInterfaceName = IlSession.getSession().getXmlContext().getinterfaceName();
				if(interfaceNames.containsKey(currentInterfaceName))
					blnRetVal = false;				
			}
		}
		return blnRetVal;
	}
	
	/**
	 * Both fetch methods read their map from MlinitializerFactory, and the callers use only its
	 * keys.
	 */
	protected Map fetchNewProductInterfaceNames()
	{
		Map interfaceNames = null;
		interfaceNames = MlinitializerFactory.get().fetchNewProductInterfaces();
		return interfaceNames;		
	}

	protected Map fetchOldProductInterfaceNames()
	{
		Map interfaceNames = null;
		interfaceNames = MlinitializerFactory.get().fetchOldProductInterfaces();
		return interfaceNames;		
	}
	
	//------------------End Negative Flows Group---------------------
	
		public ApItem getPreviousActiveVersion(ApItem newProduct) throws DataStoreException
		{
			try
			{
				// The first pass walks back the version chain to the nearest version with final
				// status AC. Only if none is found, a second pass looks for the nearest SU. If
				// neither exists, the loop ends on null and null is returned.
				ApItem previousVersion = (ApItem)newProduct.getPreviousVersion();
				while(previousVersion != null)
				{
					if(previousVersion.getFinalStatusVal() == APStatusTP.AC)
						break;
					else
						previousVersion = (ApItem)previousVersion.getPreviousVersion();
				}
				if(previousVersion != null)
				{
				    return previousVersion;
				}
				else
				{
				    previousVersion = (ApItem)newProduct.getPreviousVersion();
				    while(previousVersion != null)
				    {
				        if(previousVersion.getFinalStatusVal() == APStatusTP.SU)
				            return previousVersion;
				        else
				        {
				            previousVersion = (ApItem)previousVersion.getPreviousVersion();
				        }
				    }
				    return previousVersion;
				}
			}
			catch(Exception e)
			{
				// A null newProduct or a failed version read ends here: the error is pushed and
				// null is returned.
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
				
				return null;				
			}
			
		}

		public static List getAssignedPayersHook(Payable payable ,List assignedPayers)
		{
			return getInstance()._getAssignedPayersHook(payable ,assignedPayers);
		}
		
		protected List _getAssignedPayersHook(Payable payable ,List assignedPayers)
		{
			// The default returns the same list object it was given, unchanged.
			return assignedPayers;
		}
}
