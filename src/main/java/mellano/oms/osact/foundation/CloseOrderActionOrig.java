/*
 * Provides the old-versioning behaviour for closing order actions. CloseOrderAction overrides both
 * methods and calls these only when Ilinitializer.isOldVersioningMechanism() is true.
 * fixVersionDates works on versions directly instead of version headers, and
 * getAllOrderedVersionsUpToDate filters over all non-cancelled versions.
 */
package mellano.oms.osact.foundation;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.domains.APStateTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

abstract public class CloseOrderActionOrig extends AutomaticActivity {

	 /**
	  * Sorts versions, then sets each AS version's predecessor AS end date to its start date where
	  * they differ, and repeats this recursively for the sub-items of an item.
	  */
	 protected void fixVersionDates(ApObj obj)
	    {
	        ApVersion currVersion = null;
	        ApVersion prevVersion = null;

	        obj.sortVersions();

	        List versions = obj.getVersionsVal();

	        for( Iterator versionIterator = versions.iterator(); versionIterator.hasNext(); )
	        {
	            currVersion = (ApVersion)versionIterator.next();
	            if( currVersion.getVersionStateVal() == APStateTP.AS )
	            {
	                if( prevVersion != null )
	                     if( ! ( prevVersion.getEndDateVal()).equals(currVersion.getStartDateVal() ) )
	                        prevVersion.setEndDateVal(currVersion.getStartDateVal() );

	                prevVersion = currVersion;
	            }
	        }
	        if( obj instanceof ApObjItem )
	        {
	            List subItems =((ApObjItem)obj).getSubItems();
	            for( Iterator subItemIterator = subItems.iterator(); subItemIterator.hasNext(); )
	            {
	                fixVersionDates((ApObj)subItemIterator.next());
	            }
	        }
	    }// end method fixVersionDates
	 
	 /**
	  * Keeps non-cancelled OR versions starting on or before iMaxDate, and returns the shared
	  * empty list set when no item matches iApID.
	  */
	 protected ListSet getAllOrderedVersionsUpToDate(String iApID, Date iMaxDate)
		{
		    ApVersion version = null;
		    ListSet versions = EpiCollections.EMPTY_LISTSET;
		    ListSet retVersions = new TypedListSet(ApVersion.class);

		    ApObj obj = ApObj.getObjByIdAndType(iApID, "mellano.oms.apcore.ApObjItem");
		    if (obj == null) return EpiCollections.EMPTY_LISTSET;

		    versions = obj.getNonCancelledVersions();

		    for (Iterator it=versions.iterator(); it.hasNext();)
		    {
		      version = (ApVersion)it.next();
		      if ((ApDatetime.compare(version.getStartDateVal(), iMaxDate) <= 0) &&
		          (version.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR))
		        retVersions.add(version);
		    }

		    return retVersions;
		}

}
