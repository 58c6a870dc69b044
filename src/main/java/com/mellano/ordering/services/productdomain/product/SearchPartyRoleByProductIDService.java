/*
 * Searches the party roles involved with a product at an effective date. The constructor registers
 * a mask-keyed output generator for INCLUDE_ID_AND_INVOLVEMENT, then calls a hook where subclasses
 * can add generators for other masks. inputMapping validates the input and copies the product id
 * and effective date from the filter. executeImpl runs the named query APPARTYROLEByProductId and
 * turns each ApPartyRoleReference row into a PartyRole, using the generator selected by the return
 * mask. outputMapping and getPartyRoles return the resulting array.
 */
package com.mellano.ordering.services.productdomain.product;

import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApPartyRoleReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;

import com.mellano.informationmodel.commonbusinessentities.party.PartyRole;
import com.mellano.informationmodel.productdomain.product.PartyRoleProductInvolvement;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.ordering.services.common.MaskedOutputGenerator;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.productdomain.product.ProductPartyRoleFilterInfo;
import com.mellano.services.productdomain.product.SearchPartyRoleByProductMask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements the 'search Party Role By Product ID ' service.
 * <p>
 * <b>Description</b>
 * <p>
 * The service returns the party role product involvements for a product
 * which has the given id, for the given effectiveDate
 *
 */
public class SearchPartyRoleByProductIDService extends BusinessServiceBase {
    /**
     * Overwritten from filterInfo in inputMapping, so a value passed to setAssignedProductID does
     * not survive.
     */
    private String assignedProductID;
    private Date effectiveDate;
    private ProductPartyRoleFilterInfo filterInfo;
    private SearchPartyRoleByProductMask returnMask;

    private PartyRole[] partyRoles;

    /**
     * Keyed by the mask's string value; it is protected so subclasses can register generators for
     * further masks.
     */
    protected Map<String, MaskedOutputGenerator<PartyRole>> maskedOutputGeneratorsMap = new HashMap<String,MaskedOutputGenerator<PartyRole>>();

    /**
     * Initializes internal objects
     */
    public SearchPartyRoleByProductIDService() {
        // Runs during construction, so a subclass's override of the hook executes before that
        // subclass's own field initializers.
        initializeMaskedOutPutGeneratorsMap();
    }

    private void initializeMaskedOutPutGeneratorsMap() {
        initIDAndInvolvementMaskedOutputGenerator();
        initAdditionalMaskedOutputGeneratorsHook();
    }

    /**
     * Override this method to initialize additional generators
     * requirements.
     */
    protected void initAdditionalMaskedOutputGeneratorsHook(){

        //empty for extensibility purposes

    }

    /**
     *Initialize object for 'Include Id' case
     */
    protected void initIDAndInvolvementMaskedOutputGenerator() {
        // This generator expects args[0] to be an ApPartyRoleReference and copies only its party
        // role ID and involvement ID.
        maskedOutputGeneratorsMap.put(SearchPartyRoleByProductMask.INCLUDE_ID_AND_INVOLVEMENT.getValue(), new MaskedOutputGenerator<PartyRole>() {
            public PartyRole maskOutput(PartyRole partyRole, Object... args) {

                ApPartyRoleReference partyRoleRef = (ApPartyRoleReference)args[0];
                partyRole.setID(partyRoleRef.getPartyRoleID());
                PartyRoleProductInvolvement partyRoleInvolvement = new PartyRoleProductInvolvement();
                partyRoleInvolvement.setID(partyRoleRef.getInvolvementID());
                // Each returned party role carries exactly one involvement, taken from its own
                // query row.
                partyRole.setProductInvolvements(new PartyRoleProductInvolvement[]{partyRoleInvolvement});
                return partyRole;
            }
        });
    }


    @SuppressWarnings("unchecked")
    @Override
    protected ErrorCode executeImpl() throws Exception {
        IlQueryHolder queryHolder = new IlQueryHolder();
        // If the named query cannot be obtained, a generic exception is thrown before any
        // parameters are bound.
        m_errorCode = IlQuery.getTheQuery("APPARTYROLEByProductId", queryHolder);
        if (m_errorCode != ErrorCode.successCN)
            throw new Exception("Fatal Error");
        // Parameters are added in this order: product id first, then effective date.
        queryHolder.value.addParameter(assignedProductID);
        queryHolder.value.addParameter(effectiveDate);
        List queryResults = new TypedList(ApPartyRoleReference.class);
        queryHolder.value.executeQuery(queryResults);

        //we return an array, build it
        partyRoles = new PartyRole[queryResults.size()];
        for(int i = 0 ; i < partyRoles.length ; i++){
            PartyRole partyRole = new PartyRole();
            ApPartyRoleReference partyRoleRef  = (ApPartyRoleReference)queryResults.get(i);
            // Each row is passed as args[0] to the generator registered for the current return
            // mask value.
            maskedOutputGeneratorsMap.get(returnMask.getValue()).maskOutput(partyRole , partyRoleRef );
            partyRoles[i] = partyRole;
        }

        return m_errorCode;
    }

    @Override
    protected void inputMapping() throws Exception {
        validateInput();
        effectiveDate = filterInfo.getEffectiveDate();
        assignedProductID= filterInfo.getProductID();
    }

    /**
     * Returns the party roles found by the search
     */
    @Override
    protected Object outputMapping() throws Exception {

        return partyRoles;
    }

    public PartyRole[] getPartyRoles() {
        return partyRoles;
    }

    /**
     * Check that the input has correct data
     * @throws MandatoryParameterMissingException
     */
    protected void validateInput() throws MandatoryParameterMissingException{
        // An ordering context with a sales channel, a filter with both an effective date and a
        // product id, and a return mask are all required; if any is missing, message 461 is
        // raised.
        if(getOrderingContext()==null|| getOrderingContext().getSalesChannel()==null|| filterInfo==null|| filterInfo.getEffectiveDate()==null|| filterInfo.getProductID()== null||returnMask==null)
            throw new MandatoryParameterMissingException(getMessageByMessageID(461));
    }

    /**
     * Retrieve message from oms message table
     *
     * @param msgID message id to search
     * @return message string
     */
    private String getMessageByMessageID(int msgID) {
        IlMessage msg = new IlMessage(msgID);
        return msg.getMsgText();
    }

    public void setAssignedProductID(String assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setReturnMask(SearchPartyRoleByProductMask returnMask) {
        this.returnMask = returnMask;
    }

    public void setFilterInfo(ProductPartyRoleFilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }
}
