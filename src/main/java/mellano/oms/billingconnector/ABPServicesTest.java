/*
 * Runs billing connector operations through the ABPServices singleton and returns each outcome in
 * a CommonResult. Most methods first read one assigned-product ID and version from tbap_item
 * through retrieveApIDAndVersionID, and stop with a failed result when either value is missing.
 * They then build a request from BillingRequests for that pair, name a new Context after the
 * operation and pass both to ABPServices. Two methods instead call non-public preparation methods
 * of ABPServices by reflection and return what they build, and getSubscriberDistribution skips the
 * database and builds its request from caller-supplied IDs.
 */
package mellano.oms.billingconnector;

import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesCreateNewActivateSubscriberInputInfo;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.FunctionNotFoundException;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Acknowledgment;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface._Interface;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;

import com.mellano.cih.exception.InvalidUsageException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ABPServicesTest {

    /**
     * Mutable holder for the two query columns; the anonymous callback in retrieveApIDAndVersionID
     * cannot assign to a captured local, so it writes into this object's fields instead.
     */
    private static class ApRef {
        String apID;
        String versionID;
    }

    /**
     * Queries for one row with main_ind '1', status 'AC', state 'AS' and an end_date after
     * sysdate, and copies its first two columns into a new ApRef. The rownum = 1 filter limits the
     * result to a single arbitrary match; if the callback never runs, the returned ApRef keeps
     * both fields null, which callers check.
     */
    private static ApRef retrieveApIDAndVersionID() {
        String sql = "select ap_id, ap_version_id from tbap_item " +
            " where main_ind = '1' " +
            " and status = 'AC' " +
            " and state = 'AS' " +
            " and end_date > sysdate " +
            " and rownum = 1 ";
        final ApRef  apRef = new ApRef();
        DBUtility.query(sql, new DBUtility.RecordSetCallback() {
            // Columns are read by position, so the select order ap_id, ap_version_id must stay in
            // step with indexes 1 and 2.
            public boolean process(ResultSet rs) throws SQLException {
                apRef.apID = rs.getString(1);
                apRef.versionID = rs.getString(2);
                // Don't iterate
                return false;
            }
        });
        return apRef;
    }

    /**
     * Checked exceptions from the connector and data mapping propagate unhandled; only missing
     * database input becomes a failed result.
     */
    public static CommonResult createSubscriber() throws DataMapException, ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException {
        CommonResult result = new CommonResult();

        // Each test repeats these lookups and checks; a missing value is recorded through fail and
        // the method returns at once, so no request is built or sent.
        ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
        if (assignedProd == null) {
            result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
            return result;
        }

        if (assignedProd.apID == null) {
            result.fail(new InvalidUsageException("Input parameter apID is empty"));
            return result;
        }

        if (assignedProd.versionID == null) {
            result.fail(new InvalidUsageException("Input parameter versionID is empty"));
            return result;
        }

        // The request is obtained from a BillingRequests instance created from the product ID and
        // version just read.
        _Interface createSubscriberRequest = BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getCreateSubscriberRequest();
        Context context = new Context();
        // The interface name set on the context matches the operation called next; each test uses
        // the name of its own operation.
        context.setinterfaceName("CreateSubscriber");
        _Interface createSubscriberResponse = ABPServices.getInstance().createSubscriber(createSubscriberRequest,context);

        // The response is unwrapped down to its Subscriber; a null at any level of this chain
        // throws NullPointerException instead of failing the result.
        result.setResult(createSubscriberResponse.getCreateSubscriber().
            getCreateSubscriberResponse().getSubscriber());

        return result;
    }

    public static CommonResult notifySubscriberGroup() throws DataMapException, ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException {
        CommonResult result = new CommonResult();

        ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
        if (assignedProd == null) {
            result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
            return result;
        }

        if (assignedProd.apID == null) {
            result.fail(new InvalidUsageException("Input parameter apID is empty"));
            return result;
        }

        if (assignedProd.versionID == null) {
            result.fail(new InvalidUsageException("Input parameter versionID is empty"));
            return result;
        }

        // Same flow as createSubscriber, but with the notify-subscriber-group request and
        // operation.
        _Interface notifySubscriberGroupRequest = BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getNotifySubscriberGroupRequest();
        Context context = new Context();
        context.setinterfaceName("NotifySubscriberGroup");
        _Interface notifySubscriberGroupResponse = ABPServices.getInstance().notifySubscriberGroup(notifySubscriberGroupRequest,context);

        // Only the acknowledgment status is returned, not the whole Acknowledgment as in
        // resumeSubscriber and updateSubscriber.
        result.setResult(notifySubscriberGroupResponse.getNotifySubscriberGroup().
            getNotifySubscriberGroupResponse().getAcknowledgment().getstatus());

        return result;
    }
    
    /**
     * Exercises a non-public ABPServices preparation step directly instead of a full service call,
     * returning the input it builds for subscriber creation.
     */
    public static CommonResult prepareHLFServicesCreateSubscriberInputInfo() throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        CommonResult result = new CommonResult();
        
        ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
        if (assignedProd == null) {
            result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
            return result;
        }

        if (assignedProd.apID == null) {
            result.fail(new InvalidUsageException("Input parameter apID is empty"));
            return result;
        }

        if (assignedProd.versionID == null) {
            result.fail(new InvalidUsageException("Input parameter versionID is empty"));
            return result;
        }
        
        // The create-subscriber request is built here only as the argument to the reflective call
        // below, not passed to createSubscriber.
        _Interface createSubscriberRequest = 
            BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getCreateSubscriberRequest();
        ABPServices abpservices = ABPServices.getInstance();
        Class[] parameterTypes = new Class[] {_Interface.class};
        // getDeclaredMethod searches only the runtime class returned by getInstance, not its
        // superclasses, and needs a method whose single parameter is exactly _Interface; otherwise
        // NoSuchMethodException propagates to the caller.
        Method prepareHLFServicesUpdateAgreementInputInfo = abpservices.getClass().getDeclaredMethod("prepareHLFServicesCreateSubscriberInputInfo", parameterTypes );
        // setAccessible(true) lets the call proceed even when the method is private; a
        // SecurityException from it is declared by this method.
        prepareHLFServicesUpdateAgreementInputInfo.setAccessible(true);
        // Any exception thrown inside the invoked method arrives wrapped in
        // InvocationTargetException; the cast throws ClassCastException if another type is
        // returned.
        HLFServicesCreateSubscriberInputInfo hLFServicesCreateSubscriberInputInfo = 
            (HLFServicesCreateSubscriberInputInfo) prepareHLFServicesUpdateAgreementInputInfo.invoke(abpservices,createSubscriberRequest );
        // Only the nested create-and-activate subscriber input is returned for checking.
        SubscriberServicesCreateNewActivateSubscriberInputInfo info = 
        	hLFServicesCreateSubscriberInputInfo.getSubscriberServicesCreateNewActivateSubscriberInputInfo();
        
        result.setResult(info);   
        return result;
    }
    
    /**
     * Counterpart for the update-agreement preparation step; its result is a Boolean rather than
     * the prepared object.
     */
    public static CommonResult prepareHLFServicesUpdateAgreementInputInfo() throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        CommonResult result = new CommonResult();
        
        ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
        if (assignedProd == null) {
            result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
            return result;
        }

        if (assignedProd.apID == null) {
            result.fail(new InvalidUsageException("Input parameter apID is empty"));
            return result;
        }

        if (assignedProd.versionID == null) {
            result.fail(new InvalidUsageException("Input parameter versionID is empty"));
            return result;
        }
        
        // Reuses the notify-subscriber-group request as input for the update-agreement preparation
        // method.
        _Interface notifySubscriberGroupRequest = 
        	BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getNotifySubscriberGroupRequest();
        ABPServices abpservices = ABPServices.getInstance();
        Class[] parameterTypes = new Class[] {_Interface.class};
        Method prepareHLFServicesUpdateAgreementInputInfo = abpservices.getClass().getDeclaredMethod("prepareHLFServicesUpdateAgreementInputInfo", parameterTypes );
        prepareHLFServicesUpdateAgreementInputInfo.setAccessible(true);
        HLFServicesUpdateAgreementOnUnitInputInfo hLFServicesUpdateAgreementOnUnitInputInfo = 
        	(HLFServicesUpdateAgreementOnUnitInputInfo) prepareHLFServicesUpdateAgreementInputInfo.invoke(abpservices,notifySubscriberGroupRequest );
        // Wraps as a Boolean object whether isUnitIdInfoNull reports true for the prepared
        // agreement input.
        result.setResult(new Boolean(hLFServicesUpdateAgreementOnUnitInputInfo.getAgreementServicesUpdateAgreementOnUnitInputInfo().isUnitIdInfoNull()));   
        return result;
    }
    
    public static CommonResult receiveSubscriberOwnership() throws DataMapException, ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException {
    	CommonResult result = new CommonResult();

    	ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
    	if (assignedProd == null) {
    		result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
    		return result;
    	}

    	if (assignedProd.apID == null) {
    		result.fail(new InvalidUsageException("Input parameter apID is empty"));
    		return result;
    	}

    	if (assignedProd.versionID == null) {
    		result.fail(new InvalidUsageException("Input parameter versionID is empty"));
    		return result;
    	}

    	// Same flow as createSubscriber, using the receive-subscriber-ownership request and
    	// returning the Subscriber from its response.
    	_Interface receiveSubscriberOwnership
    	= BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getReceiveSubscriberOwnershipRequest();
    	Context context = new Context();
    	context.setinterfaceName("ReceiveSubscriberOwnership");
    	// The returned _Interface wraps the operation-specific response, reached through the
    	// getReceiveSubscriberOwnership accessor.
    	_Interface receiveSubscriberOwnershipResponse = ABPServices.getInstance().ReceiveSubscriberOwnership(receiveSubscriberOwnership,context);
    	Subscriber subscriber = receiveSubscriberOwnershipResponse.getReceiveSubscriberOwnership().
        getReceiveSubscriberOwnershipResponse().getSubscriber();
    	result.setResult(subscriber);
    	return result;
    }
    
    public static CommonResult ReestablishSubscriber() throws DataMapException, ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException {
    	CommonResult result = new CommonResult();

    	ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
    	if (assignedProd == null) {
    		result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
    		return result;
    	}

    	if (assignedProd.apID == null) {
    		result.fail(new InvalidUsageException("Input parameter apID is empty"));
    		return result;
    	}

    	if (assignedProd.versionID == null) {
    		result.fail(new InvalidUsageException("Input parameter versionID is empty"));
    		return result;
    	}

    	// Same flow again for reestablishing a subscriber; the result is the Subscriber from the
    	// response.
    	_Interface reestablishSubscriber = 
    	BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getReestablishSubscriberRequest();
    	Context context = new Context();
    	context.setinterfaceName("ReestablishSubscriber");
    	_Interface reestablishSubscriberResponse = ABPServices.getInstance().ReestablishSubscriber(reestablishSubscriber,context);
    	Subscriber subscriber = reestablishSubscriberResponse.getReestablishSubscriber().
            getReestablishSubscriberResponse().getSubscriber();
    	result.setResult(subscriber);
    	return result;
    }
    
    public static CommonResult resumeSubscriber() throws DataMapException, ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException {
    	CommonResult result = new CommonResult();

    	ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
    	if (assignedProd == null) {
    		result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
    		return result;
    	}

    	if (assignedProd.apID == null) {
    		result.fail(new InvalidUsageException("Input parameter apID is empty"));
    		return result;
    	}

    	if (assignedProd.versionID == null) {
    		result.fail(new InvalidUsageException("Input parameter versionID is empty"));
    		return result;
    	}

    	// Resume returns the whole Acknowledgment object, unlike notifySubscriberGroup, which
    	// keeps only its status.
    	_Interface resumeSubscriberRequest 
    	= BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getResumeSubscriberRequest();
    	Context context = new Context();
    	context.setinterfaceName("ResumeSubscriber");
    	_Interface resumeSubscriberResponse = ABPServices.getInstance().ResumeSubscriber(resumeSubscriberRequest,context);
    	Acknowledgment acknowledgement = resumeSubscriberResponse.getResumeSubscriber().
            getResumeSubscriberResponse().getAcknowledgment();
    	result.setResult(acknowledgement);
    	return result;
    }

    public static CommonResult updateSubscriber() throws DataMapException, ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException {
    	CommonResult result = new CommonResult();

    	ApRef assignedProd = ABPServicesTest.retrieveApIDAndVersionID();
    	if (assignedProd == null) {
    		result.fail(new InvalidUsageException("Input parameter is empty due to sql exception while trying to retrieve appropriate input values from db"));
    		return result;
    	}

    	if (assignedProd.apID == null) {
    		result.fail(new InvalidUsageException("Input parameter apID is empty"));
    		return result;
    	}

    	if (assignedProd.versionID == null) {
    		result.fail(new InvalidUsageException("Input parameter versionID is empty"));
    		return result;
    	}

    	// Same flow as resumeSubscriber for the update-subscriber request, also returning the full
    	// Acknowledgment.
    	_Interface updateSubscriberRequest 
    	= BillingRequests.getInstance(assignedProd.apID, assignedProd.versionID).getUpdateSubscriberRequest();
    	Context context = new Context();
    	context.setinterfaceName("UpdateSubscriber");
    	// As elsewhere, any failure from UpdateSubscriber propagates as a checked exception
    	// instead of being recorded in the result.
    	_Interface updateSubscriberResponse = ABPServices.getInstance().UpdateSubscriber(updateSubscriberRequest,context);
    	Acknowledgment acknowledgement = updateSubscriberResponse.getUpdateSubscriber().
        getUpdateSubscriberResponse().getAcknowledgment();
    	result.setResult(acknowledgement);
    	return result;
    }
    
    /**
     * Unlike the other tests, reads nothing from the database and checks no input, so it never
     * calls fail; the subscriberIds array goes straight to the static request builder, and any
     * exception from the connector propagates.
     */
    public static CommonResult getSubscriberDistribution(int[] subscriberIds) 
    	throws DataMapException, ConnectorSessionException, FunctionNotFoundException, SQLException, IllegalValueException {
    	CommonResult result = new CommonResult();

    	_Interface getSubscriberDistributionRequest 
    	= BillingRequests.getSubscriberDistributionRequest(subscriberIds);
    	Context context = new Context();
    	context.setinterfaceName("GetSubscriberDistribution");
    	_Interface getSubscriberDistributionResponse = ABPServices.getInstance().getSubscriberDistribution(getSubscriberDistributionRequest,context);

    	// Returns the whole distribution response object rather than a single field taken from it.
    	result.setResult(getSubscriberDistributionResponse.getGetSubscriberDistribution().getGetSubscriberDistributionResponse());

    	return result;    	
    }

}
