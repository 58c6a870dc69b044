/*
 * Declares a persistent, non-transactional entity that groups price plans, charge infos, a
 * customer, a product and a billing-info entity, with storage left to abstract protected accessors
 * that a concrete subclass supplies. Static find and create go through the DataManagerFactory data
 * manager, using this class and a primary key string. Each public ...Val wrapper calls the
 * matching protected accessor. If that accessor throws, the wrapper pushes an IlMessage with code
 * 3009 onto the current IlSession message stack instead of propagating. List getters then return
 * Collections.EMPTY_LIST and object getters return null, while setters return nothing, so a failed
 * write shows up only on the message stack.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osproduct.ApTech;

import java.util.Collections;
import java.util.List;

abstract public class BillingSnapshot extends IlEntity implements Persistent,OnCreate,NonTransactional
{


  //  Primary Key 
//  Primary Key Principal 
public static final String atch$BillingSnapshot$PrimaryKey = "ObjName";

//Find Method
//Primary Key Principal 
  public static BillingSnapshot find(String pk)
  {
    // Returns whatever the data manager finds for the key, cast to this class; a null lookup
    // result passes through the cast as null.
    return (BillingSnapshot)DataManagerFactory.get().findByPrimaryKey(BillingSnapshot.class, pk);            
  }

  //Create Method
  public static BillingSnapshot create(String pk)throws DataManagerException
  {
    // Unlike the ...Val wrappers, failures here reach the caller as DataManagerException rather
    // than going to the session message stack.
    return (BillingSnapshot)DataManagerFactory.get().create(BillingSnapshot.class, pk);
  }

  
   public static final String CONTEXT_NAME_FOR_BILLING_SNAPSHOT = "BillingSnapshotContext";
   
   
  
   /**
    * The list returned here is handed straight back by getpricePlansVal, and the boolean from the
    * add method is the success flag of the implementing subclass.
    */
   protected abstract List getpricePlans();
   protected abstract void setpricePlans(List val);
   protected abstract boolean addpricePlans(ApPricePlan val);
  
   protected abstract List getchargeInfos();
   protected abstract void setchargeInfos(List val);
   protected abstract boolean addchargeInfos(ApChargeInfo val);
  
   protected abstract MlCustomer getcustomer();
   protected abstract void setcustomer(MlCustomer val);
  
   protected abstract ApTech getproduct();
   protected abstract void setproduct(ApTech val);
  
   protected abstract IlEntity getbillingInfo();
   protected abstract void setbillingInfo(IlEntity val);
  
  
	/**
	 * On failure callers get an immutable empty list, so they can iterate without a null check but
	 * must not add to the result.
	 */
	public List getpricePlansVal()
	{
		try
		{
			return getpricePlans();
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}
	
	/**
	 * A failing write is reported only on the session message stack; the caller receives no
	 * status.
	 */
	public void setpricePlansVal(List val)
	{
		try
		{
			setpricePlans(val);
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public List getchargeInfosVal()
	{
		try
		{
			return getchargeInfos();
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}
	
	public void setchargeInfosVal(List val)
	{
		try
		{
			setchargeInfos(val);
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Returns null both when no customer is set and when the accessor throws; only the message
	 * stack tells the two cases apart.
	 */
	public MlCustomer getcustomerVal()
	{
		try
		{
			return getcustomer();
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public void setcustomerVal(MlCustomer val)
	{
		try
		{
			setcustomer(val);
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	public ApTech getproductVal()
	{
		try
		{
			return getproduct();
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public void setproductVal(ApTech val)
	{
		try
		{
			setproduct(val);
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Same null-on-failure contract as the other single-object getters.
	 */
	public IlEntity getbillingInfoVal()
	{
		try
		{
			return getbillingInfo();
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public void setbillingInfoVal(IlEntity val)
	{
		try
		{
			setbillingInfo(val);
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
}
