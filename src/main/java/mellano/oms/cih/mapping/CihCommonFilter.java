package mellano.oms.cih.mapping;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DocumentTypeTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.oem.OrderRetrievalCriteria;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.CatalogID;
import com.mellano.cih.common.datatypes.CommonEntityIDBaseIDVersionAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.MessageContext;
import com.mellano.cih.common.datatypes.MessageParameter;
import com.mellano.cih.common.datatypes.OrderActionReason;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.common.datatypes.OrderUserAction;
import com.mellano.cih.common.datatypes.OrderingMessageContext;
import com.mellano.cih.common.datatypes.Range;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AttachmentPurposeRVT;
import com.mellano.cih.services.oms.rvt.domain.AttachmentTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static converters used by the CIH mapping definitions to translate between OMS objects and CIH
 * datatypes.
 */
public class CihCommonFilter implements ValueMapFilter
{

    /**
     * Invalid entity type of a component
     */
    protected static final String COMPONENT = "Component";

    /**
     * Invalid entity type of the main item in an order action
     */
    protected static final String MAIN_ITEM = "MainItem";
    
    /**
     * Invalid entity type of an order action
     */
    protected static final String ORDER_ACTION = "OrderAction";
    
    /**
     * Key under which encodedStringToValidValue looks up a Locale in the mapping context before
     * falling back to the session locale.
     */
    public static final String LOCALE ="LOCALE";
    
    /**
     * Fill in the OrderingMessageContext from the given process object
     * According to the process object class, fill in the relevant fields in the OrderingMessageContext
     * @param processObject - use to extract additional info to fill in in OrderingMessageContext
     * @return the MessageContext
     */
    public static MessageContext processObject2OrderingMessageContext(ProcessObject processObject){

        // The mapping fills this OrderingMessageContext instance, so callers can cast the returned
        // MessageContext back to OrderingMessageContext.
        OrderingMessageContext msgContext = new OrderingMessageContext();
        
        //apply Object to object mapping:
        DataMapper.map(IlSession.getSession(), "OmOrderAction_OrderingMessageContext", processObject, msgContext);
        
        return msgContext;
    }//processObject2OrderingMessageContext

    /**
     * create MessageContext and fill it with the refObjects
     * Notice: processObject will be use to fill in MessageContext only in case it is a process object
     * @param parMessageAdditionalRefs
     * @return
     */
    public static MessageContext refObjectsOfIlMessageToMessageContext(HashMap parMessageAdditionalRefs)
    {
        // The map keys read below ("processObject", "pcCatalogItem", "catalogItem", "oaType",
        // "serviceID") must match those the message producer stores. Each key is optional.
        OrderingMessageContext msgContext = null;
        ProcessObject processObject = (ProcessObject)parMessageAdditionalRefs.get("processObject");
        if (processObject != null) { 
            // The cast holds because processObject2OrderingMessageContext always builds an
            // OrderingMessageContext.
            msgContext = (OrderingMessageContext)processObject2OrderingMessageContext(processObject);
        }
        else { 
            msgContext = new OrderingMessageContext();
        }
        
        // When a PcCatalogItem is present it supplies the product name and any "catalogItem" entry
        // is ignored.
        PcCatalogItem pcItem = (PcCatalogItem)parMessageAdditionalRefs.get("pcCatalogItem");
        if(pcItem != null)
        {
            msgContext.setProductName(new OrderingCatalogProductNameRVT(pcItem.getCIdVal(), pcItem.getNameForGUIVal()));
        }
        else
        {    
              
            CatalogItem cItem = (CatalogItem)parMessageAdditionalRefs.get("catalogItem");
            if(cItem != null) { 
                msgContext.setProductName(new OrderingCatalogProductNameRVT(cItem.getcatalogID(), cItem.getname()));
            }
        }    
        
        ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)parMessageAdditionalRefs.get("oaType");
        if(actionType != null){
            msgContext.setOrderActionType(CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(actionType));
        }
        
        // containsKey rather than a null test, so a key stored with a null value still sets the
        // service ID, to null.
        if(parMessageAdditionalRefs.containsKey("serviceID"))
        {
            String serviceID = (String)parMessageAdditionalRefs.get("serviceID");
            msgContext.setServiceID(serviceID);
        }
        
