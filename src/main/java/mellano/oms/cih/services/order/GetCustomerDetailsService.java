package mellano.oms.cih.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.oms.lib.GetCustomerDetailsInput;
import com.mellano.cih.services.oms.lib.GetCustomerDetailsOutput;

/**
 * Service returning the customer profile of the customer with the given ID.
 * 
 */
public class GetCustomerDetailsService extends CihStatelessServiceBase {

  /**
   * Per-call state filled in order: inputMapping sets customerID, executeImpl sets customer, and
   * outputMapping reads customer.
   */
  String customerID = null;

  MlCustomer customer = null;

  GetCustomerDetailsInput getCustomerDetailsInput = null;
  GetCustomerDetailsOutput getCustomerDetailsOutput = null;

  CustomerProfile customerProfile = null;

  /**
   * Callback to get the service output object.
   * 
   * @return object of type <code>GetCustomerDetailsOutput</code>.
   */
  public GetCustomerDetailsOutput getGetCustomerDetailsOutput() {
    return getCustomerDetailsOutput;
  }

  /**
   * Sets the service input.
   * 
   * @param input
   *          GetCustomerDetailsInput
   */
  public void setGetCustomerDetailsInput(GetCustomerDetailsInput input) {
    getCustomerDetailsInput = input;
  }

  /**
   * Do input mapping from input interface-vo object constructed from the json
   * to internal objects.
   * 
   * @exception <code>CihBaseException</code>
   */
  protected void inputMapping() throws CihBaseException {
    customerID = getCustomerDetailsInput.getCustomerID();
  }

  /**
   * Include the service call logic. Should analyze the error-code returned from
   * the internal call and to set it as the return value of this method. In case
   * of failure one should put in the message stack the appropriate message.
   * 
   * @exception <code>CihBaseException</code>
   */
  protected ErrorCode executeImpl() throws CihBaseException {

    // A null or empty ID is a usage error raised as an exception, so the customer lookup is never
    // attempted.
    if (customerID == null || customerID.isEmpty()) {
      IlMessage msg = new IlMessage(1000405);
      throw new InvalidUsageException(msg.getMsgText());
    }
    customer = MlCustomer.GetCustomerByCustomerId(customerID);
    // An unknown customer is not an exception. The message is pushed onto the session message
    // stack and errorCN is returned instead.
    if (customer == null) {
      IlMessage msg = new IlMessage(1000024);
      IlSession.getSession().getMESSAGE_STACK().push(msg);
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }

  /**
   * Do output mapping from internal objects to output interface-vo object.
   * 
   * @exception <code>CihBaseException</code>
   */
  protected Object outputMapping() throws CihBaseException {

    // Depends on customer having been set by executeImpl. The profile is created through Factory
    // and then filled from the customer by DataMapper.
    customerProfile = (CustomerProfile) Factory.CreateAnon(CustomerProfile.class);
    DataMapper.map(IlSession.getSession(), customer, customerProfile);
    getCustomerDetailsOutput = new GetCustomerDetailsOutput();
    getCustomerDetailsOutput.setCustomerProfile(customerProfile);
    return getCustomerDetailsOutput;
  }
}
