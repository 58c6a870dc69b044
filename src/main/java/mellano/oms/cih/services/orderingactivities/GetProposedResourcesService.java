/*
 * Fetches a batch of available number resources from the external resource manager, optionally
 * filtered by a mask built from an operator;value pattern, and also sends any resources listed in
 * the input for release. The three life-cycle steps share state through instance fields and must
 * run in order. inputMapping validates the input and fills the count, pattern, customer, order
 * action, category and release list. executeImpl uses them to build the search criteria, pick a
 * resource pool, run the lookup, convert the results and send the release list. outputMapping
 * wraps the converted resources.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.osswitch.SnCriteria;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.resource.ResourceManagerStatus;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.rmconnector.RMServices;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.GetProposedResourcesInput;
import com.mellano.cih.services.orderingactivities.lib.GetProposedResourcesOutput;
import com.mellano.cih.services.orderingactivities.lib.LogicalResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetProposedResourcesService extends CihStatelessServiceBase {


  /**
   * Request and response objects; each is reachable through two differently named accessor pairs
   * that read and write the same field.
   */
  private GetProposedResourcesInput proposedResourcesInput;
  private GetProposedResourcesOutput proposedResourcesOutput;

  /**
   * The number of resources requested
   */
  private int numberOfRequestedResources;

  /**
   * The resource name pattern
   */
  private String pattern = null;

  /**
   * The selected resources.
   */
  private LogicalResource[] resourceValueList;

  /**
   * The order action ID of this order.
   */
  private OrderActionID orderActionID = null;

  /**
   * The CustomerID of this order.
   */
  private String customerID = null;

  /**
   * Resource category copied from the input and passed unchanged to the search criteria.
   */
  private String category = null;


  /**
   * Retrieve and set if the resource is external or internal
   */
  protected boolean IsExternal = true;

  /**
   * LogicalResource List for Release.
   */
  private List<DispResource> releaseResourcesList;

  /**
   * The pattern operators are matched against the text before the first ";", and the rest becomes
   * the value, for example "startWith;0521".
   */
  protected static final String DelimiterPaternCN = ";";
  protected static final String percentageCN = "%";
  protected static final String StartWithCN = "startWith";
  protected static final String EndWithCN = "endWith";
  protected static final String ContainsCN = "contain";
  protected static final String EqualCN = "equal";
  protected static final String  NotEqualCN = "notEqual";
  protected static final int OneCN = 1;
  /**
   * When true, inputMapping forces the requested count to 1 and executeImpl takes the pool id from
   * Initializer instead of from the customer.
   */
  private boolean isTemporaryResource;


  /**
   * The logger instance.
   */
  private static final Log _log;

  static {
    _log = LogManagerFactory.get().find(GetProposedResourcesService.class);
  }


    public GetProposedResourcesService() {
    }


    public void setNumberOfRequestedResources(int iNumberOfRequested) {
        numberOfRequestedResources = iNumberOfRequested;
    }


    public int getNumberOfRequestedResources() {
        return numberOfRequestedResources;
    }


    public void setPattern(String iPattern) {
        pattern = iPattern;
    }


    public void setOrderActionID(OrderActionID OaId) {
        orderActionID = OaId;
    }


    public void setCategory(String iCategory) {
        category = iCategory;
    }


  public GetProposedResourcesOutput getProposedResourcesOutput() {
        return proposedResourcesOutput;
    }

    public void setProposedResourcesInput(GetProposedResourcesInput proposedResourcesInput) {
        this.proposedResourcesInput = proposedResourcesInput;
    }

    /**
     * Alias of setProposedResourcesInput; both write the same field.
     */
    public void setGetProposedResourcesInput(GetProposedResourcesInput iGetProposedResourcesInput ) {
        proposedResourcesInput=   iGetProposedResourcesInput;
    }

    public GetProposedResourcesOutput getGetProposedResourcesOutput(){
        return  proposedResourcesOutput;
    }

    public void setProposedResourcesOutput(GetProposedResourcesOutput proposedResourcesOutput) {
        this.proposedResourcesOutput = proposedResourcesOutput;
    }

    public GetProposedResourcesInput getProposedResourcesInput() {
        return proposedResourcesInput;
    }

  /**
   * Requested count rule: a temporary resource always gets 1; otherwise a non-zero count from the
   * input is used, and 0 falls back to Initializer's configured quantity.
   */
  @Override
  protected void inputMapping() throws CihBaseException {
        if (proposedResourcesInput == null) {
            throw new InvalidUsageException("Input parameter is empty");
        }
    if(proposedResourcesInput.isResourceTemporary()) {
      this.setNumberOfRequestedResources(1);
        } else {
      if(proposedResourcesInput.getNumberOfProposedResources() != 0) {
        setNumberOfRequestedResources(proposedResourcesInput.getNumberOfProposedResources());
      } else {
        setNumberOfRequestedResources(Initializer.getRequestedResourcesQuantity());
      }
    }
    if (proposedResourcesInput.getPattern() != null) {
      // The pattern is rejected unless it contains the delimiter, so makePattern can always split
      // it.
      if (proposedResourcesInput.getPattern().indexOf(DelimiterPaternCN) < 0) {
        throw new InvalidUsageException("Pattern must have the form <operator>;<value>");
      }
      // makePattern also sets IsExternal, which decides whether executeImpl runs the lookup at
      // all.
      pattern = makePattern(proposedResourcesInput.getPattern());
    }
    this.isTemporaryResource = proposedResourcesInput.isResourceTemporary();
    if (null != proposedResourcesInput.getCustomerID()) {
      this.customerID = proposedResourcesInput.getCustomerID().getCustomerId();
    }
    this.orderActionID = proposedResourcesInput.getOrderActionID();
    this.category = proposedResourcesInput.getCategory();

        // Each resource to release becomes a DispResource carrying its value, the code that the
        // handle-resources map gives for its type (null if the type is not a key), and the
        // activity name from getActivityNameForUnlock.
        if (proposedResourcesInput.getProposedResourcesListForRelease() != null) {
          LogicalResource[] proposedResourcesListForRelease = proposedResourcesInput.getProposedResourcesListForRelease();
            DispResource dispResource;
            this.releaseResourcesList = new ArrayList<DispResource>();
            String activityNameForRelease = getActivityNameForUnlock();
            Map<String, String> handleResourcesDecodeToCodeMap = RMServices.getHandleResourcesDeocdeToCodeMap();
            for (LogicalResource lr : proposedResourcesListForRelease) {
                dispResource = (DispResource) Factory.CreateAnon(DispResource.class);
                dispResource.setvalueVal(lr.getResourceValue());
                dispResource.setexternalTypeVal(handleResourcesDecodeToCodeMap.get(lr.getResourceType()));
                dispResource.setactivityName(activityNameForRelease);
                this.releaseResourcesList.add(dispResource);
            }
        }
    }

  /**
   * Starts from errorCN and only sets success once the manager answers; if nothing is requested or
   * IsExternal is false, it returns success with no lookup and the release list is not sent.
   */
  @Override
  protected ErrorCode executeImpl() throws CihBaseException {
        ErrorCode retValue = ErrorCode.errorCN;
        SnCriteria criteria = null;
        DispResource resource = null;
        List<DispResource> resources = new ArrayList<DispResource>();
        ResourceManagerStatus rmStatus = null;
        OmOrderAction orderAction = null;


    // The order action is optional; when an id is given, the first order action found for its
    // master id is used, both for the pool fallback and for the lookup call.
    if (orderActionID != null) {
      String oaID = EntityIDBaseAssist.getOMSMasterId(orderActionID);
      List<OmOrderAction> oaList = OmOrderAction.getOrderActionByOUId(oaID);
      orderAction = oaList.get(0);
    }
        criteria = (SnCriteria) Factory.CreateAnon(SnCriteria.class);


        // The page size equals the requested count, so the manager is asked for at most that many
        // resources matching the mask.
        if (numberOfRequestedResources > 0 && IsExternal) {
            criteria.setMaskVal(pattern);
            criteria.setPageSize(numberOfRequestedResources);
            criteria.setCategory(category);

            resource = (DispResource) Factory.CreateAnon(DispResource.class);
            resource.setexternalType(RMServices.getNumberResourceValue());
            resource.setactivityName(getActivityNameForPropose());
      // Pool choice: a temporary resource uses the configured temporary pool; otherwise the input
      // customer id wins over the order action's customer; a null result, including an anonymous
      // customer, leaves the pool unset.
      String resPoolId = null;
      if(!isTemporaryResource) {
        if(customerID!= null) {
          resPoolId = getResourcePoolId(customerID);
        } else if(orderAction!=null) {
          resPoolId = getResourcePoolId(orderAction.getCustomerIdVal());
        }
      } else {
        resPoolId = Initializer.getPoolIdForTemporaryResources();
      }
      if(resPoolId!=null ) {
        resource.setpoolid(resPoolId);
      }

            // Extension point so a subclass can adjust the criteria or resource just before the
            // lookup.
            preGetAvailableResourcesHook(criteria, resource);
      // The call fills the resources list and returns either an ErrorCode on failure or a
      // ResourceManagerStatus; an ErrorCode is turned into an ExternalSystemException built from
      // message 1000356.
      Object o = OssInterface.getOssInstance().getAvailableResources(orderAction, criteria, resource, resources);
            if (o instanceof ErrorCode) {
                IlMessage msg = new IlMessage(1000356);
                Message cihMsg = new Message();
                DataMapper.map(IlSession.getSession(), msg, cihMsg);
                throw new ExternalSystemException(cihMsg);
            }
            rmStatus = (ResourceManagerStatus) o;

            retValue = ErrorCode.successCN;
            // A returned status whose code is not "0" is treated as a failure and raises the same
            // exception.
            if (isThrowExceptionBaseStatus(rmStatus)) {
                retValue = ErrorCode.errorCN;
                IlMessage msg = new IlMessage(1000356);
                Message cihMsg = new Message();
                DataMapper.map(IlSession.getSession(), msg, cihMsg);
                throw new ExternalSystemException(cihMsg);
            }

            // Each returned DispResource becomes a LogicalResource holding its external type value
            // and its value, in list order; with an empty result only a warning is logged and
            // resourceValueList is not assigned here.
            if (resources != null && resources.size() > 0) {

                resourceValueList = new LogicalResource[resources.size()];
                DispResource currResc;
                int i = 0;
                for (Iterator iter = resources.iterator(); iter.hasNext();) {
                    currResc = (DispResource) iter.next();
                    resourceValueList[i] = new LogicalResource();
                    resourceValueList[i].setResourceType(currResc.getexternalTypeVal());
                    resourceValueList[i++].setResourceValue(currResc.getvalue());
                }
            } else {
        if (orderAction != null) {
          String orderID = orderAction.getparentOrderUnitId();
                _log.warning("Resources were not retrieved from Subscriber Resource Manager for Order ID "
              + orderID);
            } else {
                _log.warning("Resources were not retrieved from Subscriber Resource Manager");
            }
        }
            // The release runs after the lookup, so resources already found stay in
            // resourceValueList; a release error pushes message 1000356 on the session stack and
            // returns errorCN instead of throwing.
            if (releaseResourcesList != null && !releaseResourcesList.isEmpty()) {
         ErrorCode eStatus = OssInterface.getOssInstance().handleResources(releaseResourcesList);
                if (eStatus == ErrorCode.errorCN) {
                    retValue = ErrorCode.errorCN;
                    IlMessage msg = new IlMessage(1000356);
                    IlSession.getSession().getMessageStack().push(msg);
                    return retValue;
                }
            }
        } else {
            // No lookup was needed or possible, which still counts as success.
            retValue = ErrorCode.successCN;
        }

        return retValue;
    }



    /**
     * Activity name is the decode of the LO entry in the session locale.
     */
    protected String getActivityNameForPropose() {
        return ResourceActivityNameTP.LO.getDecode(IlSession.getSession().getLocale());
    }


    /**
     * Activity name is the decode of the RE entry in the session locale.
     */
    protected String getActivityNameForUnlock() {
        return ResourceActivityNameTP.RE.getDecode(IlSession.getSession().getLocale());
    }


  /**
   * Wraps whatever executeImpl left in resourceValueList, stores it in the output field and
   * returns it.
   */
  @Override
  protected Object outputMapping() throws CihBaseException {
        GetProposedResourcesOutput resourcesOutput = new GetProposedResourcesOutput();
        resourcesOutput.setResources(resourceValueList);
        setProposedResourcesOutput(resourcesOutput);
        return getProposedResourcesOutput();
    }


    /**
     * Turns operator;value into a manager mask and resets IsExternal to true first. With a max
     * length of 10: "startWith;0521" gives "0521%", "contain;52" gives "%52%", and "notEqual;7"
     * gives "!=7". An unknown operator returns the input text as is.
     */
    private String makePattern(String iPattern) {
        String iOper;
        String patternString = "";
        int maxNumberLength = Initializer.getmaxNumberLength();

        IsExternal = true;


        if (iPattern != null) {
      iOper = iPattern.substring(0, iPattern.indexOf(DelimiterPaternCN));
      patternString = iPattern.substring(iPattern.indexOf(DelimiterPaternCN) + 1);

            // A value longer than the max is cut to max-1 characters and IsExternal turns false.
            // For example, 11 characters with max 10 leave 9, so executeImpl skips the lookup.
            if (patternString != null)
        if (patternString.length() > maxNumberLength) {
                    patternString = patternString.substring(0, maxNumberLength - 1);
                    IsExternal = false;
                }


      if (iOper.equals(StartWithCN))
        iPattern = patternString + percentageCN;
      else if (iOper.equals(EndWithCN))
        iPattern = percentageCN + patternString;
      else if (iOper.equals(ContainsCN))
        iPattern = percentageCN + patternString + percentageCN;
      else if (iOper.equals(EqualCN)) {
        // "equal" needs exactly max characters; any other length turns IsExternal false and
        // returns the original operator;value text.
        if ((patternString.length() < maxNumberLength) || (patternString.length() > maxNumberLength)) {
                    IsExternal = false;
          } else
                    iPattern = patternString;
      } else if (iOper.equals(NotEqualCN))
        iPattern = "!=" + patternString;
        }

        return iPattern;
    }


    /**
     * @param cust_ID
     * @return String
     */
    public String getResourcePoolId(String cust_ID) {
        if (cust_ID != null) {
            MlCustomer customer = MlCustomer.GetCustomerByCustomerId(cust_ID);
            if (!customer.getisAnonymous()) {
                return (customer.getresourcePoolId());
            }
        }
        return null;
    }


    /**
     * Default does nothing.
     */
    protected void preGetAvailableResourcesHook(SnCriteria criteria, DispResource resource) {

    }

    /**
     * A life cycle hook for determine whether or not an exception should be thrown
     * @param rmStatus
     * @return boolean
     */
    protected boolean isThrowExceptionBaseStatus(ResourceManagerStatus rmStatus) {
        // Only a status code of exactly "0" counts as success.
        return !rmStatus.getcode().equals("0");
    }
}
