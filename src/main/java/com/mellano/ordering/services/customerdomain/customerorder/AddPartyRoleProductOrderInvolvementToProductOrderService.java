package com.mellano.ordering.services.customerdomain.customerorder;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderPartyRoleReference;

import com.mellano.informationmodel.customerdomain.customerorder.PartyRoleProductOrderInvolvement;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrder;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.ordering.services.common.MaskedOutputGenerator;
import com.mellano.services.common.InconsistentParametersException;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.customerdomain.customerorder.AddPartyRoleProductOrderInvolvementMask;

import java.util.HashMap;
import java.util.Map;

/**
 * Business Service implements AddPartyRoleProductOrderInvolvementToProductOrder API
 * 
 */
public class AddPartyRoleProductOrderInvolvementToProductOrderService
    extends
    BusinessServiceBase
{

  private String productOrderID;
  private AddPartyRoleProductOrderInvolvementMask resultMask;
  private PartyRoleProductOrderInvolvement [] partyRoleProductOrderInvolvements;
  private ProductOrder productOrder;


  private Map <String, MaskedOutputGenerator<ProductOrder>> maskedOutputGeneratorsMap = new HashMap<String, MaskedOutputGenerator<ProductOrder>>();

  public AddPartyRoleProductOrderInvolvementToProductOrderService()
  {
    // The hook runs after the default generator is registered. A subclass that puts the same key
    // replaces the default, because HashMap.put overwrites.
    initializeMaskedOutPutGeneratorsMap();    
  }

  private void initializeMaskedOutPutGeneratorsMap()
  {
    initIDAndInvolvementMaskedOutputGenerator();
    initAdditionalMaskedOutputGeneratorsHook();
  }

  
  /**
   * Initializing IDAndInvolvement masks for the result of this operation.
   */
  protected void initIDAndInvolvementMaskedOutputGenerator()
  {
    maskedOutputGeneratorsMap.put(AddPartyRoleProductOrderInvolvementMask.INCLUDE_ID_AND_INVOLVEMENTS.getValue(), new MaskedOutputGenerator<ProductOrder>()
    {
      @Override
      public ProductOrder maskOutput (ProductOrder productOrder, Object...parameter)
      {
        productOrder.setID(productOrderID);
        productOrder.setPartyRoleInvolvements(partyRoleProductOrderInvolvements);
        return productOrder;
      }
    });
  }
  
  /**
   * A hook method which can be used by custom implementations of this service to initialize the internal map of the SPIs for their masked output generators
   * responsible for mapping the output according to mask combinations defined for this service. 
   */
  protected void initAdditionalMaskedOutputGeneratorsHook()
  {
    
  }
  

  @Override
  protected void
  inputMapping()
      throws Exception
  {
    validateInput();    
  }

  @Override
  protected Object
  outputMapping()
      throws Exception
  {
    productOrder = new ProductOrder();
    // The mask's value selects the generator from the map. Only masks registered here or through
    // the hook can produce output.
    maskedOutputGeneratorsMap.get(resultMask.getValue()).maskOutput(productOrder);    
    return productOrder;
  }

  /**
   * Gets the productOrder.
   * 
   * @return productOrder
   */
  public ProductOrder
  getProductOrder ()
  {
    return productOrder;
  }

  @Override
  protected ErrorCode
  executeImpl()
      throws DataManagerException
  {
    boolean transactionStatus = false;
    try
    {
      IlSession.startTransaction();
      createProductOrderPartyRole();

      transactionStatus = true;
      return ErrorCode.successCN;
    }
    finally
    {
      // The transaction ends with true only if every involvement was created. Any exception leaves
      // the status false.
      IlSession.endTransaction(transactionStatus);
    }

  }

  /**
   * Validate input parameters.
   * @throws Exception if there is an invalid input.
   */
  protected void validateInput()
      throws Exception
  {
    // An empty involvement array counts as missing, just like null. A sales channel in the
    // ordering context is also mandatory.
    if (getOrderingContext() == null || getOrderingContext().getSalesChannel() == null ||
        productOrderID == null || partyRoleProductOrderInvolvements == null || partyRoleProductOrderInvolvements.length == 0 ||
        resultMask == null || !maskedOutputGeneratorsMap.containsKey(resultMask.getValue()))
    {
      throw new MandatoryParameterMissingException(getMessageByMessageID(461));
    }
    
    //go over the party role product order involvement list and verify
    
    for (PartyRoleProductOrderInvolvement involvement : partyRoleProductOrderInvolvements)
    {
      if (involvement.getStartDate() == null || involvement.getEndDate() == null
          || involvement.getPartyRoleDetails() == null || involvement.getPartyRoleDetails().getID() == null)
      {
        throw new MandatoryParameterMissingException(getMessageByMessageID(461));
      }
      // Equal start and end dates are accepted. Only a start date after the end date is rejected.
      if (involvement.getStartDate().after(involvement.getEndDate()))
      {
        throw new InconsistentParametersException(getMessageByMessageID(577));
      }
    }


  }
  
  /**
   * Link the party role product order involvement list to the product order
   * 
   * @throws DataManagerException
   *           if there is an error linking the party role product order involvement list.
   */
  private void createProductOrderPartyRole() throws DataManagerException
  {
    ErrorCodeHolder errorCodeHolder = new ErrorCodeHolder();

    // One ErrorCodeHolder is shared across the loop. The first failed ID allocation aborts the
    // whole call, so the transaction in executeImpl ends with false.
    for (int i = 0; i < partyRoleProductOrderInvolvements.length; i++)
    {
      OmOrderPartyRoleReference productPartyRole = OmOrderPartyRoleReference.create(OmOrderPartyRoleReference.getNewInvolvementID(errorCodeHolder));

      if (errorCodeHolder.value == ErrorCode.errorCN)
      {
        throw new DataManagerException(getMessageByMessageID(418));
      }

      productPartyRole.setProductOrderID(productOrderID);
      productPartyRole.setPartyRoleID(partyRoleProductOrderInvolvements[i].getPartyRoleDetails().getID());
      productPartyRole.setStartDate(partyRoleProductOrderInvolvements[i].getStartDate());
      productPartyRole.setEndDate(partyRoleProductOrderInvolvements[i].getEndDate());
    }
  }

  /**
   * Gets the message text according to the message ID
   * 
   * @param msgID the message ID
   * @return the message text
   */
  private String getMessageByMessageID(int msgID)
  {
    IlMessage msg = new IlMessage(msgID);
    return msg.getMsgText();
  }

  /**
   * sets the product order ID.
   * 
   * @param productOrderID
   */
  public void setProductOrderID (String productOrderID)
  {
    this.productOrderID = productOrderID;
  }

  /**
   * sets the array of RoleProductOrderInvolvement
   * 
   * @param partyRoleProductOrderInvolvements
   */
  public void setPartyRoleProductOrderInvolvements (
      PartyRoleProductOrderInvolvement[] partyRoleProductOrderInvolvements)
  {
    this.partyRoleProductOrderInvolvements = partyRoleProductOrderInvolvements;
  }

  /**
   * sets the return mask.
   * 
   * @param returnMask
   */
  public void setReturnMask (AddPartyRoleProductOrderInvolvementMask returnMask)
  {
    this.resultMask = returnMask;
  }

}
