/*
 * Groups three OrderingAssignedProductRef values, named main, included and top-level, in one
 * holder. All three start null. Each setter only stores the reference, so the same ref object can
 * appear in several holders.
 */
package mellano.oms.services.datatypes.assignedproduct;

/*
 * References to the main, included and top-level AssignedProducts of a hierarchy.
 */
public class OrderingAssignedProductHierarchyRef {

    /**
     * The accessors for mainProduct and includedProduct are spelled with a lowercase letter after
     * get and set, as in getmainProduct.
     */
    private OrderingAssignedProductRef  mainProduct;
    private OrderingAssignedProductRef  includedProduct;
    private OrderingAssignedProductRef  topLevelProduct;

    public OrderingAssignedProductHierarchyRef() {
    }

    public OrderingAssignedProductRef getmainProduct() {
        return mainProduct;
    }

    public void setmainProduct(OrderingAssignedProductRef mainProduct) {
        this.mainProduct=mainProduct;
    }

    public OrderingAssignedProductRef getincludedProduct() {
        return includedProduct;
    }

    public void setincludedProduct(OrderingAssignedProductRef includedProduct) {
        this.includedProduct=includedProduct;
    }

    public OrderingAssignedProductRef  getTopLevelProduct() {
        return topLevelProduct;
    }

    public void setTopLevelProduct(OrderingAssignedProductRef  topLevelProduct) {
        this.topLevelProduct=topLevelProduct;
    }

}
