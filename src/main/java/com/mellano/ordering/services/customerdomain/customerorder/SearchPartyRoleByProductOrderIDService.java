/*
 * Finds the party roles attached to a product order as of an effective date and returns them as
 * PartyRole objects shaped by a return mask. The constructor fills a map from mask value to output
 * generator with the default ID-and-involvement generator, then calls a hook that subclasses can
 * override to add more. inputMapping validates the filter and mask and copies the order ID and
 * date. executeImpl runs a named query with those two values and passes each result row, through
 * the generator registered for the mask, into a new PartyRole; outputMapping returns that array.
 */
package com.mellano.ordering.services.customerdomain.customerorder;

import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.oem.OmOrderPartyRoleReference;

import com.mellano.informationmodel.commonbusinessentities.party.Party;
import com.mellano.informationmodel.commonbusinessentities.party.PartyRole;
import com.mellano.informationmodel.customerdomain.customerorder.PartyRoleProductOrderInvolvement;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrder;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.ordering.services.common.MaskedOutputGenerator;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.customerdomain.customerorder.ProductOrderPartyRoleFilterInfo;
import com.mellano.services.customerdomain.customerorder.SearchPartyRoleByProductOrderMask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPartyRoleByProductOrderIDService extends BusinessServiceBase {

	private String productOrderID;
	private Date effectiveDate;
	private ProductOrderPartyRoleFilterInfo filterInfo;
	private SearchPartyRoleByProductOrderMask returnMask;
	private PartyRole[] partyRoles;

	/**
	 * Keys are the mask's getValue() strings; every mask given to setReturnMask needs an entry
	 * here, because executeImpl looks the generator up by that key.
	 */
	protected Map<String, MaskedOutputGenerator<PartyRole>> maskedOutputGeneratorsMap = new HashMap<String, MaskedOutputGenerator<PartyRole>>();

	/**
	 * Constructor, creates and stores the masked output generators
	 */
	public SearchPartyRoleByProductOrderIDService() {
		// Runs during construction, so a subclass override of the hook executes before the
		// subclass's own field initializers.
		initializeMaskedOutPutGeneratorsMap();
	}

	private void initializeMaskedOutPutGeneratorsMap(){
		initIDAndInvolvementMaskedOutputGenerator();
		// The hook runs after the default is stored, so a subclass putting the same key replaces
		// the default generator.
		initAdditionalMaskedOutputGeneratorsHook();
	}
	
	/**
	 * Init and store the default IDAndInvolvmentMaskedOutputGenerator
	 */
	protected void initIDAndInvolvementMaskedOutputGenerator(){
		maskedOutputGeneratorsMap.put(SearchPartyRoleByProductOrderMask.INCLUDE_ID_AND_INVOLVEMENT.getValue(), 
				new MaskedOutputGenerator<PartyRole>(){
					public PartyRole maskOutput(PartyRole partyRole, Object...args) {

						// The caller must pass the OmOrderPartyRoleReference row as the first
						// vararg.
						OmOrderPartyRoleReference partyRoleRef = (OmOrderPartyRoleReference)args[0];

						partyRole.setID(partyRoleRef.getPartyRoleID());

						PartyRoleProductOrderInvolvement partyRoleInvolvement = new PartyRoleProductOrderInvolvement();

						partyRoleInvolvement.setID(partyRoleRef.getInvolvementID());
						partyRoleInvolvement.setStartDate(partyRoleRef.getStartDate());
						partyRoleInvolvement.setEndDate(partyRoleRef.getEndDate());

						// Each query row yields exactly one involvement, so a role that appears in
						// two rows becomes two PartyRole entries.
						partyRole.setProductOrderInvolvements(new PartyRoleProductOrderInvolvement[]{partyRoleInvolvement});

						Party party = new Party();
						party.setID(partyRoleRef.getPartyRoleID());

						partyRole.setParty(party);

						ProductOrder po = new ProductOrder();
						po.setID(partyRoleRef.getProductOrderID());

						partyRoleInvolvement.setProductOrder(po);

						return partyRole;
					}

				});

	}

	/**
	 * Templete method for any additional mask outputs put needed
	 */
	protected void initAdditionalMaskedOutputGeneratorsHook(){

		/**
		 * do nothing here
		 */
	}
	
	protected Object outputMapping() throws Exception {
		return partyRoles;
	}

	protected void inputMapping() throws Exception {

		// Validation runs first because the next lines dereference filterInfo.
		this.validateInput();

		this.effectiveDate = this.filterInfo.getEffectiveDate();
		this.productOrderID = this.filterInfo.getProductOrderID();
	}

	/**
	 * The main business function
	 */
	protected ErrorCode executeImpl() throws Exception {
		IlQueryHolder queryHolder = new IlQueryHolder();
		// A failed query lookup throws instead of returning the code.
		m_errorCode = IlQuery.getTheQuery("OmPartyRoleByProductOrderId", queryHolder);
		if(m_errorCode != ErrorCode.successCN)
			throw new Exception("Fatal Error");
		
		// params:
		queryHolder.value.addParameter(this.productOrderID);
		// Parameters are bound by position: order ID first, effective date second.
		queryHolder.value.addParameter(this.effectiveDate);
		
		// query:
		List queryResults = new TypedList(OmOrderPartyRoleReference.class);
		queryHolder.value.executeQuery(queryResults);
		
		// Sized to the row count, so no matching rows gives an empty array rather than null.
		this.partyRoles = new PartyRole[queryResults.size()];
		for(int i=0; i<this.partyRoles.length; i++){

			PartyRole partyRole = new PartyRole();

			OmOrderPartyRoleReference partyRoleProductOrderRef = (OmOrderPartyRoleReference)queryResults.get(i); 
			// The generator fills partyRole in place; its return value is not needed.
			this.maskedOutputGeneratorsMap.get(this.returnMask.getValue()).maskOutput(partyRole, partyRoleProductOrderRef);
			
			this.partyRoles[i] = partyRole;

		}

		// Always successCN here, because a non-success code has already thrown.
		return m_errorCode;
		
	}

	public PartyRole[] getPartyRoles() {
		// Null until executeImpl has run.
		return this.partyRoles;
	}

	protected void validateInput() throws MandatoryParameterMissingException{

		// Every missing input, including a null sales channel, produces the same message 461, so
		// the exception does not say which field was absent.
		if(this.getOrderingContext() == null ||
				this.getOrderingContext().getSalesChannel() == null ||
				this.filterInfo == null || 
				this.filterInfo.getEffectiveDate() == null ||
				this.filterInfo.getProductOrderID() == null ||
				this.returnMask == null)
			throw new MandatoryParameterMissingException(this.getMessageByMessageID(461));

	}

	/**
	 * A utility methods to translate message id to message text 
	 * @param msgID
	 * @return
	 */
	private String getMessageByMessageID(int msgID){

		IlMessage msg=new IlMessage(msgID);
		return msg.getMsgText();

	}

	/**
	 * Setter of the ReturnMask class field
	 * @param returnMask
	 */
	public void setReturnMask(SearchPartyRoleByProductOrderMask returnMask){
		this.returnMask = returnMask;
	}

	/**
	 * Setter of the FilterInfo class field
	 * @param filterInfo
	 */
	public void setFilterInfo(ProductOrderPartyRoleFilterInfo filterInfo){
		this.filterInfo = filterInfo;
	}

}
