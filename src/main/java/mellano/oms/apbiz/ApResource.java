/*
 * Persistent resource item whose pool ID, status and external-sync flag are abstract persisted
 * fields. These are exposed through plain Val wrappers with no error handling. On creation the
 * base onCreate runs first, then the status is set to NE. When setting the service ID succeeds,
 * the stored value becomes the primary identifier of the dominant and main items, but only if the
 * catalog relation marks this resource as the primary identifier. getPreviousServiceId reads the
 * service ID of this object's version matching the main item's previous version, then restores the
 * context it found.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.ResourceStatusTP;
import mellano.oms.pc.PcResource;

public abstract class ApResource
    extends mellano.oms.apcore.ApItem
    implements mellano.epi.reflect.Persistent,
               mellano.epi.reflect.OnCreate
{
    public static final String atch$ApResource$CacheManagedClass = "Yes";
    public static final String atch$ApResource$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApResource.class,pk);
    }
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(ApResource.class,pk);
    }

    public abstract String getPoolId();

    public abstract void setPoolId(String poolId);

    public abstract ResourceStatusTP.ResourceStatus getResourceStatus();

    public abstract void setResourceStatus(ResourceStatusTP.ResourceStatus resourceStatus);

    public abstract boolean getIsSyncWithExternalSystem();

    public abstract void setIsSyncWithExternalSystem(boolean isSyncWithExternalSystem);

    public boolean getIsSyncWithExternalSystemVal(){
        return getIsSyncWithExternalSystem();
    }

    public void setIsSyncWithExternalSystemVal(boolean val){
        setIsSyncWithExternalSystem(val);
    }

    public String getPoolIdVal() {
        return getPoolId();
    }

    public void setPoolIdVal(String poolId) {
        this.setPoolId(poolId);
    }

    public ResourceStatusTP.ResourceStatus getResourceStatusVal() {
        return getResourceStatus();
    }

    public void setResourceStatusVal(ResourceStatusTP.ResourceStatus resourceStatus) {
        this.setResourceStatus(resourceStatus);
    }

    /**
     * Base creation runs before the status is set, so the new resource always ends up with status
     * NE.
     */
    @Override
    public void onCreate(){
        super.onCreate();
        setResourceStatusVal(ResourceStatusTP.NE);
    }

    public PcResource getPcResource() {
        return (PcResource)this.getCatalogItem ();
    }

    /**
     * Returns null when the main item has no previous version, or when this object has no version
     * in that version context. Otherwise it returns that version's service ID.
     */
    public String getPreviousServiceId() {
        String previousServiceId = null;
        // The current context is captured first and reapplied before returning, so the lookup
        // leaves the caller's context as it found it.
        ApContext existingContext = ApContext.getContext(this);
        ApItem previousItem = null;

        ApItem previousMainItem = (ApItem)this.getMainItem().getPreviousVersion();
        if(previousMainItem != null) {
            previousItem = (ApItem)this.getOBJ().getVersionByVersionContext(previousMainItem);
        }
        if(previousItem != null) {
            previousServiceId = previousItem.getServiceIdVal();
        }
        setContext(existingContext);
        return previousServiceId;
    }

    @Override
    public ErrorCode setServiceIdVal(String iServiceId)
    {
        // Propagation happens only on success. The value is read back with getServiceIdVal rather
        // than taken from the argument, so related items get whatever the setter stored.
        ErrorCode res= super.setServiceIdVal(iServiceId);
        if (res == ErrorCode.successCN)
        {
            String realServId = getServiceIdVal();
            updateRelatedItemsPrimaryIdentifier(realServId);
        }
        return res;

    }

    @Override
    protected void updateRelatedItemsPrimaryIdentifier(String primaryId){
        // Applies only when the catalog relation has the primary-identifier flag. Both the
        // dominant item and the main item receive the same identifier.
        if( this.getPCRelation().getPrimaryIdentifierVal()){
           ApItem dominant = getDominantItem();
           dominant.setprimaryIdentifierVal(primaryId);
           ApItem main = getMainItem();
           main.setprimaryIdentifierVal(primaryId);
        }
    }

}
