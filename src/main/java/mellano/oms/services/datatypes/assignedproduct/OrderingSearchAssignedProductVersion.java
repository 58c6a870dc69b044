package mellano.oms.services.datatypes.assignedproduct;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.ChargeEventTP;

/**
 * OrderingSearchAssignedProductVersion entity class.
 */
public class OrderingSearchAssignedProductVersion {


	/**
	 * One version entry of an assigned product: the order action ID, the version creator, the
	 * creation sales channel, the action type and the product item.
	 */
	private String                orderActionID;
	private String                versionCreator;
	/**
	 * The action type uses the ChargeEvent domain type from ChargeEventTP, so its values come from
	 * that domain rather than from a type defined here.
	 */
	private ChargeEventTP.ChargeEvent assignedProductActionType;
	private String                versionCreationSalesChannel;
	/**
	 * Every field is null until set. The product item is stored and returned by reference.
	 */
	private ApItem                 product;

	/**
	 * Constructs a <I>OrderingSearchAssignedProductVersion</I>.
	 */
	public OrderingSearchAssignedProductVersion() {
	}

    /**
     * get attribute orderActionID.
     * @return  the value of attribute
     */
	public String getOrderActionID() {
        return orderActionID;
	}

	/**
     * set attribute orderActionID.
     */
	public void setOrderActionID(String orderActionID) {
        this.orderActionID = orderActionID;
	}

	/**
     * get attribute product.
     * @return  the value of attribute
     */
	public ApItem getProduct() {
        return product;
	}

	/**
     * set attribute product.
     */
	public void setProduct(ApItem product) {
        this.product = product;
	}

	/**
     * get attribute versionCreator.
     * @return  the value of attribute
     */
	public String getVersionCreator() {
        return versionCreator;
	}

	/**
     * set attribute versionCreator.
     */
	public void setVersionCreator(String versionCreator) {
        this.versionCreator = versionCreator;
	}

	/**
     * get attribute assignedProductActionType.
     * @return  the value of attribute
     */
	public ChargeEventTP.ChargeEvent getAssignedProductActionType() {
        return assignedProductActionType;
	}

	/**
     * set attribute assignedProductActionType.
     */
	public void setAssignedProductActionType(ChargeEventTP.ChargeEvent assignedProductActionType) {
        this.assignedProductActionType = assignedProductActionType;
	}

	/**
     * get attribute versionCreationSalesChannel.
     * @return  the value of attribute
     */
	public String getVersionCreationSalesChannel() {
        return versionCreationSalesChannel;
	}

	/**
     * set attribute versionCreationSalesChannel.
     */
	public void setVersionCreationSalesChannel(String versionCreationSalesChannel) {
        this.versionCreationSalesChannel = versionCreationSalesChannel;
	}
}
