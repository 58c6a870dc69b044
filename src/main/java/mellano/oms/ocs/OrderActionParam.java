/*
 * Declares an abstract entity holding order-action parameters such as owner, customer, case,
 * parent relation and business process, with every property read and written through abstract
 * accessors. Static find and create fetch or build instances through the data manager from
 * DataManagerFactory, keyed by a string primary key. The *Val wrappers call those accessors, catch
 * any exception, push an IlMessage with code 3009 onto the current session's message stack, and
 * return null instead of throwing. A separate plain boolean field marks the order action as
 * global.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.LanguageCodeTP.LanguageCode;
import mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osmancust.ImplLib;

import java.util.Date;

/**
 * This class is developed for storing valid data only during ORM instance 
 */
public abstract class OrderActionParam extends IlEntity
    implements BusinessObject, NonTransactional 
{
    /**
     * Class-level settings kept as public string constants named with the atch$ prefix.
     */
    public static final String atch$OrderActionParam$NoTransaction="yes";
    public static final String atch$OrderActionParam$CacheManagedClass="Yes";
    /**
     * The concatenation evaluates to "ObjName".
     */
    public static final String atch$OrderActionParam$PrimaryKey=""+"ObjName"+"";
    
    /**
     * Returns whatever findByPrimaryKey gives back for this class and key, cast to IlEntity.
     */
    public static IlEntity find(final String pk) 
    {
        return (IlEntity)
        DataManagerFactory.get().findByPrimaryKey(OrderActionParam.class, pk);
    }

    /**
     * DataManagerException from create reaches the caller, unlike failures in the *Val wrappers,
     * which are swallowed.
     */
    public static IlEntity create(final String pk) 
       throws DataManagerException

    {
        return (IlEntity)DataManagerFactory.get()
                            .create(OrderActionParam.class, pk);
    }
            
    
    /**
     * Accessor pairs with no *Val wrapper (language code, owner role, parent order unit, icsLib,
     * privs key) pass exceptions straight to the caller.
     */
    public abstract LanguageCode getlanguageCode();
    public abstract void setlanguageCode(final LanguageCode languageCode);

    
    public abstract String getownerRole();
    public abstract void setownerRole(final String ownerRole);

    
    public abstract OmOrderUnit getparentOrderUnit();
    public abstract void setparentOrderUnit
    												(final OmOrderUnit parentOrderUnit);

    
    public abstract ImplLib geticsLib();
    public abstract void seticsLib(final ImplLib icsLib);

    public abstract String getbusinessProcessName();
    public abstract void setbusinessProcessName(final String businessProcessName);

    public abstract String getcustomerId();
    public abstract void setcustomerId(final String customerId);

	public abstract ActionType getorderActionType();
    public abstract void setorderActionType(final ActionType orderActionType);

	public abstract OrderActionParentRelation getparentRelation();
    public abstract void setparentRelation(final OrderActionParentRelation parentRelation);

    
    public abstract String getownerId();
    public abstract void setownerId(final String ownerId);

    /**
     * The caseId and APITEM_ref accessors are protected; their public *Val wrappers are the only
     * way other classes reach them.
     */
    protected abstract String getcaseId();
	protected abstract void setcaseId(final String caseId);
	
    protected abstract ApItem getAPITEM_ref();
	protected abstract void setAPITEM_ref(final ApItem ApItem_ref);
	
	public abstract Date getcurrentDate();
	public abstract void setcurrentDate(final Date CurrentDate);

    
    public abstract String getprivsKey();
    public abstract void setprivsKey(final String privsKey);

  
    /**
     * Read-only wrapper: currentDate has no matching *Val setter.
     */
    public Date getCurrentDateVal() 
    {
      try 
      {
        return getcurrentDate();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      // Null comes back both after a failure and when the property itself is null, so callers can
      // only tell them apart from the message stack.
      return null;
    }
    
    public String getCaseIdVal() 
    {
      try 
      {
        return getcaseId();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }
   
    /**
     * A failed set is reported only on the message stack; the caller carries on without knowing
     * whether the value changed.
     */
    public void setCaseIdVal(String newval) 
    {
      try 
      {
        setcaseId(newval);
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
    
    public String getbusinessProcessNameVal() 
    {
      try 
      {
        return getbusinessProcessName();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }
    
    public void setbusinessProcessNameVal(String newval) 
    {
      try 
      {
          setbusinessProcessName(newval);
        } 
        catch (Exception e) 
        {
          IlMessage msg = new IlMessage(
              3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
      }

    public String getCustomerIdVal() 
    {
      try 
      {
        return getcustomerId();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }

    public void setCustomerIdVal(String newval) 
    {
      try 
      {
        setcustomerId(newval);
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }

    public ActionType getOrderActionTypeVal() 
    {
      try 
      {
        return getorderActionType();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }

    public void setOrderActionTypeVal(ActionType newval) 
    {
      try 
      {
        setorderActionType(newval);
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
    
    /**
     * OrderActionOperationService compares this value against OrderActionParentRelationTP.CA to
     * pick cancelling child order actions.
     */
    public OrderActionParentRelation getParentRelationVal() 
    {
      try 
      {
        return getparentRelation();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }

    public void setParentRelationVal(OrderActionParentRelation newval) 
    {
      try 
      {
        setparentRelation(newval);
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
    
    public String getOwnerIdVal() 
    {
      try 
      {
        return getownerId();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }

    public void setOwnerIdVal(String newval) 
    {
      try 
      {
        setownerId(newval);
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
   
    /**
     * Same catch, report and return-null pattern as the other wrappers, applied to the protected
     * item reference.
     */
    public ApItem getAPITEM_refVal() 
    {
      try 
      {
        return getAPITEM_ref();
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
    }

    public void setAPITEM_refVal(ApItem newval) 
    {
      try 
      {
        setAPITEM_ref(newval);
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(
            3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }

    /**whether this order action is marked as global*/
    protected boolean isGlobal;

  /**
   * Read straight from the field, so it never goes through the data manager accessors and never
   * pushes a message.
   */
  public boolean isGlobalOA() 
  {
	return isGlobal;
  }

  /**
   * One-way switch: no method here sets the flag back to false.
   */
  public void setIsGlobalOA() 
  {
    this.isGlobal = true;
  }
 
}
