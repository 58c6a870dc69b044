package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DispApProduct;
import mellano.oms.osact.foundation.HandleAssociatedProducts;
import mellano.oms.osproduct.ApHuntingAssociation;
import mellano.oms.pc.PcComponentDefinition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Adds a hunting association, ordering by service ID, and Reestablish handling in the availability
 * check to DispApProduct.
 */
abstract public class  DispapproductOs   extends DispApProduct
{ 
    public static final String atch$DispapproductOs$PrimaryKey = "ObjName";

    public static IlEntity find(String pk)
    {
	return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispapproductOs.class,pk);
    }
    public static IlEntity create(String pk)
	    throws DataManagerException
    {
	return (IlEntity)DataManagerFactory.get().create(DispapproductOs.class,pk);
    }
    
    /**
     *this attribute holds the HuntingAssociation object for current ApItem.
     *It will be used to add an association to this object 
     *after creation of defered ApItems
     *
     *set/get property- setm_huntingAssociation() / getm_huntingAssociation() 
     */ 
    abstract public ApHuntingAssociation getm_huntingAssociation();
    abstract public void setm_huntingAssociation(ApHuntingAssociation newVal);


	
    /**
     *operation initDispAttributes
     *Initialize the dis object
     *
     *@param iProduct                the provisioned product
     *@param iComponent              the provisioned component
     *@param iAssocDef               the associated product association definition
     *@param iAssociation            the relevant association between the iProduct and iComponent
     *@param iActivity               the InwardAssociatedProductActivity created for the component
     *@return #successCN The object was initialized successfully
     *            #errorCN  #Any failure that occurred during the process
     */
    @Override
    public ErrorCode initDispAttributes(ApItem iProduct,ApItem iComponent,PcComponentDefinition iAssocDef, ApAssociation iAssociation, HandleAssociatedProducts iActivity)
    {

	try
	{
	    // A failing base return code is returned as is. An exception from the base produces errorCN.
	    ErrorCode rc = super.initDispAttributes(iProduct, iComponent,iAssocDef,  iAssociation,  iActivity);
	    if (rc != ErrorCode.successCN)
		return rc;

	    return ErrorCode.successCN;
	}
	catch(Exception e)
	{

	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);

	    return ErrorCode.errorCN;
	}
    }
    
    
    
    /**
     *Sort function to sort(compare) between 2 DispApProduct objects by  their serviceId attribute
     *@param iDisp1                first object to be compared
     *@param iDisp2                second object to be compared
     *@return  -1 iDisp1 is smaller than iDisp2 in the sense of order
     *            #0 iDisp1 is equal to iDisp2 in the sense of order
     *            #1 iDisp1 is greater than iDisp2 in the sense of order
     */

    public static int Sort(DispapproductOs iDisp1, DispapproductOs iDisp2)
    {

	// Null service IDs sort first, and two nulls are equal. For example, "B", null, "A" sorts to
	// null, "A", "B".
	try{

	    if (iDisp1.getserviceId()!=null) {
		if (iDisp2.getserviceId()== null) return 1;

		return Utils.strCast(iDisp1.getserviceId()).compareTo(Utils.strCast(iDisp2.getserviceId()));    	
	    }

	    if (iDisp2.getserviceId()== null) return 0;

	    return -1;

	}
	catch(Exception e){

	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);	
	    // The error value is negative, so the comparator orders iDisp1 first after a failure.
	    return - 2147483647;
	}   
    }
    
    
    /**
     * Return a <code>Comparator</code> that is used to sort the list of DispApProduct objects. 
     * @return the comparator.
     */
    @Override
    public Comparator getComparator() 
    {   return
	new Comparator() 
    {
	@Override
	public int compare(Object o1, Object o2) 
	{
	    // The casts run before Sort's try block. Any element that is not a DispapproductOs throws
	    // ClassCastException to the sorting caller.
	    return Sort((DispapproductOs)o1, (DispapproductOs)o2);
	}
    };
    }
    
    
    @Override
    public boolean checkProductAvailability(boolean iDisplayMsg, ApItem iProduct)
    {
    	try {
    		ApItem associatedItem = null;
    		ApItem mainItem = null;
    		OmOrderAction orderAction = null;
    		ActionTypeTP.ActionType oaType = null;
    		// "Reestablish" is the only group name. Order action types in other groups never set
    		// the new-association-version flag.
    		List<String> oaGroupNames = new ArrayList<String>();
    		oaGroupNames.add("Reestablish");
    		// If the base check fails, this returns false without touching selectedInd here.
    		if (!super.checkProductAvailability(iDisplayMsg, iProduct))
    			return false;
    		
    		associatedItem = getASSOCIATED_ITEMVal();
    		// A null associated item throws here, and the catch returns false with selectedInd
    		// unchanged.
    		mainItem = associatedItem.getMainItem();
    		
    		if (mainItem == null) {
    			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(261));
    			setselectedInd(false);
    			return false;
    		}
    		
    		// A main item in state AS skips the order action lookup and is selected directly.
    		if (mainItem.getVersionStateVal() != APStateTP.AS) {
    			orderAction = mainItem.getOrderAction();
    			if (orderAction == null) {
        			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(267));
        			setselectedInd(false);
        			return false;    				
    			}
    			oaType = orderAction.getOrderTypeNameVal();
    			// Matching types additionally request a new association version. Types outside the
    			// group are still selected.
    			if (OaNameGroup.getInstance().isOATypeInGroup(oaGroupNames, oaType))
    					setm_doCreateNewAssocVersion(true);
    		}
			setselectedInd(true);
			return true;
    	} catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return false;
    	}
    }
    
    /**
     * Get the custom fields exposed for this object (Advanced Setting)
     * 
     * @return List of field names
     */
    @Override
    public List getCustomFields() {
        // m_isGDN is the only custom field exposed.
        return EpiCollections.singletonTypedList(String.class, "m_isGDN");
    }
    
    /* Method added only to ignore base code implementation
     * 
     */
    @Override
    public void setGDN() {
    	
    }

}