        return msgContext;
    }
    /**
     * convert RuleMessage to invalidentity
     * @param parmyObj
     * @return
     */
    public static InvalidEntity[] ruleMessage2InvalidEntityArray(RuleMessage parmyObj)
    {
        // The result always holds exactly one entity, typed as a Component and identified by the
        // rule message's related component temporary ID.
        InvalidEntity[] entities = new InvalidEntity[1];
        entities[0] =  new InvalidEntity();
        entities[0].setInvalidEntityID(parmyObj.getrelatedComponentTemporaryID());
        entities[0].setInvalidEntityType(COMPONENT);
        return entities;
    }

    /**
     * Map IlMessage parameters to MessageParameter array
     * @param msg - the IlMessage
     * @return MessageParameter array
     */
    public static MessageParameter[] mapIlmessageParamsToMessageParameter(IlMessage msg)
    {
        List msgParams = msg.getMsgParam();
        // A missing or empty parameter list gives null, not an empty array.
        if (msgParams == null || msgParams.isEmpty())
        {
            return null;
        }

        int numOfParams = msgParams.size();
        MessageParameter[] messageParam = new MessageParameter[numOfParams];
        for (int i=0; i<numOfParams; i++)
        {
            // Each slot gets a MessageParameter even when the value has none of the types below.
            // Such a slot has no value or value type, and array positions stay aligned with the
            // message parameters.
            messageParam[i] = new MessageParameter();
            Object param = msgParams.get(i);
            if (param instanceof String)
            {
                messageParam[i].setStringValue((String)param);
                messageParam[i].setValueType(DdsDataTypeTP.CH.getCode());
            }
            else if (param instanceof Integer)
            {
                messageParam[i].setIntegerValue((Integer)param);
                messageParam[i].setValueType(DdsDataTypeTP.NU.getCode());
            }
            else if (param instanceof Date)
            {
                messageParam[i].setDateValue((Date)param);
                messageParam[i].setValueType(DdsDataTypeTP.DT.getCode());
            }
            else if (param instanceof Boolean)
            {
                messageParam[i].setBooleanValue((Boolean)param);
                messageParam[i].setValueType(DdsDataTypeTP.BL.getCode());
            }
            else if (param instanceof Double)
            {
                messageParam[i].setDoubleValue((Double)param);
                messageParam[i].setValueType(DdsDataTypeTP.DB.getCode());
            }
        }// for

        return messageParam;
    }//mapIlmessageParamsToMessageParameter
    
    /**
     * Map the openOMS error code to the Validation Feedback Message Severity 
     * @param errorCode 
     * @return Validation Feedback Message Severity 
     */
    public static MessageSeverityRVT mapErrorCodeToMessageSeverityRVT(ErrorCode errorCode)
    {
        return CihErrorHandler.mapErrorCodeToMessageSeverityRVT(errorCode);    
    }
    
    
    /**
     * Converts a document purpose code to a valid value decoded in the current session locale.
     *
     * @param pardocumentPurpose
     * @return
     */
    public static ValidValue documentPurposeStr2DocumentPurposeVV(String pardocumentPurpose)
    {  
        // Precondition: pardocumentPurpose is a code defined in DocumentTypeTP, because the lookup
        // result is dereferenced directly.
        ValidValue vv= new ValidValue();
        vv.setCode(pardocumentPurpose);
        DocumentTypeTP.DocumentType purpose = (DocumentTypeTP.DocumentType)DocumentTypeTP.def.findByCode(pardocumentPurpose);
        vv.setName(purpose.getDecode(IlSession.getCurrentSession().getLocale()));
        return vv;
    }
    
    
    public static AttachmentPurposeRVT
        documentPurposeStr2DocumentPurposeRVT(String pardocumentPurpose)
    {
        // Same lookup rule as documentPurposeStr2DocumentPurposeVV: the code must exist in
        // DocumentTypeTP.
        DocumentTypeTP.DocumentType purpose = (DocumentTypeTP.DocumentType)DocumentTypeTP.def.findByCode(pardocumentPurpose);
        String decode = purpose.getDecode(IlSession.getCurrentSession().getLocale());
        return new AttachmentPurposeRVT(pardocumentPurpose,decode);
    }
    
    
    public static AttachmentTypeRVT strDocumentType2DocumentTypeRVT(String partype)
    {
        // Null or empty types return null before the DocumentTypeTP lookup is attempted.
        if(partype==null||partype.equals(""))
            return null;
        
        DocumentTypeTP.DocumentType docType = (DocumentTypeTP.DocumentType)DocumentTypeTP.def.findByCode(partype);
        String docTypeDecode = docType.getDecode( IlSession.getSession().getLocale());
        return new AttachmentTypeRVT(partype, docTypeDecode);
    }
    
    public static OrderingCatalogProductNameRVT orderActionToProductNameRVT(OmOrderAction orderAction)
    {
        // No product name is produced when the order action has no item, or when that item's
        // version state is FI.
        if (orderAction.getAPITEM_REL() == null)
           return null;
        
        if(orderAction.getAPITEM_REL().getVersionStateVal() == APStateTP.FI)
           return null;

        PcProductDefinition prDef = orderAction.getAPITEM_REL().getProductDefinition();
        
        return new OrderingCatalogProductNameRVT(prDef.getCIdVal(), prDef.getNameForGUIVal());
    }
    
    /**
     * converts openOMS Message Parameters to InvalidEntity array
     * @param parMessageAdditionalRefs
     * @return
     */
    public static InvalidEntity[] refObjectsOfIlMessageToInvalidEntities(HashMap parMessageAdditionalRefs)
    {
        // Entities are added in the order OrderAction, MainItem, Component. Absent refs are
        // skipped, so the result can be empty but never null.
        ArrayList<InvalidEntity> arr = new ArrayList<InvalidEntity>();
        
        ProcessObject procObj = (ProcessObject)parMessageAdditionalRefs.get("processObject");
        // Only an OmOrderAction process object yields an entity, and the instanceof test also
        // rules out null.
        if(procObj != null && procObj instanceof OmOrderAction) {
            InvalidEntity ie = new InvalidEntity(); 
            ie.setInvalidEntityID( ((OmOrderAction)procObj).getorderUnitId() );
            ie.setInvalidEntityType(ORDER_ACTION);
            arr.add(ie);
        }// if
        
        String mainItemID = (String)parMessageAdditionalRefs.get("mainItemTempID");
        if(mainItemID != null) {
            InvalidEntity ie = new InvalidEntity(); 
            ie.setInvalidEntityID(mainItemID);
            ie.setInvalidEntityType(MAIN_ITEM);
            arr.add(ie);
        }//if    
        
        String componentID = (String)parMessageAdditionalRefs.get("componentTempID");
        if(componentID != null) {
            InvalidEntity ie = new InvalidEntity(); 
            ie.setInvalidEntityID(componentID);
            ie.setInvalidEntityType(COMPONENT);
            arr.add(ie);
        }//if
        
        InvalidEntity[] entities = new InvalidEntity[arr.size()];       
        arr.toArray(entities);
        
        return entities;
    }//refObjectsOfIlMessageToInvalidEntities
    
    
    /**
     * converts openOMS orderRetrievalCriteria List to dynamicAttribute[] array
     * @param orderRetrievalCtr
     * @return DynamicAttribute[] or null if arg is null.
     */
    public static DynamicAttribute[] orderRetrievalCriteriaList2DynamicAttrbs(List orderRetrievalCtr){
        //converts a list of OrderRetrievalCriteria to a DynamicAttribute array
        if(orderRetrievalCtr == null) { return null; }    //input with no info
            
        // The array is sized to the whole list before iterating, so a one-to-one fill is expected.
        DynamicAttribute [] dynAttribs = new DynamicAttribute[orderRetrievalCtr.size()];
        Iterator iter = orderRetrievalCtr.iterator();
        
        int idx = 0;
        while(iter.hasNext()) {
            try {
                OrderRetrievalCriteria or_Crta = (OrderRetrievalCriteria)iter.next();
                DynamicAttribute  attrib = new DynamicAttribute();
                attrib.setName(or_Crta.getcriteriaType());
                attrib.setValue(or_Crta.getcriteriaValue());
                dynAttribs[idx ++] = attrib; 
            }//try
            catch (ClassCastException e) { e.printStackTrace(); }
        }//while
        
        return dynAttribs;
    }//orderRetrievalCriteriaList2DynamicAttrbs
    
    
    /**
     * converts a map that holds the retrieval criterias info to
     * DynamicAttribute array
     * @param criteriaNameToValueMap a map with String->String (name-value) pairs
     * @return DynamicAttribute array | null when arg is null
     */
    public static DynamicAttribute[] orderRetrievalCriteriaMap2DynamicAttrbs(Map criteriaNameToValueMap){
        
        if(criteriaNameToValueMap == null){ return null; }//No info provided.
        
        // Entries follow the map's own iteration order. An empty map gives an empty array. Keys
        // and values must be Strings, or the casts below throw ClassCastException.
        DynamicAttribute [] dynAtrArray = new DynamicAttribute[criteriaNameToValueMap.size()];
        int counter =0;
        Iterator it = criteriaNameToValueMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String name = (String)entry.getKey();
            String value = (String)entry.getValue();
            DynamicAttribute atr = new DynamicAttribute();
            atr.setName(name);
            atr.setValue(value);
            dynAtrArray[counter] = atr;
            counter++;
        }//while
        
        return dynAtrArray;
    }//orderRetrievalCriteriaMap2DynamicAttrbs

    public static CatalogID getCatalogIDOfferFromProduct(ApItem parmyObj)
    {
        // A product with no offer gives null instead of a CatalogID.
        ApOffer offer = parmyObj.getOffer();
        if(offer == null)
            return null;
        // Assumes the offer's catalog item is a ProductOfferDefinition.
        ProductOfferDefinition pcOffer = (ProductOfferDefinition)offer.getCatalogItem();
        String cid = pcOffer.getCIdVal();
        // The int version becomes the string version of the master ID, for example 3 becomes "3".
        int version = pcOffer.getVersionIdVal();
        
        CatalogID catOffID = new CatalogID();
        CommonEntityIDBaseIDVersionAssist.setMasterID(catOffID, cid, String.valueOf(version));
        return catOffID;
    }
    
    /**
     * Converts OMS ID to EntityIDBase ID (set cihID to omsID and OMSSource as the source of the omsID)
     * @param omsId
     * @param cihID
     */
    public static void omsID2cihID( String omsId, EntityIDBase cihID )
    {
        EntityIDBaseAssist.setOMSMasterId( cihID, omsId );
    }
    
    public static CatalogID omsID2CatalogID( String omsID, Integer version )
    {
        CatalogID catalogID = new CatalogID();
        // version must be non-null. For example, ("A1", 2) gives master ID "A1" with version "2".
        CommonEntityIDBaseIDVersionAssist.setMasterID( catalogID, omsID, version.toString() );
        return catalogID;
    }
    
    /**
     * extract the OMS ID from the EntityIDBase ID
     * @return string-representation of OmsID
     */
    public static String cihID2omsID(EntityIDBase cihID)
    {
        return EntityIDBaseAssist.getOMSMasterId( cihID );
    }
    
    

    /**
     * Converts an encoded OMS domain value to a valid value,
     * decoded in the mapping context locale or else in the session locale
     */
    public static ValidValue encodedStringToValidValue(EncodedStringType.EncodedString omsDomain)
    {
    	// A locale placed in the mapping context under LOCALE takes precedence over the session
    	// locale.
    	Locale locale = (Locale)DataMapper.getMapContext(LOCALE);
    	if(locale ==null)
    		locale = IlSession.getSession().getLocale();
        ValidValue validValue = new ValidValue();
        validValue.setCode(omsDomain.getCode());
        validValue.setName(omsDomain.getDecode(locale));
        return validValue;
    }
    
    
    /**
     * Convert the visible items of DdsDynamicDomain to an array of valid values
     * @param ddsDynamicDomain
     * @return an array of the visible valid values
     */
    public static ValidValue[] ddsDynamicDomainToValidValueList(DdsDynamicDomain ddsDynamicDomain)
    {
        List<ValidValue> vvList = new ArrayList<ValidValue>();
        
        
        // Only visible values are returned, so the result can be shorter than the domain's value
        // list.
        Iterator itrValidValues = ddsDynamicDomain.getDDS_VALUEsVal().iterator();
        while (itrValidValues.hasNext())
        {
            DdsValue ddsValue = (DdsValue)itrValidValues.next();
            
            //Filter invisible items
            if (! ddsDynamicDomain.getDynamicDomain().isVisible(ddsValue.getEncoded()))
            {
                continue;
            }
            
            ValidValue vv = new ValidValue();
            vv= new ValidValue();
            vv.setCode(ddsValue.getCodeVal());
            // The decode is chosen by the GUI system type and the session language code, not by a
            // Locale.
            vv.setName(ddsValue.getDecode(ExternalSystemTypeTP.GUI,IlSession.getSession().getlanguageCode()));
            vvList.add(vv);
        }
        
        return vvList.toArray(new ValidValue[vvList.size()]);
    }
    
    
    /**
     * Convert all items of DdsDynamicDomain to an array of ranges
     * @param ddsDynamicDomain
     * @return an array of the ranges
     */
    public static Range[] ddsDynamicDomainToRangeList(DdsDynamicDomain ddsDynamicDomain)
    {
        // Unlike ddsDynamicDomainToValidValueList, this keeps every value, including invisible
        // ones. Range i matches the i-th DDS value.
        int i=0;
        Range[] ranges = new Range[ddsDynamicDomain.getDDS_VALUEsVal().size()];
        Iterator itrRange = ddsDynamicDomain.getDDS_VALUEsVal().iterator();
        while (itrRange.hasNext())
        {
            DdsValue ddsValue = (DdsValue)itrRange.next();
            ranges[i] = new Range();
            ranges[i].setMaximum(ddsValue.getMaxInt());
            ranges[i].setMinimum(ddsValue.getMinInt());
            i++;
        }
        
        return ranges;
    }
    
    
    public static void  ruleMessageParam2MessageParameter(String parvalue, MessageParameter objMessageParameter)
    {
        // A rule message parameter is always mapped as a character (CH) value.
        objMessageParameter.setStringValue(parvalue);
        objMessageParameter.setValueType(DdsDataTypeTP.CH.getCode());
    }

    public static OrderActionReason ReasonIdString2OrderActionReason(String parReasonId)
    {
        OrderActionReason orderActionReason = null;
        // The holder starts as null, so the reason decode is whatever the lookup writes into it.
        StringHolder reasonDecodeH = new StringHolder(null);
        OmorderActionReason.getOAReasonDecodeByCode(parReasonId, reasonDecodeH );
        
        orderActionReason = new OrderActionReason();
        orderActionReason.setReason(new OrderActionReasonRVT( parReasonId , reasonDecodeH.value ));
        return orderActionReason;
    }

    
    public static String OrderActionReason2ReasonIdString(OrderActionReason parReasonID)
    {
        // A missing reason wrapper or a missing reason gives null.
        if(parReasonID == null || parReasonID.getReason() == null)
            return null;
        
        return parReasonID.getReason().getValueAsString() ;
    }
    
   /**
    * Returns the user actions available for the order
    * @param parmyObj
    * @return
    */
    public static OrderUserAction[] fillOrderAvalaibleActions(OmOrder parmyObj)
    {
        // A null order gives null, not an empty array.
        OrderUserAction[] retVal = null;
        if (parmyObj !=null) {
            ImplementedProductMapper impMapper = ImplementedProductMapper.getInstance();
            List actionList = impMapper.getOrderUserActions(parmyObj);
            // Every list element must be an OrderUserAction, or toArray throws
            // ArrayStoreException.
            retVal = (OrderUserAction[])actionList.toArray(new OrderUserAction[actionList.size()]);
        }
        return retVal;
    }
    
   /**
    * Returns the user actions available for the order action
    * @param parmyObj
    * @return
    */
    public static OrderActionUserAction[] fillOrderActionAvalaibleActions(OmOrderAction parmyObj)
    {
        // A null order action gives null, not an empty array.
        OrderActionUserAction[] retVal = null;
        if (parmyObj !=null) {
            ImplementedProductMapper impMapper = ImplementedProductMapper.getInstance();
            List actionList = impMapper.getOrderActionUserActions(parmyObj);
            // Every list element must be an OrderActionUserAction, or toArray throws
            // ArrayStoreException.
            retVal = (OrderActionUserAction[])actionList.toArray(new OrderActionUserAction[actionList.size()]);
        }
        return retVal;
    }
    
    /**Map ilMessage to its localized message text in the session locale.
     *
     * @param msg - IlMessage to map
     * @return mapped MessageText
     */
    public static String mapIlMessageParamsToMessageText(IlMessage msg)
    {
        // Whether stack traces appear in the text is decided by OmHooks.isToShowStackTraceInGUI.
        return msg.localize(IlSession.getSession().getLocale(),OmHooks.isToShowStackTraceInGUI());
    }
}//CihCommonFilter
