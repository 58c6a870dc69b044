package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * ApService_FromTo holds FromToItem and ToFromItem.
 * @generated
 */
public class ApService_FromTo extends ApService_MigrateOrig
{
    //#begin-user-code=variables_section
    //#end-user-code

    /***
      * Default constructor. No initialization involved.
      */
    public ApService_FromTo()
    {
        super();
        //#begin-user-code=constructors
        //#end-user-code

    }

    //#begin-user-code=methods_section
    /**
     * Sets the context of an item: its order action context for items in order state,
     * otherwise a context at its start date.
     * 
     * @param item
     */
    private void setContext(ApItem item) {
      if (item.getVersionStateVal() == APStateTP.OR )
        item.setOrderActionContext(item.getOrderActionVal());
      else
        item.setContext(null, item.getStartDateVal(), true);
    }

	
    public static enum FromToType {MOVE, MIGRATE};
   
  /**
   * Gets the item only in case the OA is of type 'Migrate', and this item is the migrated to item, or in 
   * case the OA is the cease part of a move, this is the move to item.
   * In any other case, unless fromToType is null, this will return null.
   */
    protected final ApObj getToItemObj(FromToType fromToType) 
    {
        boolean isContextSet = false;
        
        if (ApContext.getContext(parent) == null) {
            ApContext.setUser("getToItemObj");
            setContext(parent);
            isContextSet = true;
          }
        
        try {
          ApObj toItemObj = null;
          ApItem mainItem = parent.getMainItem();
          ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode( mainItem.getActionTypeVal().getCode() );
          OaNameGroup oaNameGroup = OaNameGroup.getInstance();
          
          if ((fromToType == null) || (fromToType == FromToType.MIGRATE && oaNameGroup.isMigrateOA(actionType) || (fromToType == FromToType.MOVE && oaNameGroup.isCeasePartOfMoveOA(actionType))))
          {
            if (Ilinitializer.isOldVersioningMechanism())
              toItemObj = super.getMIGRATED_TO_ITEMObj();
            else
             {
                try
                {
                  toItemObj = (ApObj)parent.getMIGRATED_TO_ITEM();
                }
                catch (Exception e)
                {
                  IlMessage msg = new IlMessage(3009, e, true);
                  IlSession.getSession().getMessageStack().push(msg);
                  return null;
                }
             }
             
             if ((toItemObj == null) && (!parent.isMain()))
             {
                ApItem toItem = getToByMainItem(fromToType);
                
                if (toItem != null)
                  toItemObj = toItem.getObjVal();
              }
          }
          
          return toItemObj;
     } finally {
          if (isContextSet)
            ApContext.resetUser();          
     }
        
    }
    
    /**
     * Gets the item only in case the OA is of type 'Migrate', and this item is the migrated item.
     * In any other case, unless fromToType is null, this will return null.
     */
    protected final ApObj getFromItemObj(FromToType fromToType) 
    {
        boolean isContextSet = false;
        
        if (ApContext.getContext(parent) == null) {
            ApContext.setUser("getFromItemObj");
            setContext(parent);
            isContextSet = true;
          }
        
        try {
          ActionTypeTP.ActionType actionType;
          ApItem mainItem = parent.getMainItem();
          actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode( mainItem.getActionTypeVal().getCode() );
          OaNameGroup oaNameGroup = OaNameGroup.getInstance();
          
          if (fromToType != null && (fromToType != FromToType.MIGRATE || !oaNameGroup.isMigrateOA(actionType)) && (fromToType != FromToType.MOVE || !oaNameGroup.isProvidePartOfMoveOA(actionType)))
            return null;
  
          if (Ilinitializer.isOldVersioningMechanism())
            return super.getMIGRATED_ITEMObj();
          else
          {
             try
             {
                return (ApObj)parent.getMIGRATED_ITEM();
             }
             catch (Exception e)
             {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
             }
          }
        } finally {
          if (isContextSet)
            ApContext.resetUser();
        }
    }

    public final ApVersion getToItem(FromToType fromToType) 
    {
        boolean isContextSet = false;
        
        if (ApContext.getContext(parent) == null) {
          ApContext.setUser("getToItem");
          setContext(parent);
          isContextSet = true;
        }
        
        try {
          ApItem toItem = null;
          ApObj toItemObj = null;    
          ApItem mainItem = parent.getMainItem();
          ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode( mainItem.getActionTypeVal().getCode() );
          OaNameGroup oaNameGroup = OaNameGroup.getInstance();
          
          if ((fromToType == null) || (fromToType == FromToType.MIGRATE && oaNameGroup.isMigrateOA(actionType) || (fromToType == FromToType.MOVE && oaNameGroup.isCeasePartOfMoveOA(actionType))))
          {
            if (Ilinitializer.isOldVersioningMechanism())
              toItem = (ApItem)super.getMIGRATED_TO_ITEMVal();
            else
            {
               try
               {
                  toItemObj = (ApObj)parent.getMIGRATED_TO_ITEM();
                  
                  if ((toItemObj == null) && (!parent.isMain()))
                  {
                    toItem = getToByMainItem(fromToType);
                    
                    if (toItem != null)
                      toItemObj = toItem.getObjVal();
                  }
                  
                  if (toItemObj != null)
                  {
                    ApVersion firstVersion = toItemObj.getFirstVersion();
                    
                    if ((firstVersion == null) && (toItemObj.getFirstVersionHeaderFromCancelled() != null))
                      firstVersion = toItemObj.getFirstVersionHeaderFromCancelled().getVersionVal();
                  
                    if (firstVersion != null)
                    {
                      if (ApContext.getContext(firstVersion) == null)
                        firstVersion.setOwnContext(false);
                  
                      toItem = (ApItem)firstVersion;
                    }
                  }
               }
               catch (Exception e)
               {
                  IlMessage msg = new IlMessage(3009, e, true);
                  IlSession.getSession().getMessageStack().push(msg);
                  return null;
              }
            }
          }
          
          return toItem;
      } finally {
        if (isContextSet)
          ApContext.resetUser();    
      }
    }
    
