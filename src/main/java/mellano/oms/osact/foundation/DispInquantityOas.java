/*
 * Persistent process record that captures three values for one order action: its reference number,
 * its order unit id and the service id of its linked ApItem. Static find and create pass this
 * class and the ObjName key to the DataManagerFactory. getDispInfoById looks a record up through
 * the parent's getDispById and reports the outcome in a status holder. init must run the parent's
 * init first. It then finds the order action by unit id and copies its values in through the Val
 * wrappers, which turn any exception into a pushed message 3009 instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.act.DispInquantityProcess;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

public abstract class DispInquantityOas
  extends DispInquantityProcess
  implements BusinessObject, NonTransactional
  {
  public static final String atch$DispInquantityOas$NoTransaction = "Yes"; 
  public static final String atch$DispInquantityOas$PrimaryKey = "ObjName";

  /**
   * Finds an object by primary key.
   * 
   * @return DispInquantityOas
   */
  public static IlEntity find ( java.lang.String pk )
    {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey( DispInquantityOas.class, pk );
    }

  /**
   * Creates a new instance in the data store.
   * This method should be called only when creating a new transient object.
   * 
   * @return DispInquantityOas
   * @throws DataManagerException
   *           if there is a problem creating the new instance.
   */
  public static IlEntity create( java.lang.String pk ) throws DataManagerException
    {
      return (IlEntity)DataManagerFactory.get().create( DispInquantityOas.class, pk );
    }


  public abstract java.lang.String getreferenceNumber ();
  
  public abstract void setreferenceNumber ( java.lang.String p1 );

  public abstract java.lang.String getorderActionId ();
  
  public abstract void setorderActionId ( java.lang.String p1 );
  
  public abstract java.lang.String getserviceId ();
  
  public abstract void setserviceId ( java.lang.String p1 );
  

  /**
   * Every Val accessor in this class works the same way: the abstract accessor is called inside a
   * try, and any exception is wrapped in message 3009 and pushed onto the current session's
   * message stack. Getters then return null, so a null result can mean either an unset field or a
   * failed read.
   */
  public String getReferenceNumberVal()
      {
        try
        {
            return getreferenceNumber();   
        }
        catch (Exception x)
        {
          IlMessage msg = new IlMessage(3009, x, true);
          IlSession session = IlSession.getSession();
          session.getMessageStack().push(msg);
          return null;
        }
      }
    

     /**
      * Setters return nothing, so a failed write shows only as the pushed message, and callers
      * such as init carry on afterwards.
      */
     public void setReferenceNumberVal(String newval)
        {
          try
          {
            setreferenceNumber(newval);
          }
          catch (Exception x)
          {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
          }
        }
        
   public String getServiceIdVal()
      {
        try
        {
            return getserviceId();   
        }
        catch (Exception x)
        {
          IlMessage msg = new IlMessage(3009, x, true);
          IlSession session = IlSession.getSession();
          session.getMessageStack().push(msg);
          return null;
        }
      }
  
      public void setServiceIdVal(String newval)
          {
            try
            {
              setserviceId(newval);
            }
            catch (Exception x)
            {
              IlMessage msg = new IlMessage(3009, x, true);
              IlSession session = IlSession.getSession();
              session.getMessageStack().push(msg);
            }
          }
   
   public String getOrderActionIdVal()
      {
        try
        {
            return getorderActionId();   
        }
        catch (Exception x)
        {
          IlMessage msg = new IlMessage(3009, x, true);
          IlSession session = IlSession.getSession();
          session.getMessageStack().push(msg);
          return null;
        }
      }
  
      public void setOrderActionIdVal(String newval)
          {
            try
            {
              setorderActionId(newval);
            }
            catch (Exception x)
            {
              IlMessage msg = new IlMessage(3009, x, true);
              IlSession session = IlSession.getSession();
              session.getMessageStack().push(msg);
            }
          }
        
  /**
   * oStatus is written on both paths: Success when a record is found and Failure when the lookup
   * gives null. It must therefore be non-null, and the caller should check it or the returned
   * reference before using the record.
   */
  public static DispInquantityOas getDispInfoById( String iOrderActionId, ActivityCompletionStatusHolder oStatus )
    {
    DispInquantityOas disp = (DispInquantityOas)DispInquantityProcess.getDispById(iOrderActionId,DispInquantityOas.class);
    if(disp != null){
        oStatus.value = ActivityCompletionStatusTP.Success;
    }else {
        oStatus.value = ActivityCompletionStatusTP.Failure;
    }
    return disp;
    }

  /**
   * Returns errorCN at the first failing step: when the parent's init fails, or when the order
   * action or its ApItem cannot be found. The last two cases also push message 490 naming the
   * missing type.
   */
  protected mellano.oms.infra.ErrorCode init( String processObjectId ) 
    {

    if( super.init( processObjectId ) != ErrorCode.successCN)
        return ErrorCode.errorCN;
    
    // get order action
    OmOrderActionHolder h = new OmOrderActionHolder();
    // The found order action comes back through the holder rather than as a return value, so
    // h.value is read and null-checked afterwards.
    OmOrderAction.getOrderActionByUnitId(processObjectId, false, h);
    OmOrderAction orderAction = h.value;
    if(orderAction==null)
    {
      IlMessage msg = new IlMessage(490, "mellano.oms.oem.OmOrderAction");
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    
    // These two fields are written before the ApItem check. When the item is missing, they are
    // already set even though init reports errorCN. The order action id is taken from the order
    // unit id, the same kind of id that processObjectId supplied for the lookup.
    setReferenceNumberVal( orderAction.getReferenceNumberVal() );
    setOrderActionIdVal( orderAction.getOrderUnitIdVal() );
    
    ApItem item = orderAction.getAPITEM_RELVal();
    if(item==null)
    {
      IlMessage msg = new IlMessage(490, "mellano.oms.apcore.ApItem");
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    
    // The service id is the last field filled, and only this step depends on the ApItem being
    // present.
    setServiceIdVal( item.getServiceIdVal() );   
    
    return ErrorCode.successCN;
    }
}
