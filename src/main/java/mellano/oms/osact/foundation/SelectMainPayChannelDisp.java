package mellano.oms.osact.foundation;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The SelectMainPayChannelDisp entity holds the order's main charge totals together with
 * the payment channel selected to pay them.
 */
@SuppressWarnings({"unchecked", "unused"})
public abstract class SelectMainPayChannelDisp implements BusinessObject,
        NonTransactional{

    /** @hidden */
    public static final java.lang.String atch$SelectMainPayChannelDisp$PrimaryKey = "ObjName";

    /**
     * Primary key attribute of the SelectMainPayChannelDisp object.
     */
    public abstract String getObjName();
    // The constant above names ObjName as the primary key, and this setter may refuse a change
    // with ReadOnlyAttributeException.
    public abstract void setObjName(java.lang.String objName) throws ReadOnlyAttributeException;

    /** This method creates an instance of SelectMainPayChannelDisp.
     *
     * @return SelectMainPayChannelDisp instance
     */

    public static SelectMainPayChannelDisp createDisp()
    {
        try{
           SelectMainPayChannelDisp lNewDisp = null;

           // The class is abstract, so instances come only from the factory. Callers must check
           // for null: a null from the factory pushes message 602, an exception pushes message
           // 3009, and both paths return null.
           lNewDisp = (SelectMainPayChannelDisp)Factory.CreateAnon( SelectMainPayChannelDisp.class );
           if (lNewDisp != null)
           {
              return lNewDisp;
           }
           else
           {
               // Object creation failed
               IlMessage msg = new IlMessage(602,SelectMainPayChannelDisp.class);
               IlSession.getSession().getMessageStack().push(msg);
               return null;
           }
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Total order charge on one-time charges.
     */
    private String m_totalOC;

    /**
     * Total order charge on reoccurring charges.
     */
    private String m_totalRC;

    /**
     * Attribute that marks that the SelectMainPayChannelDisp object is selected to be paid by this payment channel.
     */
    private boolean m_isSelected;

    /**
     * Identifier for the payment channel.
     */
    private String m_payChannelID;

    /**
     * Description for the payment channel.
     */
    private String m_payChannelDescription;

    /**
     * Descriptive text for product connected to charge.
     */
    private String m_productDescription;

    /**
     * The currency.
     */
    private String m_currency;

    /**
     * Accessor method for the total order charge on one-time charges.
     * @return The attribute total order charge.
     */
    public java.lang.String getm_totalOC(){
        // Each accessor pushes an unexpected exception onto the session stack as message 3009 and
        // returns null instead of throwing.
        try
        {
           return this.m_totalOC;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Mutator method for the total order charge on one-time charges.
     * @param newval New value for the attribute 'm_totalOC'.
     */
    public void setm_totalOC(java.lang.String newval){
        m_totalOC = newval;
    }

    /**
     * Accessor method for the total order charge on reoccurring charges.
     * @return The attribute total order charge.
     */
    public java.lang.String getm_totalRC(){
        try
        {
           return this.m_totalRC;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Mutator method for the total order charge on reoccurring charges.
     * @param newval New value for the attribute 'm_totalRC'.
     */
    public void setm_totalRC(java.lang.String newval){
        m_totalRC = newval;
    }

    /**
     * Accessor method for the Attribute that marks that the SelectMainPayChannelDisp object is selected to be paid by this payment
     * channel entity.
     * @return the attribute 'isSelected'
     */
    public boolean getm_isSelected(){
        // On failure this returns false, the same value an unselected entry has.
        try
        {
           return this.m_isSelected;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Mutator method for the Attribute that marks that the SelectMainPayChannelDisp object is selected to be paid by this payment
     * channel entity.
     * @param newval New value for the attribute 'm_isSelected'.
     */
    public void setm_isSelected(boolean newval){
        m_isSelected = newval;
    }

    /**
     * Accessor method for the Identifier for the payment channel.
     * @return the payment channel's reference.
     */
    public java.lang.String getm_payChannelID(){
        try
        {
           return this.m_payChannelID;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Mutator method for the Identifier for the payment channel.
     * @param newval New value for the attribute 'm_payChannelID'.
     */
    public void setm_payChannelID(java.lang.String newval){
        m_payChannelID = newval;
    }

    /**
     * Accessor method for the Description for the payment channel.
     * @return the attribute payment channe description.
     */
    public java.lang.String getm_payChannelDescription(){
        try
        {
           return this.m_payChannelDescription;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Mutator method for the Description for the payment channel.
     * @param newval New value for the attribute 'm_payChannelDescription'.
     */
    public void setm_payChannelDescription(java.lang.String newval){
        m_payChannelDescription = newval;
    }
    /**
     * Accessor method for the descriptive text for product connected to charge.
     * @return the Descriptive text for product connected to charge.
     */
    public java.lang.String getm_productDescription(){
        try
        {
           return this.m_productDescription;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Mutator method for the descriptive text for product connected to charge.
     * @param newval New value for the attribute 'm_productDescription'.
     */
    public void setm_productDescription(java.lang.String newval){
        m_productDescription = newval;
    }

    /**
     * Accessor method for the currency.
     * @return the currency code
     */
    public java.lang.String getm_currency(){
        try
        {
           return this.m_currency;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Mutator method for the currency.
     * @param newval New value for the attribute 'm_currency'.
     */
    public void setm_currency(java.lang.String newval){
        m_currency = newval;
    }

    // The formatter is built on first use and then reused by this instance, so both totals share
    // one pattern.
    private DecimalFormat m_priceFormat = null;

    public DecimalFormat getm_priceFormat(){
        try{
        if (null == m_priceFormat){
            //create the format
            m_priceFormat = (DecimalFormat)DecimalFormat.getNumberInstance();
            // The pattern gives two fixed decimals and at least one integer digit: 12.5 formats as
            // "12.50" and 0 as "0.00". The decimal separator follows the default locale.
            m_priceFormat.applyPattern( "#0.00" );
        }
        return m_priceFormat;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Method that initializes the SelectMainPayChannelDisp object.
     * @param msgParams List of parameters for the product description message
     */
    public ErrorCode init(List msgParams, double totalOC, double totalRC, String payChannelID, String payDescription, String currency){
        // This always marks the entry as selected, and the totals are stored as formatted text,
        // not numbers. On an exception, fields assigned before it keep their new values, message
        // 3009 is pushed and errorCN is returned.
        try{
	        //set main values;
	        m_isSelected = true;
	        m_currency = currency;

	        // For example, totalOC 7 becomes "7.00" and totalRC 19.999 becomes "20.00".
	        m_totalOC = getm_priceFormat().format(totalOC);
	        m_totalRC = getm_priceFormat().format(totalRC);
	        m_payChannelID = payChannelID;
	        m_payChannelDescription = payDescription;

	        //get text for product
            IlMessage msg = new IlMessage(3186,msgParams);

	        // Only the text of message 3186, filled from msgParams, is kept; the list itself is
	        // not stored.
	        m_productDescription = msg.getMsgText();
	        return ErrorCode.successCN;
        }
        catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Update the payment channel id and description.
     * @param payChannelID payment channel id
     * @param payDescription payment channel identification description
     */
	public ErrorCode update(String payChannelID, String payDescription) {
		// Only the channel id and description change here. Totals, currency, selection and product
		// text stay as init left them.
		try {

			//set main values;
			m_payChannelID = payChannelID;
			m_payChannelDescription = payDescription;

			return ErrorCode.successCN;
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
