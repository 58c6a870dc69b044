/*
 * Plain mutable data holder for one item in a sub-grouping. It keeps its own AP ID and its
 * parent's, the AP version, the relation ID and version, a CID, a status and a version state, the
 * owning order action, and moved-from and moved-to values. It has no logic: every getter returns
 * what the matching setter last stored. Strings and enums are null, and the group flag is false,
 * until set.
 */
package mellano.oms.customerview;

import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;

public class SubGroupingDataView {
    
    private String parentApID;
    private String apID;
    private String apVer;
    private String relationID;
    private String relationVer;
    private String cid;
    /**
     * The field name keeps the is prefix, so its accessors are isGroupComponent and
     * setGroupComponent.
     */
    private boolean isGroupComponent;
    /**
     * These are two separate enum values: itemStatus is an APStatus and versionState is an
     * APState. Neither is derived from the other here.
     */
    private APStatusTP.APStatus itemStatus;
    private APStateTP.APState versionState;
    private String orderActionID;
    
    /**
     * movedFrom and movedTo are independent strings, and nothing here requires them to be set
     * together.
     */
    private String movedFrom;
    private String movedTo;

    public String getParentApID() {
        return parentApID;
    }

    public void setParentApID(String parentApID) {
        this.parentApID = parentApID;
    }

    public String getApID() {
        return apID;
    }

    public void setApID(String apID) {
        this.apID = apID;
    }

    public String getApVer() {
        return apVer;
    }

    public void setApVer(String apVer) {
        this.apVer = apVer;
    }

    public String getRelationID() {
        return relationID;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public String getRelationVer() {
        return relationVer;
    }

    public void setRelationVer(String relationVer) {
        this.relationVer = relationVer;
    }

    public boolean isGroupComponent() {
        return isGroupComponent;
    }

    public void setGroupComponent(boolean isGroupComponent) {
        this.isGroupComponent = isGroupComponent;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public APStatusTP.APStatus getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(APStatusTP.APStatus status) {
        this.itemStatus = status;
    }

    public APStateTP.APState getVersionState() {
        return versionState;
    }

    public void setVersionState(APStateTP.APState versionState) {
        this.versionState = versionState;
    }

    public String getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(String orderActionID) {
        this.orderActionID = orderActionID;
    }
    
    public String getMovedFrom() {
        return movedFrom;
    }

    public void setMovedFrom(String movedFrom) {
        this.movedFrom = movedFrom;
    }

    public String getMovedTo() {
        return movedTo;
    }

    public void setMovedTo(String movedTo) {
        this.movedTo = movedTo;
    }
    

}
