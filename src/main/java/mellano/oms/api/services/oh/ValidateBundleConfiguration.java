/*
 * Validates a stored bundle configuration and reports which items failed. executeImpl runs the
 * steps in order: retrieveAssignedBundle fills topBundle and productsMap from the retrieval
 * service, validate registers mapping contexts and calls the product offering validation, and
 * outputMapping copies the verdict and per-item errors into output. The fields carry state from
 * one step to the next, so each step relies on the one before it; outputMapping runs only after
 * retrieval succeeded and the bundle has children. Failures show up both in the returned ErrorCode
 * and as messages pushed on the session message stack.
 */
package mellano.oms.api.services.oh;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.oms.aif.consumer.ValidateProductOffering;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.BundleHierarchyProducts;
import mellano.oms.api.services.oh.lib.BundleConfigurationInput;
import mellano.oms.api.services.oh.lib.BundleConfigurationOutput;
import mellano.oms.api.services.oh.lib.OrderActionBundleInfo;
import mellano.oms.api.services.oh.lib.ValidateEnumUtils;
import mellano.oms.api.services.oh.lib.ValidatedItemData;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oh.ResultCodeType;
import mellano.oms.oh.ResultParameterCodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidateBundleConfiguration extends InnerServiceBase
{

    protected final static Log  log  = LogManagerFactory.get().find(ValidateBundleConfiguration.class);

    protected BundleConfigurationInput input;

    protected BundleConfigurationOutput output;

    public static ValidateBundleConfiguration createInstance ()
    {
        return (ValidateBundleConfiguration) Factory.CreateAnon(ValidateBundleConfiguration.class);
    }

    /**
     * Result of the last validation call; false until validate sets it, and outputMapping copies
     * it into output.
     */
    protected boolean pimValidationStatus = false;

    protected BundleHierarchy topBundle;

    protected Map<String,ApItem> productsMap;

    /**
     * Created fresh by setContextOnDataMapper and shared with DataMapper as the ValidatedItemsMap
     * context; outputMapping looks items up here by the parent offering instance id found in each
     * error's parameters.
     */
    protected Map<String,ValidatedItemData> validatedItemDataMap;

    /**
     * Keyed by message id; each value holds one parameter map per reported occurrence, as returned
     * by the validation service.
     */
    protected Map<String, List<Map<ResultParameterCodeType, String>>> errorsMap;


    public BundleConfigurationOutput getOutput ()
    {
        return output;
    }

    public void setInput (BundleConfigurationInput input)
    {
        this.input = input;
    }


    /**
     * Writes at error level only when error logging is enabled and the message is non-null,
     * prefixed with the runtime class name so subclasses log under their own name.
     */
    protected void log(String logMessage)
    {
        if (log.canLogError() && logMessage != null)
            log.error( getClass().getName()+ ": " + logMessage );
    }

    //retrieve the bundle hierarchy and its products map
    protected ErrorCode retrieveAssignedBundle()
    {
        RetrieveBundleConfiguration retrieveConfiguration = RetrieveBundleConfiguration.createInstance();
        retrieveConfiguration.setInput(input);

        ErrorCode returnVal = retrieveConfiguration.execute();

        // On success with a null hierarchy, topBundle and productsMap keep their previous values,
        // which are null on a fresh instance and make isEmptyBundle true.
        if (returnVal == ErrorCode.successCN)
        {
            BundleHierarchyProducts bundleHierarchy = retrieveConfiguration.getBundleHierarchyProducts();
            if (bundleHierarchy != null){
                topBundle   = bundleHierarchy.getBundleHierarchy();
                productsMap =  bundleHierarchy.getProductsMap();
            }
        }
        else
        {
            // The failure code is passed back unchanged; the pushed message names the retrieval
            // service.
            IlMessage msg = new IlMessage(3200, "RetrieveBundleConfiguration");
            IlSession.getSession().getMessageStack().push(msg);
        }

        return returnVal;
    }




    protected ErrorCode validate() throws  Exception
    {
        ValidateProductOffering validationSvc = ValidateProductOffering.createAndInit();
        validationSvc.setBundleInput(topBundle);
        validationSvc.setCustomerId(input.getCustomerId());

        // Contexts are registered before invoke so they are already in place for the whole
        // validation call.
        setContextOnDataMapper();

        validationSvc.invoke();
        pimValidationStatus = validationSvc.isValidationSucceded();

        log(" >>>> SE validation Status: " + pimValidationStatus + " <<<< ");

        errorsMap           =   validationSvc.getErrorMessagesMap();

        // Returns success whenever invoke does not throw; a failed validation is carried by
        // pimValidationStatus and errorsMap instead.
        return ErrorCode.successCN;

    }



    protected void setContextOnDataMapper()
    {
        // A new map on each call, so items from an earlier validation are not carried into this
        // one.
        validatedItemDataMap = new HashMap<String,ValidatedItemData>();
        Map contextMap = new HashMap();
        contextMap.put("ValidatedItemsMap", validatedItemDataMap);
        contextMap.put("mapCatalogDetails", Boolean.FALSE);
        contextMap.put("productsMap", productsMap);

        DataMapper.setMapContexts(contextMap);
    }


    protected ErrorCode outputMapping()
    {
        ErrorCode returnVal = ErrorCode.successCN;

        ValidatedItemData validatedItemData = null;

        List<ValidatedItemData> outputItemDataList = null;

        output.setValidBundle(pimValidationStatus);

        // A valid bundle leaves itemData unset in output.
        if(pimValidationStatus == true)
        {

            return returnVal;
        }

        if(errorsMap != null && !errorsMap.isEmpty())
        {
            for (Map.Entry<String, List<Map<ResultParameterCodeType, String>>> errorMsgMap : errorsMap.entrySet())
            {

                String messageId = errorMsgMap.getKey();


                List<Map<ResultParameterCodeType, String>> parametersMapList = errorMsgMap.getValue();

                // Each parameter map is attached to the item named by its
                // PARENT_PRODUCT_OFFERING_INSTANCE_ID; empty maps and ids with no matching item
                // are logged and skipped.
                for(Map<ResultParameterCodeType, String> parametersMap : parametersMapList)
                {
                    if(parametersMap.isEmpty() == true){ //just in case
                        log("paramertrsMap is empty can't find validatedItem" );
                        continue;
                    }


                    String validatedItemId = parametersMap.get(ResultParameterCodeType.PARENT_PRODUCT_OFFERING_INSTANCE_ID);

                    validatedItemData = validatedItemDataMap.get(validatedItemId) ;

                    if (validatedItemData == null){
                        log("No item sent found for :" + validatedItemId);
                        continue;
                    }

                    setValItemResultMap(messageId, validatedItemData, parametersMap);

                }
            }

        }

        // Only items whose hasError is true reach the output; if none do, outputItemDataList stays
        // null and itemData is set to null.
        for(Map.Entry<String,ValidatedItemData> validatedItemEntry :  validatedItemDataMap.entrySet()){
            ValidatedItemData itemData = validatedItemEntry.getValue();

            if (itemData.hasError() == false)
                continue;

            if (outputItemDataList == null)
                outputItemDataList = new ArrayList<ValidatedItemData>();

            if (input.isGenerateValidationError() == true) {
                // Order actions given directly win; when there are none, they are rebuilt from
                // bundleInfo by order action id.
                List<OmOrderAction> bundleOAs = input.getBundleOrderActions();
                if (bundleOAs == null || bundleOAs.isEmpty())
                    bundleOAs = createOAsListFromOaBundleInfos(input.getBundleInfo());
                itemData.generateValidationError(null, bundleOAs);
            }

            outputItemDataList.add(itemData);
         }


        output.setItemData(outputItemDataList);

        return returnVal;
    }

    /**
     * Resolves each order action id to its order action, keeping input order and adding each
     * lookup result as returned; expects a non-null list.
     */
    protected List<OmOrderAction> createOAsListFromOaBundleInfos(List<OrderActionBundleInfo> oaBundleInfos){
        List<OmOrderAction> res = new ArrayList<OmOrderAction>();
        for(OrderActionBundleInfo oaBundleInfo : oaBundleInfos){
            OmOrderAction oa = OmOrderUnit.getOrderActionByUnitId(oaBundleInfo.getOrderActionID());
            res.add(oa);
        }

        return res;
    }


    @Override
    protected ErrorCode executeImpl()
    {
        ErrorCode returnVal = ErrorCode.successCN;

        try
        {

            // Created first so getOutput returns an object even when a later step fails or throws;
            // isValidBundle keeps its default unless outputMapping or the failure branch sets it.
            output = BundleConfigurationOutput.createInstance();

            //retrieve the bundle tree of products
            returnVal = retrieveAssignedBundle();
            if (returnVal != ErrorCode.successCN)
            {
                log( "Retrieve assigned bundle failed." );
            }
            else if(isEmptyBundle()){
                log.info(getClass().getName() + ": The topBundle is NULL or has no childs - no need to call SE validation.");
            }
            else
            {
                returnVal = validate();
                if (returnVal != ErrorCode.successCN)
                {
                    output.setValidBundle(false);
                    log( "Call to SE validate failed." );
                }
                else
                {
                    returnVal = outputMapping();
                }
            }
            return returnVal;
        }
        catch (Exception ex)
        {
            // Any exception from the steps becomes errorCN, with message 1000617 carrying the
            // exception's localized text pushed on the session stack.
            IlMessage msg = new IlMessage(1000617, "ValidateBundleConfiguration", ex.getLocalizedMessage() );
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

    }

    /**
     * Maps the message id key to a ResultCodeType and appends a one-entry map from that code to
     * the parameters onto the item's result list, creating the list on first use. Keys that match
     * none of the codes in ValidateEnumUtils are dropped without logging. Example: two errors for
     * the same item add two separate one-entry maps, in the order they are met.
     */
    protected void setValItemResultMap(String key, ValidatedItemData validatedItemData, Map<ResultParameterCodeType, String> paramResMap)
    {

        List<Map<ResultCodeType, Map<ResultParameterCodeType, String>>> resultMapList  = validatedItemData.getResultMapList();
        Map<ResultCodeType, Map<ResultParameterCodeType, String>> resultMap = new HashMap<ResultCodeType, Map<ResultParameterCodeType, String>>();

        ResultCodeType code = ValidateEnumUtils.getInstance().findCodeType(key);

        if (code == null)
            return;

        if (resultMapList == null)
        {
            resultMapList = new ArrayList<Map<ResultCodeType, Map<ResultParameterCodeType, String>>>();
            validatedItemData.setResultMapList(resultMapList);
        }

        resultMap.put(code, paramResMap);
        resultMapList.add(resultMap);
    }

    /**
     * True when no hierarchy was retrieved or the top node has a null or empty child list.
     */
    private boolean isEmptyBundle(){
        return topBundle == null ? true : (topBundle != null && (topBundle.getChildren() == null || topBundle.getChildren().isEmpty()));
    }


 }
