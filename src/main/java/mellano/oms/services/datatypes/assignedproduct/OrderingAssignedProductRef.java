package mellano.oms.services.datatypes.assignedproduct;

/*
 * This class represents a unique reference for AssignedProduct.
 * use: query for representation
 * Properties:
 *
 * apID: A unique identifier of the AssignedProduct that is being referenced.
 * apVersionID: A unique identifier of a version of the AssignedProduct that is being referenced.
 *
 */
public class OrderingAssignedProductRef implements java.io.Serializable {

    private String   apID;
    private String   apVersionID;
    private String   orderActionId;
    private String   subscriptionId;
    private String   depositId;
    /**
     * Package-private, so classes in this package can read or write it directly as well as through
     * the accessors. It defaults to false.
     */
    boolean          mainInd;

    public OrderingAssignedProductRef() {
    }

    /**
     * Sets only the product and version IDs. The order action, subscription and deposit IDs stay
     * null.
     */
    public OrderingAssignedProductRef(String apid, String verid) {
        setapID(apid);
        setapVersionID(verid);
    }

    public String getapID() {
        return apID;
    }

    public void setapID(String apID) {
        this.apID=apID;
    }

    public String getapVersionID() {
        return  apVersionID;
    }

    public void setapVersionID(String  apVersionID) {
        this.apVersionID=apVersionID;
    }

    public String getorderActionId() {
        return orderActionId;
    }

    public void setorderActionId(String orderActionId) {
        this.orderActionId = orderActionId;
    }
    public String getsubscriptionId() {
        return subscriptionId;
    }

    public void setsubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getDepositId() {
        return depositId;
    }

    public void setDepositId(String depositId) {
        this.depositId = depositId;
    }

    /**
     * Null IDs print as "null". For example, IDs "7" and "2" give "( apID:'7' apVersionID:'2 ')".
     */
    public String getApItemDetails() {
        return "( apID:'" + getapID() +
                "' apVersionID:'" + getapVersionID() + " ')";
    }

    public boolean  isMainInd() {
        return mainInd;
    }


    public void setMainInd(boolean  mainInd) {

        this.mainInd=mainInd;
    }
}
