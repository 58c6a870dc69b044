/*
 * Defines a persistent order addition entity that holds only an order unit id, through a protected
 * abstract accessor pair. find and create look instances up or make them by primary key through
 * DataManagerFactory. setOrderUnitIdVal and setOrderUnitIdFromDB wrap the protected setter,
 * turning any exception into message 3009 on the session stack and a return of errorCN.
 * createNewOrderAddition creates an instance through Factory.createEntity, sets its order unit id
 * to the same key, and links it to the order held in an OmOrderHolder. This class sets no defaults
 * on creation or load.
 */
package mellano.oms.osmancust;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderHolder;

public abstract class OmOrderAddition extends IlEntity implements Persistent  {
   public final static String atch$OmOrderAddition$PrimaryKey = "ObjName";
   public static IlEntity find (String pk) {
       return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OmOrderAddition.class, pk);
   }
   
   public static IlEntity create(String pk) throws DataManagerException {
       return (IlEntity)DataManagerFactory.get().create(OmOrderAddition.class, pk);
   } 
   abstract protected java.lang.String getorderUnitId(); 
   abstract protected void setorderUnitId (java.lang.String value); 
   public java.lang.String getOrderUnitIdVal() {
      throw new AssertionException("Function mellano.oms.gnmancust.OmOrderAddition.getOrderUnitIdVal() is not migrated yet");
   } 
   /**
    * Writes newval unconditionally, unlike setOrderUnitIdFromDB, which skips the write once the
    * attribute is determined.
    */
   public ErrorCode setOrderUnitIdVal(java.lang.String newval) {
       try {
           setorderUnitId(newval);
           return ErrorCode.successCN;
       } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   } 
   private static final Attribute _orderUnitId = Utils.requireAttribute(OmOrderAddition.class, "orderUnitId");
   
   public ErrorCode setOrderUnitIdFromDB(String newval) {
       try {

           // When isDetermined(_orderUnitId) is true, newval is ignored and successCN is still
           // returned.
           if (!isDetermined(_orderUnitId))
               setorderUnitId(newval);

           return ErrorCode.successCN;

       } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }
   }
   
   
   /**
    * Creates an order addition keyed by newId, uses the same newId as its order unit id, and
    * attaches it to io_order.value. There is no return value; if the factory reports a failed
    * creation the method returns at once, and any later failure shows only as message 3009 on the
    * session stack. A null io_order or io_order.value fails after the entity exists.
    */
   public static void createNewOrderAddition(java.lang.String newId, OmOrderHolder io_order){
      try {
         OmOrderAddition newOrderAddition = null;
         ErrorCode stat = null;
         IlEntityHolder newOrderAdditionH = new IlEntityHolder(newOrderAddition);
         
         stat = Factory.createEntity(OmOrderAddition.class, Utils.strCast(newId), newOrderAdditionH);
         // Only the status is checked here, not the holder. If the status is successCN but the
         // holder is empty, the next lines throw a NullPointerException, which ends as message
         // 3009.
         if (!ErrorCode.successCN.equals(stat))
            return;
         newOrderAddition = (OmOrderAddition) newOrderAdditionH.value;
         // The ErrorCode returned here is ignored. If setting the id fails, the failure appears
         // only as message 3009 on the stack, and the link on the next line is still made.
         newOrderAddition.setOrderUnitIdVal(newId);
         io_order.value.setORDER_ADDITIONVal(newOrderAddition);
      } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
      }
   }
      
}
