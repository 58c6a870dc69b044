/*
 * Displayable tab that lists the attachments of one context object, either an order action
 * (context OA) or an ApItem (context P) found from elementId, and drives their editing. Each
 * factory method sets context and elementId, resolves contextObj, then builds one DispAttachment
 * per OmAttachment. Editing goes through the single editAttachment slot: editAttachment or
 * newAttachment fills it, and updateAttachment, addNewAttachment, removeAttachment or
 * cancelChanges finish it. The write lock on its business object is tracked by one lockSet flag.
 * The version string of joined primary keys lets refreshAttachments skip rebuilding when the
 * context's attachment list has not changed.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApItem;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Iterator;
import java.util.List;

/**
 * Component which contains attachments details
 */
public abstract class AttachmentsTab extends mellano.oms.ahi.Displayable implements BusinessObject { 
    /**
     * Looks up a persisted tab through the data manager by its primary key and casts it to
     * IlEntity; create does the same for a new key and may throw DataManagerException.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AttachmentsTab.class, pk);
    }
    
    public static IlEntity create(String pk) throws DataManagerException  {
        return (IlEntity)DataManagerFactory.get().create(AttachmentsTab.class, pk);
    }
        
    /**
     * Name of the attribute that serves as this type's primary key.
     */
    public static final String atch$AttachmentsTab$PrimaryKey = "ObjName";
    
    /**
     * Methods for the attribute: attachments
     */
    public abstract mellano.epi.util.ListSet getattachments();
    public abstract void setattachments(final mellano.epi.util.ListSet param);
    public abstract boolean addattachments(mellano.oms.osact.foundation.DispAttachment param);
    /**
     * Class name of the elements held in the attachments list; every entry read back from it is
     * cast to DispAttachment.
     */
    public static final String atch$attachments$ElementType = "mellano.oms.osact.foundation.DispAttachment";

    /**
     * Methods for the attribute: editAttachment
     */
    public abstract mellano.oms.osact.foundation.DispAttachment geteditAttachment(); 
    /**
     * editAttachment holds the one disp being edited, created or removed; updateContextObject
     * reads its business object, so it must be set before that call.
     */
    public abstract void seteditAttachment(final mellano.oms.osact.foundation.DispAttachment param);

    /**
     * Methods for the attribute: context
     */
    protected abstract mellano.oms.infra.domains.ElementTypeTP.ElementType getcontext();
    /**
     * context chooses which kind of object elementId names (OA or P); any other value leaves
     * contextObj null and the attachment list empty.
     */
    protected abstract void setcontext(final mellano.oms.infra.domains.ElementTypeTP.ElementType param);

    /**
     * Methods for the attribute: elementId
     */
    protected abstract String getelementId();
    protected abstract void setelementId(final String param); 
    
    //Attributes definition
    public static final Attribute _attachments = Utils.requireAttribute(AttachmentsTab.class, "attachments");
    public static final Attribute _editAttachment = Utils.requireAttribute(AttachmentsTab.class, "editAttachment");
    
    /**
     * The resolved OmOrderAction or ApItem, cast back per context by updateContextObject and
     * getUpdatedList.
     */
    private Object contextObj = null;
    /**
     * True while this tab holds a write lock taken by lockAttachment; being a single flag, it
     * tracks only one lock, so each new lock is preceded by unlocking the current editAttachment.
     */
    private boolean lockSet = false;
    /**
     * Comma-joined primary keys of the attachment list last loaded, null before the first load;
     * see getVersion and updateVersion.
     */
    private String version = null;
    
