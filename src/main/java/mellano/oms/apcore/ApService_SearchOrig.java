/*
 * Searches the inherited parent item for instances of one relation, filtered by status.
 * Non-constant relations are matched by relation id against the version each sub association or
 * sub item has in the parent's version context; constant relations are matched by catalog item id
 * against the parent's selected constant subs. Errors go to the session message stack and yield an
 * empty set.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;

public class ApService_SearchOrig extends ApService {

	public ListSet getRelationInstances(Relation iRelation, APStatusTP.APStatus iStatus) {
		try {
			ListSet retAssociations = new TypedListSet(ApVersion.class);
			boolean isStatusValid = false;
	    	List statuses = new TypedList( APStatusTP.APStatus.class);
	    	ListHolder statusesH = new ListHolder(statuses);
	    	// AC widens the filter to the parent's requested statuses; a null status leaves the
	    	// list empty and accepts every status.
	    	if (iStatus == APStatusTP.AC) {
	    		parent.getRequestedStatuses(statusesH);
	    		statuses = (List)statusesH.value;
	    	}
	        else if (iStatus != null) {
	            statuses.add(iStatus);
	        }
			ApVersion association = null;
			// A null relation is reported as message 398 naming the parameter.
			if (iRelation == null) {
				IlMessage msg = new IlMessage(398, "i_relation");
				IlSession.getSession().getIlMessageStack().push(msg);
				return (ListSet)EpiCollections.EMPTY_LISTSET;
			}
			if (iRelation.getIsConstantVal() == false) {
			    String inRelationId = iRelation.getRelationIdVal();
			    ListSet objSubAssociations = new ProtectableListSet(parent.getSubAssociations());
			    ListSet objSubItems = parent.getSubItems();
			    if (! objSubItems.isEmpty()) {
			        objSubAssociations.addAll(objSubItems);
			    }
			    if (objSubAssociations.isEmpty()) {
			        return (ListSet)EpiCollections.EMPTY_LISTSET;
			    }
	            for (Iterator subAssociationIterator = objSubAssociations.iterator(); subAssociationIterator.hasNext(); ) {
					ApObj o = (ApObj)subAssociationIterator.next();
					// Objects without versions are skipped before a context version is looked up.
					ListSet versions = o.getAllVersions();
					if (versions.size() > 0) {
					    association = o.getVersionByVersionContext(parent);
						if (association != null) {
							if (association.getRelationIdVal().equals(inRelationId)) {
							    {
									// An empty status list accepts the association outright;
									// otherwise its item status must equal one of the listed
									// statuses.
									if (! statuses.isEmpty()) {
									    isStatusValid = false;
										for (Iterator statusIterator = statuses.iterator(); statusIterator.hasNext(); ) {
										    APStatusTP.APStatus status = (APStatusTP.APStatus)statusIterator.next();
										    if (status == association.getItemStatusVal()) {
												isStatusValid = true;
												break;
											}
										}
									} else {
									    isStatusValid = true;
									}
								}
								if (isStatusValid) {
								    retAssociations.add(association);
								}
							}
						}
					}
				}
			}
			else {
			    // A constant relation without a child catalog item gives an empty result.
			    PcCatalogItem constantChild = iRelation.getCHILDVal();
				if (constantChild != null) {
				    String cid = constantChild.getCIdVal();
					ListSet selectedConstantSubs = parent.getSELECTED_CONSTANT_SUBsVal();
		            for (Iterator constantSubIterator = selectedConstantSubs.iterator(); constantSubIterator.hasNext(); ) {
				    	ApItem constantSub = (ApItem)constantSubIterator.next();
						PcCatalogItem citem = constantSub.getCatalogItem();
						if (citem.getCIdVal().equals(cid)) {
						    retAssociations.add(constantSub);
						}
					}
				}
			}
			return retAssociations;
		} 
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ListSet)EpiCollections.EMPTY_LISTSET;
		}
	}
}
