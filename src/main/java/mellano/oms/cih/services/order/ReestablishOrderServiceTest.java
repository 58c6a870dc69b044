/*
 * Prepares a StartOrderInput and runs StartOrderService on it, each inside its own session
 * transaction. checkAndModifyProductFromInput reads the first order action's subscription group
 * ID, assigned product and modified-product service ID. It clears that service ID in the input,
 * and for one group ID links the current item to the item it migrated to. checkStartOrderService
 * calls it first, then executes the service. Both methods end their transactions by passing false.
 */
package mellano.oms.cih.services.order;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;

public class ReestablishOrderServiceTest
{
   public static boolean checkAndModifyProductFromInput(StartOrderInput input){
      
      // Only index 0 of each array is read, so an empty array throws
      // ArrayIndexOutOfBoundsException. The variable holds the subscription group ID.
      int customerID = input.getOrderActionsData()[0].getOrderActionInfo().getOrderActionDetails().getSubscriptionGroupID().getID();
        OrderingAssignedProductRef objOrderingAssignedProductRef = new OrderingAssignedProductRef();
        AssignedProductID assignedProductID= input.getOrderActionsData()[0].getAssignedProducts()[0].getAssignedProductID();
        CihAssignedProductFilter.assignedProductID2OrderingAssignedProductRef(assignedProductID,objOrderingAssignedProductRef);
        String apID= objOrderingAssignedProductRef.getapID();
        
        String migratedProductID = input.getOrderActionsData()[0].getModifiedProducts()[0].getServiceID();        
        
        boolean commit = false; 
        input.getOrderActionsData()[0].getModifiedProducts()[0].setServiceID(null);
        IlSession.getSession();
        IlSession.startTransaction();     
        try {
            // The migration link is set only for group ID 206, and only when a service ID was
            // supplied.
            if (customerID == 206 && migratedProductID !=null){
                
                ApItem currentItem = (ApItem) ApObj.getObjById(apID).getLastVersionWithProposals();
                ApItem migratedTo = (ApItem) ApObj.getObjById(migratedProductID).getLastVersionWithProposals();
                // The current item must have status "CE". migratedTo is set even if it is null.
                if  (currentItem!=null && currentItem.getStatus().equals("CE")) 
                       currentItem.setMIGRATED_TO_ITEMVal(migratedTo);
                                              
         }
        } finally {
        // commit never changes from false, so endTransaction receives false on every path. The
        // method always returns true.
        IlSession.endTransaction(commit);
        }
        return true;
   }    
    
    public static StartOrderOutput checkStartOrderService(ApplicationContext appContext,
            OrderingContext omsContext, StartOrderInput startOrderInput, MaskInfo maskInfo)
            throws InvalidUsageException, CihBaseException
    { 
        
        // Its boolean result is ignored, and it runs and ends its own transaction before this one
        // starts.
        checkAndModifyProductFromInput(startOrderInput);
               
        IlSession il;
        il = IlSession.getSession();
        il.startTransaction();
        
        StartOrderService service = (StartOrderService)Factory.CreateAnon(StartOrderService.class);
        try {
        service.setContext(omsContext);
        service.setApplicationContext(appContext);
        service.setStartOrderInput(startOrderInput);
        service.setMaskInfo(maskInfo);
        service.execute();
        } finally {
        
        // false is passed even when execute succeeds. The output is read after the transaction has
        // ended.
        il.endTransaction(false);
        }
        
        return service.getStartOrderOutput();
   }    
}
