package mellano.oms.services.datatypes.assignedproduct;

import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.common.datatypes.DynamicAttribute;

/**
 * One search result: the matched assigned product, its parent and main products, its price plans,
 * and the order and order action details.
 */
public class OrderingSearchAssignedProduct {


	/**
	 * The three ApItem fields are set independently. Nothing here checks that the parent or main
	 * product actually relates to the matched one.
	 */
	private ApItem		          product;        //matched AP
  private ApItem                  parentProduct;
  private ApItem                  mainProduct; //root,top
	private ApPricePlan[]         pricePlansArray;
	/**
	 * The order and its order action are stored separately, and their consistency is not checked
	 * here.
	 */
	private OmOrder               orderDetails;
	private OmOrderAction         orderActionDetails;
  /**
   * Held as a String rather than a boolean. No value is checked here, and it stays null until set.
   */
  private String                hasPendingOrdersInd;
  /**
   * Every boolean here defaults to false, including displayable. In OrderingAssignedProduct,
   * displayable starts true.
   */
  private boolean               isParentProduct;
	private boolean               isIndependentProduct;
  private boolean               isMatchedProduct;
  private boolean               displayable;
  /**
   * Null until set. The array is stored and returned by reference.
   */
  private DynamicAttribute[]    dynamicAttributes;

	

	/**
	 * Constructs a <I>OrderingSearchAssignedProduct</I>.
	 */
	public OrderingSearchAssignedProduct() {
	}

	/**
	 * set attribute product.
	 */
	public void setproduct(ApItem product) {
		this.product = product;
	}

	/**
	 * get attribute product.
	 * @return  the value of attribute
	 */
	public ApItem getproduct() {
		return product;
	}

	/**
	 * set attribute pricePlansArray.
	 */
	public void setpricePlansArray(ApPricePlan[] pricePlansArray) {
		// The array is stored by reference, so later changes made by the caller show here.
		this.pricePlansArray= pricePlansArray;
	}

	/**
	 * get attribute pricePlansArray.
	 * @return  the value of attribute
	 */
	public ApPricePlan[] getpricePlansArray() {
		return pricePlansArray;
	}

	/**
	 * set attribute orderDetails.
	 */
	public void setorderDetails(OmOrder orderDetails) {
		this.orderDetails= orderDetails;
	}

	/**
	 * get attribute orderDetails.
	 * @return  the value of attribute
	 */
	public OmOrder getorderDetails() {
		return orderDetails;
	}

	/**
	 * set attribute orderActionDetails.
	 */
	public void setorderActionDetails(OmOrderAction orderActionDetails) {
		this.orderActionDetails= orderActionDetails;
	}

	/**
	 * get attribute orderActionDetails.
	 * @return  the value of attribute
	 */
	public OmOrderAction getorderActionDetails() {
		return orderActionDetails;
	}

	/**
	 * set attribute hasPendingOrdersInd.
	 */
	public void sethasPendingOrdersInd(String hasPendingOrdersInd) {
		this.hasPendingOrdersInd = hasPendingOrdersInd;
	}

	/**
	 * get attribute hasPendingOrdersInd.
	 * @return  the value of attribute
	 */
	public String gethasPendingOrdersInd() {
		return hasPendingOrdersInd;
	}

	/**
	 * set attribute isParentProduct.
	 */
	public void setisParentProduct(boolean isParentProduct) {
		this.isParentProduct = isParentProduct;
	}

	/**
	 * get attribute isParentProduct.
	 * @return  the value of attribute
	 */
	public boolean getisParentProduct() {
		return isParentProduct;
	}

	/**
	 * set attribute isIndependentProduct.
	 */
	public void setisIndependentProduct(boolean isIndependentProduct) {
		this.isIndependentProduct = isIndependentProduct;
	}

	/**
	 * get attribute isIndependentProduct.
	 * @return  the value of attribute
	 */
	public boolean getisIndependentProduct() {
		return isIndependentProduct;
	}

	/**
	 * get attribute mainProduct.
	 * @return  the value of attribute
	 */
	public ApItem getMainProduct() {
		return mainProduct;
	}
	
	/**
	 * set attribute mainProduct.
	 */
	public void setMainProduct(ApItem mainProduct) {
		this.mainProduct = mainProduct;
	}
	
	/**
	 * get attribute parentProduct.
	 * @return  the value of attribute
	 */
	public ApItem getParentProduct() {
		return parentProduct;
	}

	/**
	 * set attribute parentProduct.
	 */
	public void setParentProduct(ApItem parentProduct) {
		this.parentProduct = parentProduct;
	}

	public boolean getisMatchedProduct() {
		return isMatchedProduct;
	}

	public void setisMatchedProduct(boolean isMatchedProduct) {
		this.isMatchedProduct = isMatchedProduct;
	}
  
  public boolean isDisplayable() {
    return displayable;
  }

  public void setDisplayable(boolean displayable) {
    this.displayable = displayable;
  }

  public DynamicAttribute[] getDynamicAttributes() {
    return dynamicAttributes;
  }

  public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
    this.dynamicAttributes = dynamicAttributes;
  }

}
