/*
 * Resolves the migration links held on an item's versions. The two ...Obj getters scan every
 * version of the parent's object and return the first non-null MIGRATED_ITEM or MIGRATED_TO_ITEM
 * object. The ...Val getters build on them: they search the linked object's versions for the one
 * whose reverse link points back to the parent's object, and return that version with its context
 * set. Each method returns null when a link or back-link is absent. On an exception each one
 * pushes message 3009 onto the session message stack and returns null.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Iterator;

/*
 * Accessors for the MIGRATED_ITEM & MIGRATED_TO_ITEM links held in the versions of an item.
*/
public abstract class ApService_MigrateOrig extends ApService {
	public ApObj getMIGRATED_TO_ITEMObj()
	{
		try
		{
			ListSet versions = EpiCollections.EMPTY_LISTSET;
			ApObj obj =null; 
			// The versions are wrapped in a ProtectableListSet before iterating. The loop stops at
			// the first version in list order whose MIGRATED_TO_ITEM is set, so when several
			// versions carry a link, the earliest in the list wins. If none is set, obj stays
			// null.
			versions = new ProtectableListSet(parent.getObjVal().getAllVersions());
        	Iterator versionIterator =versions.iterator();
        	while (versionIterator.hasNext()) {
        		ApVersion v = (ApVersion)versionIterator.next();
        		obj = ((ApItem)v).getMIGRATED_TO_ITEM();
        		if (obj == null)
        			continue;
        		else 
        			break;
        	}
        return obj; 

		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}	
	public ApObj getMIGRATED_ITEMObj()
	{
		try
		{
			ListSet versions = parent.getObjVal().getAllVersions();

        	Iterator versionIterator =versions.iterator();
        	while (versionIterator.hasNext()) {
        		ApVersion v = (ApVersion)versionIterator.next();
        		// Iterates the version list directly and returns from inside the loop, but the
        		// result is the same as the migrated-to getter: the first non-null link in list
        		// order.
        		ApObj obj = ((ApItem)v).getMIGRATED_ITEM();
        		if (obj == null)
        			continue;
        		else{        			
        			return obj; 
        		}
        	}
        	
        	return null;


		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}		
	
	public ApVersion getMIGRATED_ITEMVal()
	{
		try
		{
			ApVersion version = null;
			ApObj connectedObjToConstant = null;
			ApObj obj =parent.getMIGRATED_ITEMObj(); 
			
			if (obj != null)
			{
				ListSet versions = obj.getAllVersions();
				
	        	Iterator versionIterator =versions.iterator();
	        	while (versionIterator.hasNext()) {
	        		ApVersion v = (ApVersion)versionIterator.next();
	        		connectedObjToConstant = ((ApItem)v).getMIGRATED_TO_ITEMObj();
	        		// A version counts only if its migrated-to object is the same instance as this
	        		// item's object, by reference comparison. For example, if this item A migrated
	        		// from B, the B version returned is the one recording that it migrated to A.
	        		if ((connectedObjToConstant != null) && (connectedObjToConstant == parent.getObjVal()))
	        			{
	        				version = v;
	        				break;
	        			}
	        	}
				
				//no version of the migrated item links back to this item
				if (version == null)
					return null;
	        	
	        	// The found version is given a context at its own start date, with a null first
	        	// argument, before it is handed back.
	        	version.setContext(null, version.getStartDateVal(), false);
            return version; 
			}
			return null;

		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}
	public ApVersion getMIGRATED_TO_ITEMVal()
	{
		try
		{
			ListSet versions = new TypedListSet(ApVersion.class);
			ApVersion version = null;
			ApObj connectedObjConstant = null;
			ApObj obj =parent.getMIGRATED_TO_ITEMObj(); 
			if (obj != null)
			{
				versions =new ProtectableListSet(obj.getAllVersions());
				Iterator versionIterator =versions.iterator();
	        	while (versionIterator.hasNext()) {
	        		ApVersion v = (ApVersion)versionIterator.next();
	        		connectedObjConstant = ((ApItem)v).getMIGRATED_ITEMObj();
	        		// Mirrors the migrated-item lookup: a version of the target qualifies only if
	        		// its migrated-from object is this item's object.
	        		if ((connectedObjConstant != null) && connectedObjConstant == parent.getObjVal())
	        			{
	        				version = v;
	        				break;
	        			}
	        		
	        	}
	
				if (version == null)
					return null;
	        	version.setContext(null, version.getStartDateVal(), false);
	            return version; 
			}
			return null;

		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}
	
}
