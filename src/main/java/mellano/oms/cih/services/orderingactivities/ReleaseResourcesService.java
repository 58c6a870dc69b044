package mellano.oms.cih.services.orderingactivities;

import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.rmconnector.RMServices;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderingactivities.lib.LogicalResource;
import com.mellano.cih.services.orderingactivities.lib.ReleaseResourcesInput;
import com.mellano.cih.services.orderingactivities.lib.ReleaseResourcesOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for handling release service call.
 */
public class ReleaseResourcesService extends CihStatelessServiceBase {

	/**
	 * Input containing resources that are to be released.
	 */
	protected ReleaseResourcesInput releaseResourcesInput;

	/**
	 * Output containing data after service execution.
	 */
	protected ReleaseResourcesOutput releaseResourcesOutput;

	/**
	 * List of DispResource instances that is created during inputMapping()
	 * method.
	 */
	protected List<DispResource> releaseResources;

	/**
	 * Sets {@link #releaseResourcesInput}.
	 * 
	 * @param releaseResourcesInput
	 *            new value for class field
	 */
	public void setReleaseResourcesInput(
			ReleaseResourcesInput releaseResourcesInput) {
		this.releaseResourcesInput = releaseResourcesInput;
	}

	/**
	 * Returns the {@link #releaseResourcesOutput}.
	 * 
	 * @return release resources output
	 */
	public ReleaseResourcesOutput getReleaseResourcesOutput() {
		return releaseResourcesOutput;
	}

	/**
	 * boolean that indicates whether there was any error during in the inputMapping.
	 */
	boolean errorExists = false;

    /**
     * Resource Type field name.
     */
    private static final String RESOURCE_TYPECN = "Resource Type";

	/*
	 * (non-Javadoc)
	 * 
	 * @see mellano.oms.cih.services.base.CihStatelessServiceBase#executeImpl()
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		if (errorExists) {
			return ErrorCode.errorCN;
		}
		if ( (releaseResources != null) && (!releaseResources.isEmpty())) {
			ErrorCode eStatus = OssInterface.getOssInstance().handleResources(
					releaseResources);

			if (eStatus == ErrorCode.errorCN && !releaseResources.isEmpty()) {
                DispResource failedRes = releaseResources.get(0);
				IlMessage msg = new IlMessage(
						1000451,
                        failedRes.getvalueVal(), failedRes.getexternalTypeVal());
				IlSession.getSession().getMessageStack().push(msg);
			}
			return eStatus;
		} else {
			return ErrorCode.errorCN;
		}

	}

	/**
     * Maps data retrieved from the ReleaseResourcesInput service input into the
     * releaseResources DispResource object.
     * 
     * @throws CihBaseException
     *             throws exception in case of fail
	 * 
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void inputMapping() throws CihBaseException {
		if (releaseResourcesInput != null) {
			releaseResources = new ArrayList<DispResource>();
			LogicalResource[] proposedResourcesListForRelease = releaseResourcesInput
					.getProposedResourcesListForRelease();
			String resourceActivityName = getActivityNameForUnlock();
            Map<String, String> handleResourcesDecodeToCodeMap = RMServices
                    .getHandleResourcesDeocdeToCodeMap();
			for (int i = 0; i < proposedResourcesListForRelease.length; i++) {
				DispResource dispResource = (DispResource) Factory.CreateAnon(DispResource.class);
				String resVal = proposedResourcesListForRelease[i]
						.getResourceValue();
                if (proposedResourcesListForRelease[i].getResourceType() == null
                        || proposedResourcesListForRelease[i].getResourceType().equals("")
                        || resVal == null) {

                    // throw 'field is not defined' exception

                    IlMessage msg = new IlMessage(
                            1000089, RESOURCE_TYPECN);
                    IlSession.getSession().getMessageStack().push(msg);

                    errorExists = true;
                    return;


                }
				dispResource.setvalueVal(resVal);
                dispResource.setexternalTypeVal(handleResourcesDecodeToCodeMap.get(
                        proposedResourcesListForRelease[i].getResourceType()));
				dispResource.setactivityName(resourceActivityName);
				releaseResources.add(dispResource);
			}
		}

	}
	/**
	 * Retrieves Activity name for resource unlock operation.
	 * 
	 * @return activity name for unlock operation
	 */
	@SuppressWarnings("deprecation")
	protected String getActivityNameForUnlock() {
		return ResourceActivityNameTP.RE.getDecode(IlSession.getSession()
				.getLocale());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mellano.oms.cih.services.base.CihStatelessServiceBase#outputMapping()
	 */
	@Override
	protected Object outputMapping() throws CihBaseException {
		releaseResourcesOutput = new ReleaseResourcesOutput();
		releaseResourcesOutput.setMessage(super.getValidationFeedback());
		return releaseResourcesOutput;
	}

}