    /**
     * Creates and returns a new component and initializes it according to the input values. Returns null if method fails.
     */
    public static AttachmentsTab New ( 
        mellano.oms.ahi.Displayable owningDisp,
        mellano.epi.reflect.Attribute attachmentsTabAtr,
        mellano.epi.util.ListSet existingAttachments,
        mellano.oms.infra.domains.ElementTypeTP.ElementType iContext,
        String elementId )
    {
        // Order matters: context and elementId must be set before initContextObj resolves the
        // context object, and existingAttachments then seeds the list and the version, so a later
        // refresh only rebuilds if the context's key list differs.
        try {
            AttachmentsTab newAttachmentsTab;
            newAttachmentsTab = null;
    
            // The session, cast to a string, is the key under which the new tab is added to
            // owningDisp through attachmentsTabAtr.
            String uniqueKey = Utils.strCast(mellano.oms.infra.IlSession.getSession());
            newAttachmentsTab = (AttachmentsTab)mellano.oms.ahi.Displayable.createAndAddDisp(mellano.oms.osact.foundation.AttachmentsTab.class, owningDisp, attachmentsTabAtr, uniqueKey);
            newAttachmentsTab.setcontext(iContext);
            newAttachmentsTab.setelementId(elementId);
            newAttachmentsTab.initContextObj();
            newAttachmentsTab.refreshAttachments(existingAttachments);
            
            return newAttachmentsTab;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Two modes: given a disp, it registers that disp under _attachments keyed by its disp
     * attachment id; given only an OmAttachment, it creates a child disp keyed by the attachment
     * id, copies the business data into it and links it back. Failures push message 3009 and
     * return null.
     */
    public DispAttachment createAttachmentFromExisting(DispAttachment attachmentDisp, OmAttachment existingObj){
        try {
            if(attachmentDisp != null){ // adding existing attachment 
                String attachmentId = attachmentDisp.getdispAttachmentId();
                mellano.oms.ahi.Displayable.addDisp(attachmentDisp, this, _attachments, Utils.strCast(attachmentId));
            }else{ //get existing objects in systems and create disps 
                String attachmentId = existingObj.getattachmentId(); 
                attachmentDisp = (DispAttachment)mellano.oms.ahi.Displayable.createAndAddDisp(DispAttachment.class, this, _attachments, Utils.strCast(attachmentId)); 
                
                attachmentDisp.copyData(existingObj);//init disp object with data from business object                   
                attachmentDisp.setattachmentObj(existingObj);
            }
            return attachmentDisp;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Creates and returns a new component and initializes it according to the input values. Returns null if method fails.
     */
    public static AttachmentsTab New ( 
        mellano.oms.infra.domains.ElementTypeTP.ElementType iContext,
        String elementId,
        mellano.epi.util.ListSet existingAttachments )
    {
        try {
          	AttachmentsTab newAttachmentsTab;
            newAttachmentsTab = null;
    
            // Same setup as the other New, but the tab is created anonymously through the factory
            // with no owning disp.
            newAttachmentsTab = (AttachmentsTab)Factory.CreateAnon("mellano.oms.osact.foundation.AttachmentsTab");
            newAttachmentsTab.setcontext(iContext);
            newAttachmentsTab.setelementId(elementId);
            newAttachmentsTab.initContextObj();
            newAttachmentsTab.refreshAttachments(existingAttachments);
            
            return newAttachmentsTab;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Locks the attachment at the given index and returns it for editing
     */
    public DispAttachment editAttachment(int index){
        // Releases the lock on whatever was being edited before locking the chosen disp, since
        // lockSet tracks one lock. If locking fails, null is returned and editAttachment still
        // points at the previous, now unlocked, disp.
        try {
            DispAttachment disp = (DispAttachment)getattachments().get(index);            
            unlockAttachment(geteditAttachment());
            if (!lockAttachment(disp))
                return null;
            seteditAttachment(disp);            
            // Reloads the disp from its business object so editing starts from current values.
            disp.refreshData();
            return disp;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * @return attachment currently being edited
     */
    public DispAttachment getCurrentAttachmentVal(){
        try {
            return geteditAttachment();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * after final update into attachTab.attachments editAttachment should be set to null
     */
    public ErrorCode updateAttachment(){
    	// Saves the disp in editAttachment in one transaction: updates its OmAttachment, or
    	// creates one with the tab's context as element type when it has none, then attaches it to
    	// the context object. Only after commit is the disp added to the list, unlocked and the
    	// edit slot cleared.
    	boolean transactionStarted = false;
        ErrorCode oStatus = ErrorCode.errorCN;
    	try {
    		DispAttachment editedAttach = geteditAttachment();
    		OmAttachment relatedObj = editedAttach.getattachmentObj();
    		// Validation failure returns with message 381 before any transaction opens, so nothing
    		// needs rolling back.
    		if(editedAttach.check() != ErrorCode.successCN){
    			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
	    		return ErrorCode.errorCN;
	    	}
    		
    		IlSession.startTransaction();
    		transactionStarted = true;
    		// Set before updateContextObject so that, for an ApItem context, the ApItem is told to
    		// update this attachment.
    		editedAttach.setIsUpdatedVal(BooleanValTP.TRUE);//indicate that attachment object was updated
	    	if(relatedObj != null){
	    		relatedObj.update(editedAttach);
	    	}else{ //--create new OmAttachmentObject
	    		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
	    		editedAttach.setelementType(getcontext());
	    		relatedObj = editedAttach.createAttachmentObj(oStatusH);
	    		if (oStatusH.value != ErrorCode.successCN)
	        	{
	        		IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
		            // Rolls back and clears the flag here so the finally block does not end the
		            // transaction a second time.
		            IlSession.endTransaction(false);
		            transactionStarted = false;
		            return ErrorCode.errorCN;
	        	}
	    	}   	
	    	updateContextObject(relatedObj);
	    	IlSession.endTransaction(true);
            transactionStarted = false;
            addNewAttachmentToSet(editedAttach);
            unlockAttachment(editedAttach);            
    		seteditAttachment(null);
    		oStatus = ErrorCode.successCN;
    		return ErrorCode.successCN;
    	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            oStatus = ErrorCode.errorCN;
            return ErrorCode.errorCN;
        }finally{
            // An open transaction reaches here only when an exception escaped, since every normal
            // path ends it and clears the flag; the work is then rolled back.
            if(transactionStarted && oStatus == ErrorCode.errorCN){
                 IlSession.endTransaction(false);
            }
        }
    }
    
    /**
     * Starts a new, unsaved attachment: a fresh id from OmAttachment and a disp created
     * anonymously and stamped with the tab's elementId. The previous edit's lock is released, but
     * the new disp is neither locked nor added to the list until addNewAttachment saves it.
     */
    public DispAttachment newAttachment(){
        try {        
            DispAttachment newAttachment = null;
            String newDispId = OmAttachment.createNewAttachmentId();
            newAttachment = (DispAttachment)Factory.CreateAnon(DispAttachment.class);
            newAttachment.setdispAttachmentId(newDispId);
            newAttachment.setelementId(getelementId());
            unlockAttachment(geteditAttachment());
            seteditAttachment(newAttachment);
            return newAttachment;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Saves the disp filled by newAttachment: validates it (message 381 on failure), creates its
     * OmAttachment in a transaction with the context as element type, records the new key in
     * version and attaches it to the context object. On commit the disp joins the list and the
     * edit slot is cleared.
     */
    public ErrorCode addNewAttachment() {
        boolean transactionStarted = false;
        ErrorCode oStatus = ErrorCode.errorCN;
        try {
            ErrorCodeHolder oStatusH = null;
            OmAttachment attachObj = null;
        	DispAttachment editedAttach = geteditAttachment();
        	if(editedAttach.check() != ErrorCode.successCN){
    			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
	    		return ErrorCode.errorCN;
	    	}
           
            IlSession.startTransaction();
            transactionStarted = true;
            
            oStatusH = new ErrorCodeHolder(oStatus);
            editedAttach.setelementType(getcontext());
            attachObj = editedAttach.createAttachmentObj(oStatusH);
            
            if (oStatusH.value != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                IlSession.endTransaction(false);
                transactionStarted = false;
                return ErrorCode.errorCN;
            }
            
            // Appending the key keeps version in step with the added attachment, so a later
            // refresh whose key list matches does not rebuild every disp.
            updateVersion(attachObj, true);
            updateContextObject(attachObj);
            
            IlSession.endTransaction(true);
            transactionStarted = false;
            addNewAttachmentToSet(editedAttach);
    		seteditAttachment(null);
    		
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }finally{
            if(transactionStarted && oStatus == ErrorCode.errorCN){
                 IlSession.endTransaction(false);
            }
        }
    }
    
    /**
     * Mirrors the edited disp onto the context object, working on the business object of
     * editAttachment, so callers set editAttachment first. If the object is missing from the
     * context's list, it is added; if already there, it is removed only when the disp is flagged
     * deleted. Contexts other than OA and P are ignored.
     */
    public void updateContextObject(OmAttachment attachmentObj){
        ElementTypeTP.ElementType context = getcontext();
        OmAttachment revisedAttachment = geteditAttachment().getattachmentObj();
        if(context == ElementTypeTP.OA){
            OmOrderAction orderAction = (OmOrderAction)contextObj;
            if(!Uti.memInList(revisedAttachment, orderAction.getAttachmentsVal())){ //add new
                orderAction.addattachments(revisedAttachment);
            }else{
                if(geteditAttachment().getIsDeletedVal() == BooleanValTP.TRUE){
                    orderAction.removeattachments(revisedAttachment); //delete 
                }
            }
        }else if(getcontext() == ElementTypeTP.P){
            ApItem relevantObj = (ApItem)contextObj;
            if(!Uti.memInList(revisedAttachment, relevantObj.getAttachments())){ //add new
                relevantObj.addAttachment(revisedAttachment);
            }else{
                if(geteditAttachment().getIsDeletedVal() == BooleanValTP.TRUE){
                    relevantObj.removeAttachment(revisedAttachment); //delete 
                }
            }
            // For an ApItem, an updated flag on the disp also pushes the changed attachment to the
            // ApItem, whether it was just added or already present.
            if(geteditAttachment().getIsUpdatedVal()  == BooleanValTP.TRUE){
                relevantObj.updateAttachment(revisedAttachment);
            }
        }
    }
    
    /**
     * @return DispAttachment with specified attachment id 
     */
    public DispAttachment getAttachmentByID(String attachmentId){
        // Linear search comparing each disp attachment id, cast to string, with the given id; the
        // first match wins and is refreshed before return. With no match the refreshData call
        // fails, and the catch pushes message 3009 and returns null.
        try {        
            DispAttachment attachmentToReturn = null;
           for (Iterator iterator = this.getattachments().iterator(); iterator.hasNext();) {
                DispAttachment attachment = (DispAttachment)iterator.next();
                if (Utils.strCast(attachment.getdispAttachmentId()).equals(attachmentId)){
                    attachmentToReturn = attachment;
                    break;
                }
            }
           attachmentToReturn.refreshData();//get data from OMAttachment
            return attachmentToReturn;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }                
    }

    /**
     * Marks the disp deleted. A saved attachment is also flagged deleted, dropped from version and
     * detached from the context object, all in one transaction. Answers errorCN when that failed.
     */
    public ErrorCode removeAttachment(int index){
        boolean transactionStarted = false;
        ErrorCode oStatus = ErrorCode.errorCN;
    	try {
    		DispAttachment attachmentToRemove = (DispAttachment)getattachments().get(index);
    		if(attachmentToRemove != null){
                OmAttachment relatedObj = attachmentToRemove.getattachmentObj();
                seteditAttachment(attachmentToRemove);//use editAttachement as storage for selected disp. 
                IlSession.startTransaction();
                transactionStarted = true;
                attachmentToRemove.setIsDeletedVal(BooleanValTP.TRUE);
                // Only a saved attachment has a business object to flag, drop from version and
                // detach; an unsaved disp is just flagged deleted.
                if(relatedObj != null){
                    relatedObj.setIsDeletedVal(BooleanValTP.TRUE);
                    updateVersion(relatedObj, false);
                    updateContextObject(relatedObj);
                }
                IlSession.endTransaction(true);
                transactionStarted = false;
    		}    
    		// A null entry at index also ends here as success with nothing changed.
    		return ErrorCode.successCN;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }finally{
            if(transactionStarted && oStatus == ErrorCode.errorCN){
                 IlSession.endTransaction(false);
            }
        }
    }
    
    /**
     * Locks the disp at index, refusing removal if the lock fails or the attachment is already
     * deleted, then removes it. The finally releases the lock on every path; unlockAttachment does
     * nothing when no lock is held.
     */
    public ErrorCode lockAndRemoveAttachment(int index){
	    DispAttachment attachmentToRemove = null;
	try{
	    attachmentToRemove = (DispAttachment)getattachments().get(index);
	    unlockAttachment(geteditAttachment());
		if(!lockAttachment(attachmentToRemove)){
			return ErrorCode.errorCN;
		}
	    return removeAttachment(index);
	}catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
	}finally{    
		unlockAttachment(attachmentToRemove);
	}    		
    }

    /**
     * Abandons the edit: releases its lock and empties the slot; nothing is saved, and a disp from
     * newAttachment is simply dropped.
     */
    public void cancelChanges(){
    	unlockAttachment(geteditAttachment()); //unlock editAttachment 
       	seteditAttachment(null);
    }
    
    /**
     * Rebuilds the list from the context object first if its keys changed, then refreshes each
     * kept disp from its business object and returns the disps converted to string values for
     * DispAttachment.atrs. On failure the empty set is returned after message 3009.
     */
    public List getAttachmentsVal(boolean includeDeleted){
        try {
            ListSet commonAttachments = new TypedListSet(DispAttachment.class);               
            refreshAttachments();
            
           for (Iterator iterator = this.getattachments().iterator(); iterator.hasNext();) {
               DispAttachment attachment = (DispAttachment)iterator.next();
               // Any isDeleted value other than FALSE counts as deleted and is skipped unless
               // includeDeleted is set.
               if(!includeDeleted && attachment.getisDeleted() != BooleanValTP.FALSE){
                    continue;
               }
               attachment.refreshData();
               commonAttachments.add(attachment);
           }            
           return Guiservices.ObjArrayToStrArray(commonAttachments, DispAttachment.atrs);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
        }                
    }
    
    /**
     * Asks the inherited getCommonlySelectedFromSet to sort the attachments into commonly, partly
     * and not selected sets; answers true only when the partly selected set is empty, and false on
     * any exception.
     */
    public boolean areAllAttachmentsCommon(){
        try {
            ListSet selectedSet = EpiCollections.EMPTY_LISTSET;
            ListSet partlySelected = new TypedListSet(Displayable.class);
            ListSet notSelected = new TypedListSet(Displayable.class);
        
            ListSetHolder partlySelectedH = null; //holder for partly selected
            ListSetHolder notSelectedH = null; //holder for not selected
        
            partlySelectedH = new ListSetHolder(partlySelected);
            notSelectedH = new ListSetHolder(notSelected);
        
            //get all attachments that included for all selected components
            selectedSet = new ProtectableListSet(getCommonlySelectedFromSet(getattachments(),
                partlySelectedH, notSelectedH));
            
            partlySelected = new ProtectableListSet(partlySelectedH.value);
            notSelected = new ProtectableListSet(notSelectedH.value);
            
            if(partlySelected.isEmpty()){
                return true;
            }
            
            return false;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }        
    }




    /**
     * Adds the disp as a child under _attachments keyed by its disp attachment id; errors are only
     * pushed as message 3009, so callers cannot tell that it failed.
     */
    public void addNewAttachmentToSet(DispAttachment newAttachment) {
        try {
            mellano.oms.ahi.Displayable.addDisp(newAttachment, this, _attachments, newAttachment.getdispAttachmentId());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /****************************************************** 
     * Private
     ******************************************************/
    private void refreshAttachments(){
        // Reloads from the context object's current attachment list.
        ListSet existingAttachments = getUpdatedList();
        refreshAttachments(existingAttachments);
    }
    
    /**
     * Rebuilds the disp list only on the first load (version null) or when the joined keys differ,
     * e.g. version "11,12" against a list keyed 11, 12, 13; an unchanged key list keeps the
     * existing disps.
     */
    private void refreshAttachments(ListSet existingAttachments){
        String newVersion = getVersion(existingAttachments);
        
    	if(version == null || !version.equals(newVersion)){
            // Clearing first drops disps of attachments that are no longer in the list.
            clear(); //start from new list on each refresh
        
            if (!existingAttachments.isEmpty()) {
                for (Iterator iterator = existingAttachments.iterator(); iterator.hasNext();) {
                    OmAttachment existing = (OmAttachment)iterator.next();
                    DispAttachment newAttachment = createAttachmentFromExisting(null, existing); //get OM data for new disp
                    addNewAttachmentToSet(newAttachment);
                }
            }
        
            version = newVersion;
        }
    }
    
    /**
     * Takes a write lock on the disp's business object through the lock manager. A lock that
     * succeeds on an attachment already flagged deleted is released again and reported with
     * message 3142; a LockException is reported with message 3140; both return false. Only success
     * sets lockSet.
     */
    private boolean lockAttachment(DispAttachment disp){
        IlSession session = IlSession.getSession();
        OmAttachment attachment = disp.getattachmentObj();
        try {
            LockManager lm = LockManagerFactory.get();
            lm.lock(session, attachment, LockType.writeCN, 0);
            
            if(attachment.getIsDeletedVal() == BooleanValTP.TRUE){
            	lm.unlock(session, attachment, LockType.writeCN);            	
            	IlMessage msg = new IlMessage(3142, attachment.getNameVal());
            	session.getMessageStack().push(msg);
            	return false;
            }
            
            lockSet = true;
			return true;
        }
	     catch (LockException e) {
		    IlMessage msg = new IlMessage(3140, attachment.getNameVal());
		    session.getMessageStack().push(msg);
		     return false;
		 }
    }
    
    /**
     * Releases the write lock on the disp's business object only when this tab holds one and disp
     * is not null; clearing lockSet makes a second call a no-op.
     */
    private void unlockAttachment(DispAttachment disp) {
        if (!lockSet || disp == null){
            return ;
        }
        
        IlSession session = IlSession.getSession();
        OmAttachment attachment = disp.getattachmentObj();
        LockManager lm = LockManagerFactory.get();
        lm.unlock(session, attachment, LockType.writeCN);
        lockSet = false;
    }
    
    /**
     * Joins the primary keys with commas in list order, e.g. keys 11 and 12 give "11,12", and an
     * empty list gives the empty string; a change of order therefore also counts as a new version.
     */
    private String getVersion(final List attachments) {
        if (attachments.isEmpty()) {
            return "";
        }

        StringBuffer b = new StringBuffer();
        for (Iterator i = attachments.iterator(); i.hasNext();) {
            OmAttachment o = (OmAttachment)i.next();
            b.append(o.getPrimaryKey());
            if (i.hasNext()) {
                b.append(",");
            }
        }
        return b.toString();
    }

    /**
     * Edits version in place instead of recomputing it. Adding appends the key, with a comma
     * unless version is empty: "11" plus 12 gives "11,12".
     */
    private void updateVersion(final OmAttachment obj, boolean added) {
        StringBuffer b = new StringBuffer(version);
        String key = obj.getPrimaryKey().toString();
        if(added) {
        	if(b.length()>0) {
        		b.append(",");
        	}
            b.append(key);
        } else {
        	// Removing cuts the key with one neighbouring comma, the one before it unless it is
        	// first, else the one after. E.g. removing 12 from "11,12,13" gives i=3, j=5, and i
        	// becomes 2, leaving "11,13"; removing 11 moves j from 2 to 3, leaving "12,13".
        	int i = version.indexOf(key);
        	int j = i + key.length();
        	if (i > 0){
        		i--;
        	}
        	else if(j < b.length()-1) {
        		j++;
        	}
            b.replace(i, j, "");
        }
        version = b.toString();
    }
    
    /**
     * Resolves contextObj from elementId: for OA the order action with that unit id, for P the
     * ApItem with that key; other contexts leave it null.
     */
    private void initContextObj(){
        String elementId = getelementId();
        ElementTypeTP.ElementType context = getcontext();
        if(context == ElementTypeTP.OA){
            OmOrderActionHolder orderActionH = new OmOrderActionHolder();
            OmOrderAction.getOrderActionByUnitId(elementId, false, orderActionH);
            contextObj = orderActionH.value;
        }else if(context == ElementTypeTP.P){
            ApItem relevantObj = (ApItem)ApItem.find(elementId);
            contextObj = relevantObj;
        }
    }
    
    /**
     * Returns the context object's current attachments, or the empty set for other contexts;
     * initContextObj must have run first.
     */
    private ListSet getUpdatedList(){
        ElementTypeTP.ElementType context = getcontext();
        if(context == ElementTypeTP.OA){
            return ((OmOrderAction)contextObj).getAttachmentsVal();
        }else if(context == ElementTypeTP.P){
            return ((ApItem)contextObj).getAttachments();
        }
        return EpiCollections.EMPTY_LISTSET;
    }
    
    /**
     * Empties both the attachments attribute and the inherited disps lists, so rebuilt disps start
     * from nothing.
     */
    private void clear(){
    	setattachments(EpiCollections.EMPTY_LISTSET);
        setdispsLists(EpiCollections.EMPTY_LISTSET);
    }    
    
    /**
     * Signature string for getAttachmentsVal(boolean), declaring a String[] result.
     */
    public static final String atch$getAttachmentsVal$Signature = "java.lang.String[] getAttachmentsVal( boolean)";
} //end of class
