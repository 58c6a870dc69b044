/*
 * Declares the remote business methods of a quotation bean, reached through the create method of
 * HLFQuotationServicesHome. Each method takes one input info object and returns one output info
 * object, except the bulk prorated quote, which takes and returns arrays. Every method declares
 * both CABPException and RemoteException, so callers handle a business failure and a transport
 * failure separately.
 */
package mellano.oms.simulator;

import java.rmi.RemoteException;
import mellano.crossabp.datatypes.HLFFetchChargesAndOutageCreditInputInfo;
import mellano.crossabp.datatypes.HLFFetchChargesAndOutageCreditOutputInfo;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteOutputInfo;
import mellano.crossabp.datatypes.HLFGetEstimatedBillInputInfo;
import mellano.crossabp.datatypes.HLFGetEstimatedBillOutputInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteOutputInfo;
import mellano.crossabp.datatypes.HLFOrderChargeRequestInputInfo;
import mellano.crossabp.datatypes.HLFOrderChargeRequestOutputInfo;
import mellano.crossabp.datatypes.HLFPostOutageCreditInputInfo;
import mellano.crossabp.datatypes.HLFPostOutageCreditOutputInfo;
import mellano.crossabp.exceptions.CABPException;

/**
 * Remote interface of the HLFQuotationServices bean: its business methods.
 */
public interface HLFQuotationServices extends javax.ejb.EJBObject {
  /**
   * The input and output types come from the crossabp datatypes package; the interface only fixes
   * which input type belongs to which output type.
   */
  HLFFetchChargesAndOutageCreditOutputInfo fetchChargesAndOutageCredit(HLFFetchChargesAndOutageCreditInputInfo inputData) throws CABPException, RemoteException;

  HLFOrderChargeRequestOutputInfo orderChargeRequest(HLFOrderChargeRequestInputInfo inputdata) throws CABPException, RemoteException;

  HLFPostOutageCreditOutputInfo postOutageCredit(HLFPostOutageCreditInputInfo inputdata) throws CABPException, RemoteException;

  HLFGetProratedQuoteOutputInfo getProratedQuote(HLFGetProratedQuoteInputInfo inputdata) throws CABPException, RemoteException;

  /**
   * This method and the bulk one list RemoteException before CABPException; callers catch the same
   * two exceptions either way.
   */
  HLFGetEstimatedBillOutputInfo getEstimatedBill(HLFGetEstimatedBillInputInfo paramHLFGetEstimatedBillInputInfo) throws RemoteException, CABPException;

  /**
   * A whole array of quote inputs goes in one remote call, rather than one getProratedQuote call
   * per input.
   */
  HLFGetBulkProratedQuoteOutputInfo[] getBulkProratedQuote(HLFGetBulkProratedQuoteInputInfo[] paramArrayOfHLFGetBulkProratedQuoteInputInfo) throws RemoteException, CABPException;
}
