/*
 * Exposes the remarks and attachments of the item held in the inherited parent, and converts the
 * item's internal attachment versions to and from OmAttachment views. Reads go through
 * parent.getObjVal(), which holds the set of attachment objects. Each object is resolved to the
 * version that matches parent's version context, and versions with item status CE are skipped.
 * Adds create a new version and register its object on that same set. Removes and updates first
 * find the matching version through parent.findApAttachment. Most failures push a message on the
 * session message stack and return an empty set, null or errorCN rather than throwing.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmRemark;

import java.util.Iterator;

public class ApService_RemAttach extends ApService{
	public ListSet getRemarksByType(RemarkTypeTP.RemarkType iType)
	{
		try
		{
			// Any exception becomes message 3009 on the session stack plus an empty set, so a
			// failure looks like "no remarks" unless the stack is checked.
			return parent.getObjVal().getRemarksByType(iType);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public ListSet getTechnicalRemarks()
	{
		try
		{
			// Same as getRemarksByType with the type fixed to TE.
			return parent.getObjVal().getRemarksByType(RemarkTypeTP.TE);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public OmRemark addOARemark(String remarkID, String iDescription, RemarkTypeTP.RemarkType iType,
								  ErrorCodeHolder oStatus, String iOAID)
	{
		try
		{
			// The remark is created on the item object and then stamped with the order action ID.
			// If either step throws, message 3009 is pushed and null is returned, so callers must
			// check for null as well as oStatus.
			OmRemark returnObj = parent.getObjVal().addRemark(remarkID, iDescription, iType, oStatus);
			returnObj.setOaIdVal(iOAID);
			return returnObj ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
    
	public ListSet getAttachments()
	{
		try
		{
			ListSet omAttachments = new TypedListSet(OmAttachment.class);
			ApObjItem objItem = (ApObjItem) parent.getObjVal();
			ListSet apObjAttachments = objItem.getApAttachmentsVal();
			// An item with no attachment objects returns the shared empty constant instead of the
			// typed set built above.
			if (apObjAttachments.isEmpty()) {
				return EpiCollections.EMPTY_LISTSET;
			}
			
			ApAttachment apAtt = null;
			OmAttachment omAtt = null;
			
			Iterator apObjAttachmentsIterator = apObjAttachments.iterator();
			ApObjAttachment objAtt;
		
			while (apObjAttachmentsIterator.hasNext()) {
				objAtt = (ApObjAttachment) apObjAttachmentsIterator.next();
					// Only the version matching parent's version context counts, and an object
					// with no version in that context is skipped.
					apAtt = (ApAttachment) objAtt.getVersionByVersionContext(parent);
					if (apAtt == null) continue;
					// Ceased versions are hidden. For example, three objects where one has no
					// version in this context and one is CE give a one-element result.
					if (apAtt.getItemStatusVal() != APStatusTP.CE) {
						omAtt = apAtt.getOmAttachmentFromApAttachment();
						omAttachments.add(omAtt);
			}
			}			
			return omAttachments;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public ErrorCode addAttachment(OmAttachment iOmAttachment)
	{
		ErrorCode oStatus = ErrorCode.successCN;
		if (iOmAttachment == null ) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
			oStatus = ErrorCode.errorCN;
			return oStatus;
		}

		// The holder lets the creator report a status back. The new version is linked only if a
		// version came back and the holder still holds successCN.
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
		OmOrderAction orderAction = parent.getContextOrderAction();
		ApAttachment newApAttachment = ApAttachment.createNewApAttachmentFromOmAttachment(parent, iOmAttachment,orderAction, oStatusH);

		if (newApAttachment != null && oStatusH.value == ErrorCode.successCN) {
			ApObjAttachment newApObjAttachment = (ApObjAttachment) newApAttachment.getObjVal();
			ApObjItem objItem = (ApObjItem) parent.getObjVal();
			// Registering the object on the item object is what makes the attachment visible to
			// getAttachments and findApAttachment.
			objItem.addApAttachment(newApObjAttachment);
		}
		else {
			// On failure, message 381 is pushed and whatever status is left in the holder is
			// returned.
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
			oStatus = oStatusH.value;
		}
		return oStatus;
	}

	public ErrorCode removeAttachment(OmAttachment iOmAttachment)
	{
		ErrorCode oStatus = ErrorCode.successCN;

		try {
			if (iOmAttachment == null ) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oStatus = ErrorCode.errorCN;
				return oStatus;
			}
	
			// When no version matches, nothing is removed and successCN is still returned.
			ApAttachment apAtt = parent.findApAttachment(iOmAttachment);
			if (apAtt != null) {
				apAtt.actualRemove();
			}
			return oStatus;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

	public ErrorCode updateAttachment(OmAttachment iOmAttachment)
	{
		ErrorCode oStatus = ErrorCode.successCN;

		try {
			if (iOmAttachment == null ) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oStatus = ErrorCode.errorCN;
				return oStatus;
			}
	
			ApAttachment apAtt = parent.findApAttachment(iOmAttachment);
			ApAttachment newApAttVer = null;
	
			if (apAtt != null) {
				// The fields are written to the version returned by getVersionForChange, not to
				// apAtt itself. When no version matches, successCN is returned with no change.
				newApAttVer = (ApAttachment) apAtt.getVersionForChange();
				newApAttVer.setNameVal(iOmAttachment.getNameVal());
				newApAttVer.setPurposeVal(iOmAttachment.getPurposeVal());
				newApAttVer.setReferenceVal(iOmAttachment.getReferenceVal());
				newApAttVer.setrelatedOmAttId(iOmAttachment.getAttachmentIdVal());
			}
			return oStatus;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Walks the same context-resolved, non-ceased versions as getAttachments. Returns the first
	 * version whose OmAttachment view has the same object name as iOmAttachment, or null if none
	 * match. Unlike the other methods here, it does not catch exceptions.
	 */
	public ApAttachment findApAttachment(OmAttachment iOmAttachment)
	{
		ApObjItem objItem = (ApObjItem) parent.getObjVal();
		ListSet apObjAttachments = objItem.getApAttachmentsVal();

		ApObjAttachment objAtt = null;
		ApAttachment apAtt = null;
		OmAttachment omAttFromApAtt = null;
		Iterator apObjAttachmentsIterator = apObjAttachments.iterator();
	
		while (apObjAttachmentsIterator.hasNext()) {
			objAtt = (ApObjAttachment) apObjAttachmentsIterator.next();
				apAtt = (ApAttachment) objAtt.getVersionByVersionContext(parent);
				if (apAtt == null) continue;
				if (apAtt.getItemStatusVal() != APStatusTP.CE) {
					omAttFromApAtt = apAtt.getOmAttachmentFromApAttachment();
					// Matching uses getObjName equality, not object identity, so a different
					// OmAttachment instance with the same name still finds the stored version.
					if (omAttFromApAtt != null && omAttFromApAtt.getObjName().equals(iOmAttachment.getObjName())) {
							return apAtt;
			}
		}	
		}			
		return null;
}
}
