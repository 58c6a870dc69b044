/*
 * Holds an order's creation, effective and expiry dates, plus creation and expiry strings
 * formatted in the GUI date format. createOrderDateInfo gets an instance from the factory and
 * fills it from the order through initClassAttributes. The setters replace only the Date fields,
 * so the formatted strings keep the values computed at initialization.
 */
package mellano.oms.osact.bo;

import mellano.oms.infra.Factory;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.oem.OmOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDateInfo 
{
	
		private Date orderCreationDate;
		private Date orderExpiryDate;
		private Date orderEffectiveDate;

	    private String orderCreationDateFormated;
	    private String orderExpiryDateFormated;
	    private String orderEffectiveDateFormated; 
	    /**
	     * Each instance builds its own formatter from the GUI date format when it is created.
	     */
	    private SimpleDateFormat sdf = new SimpleDateFormat(Ilinitializer.getGUIDateFormat());
		private boolean isImmediate;
	
	    // creates the date info initialized from the order
	    public static OrderDateInfo createOrderDateInfo(OmOrder order) {  	
	  		OrderDateInfo orderDateInfo = (OrderDateInfo) Factory.CreateAnon(OrderDateInfo.class);
	  		if (orderDateInfo != null)
	  		 orderDateInfo.initClassAttributes(order);
	  		return orderDateInfo;
	  }
	    

	/**
	 * Both the creation and expiry dates are formatted here, so the order needs them set; the
	 * effective date gets no formatted string.
	 */
	public void initClassAttributes (OmOrder order)
	{
		orderCreationDate = order.getCreationDateVal();
		orderCreationDateFormated = sdf.format(orderCreationDate);
		orderEffectiveDate = order.getserviceRequiredDate() ;
        orderExpiryDate = order.getProposalExpiryDateVal();
        orderExpiryDateFormated = sdf.format(orderExpiryDate);
        
	}
	public Date getOrderCreationDate(){
		return orderCreationDate;
	}
	public Date getOrderExpiryDate(){
		return orderExpiryDate;
	}
	public Date getOrderEffectiveDate(){
		return orderEffectiveDate;
	}
	/**
	 * Set only through setIsImmediate; it is false until then.
	 */
	public boolean getIsImmediate(){
		return isImmediate;
	}
	
	public void setIsImmediate(boolean immediate){
		this.isImmediate=immediate;
	}
	
	/**
	 * getOrderCreationDateVal still returns the string formatted from the order's date.
	 */
	public void setOrderCreationDate(Date creationDate){
		this.orderCreationDate = creationDate;
	}
	
	public void setOrderEffectiveDate(Date effectiveDate){
		this.orderEffectiveDate = effectiveDate;
	}
	
	public void setOrderExpiryDate(Date expiryDate){
		this.orderExpiryDate = expiryDate;
	}
	
	public String getOrderCreationDateVal() {
		return orderCreationDateFormated;
	}
	
	public String getOrderExpiryDateVal() {
		return orderExpiryDateFormated;
	}		
}
