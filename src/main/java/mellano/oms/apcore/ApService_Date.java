/*
 * Date handling for an AP item's service, reached through the inherited parent item. The last
 * scheduling date is stored only on a main item. Sub-items read it through their order action's
 * related item or their main item, falling back to the current time. Setters write through the
 * parent's superclass setters. A configuration-wide setter gathers the parent's installation
 * picture, locks the affected objects in full-name order and pushes the new date onto each
 * affected item's main item. Failures come back as an error code or null, with a message pushed on
 * the session's stack; when the old versioning mechanism is active, the getters defer to
 * ApService_DateOrig.
 */
package mellano.oms.apcore;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides the ApService_DateOrig date getters and adds setters, each starting from the inherited
 * parent item.
 */
public class ApService_Date extends ApService_DateOrig
{
    //#begin-user-code=variables_section
    //#end-user-code

    /***
      * Default constructor. No initialization involved.
      */
    public ApService_Date()
    {
        super();
        //#begin-user-code=constructors
        //#end-user-code

    }

    //#begin-user-code=methods_section
    public ErrorCode setLastSchedulingDateVal(Date iDate) 
    {
      try
      {
        // Only a main item stores the date; for a sub-item the call succeeds without writing,
        // since its getter reads the main item's value.
        if (parent.isMain()) 
          return parent.setLastSchedulingDateBySuperClass(iDate);
        
  		return ErrorCode.successCN;
      }
      catch (Exception e)
      {
        // Any exception becomes message 3009 on the session stack plus an error code, so callers
        // never see it thrown.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }
	
    /**
     * Unlike setLastSchedulingDateVal, writes the date even when the parent is not a main item.
     */
    public ErrorCode setForcedLastSchedulingDate(Date iDate)
    {
      try
      {
		    return parent.setLastSchedulingDateBySuperClass(iDate);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }
	
	/**
	 * Moves to iDate every item in the parent's installation picture that shares the parent's
	 * start date and holds a different last scheduling date, by setting the date on that item's
	 * main item; returns at the first failure.
	 */
	public ErrorCode setLastSchedulingDateForCongiguration(Date iDate)
    {
	  try
      {
        ApItem mainItem;
		ListSet objSet, items = new TypedListSet( ApItem.class );
        ApItem item;
		        
			objSet = new TypedListSet( ApItem.class );
		    UniqueList updatedItems = new UniqueList();
			List refItems = new ArrayList();
			List filterdRefItems = new ArrayList();
			UniqueList apItems = new UniqueList();
			ErrorCode status = null;
				
			// A hook chooses between a query-based picture, filtered by date and resolved to items
			// in the order action's context, and the plain picture built from the parent; each
			// query step must succeed or the method returns early.
			boolean isGetInstallationPictureByQuery = OmHooks.isGetInstallationPictureByQuery(parent, iDate);
			if( isGetInstallationPictureByQuery ) {
				
				status = ApController.getInstallationPictureByQuery(parent, null , parent.getOrderAction(), refItems);
		        if( status != ErrorCode.successCN ) {
		            IlMessage msg = new IlMessage( 24 , "ApController.getInstallationPictureByQuery()" );
		            IlSession.getSession().getIlMessageStack().push( msg );
		            return ErrorCode.errorCN;
		        }
				status = Services.getInstance().filterRefItems( refItems, parent, iDate, filterdRefItems );
				if( status != ErrorCode.successCN ) {
		            IlMessage msg = new IlMessage( 24 , "Services.filterRefItems()" );
		            IlSession.getSession().getIlMessageStack().push( msg );
		            return ErrorCode.errorCN;
		        }
				status = Services.getInstance().getApItemsFromRefItems( filterdRefItems, apItems );
				if( status != ErrorCode.successCN ) {
		            IlMessage msg = new IlMessage( 24 , "Services.getApItemsFromRefItems()" );
		            IlSession.getSession().getIlMessageStack().push( msg );
		            return ErrorCode.errorCN;
		        }
				status = ApController.getApItemsAccordingContextOa( apItems, updatedItems, parent.getOrderActionVal());
				 
				if( status != ErrorCode.successCN ) {
		            IlMessage msg = new IlMessage( 24 , "ApController.getApItemsAccordingContextOa()" );
		            IlSession.getSession().getIlMessageStack().push( msg );
		            return ErrorCode.errorCN;
		        } 
				
				items = new ProtectableListSet(updatedItems);
			}else {
				// The parent seeds the holder, and getInstallationPicture replaces the holder's
				// value with the full picture.
				items.add( parent );
			    ListSetHolder itemsH = new ListSetHolder( items );
			   
			    if( ApController.getInstallationPicture( itemsH, null , parent.getOrderAction()) != ErrorCode.successCN ) {
					items = new ProtectableListSet( itemsH.value );
			        IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 381 ));
			        return ErrorCode.errorCN;
			    }
			    items = new ProtectableListSet( itemsH.value );   
			}
			
			// The sorted copy is used only for locking, so locks are taken in full-name order
			// while the updates below follow the picture's order.
			objSet.addAll( items );
		    Utils.sortByFullName( objSet );
			
			Iterator objIterator = objSet.iterator();
			while ( objIterator.hasNext() ) 
			{
				item = (ApItem)objIterator.next();
				// Same filter as the update loop, so exactly the objects about to change are
				// locked first; an item whose date already equals iDate is skipped by both loops.
				if (DateTime.compare(item.getStartDateVal(), parent.getStartDateVal()) == 0 && DateTime.compare(item.getLastSchedulingDateVal(), iDate ) != 0)
				item.getObjVal().lockInTransaction();
			}
			
			Iterator itemIterator = items.iterator();
			while ( itemIterator.hasNext() ) 
			{
				item = (ApItem)itemIterator.next();
				if (DateTime.compare(item.getStartDateVal(), parent.getStartDateVal()) == 0 && DateTime.compare(item.getLastSchedulingDateVal(), iDate ) != 0)
				{
					mainItem = item.getMainItem();
					if (mainItem == null)
					{
						// Message 261 names the parent, not the item that lacks a main item.
						IlSession.getSession().getMESSAGE_STACKVal().push(261, Collections.singletonList( Utils.strCast( parent )), null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
					else
					{
						// The stop-recursion flag is raised on the main item before its setter
						// runs.
						mainItem.hookStopRecursion( true );
						// Several items sharing one main item each call this setter with the same
						// date.
						if ( mainItem.setLastSchedulingDateVal(iDate) != ErrorCode.successCN ) 
						{
							// Add's error to stack.
							IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 381 ));
							// Lowers the flag again before reporting the failure.
							mainItem.hookStopRecursion( false );
							return ErrorCode.errorCN;
						}
					}
				}
			}
			
			return ErrorCode.successCN;
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }
	
    /**
     * Under the new versioning, returns the provisioning date of the object's first version
     * header, or of its first cancelled header, and null when it has neither.
     */
    public Date getInstallationDate() 
	{
      // The old mechanism uses the inherited lookup through first versions rather than version
      // headers.
      if (Ilinitializer.isOldVersioningMechanism())
        return super.getInstallationDate();
      
      try 
      {
        ApVersionHeader onlyVersionHeader = parent.getObjVal().getFirstVersionHeader();
        ApVersionHeader onlyCancelledVersionHeader = null;
        
        if (onlyVersionHeader != null)
          return onlyVersionHeader.getProvisioningDateVal();
        else
        {
           // Cancelled headers are consulted only when no active first header exists.
           onlyCancelledVersionHeader = parent.getObjVal().getFirstVersionHeaderFromCancelled();
            
           if (onlyCancelledVersionHeader == null)
              return null;
           else
             return onlyCancelledVersionHeader.getProvisioningDateVal();

        }
      } 
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
        
	/**
	 * A main item answers from its own stored date; a sub-item asks its order action's related
	 * item or its own main item.
	 */
	public Date getLastSchedulingDateVal() 
	{
      if (Ilinitializer.isOldVersioningMechanism())
        return super.getLastSchedulingDateVal();
	  
      try
      {
        ApItem mainItem = null;
        OmOrderAction orderAction = null;
        
        if (parent.isMain())
          return parent.getLastSchedulingDateValBySuperClass();
        
        orderAction = parent.getOrderAction();
        
        if (orderAction != null)
        {
          Attribute apItemRel = Utils.requireAttribute(OmOrderAction.class, "APITEM_REL");
          
          // While the order action's main-item relation is not yet determined, the date is read
          // from the parent's version header, which must be an ApItemHeaderBO, instead of
          // resolving the relation.
          if (!orderAction.isDetermined(apItemRel))
          {
            ApItemHeaderBO ah = (ApItemHeaderBO)parent.getVersionHeader();
            
            return ah.getLastSchedulingDateByHeader();
          }
          else
            mainItem = orderAction.getAPITEM_REL(); 
        }
        else
          mainItem = parent.getMainItem();
        
        // With no main item found, the current time is returned rather than null.
        if (mainItem != null)
          return mainItem.getLastSchedulingDateVal();
        else
          return getDefaultLastSchedulingDate();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage( 3009 , e, true );
        IlSession.getSession().getMessageStack().push( msg );
        return null;
      }    
    }

    /**
     * Also used as the fallback by ApService_DateOrig's getter.
     */
    public static Date getDefaultLastSchedulingDate()
    {
      return ApDatetime.getCurrent();
    }
    
    /**
     * Writes the start date through the superclass setter; on failure, message 381 is pushed and
     * the last scheduling date is left untouched.
     */
    public ErrorCode setStartDateVal(Date iDate) 
	{
      try
      {
        ErrorCode retStatus = parent.setStartDateValBySuperClass(iDate);
		
        if  ( retStatus != ErrorCode.successCN)
        {
  		  // Add's error to stack.
  		  IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 381 ));
          return ErrorCode.errorCN;
        }
        
        // For a main item, a new start date also resets the last scheduling date to the current
        // time, and that reset's status becomes the result.
        if (parent.isMain()) 
          retStatus =  parent.setLastSchedulingDateVal(ApDatetime.getCurrent());
          
        return retStatus;
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }
	//#end-user-code
}
