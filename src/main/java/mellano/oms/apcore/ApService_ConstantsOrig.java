/*
 * Provides the static createConstantItem used by ApService_Constants when the old versioning
 * mechanism is on. It suspends the transaction unless it is already suspended, then finds or
 * creates the named entity. A new item gets an ApObjItemConstant obj with the item itself added as
 * its version and status AC. Every item is then re-initialised from its catalog item, marked
 * constant and given its constant subtree before the suspension is undone.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.Transaction;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.pc.PcCatalogItem;

/**
 * ApService_Constants extends this class and calls this createConstantItem from its own static
 * method of the same name.
 */
public class ApService_ConstantsOrig extends ApService {

	public ApService_ConstantsOrig() {
	}

//  ************************************************************
//  Static operation: createConstantItem
//  ************************************************************

  public static mellano.oms.apcore.ApItem createConstantItem (
    	java.lang.String iClassName, java.lang.String iObjectName)
    {
        // Set only when this call does the suspending, so only this call resumes.
        boolean resumeTransaction = false;

        try {
			if(!Transaction.isSuspended()){
				resumeTransaction = true;
				Transaction.suspend();
			}

			//  Local Variables Declarations
            ErrorCode oStatus = null;
            IlEntity oObject = null;
            ApItem newConstantItem = null;
            PcCatalogItem constantCatalogItem = null;
            ApObj obj = null;

            //  Validate the input parameter(s)
            if(iClassName == null || iObjectName == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                return null;
            }

            IlEntityHolder oObjectH = new IlEntityHolder(oObject);
            oStatus = Factory.findOrCreateEntity(iClassName, iObjectName, oObjectH);
            oObject = oObjectH.value;
            // A null entity or a non-success status pushes message 381 and returns null.
            if (oObject == null || oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return null;
            }

            newConstantItem = (ApItem) oObject;
            newConstantItem.initConstantAttributes();


            // Check if this is a new Item or an existing one
         	obj = newConstantItem.getObjVal();
         	if (obj == null)
         	{
         		// This is a new item
         		ErrorCodeHolder statusH = new ErrorCodeHolder();
            	obj = (ApObjItem)ApObj.createNewObj("mellano.oms.apcore.ApObjItemConstant", statusH);
            	oStatus = statusH.value;
            	if (oStatus != ErrorCode.successCN || obj == null)
            	{
            		return null;
            	}

            	newConstantItem.setOBJ(obj);
           		// The item itself is added as the obj's version; no version header is built and no
           		// version id is set here.
           		obj.addVersion(newConstantItem);
            	newConstantItem.setItemStatusVal(APStatusTP.AC);
         	}

         	newConstantItem.setisMainItem(false);
         	newConstantItem.setselected(false);

            constantCatalogItem = PcCatalogItem.getCatalogItemByObjectName(iObjectName);

			newConstantItem.initItem(constantCatalogItem, null);
            newConstantItem.setisConstantItem(true);
			newConstantItem.createConstantSubTree(null);
            return newConstantItem;
       } catch (Exception e) {
		   IlMessage msg = new IlMessage (3009, e, true);
		   IlSession.getSession().getMessageStack().push(msg);
		   return null;
	   }
		finally
		{
			// Runs on every exit, including the null-argument and failure returns.
			if (resumeTransaction)
				Transaction.resume();
		}
    }

}
