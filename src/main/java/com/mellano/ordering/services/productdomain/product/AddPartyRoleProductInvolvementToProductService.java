package com.mellano.ordering.services.productdomain.product;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.apcore.ApPartyRoleReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.informationmodel.productdomain.product.PartyRoleProductInvolvement;
import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.ordering.services.common.MaskedOutputGenerator;
import com.mellano.services.common.InconsistentParametersException;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.productdomain.product.AddPartyRoleProductInvolvementMask;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the 'Add Party Role Product Involvement to Product' service.
 * <p>
 * <b>Description</b>
 * <p>
 * Service performs adding party role product involvement for an existing product
 *
 */
public class AddPartyRoleProductInvolvementToProductService extends BusinessServiceBase {
    private String assignedProductID;
    private AddPartyRoleProductInvolvementMask resultMask;
    private PartyRoleProductInvolvement[] partyRoleProductInvolvements;
    private Product product;

    /**
     * Keys are mask values. outputMapping looks up resultMask's value here, so every mask a caller
     * can pass in needs an entry.
     */
    private Map<String, MaskedOutputGenerator<Product>> maskedOutputGeneratorsMap = new HashMap<String, MaskedOutputGenerator<Product>>();

    /**
     * Initializes internal objects
     */
    public AddPartyRoleProductInvolvementToProductService() {
        // Both init methods are overridable and run from the constructor, before any subclass
        // field initializers. Overrides must not rely on subclass fields.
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
    protected void initAdditionalMaskedOutputGeneratorsHook() {

        //empty for extensibility purposes

    }

    /**
     *Initialize object for 'Include Id' case
     */
    protected void initIDAndInvolvementMaskedOutputGenerator() {
        maskedOutputGeneratorsMap.put(AddPartyRoleProductInvolvementMask.INCLUDE_ID_AND_INVOLVEMENTS.getValue(), new MaskedOutputGenerator<Product>() {
            public Product maskOutput(Product product, Object... args) {
                // The generator reads the service fields when it is called, not when it is
                // registered. It therefore returns the ID and involvements given to this service
                // instance.
                product.setID(assignedProductID);
                product.setPartyRoleInvolvements(partyRoleProductInvolvements);
                return product;
            }
        });
    }

    @Override
    protected void inputMapping() throws Exception {
        validateInput();
    }

    /**
     * Returns the product built according to the result mask
     */
    @Override
    protected Object outputMapping() throws Exception {
        product = new Product();
        // resultMask must be set before this runs, because validateInput does not check it.
        // maskOutput fills the product in place, so its return value is not needed.
        maskedOutputGeneratorsMap.get(resultMask.getValue()).maskOutput(product);
        return product;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * Create compatible data into AP tables.
     *
     * @throws DataManagerException  Data manager exception
     */
    @Override
    protected ErrorCode executeImpl() throws DataManagerException {
        // transactionStatus becomes true only after every involvement is created. If
        // createProductPartyRole throws, endTransaction receives false.
        boolean transactionStatus = false;
        try {
            IlSession.startTransaction();
            //we need to add party role to the product
            createProductPartyRole();
            transactionStatus = true;
            return ErrorCode.successCN;

        } finally {
            IlSession.endTransaction(transactionStatus);
        }
    }

    /**
     * Check the input and each party role involvement for correct data
     * @throws Exception
     */
    protected void validateInput() throws Exception {
        //if we dont have ordering conetext, || we dont have sales channel || we dont get product id || we dont get production party Role Involvements
        if (getOrderingContext() == null ||
                getOrderingContext().getSalesChannel() == null ||
                assignedProductID == null ||
                partyRoleProductInvolvements == null ||
                partyRoleProductInvolvements.length == 0) {
            // The same message 461 covers every missing top-level input, and also a missing field
            // on a single involvement.
            throw new MandatoryParameterMissingException(getMessageByMessageID(461));
        }

        //iterate over each of the party role involvemrnt and check each one
        for (PartyRoleProductInvolvement involvement : partyRoleProductInvolvements) {

            //missing party involvement components
            if (involvement.getStartDate() == null ||
                    involvement.getEndDate() == null ||
                    involvement.getPartyRoleDetails() == null ||
                    involvement.getPartyRoleDetails().getID() == null) {
                throw new MandatoryParameterMissingException(getMessageByMessageID(461));
            }
            //check start date <= end date  - illegal dates
            if (involvement.getStartDate().after(involvement.getEndDate())) {
                throw new InconsistentParametersException(getMessageByMessageID(577));
            }
        }
    }

    /**
     * Create all party role product involvement
     * @throws DataManagerException
     */
    private void createProductPartyRole() throws DataManagerException {
        // One holder is reused for every ID request. Its value is checked right after each call,
        // so a failure stops the loop at that involvement. References created earlier remain
        // inside the transaction, which then ends with false.
        ErrorCodeHolder errorCodeHolder = new ErrorCodeHolder();
        for (int i = 0; i < partyRoleProductInvolvements.length; i++) {
            // Each involvement gets its own new involvement ID. Its fields are then copied from
            // the input at the same index.
            ApPartyRoleReference productPartyRole = ApPartyRoleReference.create(ApPartyRoleReference.getNewInvolvementID(errorCodeHolder));
            if (errorCodeHolder.value != ErrorCode.successCN) {
                throw new DataManagerException(getMessageByMessageID(418));
            }
            productPartyRole.setAssignedProductID(assignedProductID);
            productPartyRole.setPartyRoleID(partyRoleProductInvolvements[i].getPartyRoleDetails().getID());
            productPartyRole.setStartDate(partyRoleProductInvolvements[i].getStartDate());
            productPartyRole.setEndDate(partyRoleProductInvolvements[i].getEndDate());
        }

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

    public void setProductID(String productID) {
        this.assignedProductID = productID;
    }

    public void setReturnMask(AddPartyRoleProductInvolvementMask returnMask) {
        this.resultMask = returnMask;
    }

    public void setPartyRoleProductInvolvements(PartyRoleProductInvolvement[] partyRoleProductInvolvements) {
        this.partyRoleProductInvolvements = partyRoleProductInvolvements;
    }
}
