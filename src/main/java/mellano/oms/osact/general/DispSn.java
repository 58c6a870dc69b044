/*
 * Holds a subscription-number display record: a subscription number object and its service-id
 * string, a product item and its name, and a main item and catalog item used for valid-value
 * lookups. populateDispAttributes fills the display fields from a main item and a subscription
 * number in one pass. Valid values for a property come from the main item when one is set,
 * otherwise from the catalog item. getValidValuesCb converts those values into a UniqueList of
 * encoded strings. The public wrappers around the abstract accessors push message 3009 onto the
 * session stack instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;

import java.util.Iterator;
import java.util.List;

public abstract class DispSn extends IlEntity
implements BusinessObject, ValidValuesCb
{
 public final static String atch$DispSn$PrimaryKey = "ObjName";
 
 public DispSn() { }

 public static IlEntity find(java.lang.String key)
 {
  return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispSn.class, key);
 }

 public static IlEntity create(java.lang.String key)
  throws DataManagerException
 {
  return (IlEntity) DataManagerFactory.get().create(DispSn.class, key);
 }
 
 protected abstract void setapSubscriptionNumber(
  mellano.oms.osproduct.ApSubscriptionNumber newval);
  
 protected abstract mellano.oms.osproduct.ApSubscriptionNumber getapSubscriptionNumber();

 public abstract void setsubscriptionNumber(java.lang.String newval);

 public abstract java.lang.String getsubscriptionNumber();

 protected abstract void setproduct(mellano.oms.apcore.ApItem newval);

 protected abstract mellano.oms.apcore.ApItem getproduct();

 public abstract void setproductName(java.lang.String newval);

 public abstract java.lang.String getproductName();
 
 protected abstract void setAPMAIN_ITEM_REL(mellano.oms.apcore.ApItem newval);
 
 protected abstract mellano.oms.apcore.ApItem getAPMAIN_ITEM_REL();
 
 protected abstract void setCATALOG_ITEM(mellano.oms.pc.PcCatalogItem newval);
 
 protected abstract mellano.oms.pc.PcCatalogItem getCATALOG_ITEM();

	/**
	 * Any exception during lookup or conversion, such as a value that is not a DdsValue, is caught
	 * and false is returned. In that case ioValidValues may be left unchanged.
	 */
	public  boolean  getValidValuesCb(ListSetHolder ioValidValues,
			java.lang.String propertyName) 
	{
		boolean res = false;

		try {
			res = getPropertyValidValuesEncodedString(ioValidValues,
					propertyName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession()).getIlMessageStack().push(msg);
		}

		return res;
	}
	
		public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, java.lang.String propertyName)
	{
		// Collects the encoded form of each valid value, typed as EncodedString.
		List tempList = new TypedList(EncodedStringType.EncodedString.class);
		ListSetHolder validValuesH = new  ListSetHolder();
		// The loop runs even when rc is false, and ioValidValues.value is replaced whatever rc is.
		boolean rc = getPropertyValidValues(validValuesH, propertyName);
		
		for (Iterator _itr_vv =  validValuesH.value.iterator(); _itr_vv.hasNext();)
		{
			DdsValue dv = ((DdsValue)_itr_vv.next());
			EncodedStringType.EncodedString es = (EncodedStringType.EncodedString)dv.getEncoded();
			tempList.add(es);				
  		}
  		ioValidValues.value = new UniqueList(tempList);		
  		return rc;
 	}

  public boolean getPropertyValidValues(ListSetHolder io_oValidValues, String iAttrName)
  {
  	boolean res = false;

    try 
    { 		
			// With no main item, the catalog item's valid values are used. The result is true only
			// when that set is non-empty. Example: the catalog returns an empty list, so the
			// holder gets an empty set and the method returns false.
			if (getAPMAIN_ITEM_REL() == null)
    			{
    				io_oValidValues.value = new ProtectableListSet((getCATALOG_ITEM()).getValidValuesOfProperty(iAttrName));	
    				
    				res = true; 
    				if (io_oValidValues.value.isEmpty())
    				{
    					res =false;
    				}
    			}
    			else
    				res =  getAPMAIN_ITEM_REL().getPropertyValidValues(io_oValidValues, iAttrName);
    	}
    catch(Exception e)
    {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push (msg);
    }
	return res;
  }
 
  public ErrorCode populateDispAttributes(
  						mellano.oms.apcore.ApItem iApMainItem,
  						mellano.oms.osproduct.ApSubscriptionNumber iSubscriptionNumber)
  {
  	// ec reflects only exceptions thrown directly in this block. The wrapper setters catch their
  	// own failures and their return values are not checked.
  	ErrorCode ec = ErrorCode.successCN;
  	
  	try 
    {
    	
    	// Steps run in order. If one throws (for example, a null iSubscriptionNumber at the
    	// service-id step), the earlier assignments stay stored and errorCN is returned.
    	setMAIN_ITEM_REL  (iApMainItem);
    	setApSubscriptionNumberVal(iSubscriptionNumber);
    	setSubscriptionNumberVal(iSubscriptionNumber.getServiceIdVal());
    	setProductVal(iApMainItem);
    	// The product name comes from the catalog item's name for a null purpose; a null anywhere
    	// along this chain is caught below.
    	setProductNameVal(iApMainItem.getCatalogItem().getNameByPurpose(null).getNameTextVal()); 	  
    	
   }
   catch(Exception e)
    {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
         ec = ErrorCode.errorCN;
    }
    
    return ec; 
  }
  
  /**
   * Public wrapper for the main item; returns null when none is set or the accessor throws.
   */
  public mellano.oms.apcore.ApItem getMAIN_ITEM_REL()
  {
  	mellano.oms.apcore.ApItem res=null;
  		
  		try
  		{
  	 		res = getAPMAIN_ITEM_REL();
  	 	}
  	 	catch(Exception e)
    {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
    }
    
    return res;
  }
  
   public ErrorCode setMAIN_ITEM_REL(mellano.oms.apcore.ApItem newval)
  {
  	ErrorCode ec = ErrorCode.successCN;
  	try
  	{
  		setAPMAIN_ITEM_REL(newval);
  	}
  	catch(Exception e)
    {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
         ec = ErrorCode.errorCN;
    }
    return ec;
  }
  
  
 public java.lang.String getSubscriptionNumberVal()
 {
  java.lang.String res = null;
  try
  {
   res = getsubscriptionNumber();
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
  }
  return res;
 }
 
 
 public java.lang.String getProductNameVal()
 {
  java.lang.String res = null;
  try
  {
   res = getproductName();
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
  }
  return res;
 }

 public mellano.oms.apcore.ApItem getProductVal()
 {
  mellano.oms.apcore.ApItem res = null;
  try
  {
   res = getproduct();
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
  }
  return res;
 }
 
  /**
   * Returns null when no subscription number object is stored or the accessor throws.
   */
  public mellano.oms.osproduct.ApSubscriptionNumber getApSubscriptionNumberVal()
 {
  mellano.oms.osproduct.ApSubscriptionNumber res = null;
  try
  {
   res = getapSubscriptionNumber();
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
  }
  return res;
 }
 
  /**
   * Returns nothing, so a failure is visible only on the session message stack.
   */
  public void setApSubscriptionNumberVal(mellano.oms.osproduct.ApSubscriptionNumber newVal)
 {
  try
  {
   setapSubscriptionNumber(newVal);
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
  }
  
 }
 
 /**
  * Stores the service-id string; errorCN only when the accessor throws.
  */
 public ErrorCode setSubscriptionNumberVal(java.lang.String newval)
 {
  ErrorCode res = ErrorCode.successCN;
  try
  {
   setsubscriptionNumber(newval);
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
         res = ErrorCode.errorCN;
  }
  return res;
 }
 
 
 public ErrorCode setProductNameVal(java.lang.String newval)
 {
  ErrorCode res = ErrorCode.successCN;
  try
  {
   setproductName(newval);
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
         res = ErrorCode.errorCN;
  }
  return res;
 }

 /**
  * Stores the product item; populateDispAttributes passes the main item here as well.
  */
 public ErrorCode setProductVal(mellano.oms.apcore.ApItem newval)
 {
  ErrorCode res = ErrorCode.successCN;
  try
  {
   setproduct(newval);
  }
  catch(Exception e)
  {
         IlMessage msg = new IlMessage (3009, e, true);
         (IlSession.getSession ()).getMessageStack().push(msg);
         res = ErrorCode.errorCN;
  }
  return res;
 }
}