    public final ApVersion getFromItem(FromToType fromToType) 
    {
        boolean isContextSet = false;
        
        if (ApContext.getContext(parent) == null) {
          ApContext.setUser("getFromItem");
          setContext(parent);
          isContextSet = true;
        }
        
        try {
          ApItem mainItem = parent.getMainItem();
          ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode( mainItem.getActionTypeVal().getCode() );
          OaNameGroup oaNameGroup = OaNameGroup.getInstance();
          
          if (fromToType != null && (fromToType != FromToType.MIGRATE || !oaNameGroup.isMigrateOA(actionType)) && (fromToType != FromToType.MOVE || !oaNameGroup.isProvidePartOfMoveOA(actionType)))
            return null;
  
          if (Ilinitializer.isOldVersioningMechanism())
            return super.getMIGRATED_ITEMVal();
          else
          {
             try
             {
                ApObj fromItem = (ApObj)parent.getMIGRATED_ITEM();
                
                if (fromItem != null)
                {
                   ApVersion lastVersion = fromItem.getLastVersionWithProposals();
                   
                   if (lastVersion != null)
                   {
                      if (ApContext.getContext(lastVersion) == null)
                        lastVersion.setOwnContext(false);
                      
                      return lastVersion;
                    }
                }
             }
             catch (Exception e)
             {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
             }
          }
          
          return null;
        } finally {
          if (isContextSet)
            ApContext.resetUser();
        }
    }
    
    private ApItem getToItemUnderItem(ApItem item, FromToType fromToType)
    {
    	if (item.getService_Migrate().getFromItem(fromToType) == parent)
          return item;
    	else
    	{
          // Search the subordinate items recursively.
          List<AssociationTypeTP.AssociationType >  assocTypes = new ArrayList<AssociationTypeTP.AssociationType >();
          assocTypes.add(AssociationTypeTP.CN);
          List<CatalogItemTypeTP.CatalogItemType > itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType >();
          itemTypes.add(CatalogItemTypeTP.CO);
          itemTypes.add(CatalogItemTypeTP.PP);
          itemTypes.add(CatalogItemTypeTP.DP);
                                              
          ListSet subItems = item.getService_CorrespondingItems().getSubordinates(assocTypes, Collections.EMPTY_LIST , itemTypes, null, null);
                                              
          Iterator it = subItems.iterator();
          while (it.hasNext())
          {
          	ApItem subItem = (ApItem)it.next();
          	ApItem toItem = getToItemUnderItem(subItem, fromToType);
          	
          	if (toItem != null)
          		return toItem;
          }
        }
        
        return null;
    }
    
    private ApItem getToByMainItem(FromToType fromToType)
    {
      ApItem toItem = null;
      ApItem mainItem = parent.getMainItem();
      ApItem toMainItem = (ApItem)mainItem.getService_Migrate().getToItem(fromToType);
      boolean isContextSet = false;    
          
      if (toMainItem != null) {
    	  if (ApContext.getContext(toMainItem) == null) {
    	          ApContext.setUser("getToByMainItem");
    	          setContext(toMainItem);
    	          isContextSet = true;
    	  }
    	  
          try {
              toItem = getToItemUnderItem(toMainItem, fromToType);
          } finally {
              if (isContextSet)
                ApContext.resetUser();
          }
      }	
    	
      return toItem;
    }
    
	public boolean isItemParticipateMoveOrMigrate( ActionTypeTP.ActionType actionType )
    {
        boolean isContextSet = false;
        
          if (ApContext.getContext(parent) == null) {
                  ApContext.setUser("getToItem");
                  setContext(parent);
                  isContextSet = true;
                }
          try {
              OaNameGroup oaNameGroup = OaNameGroup.getInstance(); 
              
              if (oaNameGroup.isProvidePartOfMoveOA(actionType))
              {
                  if (parent.getMIGRATED_ITEM() != null)
                      return true;
              }
              else if (oaNameGroup.isCeasePartOfMoveOA(actionType))
              {
                  return true;
              }
              else if (oaNameGroup.isMigrateOA(actionType))
              {
                  if (parent.getMIGRATED_TO_ITEM() != null || parent.getMIGRATED_ITEM() != null)
                      return true;
              }
          }
          catch (Exception e)
          {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
          } finally {
            if (isContextSet)
              ApContext.resetUser();
          }
          return false;      
    }

	//#end-user-code
}
