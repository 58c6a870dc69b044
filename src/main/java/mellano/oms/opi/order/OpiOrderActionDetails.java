package mellano.oms.opi.order;

import mellano.epi.util.params.DoubleHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Date;
import java.util.Map;

/**
 * Order Action can be used to hold different types of services and resources that apply on a customer order. An order action has two main attributes, the status, which indicates whether the action has been completed and the order action type name.
Distinction between CEM process and OM flow Customer Experience Management (CEM) manages the process and validation delivered in the front end to the end user, while Order Management (OM) controls the backend to provision orders. CEM process must validate the user has selected the correct Order Action Type Name so that OM knows what to do based on the type of order action. Those orders are being passed in the OpiOrderAction element.
 */
public class OpiOrderActionDetails extends OpiDetails
{
	/** The function name in the graph in the attribute catalog. */
	public static final String atch$OpiOrderActionDetails$XMLElementName = "orderActionDetails";

	/** Table Name **/
	public static final String atch$OpiOrderActionDetails$DOCTYPE = "service";

	/**#@+
	 * XML attribute constant.
	 */
	//attribute field id.
	/** system reason for typed cancellation orders **/
	public static final String atch$systemCancelReason$XMLAttributeName = "systemCancelReason";
	/**
	 * Every attribute of this element is declared CDATA, matching the String fields that hold
	 * them. No XML-level typing is applied to dates, numbers or flags.
	 */
	public static final String atch$systemCancelReason$XMLAttributeType = "CDATA";
	//attribute field id.
	/** For early order completion, provisioning completion date must be  the same or later than this date **/
	public static final String atch$earlyDate$XMLAttributeName = "earlyDate";
	/**
	 * Like systemCancelReason, contactId, provisioningCompletionDate, cancelReason, xmlFilePath
	 * and xmlFileName, earlyDate has no XMLAtrType constant, and getAttributes emits it only when
	 * it holds a value.
	 */
	public static final String atch$earlyDate$XMLAttributeType = "CDATA";
	//attribute field id.
	public static final String atch$contactId$XMLAttributeName = "contactId";
	public static final String atch$contactId$XMLAttributeType = "CDATA";
	//attribute field id.
	public static final String atch$provisioningCompletionDate$XMLAttributeName = "provisioningCompletionDate";
	public static final String atch$provisioningCompletionDate$XMLAttributeType = "CDATA";
	//attribute field id.
	/** In case order action is a fragment of an other order action, this field indicates the parent relation. **/
	public static final String atch$parentRelation$XMLAttributeName = "parentRelation";
	public static final String atch$parentRelation$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$parentRelation$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Number of required instances for mainly for order line items of qualified resource types, such as drops quantity.<P>
                    In order creation, the quantity must be 1 for the main order action.
                    Dependent order action quantity maybe lower than its parent order action quantity,
                    but not higher. **/
	public static final String atch$quantity$XMLAttributeName = "quantity";
	public static final String atch$quantity$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$quantity$XMLAtrType = "REQUIRED";
	//attribute field id.
	public static final String atch$organizationOwnerId$XMLAttributeName = "organizationOwnerId";
	public static final String atch$organizationOwnerId$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$organizationOwnerId$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** Cancellation reason **/
	public static final String atch$cancelReason$XMLAttributeName = "cancelReason";
	public static final String atch$cancelReason$XMLAttributeType = "CDATA";
	//attribute field id.
	/** Order action application date **/
	public static final String atch$applicationDate$XMLAttributeName = "applicationDate";
	public static final String atch$applicationDate$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$applicationDate$XMLAtrType = "REQUIRED";
	//attribute field id.
	public static final String atch$xmlFilePath$XMLAttributeName = "xmlFilePath";
	public static final String atch$xmlFilePath$XMLAttributeType = "CDATA";
	//attribute field id.
	/** Order action due date **/
	public static final String atch$dueDate$XMLAttributeName = "dueDate";
	public static final String atch$dueDate$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$dueDate$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** Estimated completion time **/
	public static final String atch$duration$XMLAttributeName = "duration";
	/**
	 * Not taken from input during expandSelf: the value is computed there from the order action
	 * dates as a whole number of days, as text.
	 */
	public static final String atch$duration$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$duration$XMLAtrType = "IMPLIED";
	//attribute field id.
	public static final String atch$serviceRequiredDate$XMLAttributeName = "serviceRequiredDate";
	public static final String atch$serviceRequiredDate$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$serviceRequiredDate$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** If 'True', indicates that this order action is the main order action The value of the isMain field can either be 'True' or 'False' depending whether the order action is the major one in the order. For example, order with order type name "CUSTOMER MOVE" can have an installation order action with the value 'True' for the isMain field while the disconnection order action holds the 'False' value, assuming the disconnection order action can be speed option in order to close the order once the installation order action has been completed. While for order with order type name 'CUSTOMER DISCONNECTION' the disconnection order action has the value 'True' in the isMain field and so on. **/
	public static final String atch$isMain$XMLAttributeName = "isMain";
	public static final String atch$isMain$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$isMain$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** User can to provide a free text explanation of the work required to implement the order. **/
	public static final String atch$configuration$XMLAttributeName = "configuration";
	public static final String atch$configuration$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$configuration$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** Order priority **/
	public static final String atch$priority$XMLAttributeName = "priority";
	public static final String atch$priority$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$priority$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** Order action status. The value of the orderActionStatus field reflects the actual state of the order action in its life cycle. The orderActionStatus can have one of the following values: PENDING, COMPLETED, CANCELLING, COMPLETION_REJECTED or CANCEL_REJECTED. **/
	public static final String atch$orderActionStatus$XMLAttributeName = "orderActionStatus";
	public static final String atch$orderActionStatus$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$orderActionStatus$XMLAtrType = "REQUIRED";
	//attribute field id.
	public static final String atch$isActive$XMLAttributeName = "isActive";
	public static final String atch$isActive$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$isActive$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** Order action type name **/
	public static final String atch$orderTypeName$XMLAttributeName = "orderTypeName";
	public static final String atch$orderTypeName$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$orderTypeName$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** Customer identification tag. In order creation, optional if customerOrderId is provided.Specifies the Telecom customer's db number. **/
	public static final String atch$customerId$XMLAttributeName = "customerId";
	public static final String atch$customerId$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$customerId$XMLAtrType = "REQUIRED";
	//attribute field id.
	public static final String atch$xmlFileName$XMLAttributeName = "xmlFileName";
	public static final String atch$xmlFileName$XMLAttributeType = "CDATA";
	//attribute field id.
	/** Holds the parent order line item Id in the format that is defined in the External Order Id Format Configuration. **/
	public static final String atch$parentOrderUnitId$XMLAttributeName = "parentOrderUnitId";
	public static final String atch$parentOrderUnitId$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$parentOrderUnitId$XMLAtrType = "REQUIRED";
	//attribute field id.
	public static final String atch$incomingXMLId$XMLAttributeName = "incomingXMLId";
	public static final String atch$incomingXMLId$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$incomingXMLId$XMLAtrType = "IMPLIED";
	//attribute field id.
	public static final String atch$language$XMLAttributeName = "language";
	public static final String atch$language$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$language$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** Defines order type. An Order type represents the type of service or resource that is added or deleted - - Pre-defined order types: Customer creation, Customer update, Customer delete, Customer move, Product creation, Product update,
                    Product removal, Product Force removal, Product Inventory creation, Product Inventory Removal, Product Inventory Force Removal.
                     - Interim steps and resource activities. A second order type representing moving a customer and adding a special service might have an additional order type – multiple order types. This allows a very individual design of any customer, where each process part is reflected in a different order type.
                     - Resources independent from customer or product, managed by the product inventory.
                     - Short Messaging Service (SMS).
                     - Special service. **/
	public static final String atch$orderUnitType$XMLAttributeName = "orderUnitType";
	public static final String atch$orderUnitType$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$orderUnitType$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** External reference number. **/
	public static final String atch$extReferenceNumber$XMLAttributeName = "extReferenceNumber";
	public static final String atch$extReferenceNumber$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$extReferenceNumber$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** External reference remark. **/
	public static final String atch$extReferenceRemark$XMLAttributeName = "extReferenceRemark";
	public static final String atch$extReferenceRemark$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$extReferenceRemark$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Order action creation date **/
	public static final String atch$creationDate$XMLAttributeName = "creationDate";
	public static final String atch$creationDate$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$creationDate$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Indicates from which sales channel the order action is entered into the system. **/
	public static final String atch$salesChannel$XMLAttributeName = "salesChannel";
	public static final String atch$salesChannel$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$salesChannel$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Order action owner role (CEM_UNIT or OM_UNIT) **/
	public static final String atch$ownerRole$XMLAttributeName = "ownerRole";
	public static final String atch$ownerRole$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$ownerRole$XMLAtrType = "REQUIRED";
	//attribute field id.
	/** user Id **/
	public static final String atch$creatorId$XMLAttributeName = "creatorId";
	public static final String atch$creatorId$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$creatorId$XMLAtrType = "REQUIRED";
	//attribute field id.
	public static final String atch$customerReconractInd$XMLAttributeName = "customerReconractInd";
	public static final String atch$customerReconractInd$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$customerReconractInd$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Period of time for a customer recontract. **/
	public static final String atch$recontactPeriod$XMLAttributeName = "recontactPeriod";
	public static final String atch$recontactPeriod$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$recontactPeriod$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Month for the customer next recontract. **/
	public static final String atch$recontactMonth$XMLAttributeName = "recontactMonth";
	public static final String atch$recontactMonth$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$recontactMonth$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Year for the customer next recontract. **/
	public static final String atch$recontactYear$XMLAttributeName = "recontactYear";
	public static final String atch$recontactYear$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$recontactYear$XMLAtrType = "IMPLIED";
	//attribute field id.
	public static final String atch$oaGroup$XMLAttributeName = "oaGroup";
	public static final String atch$oaGroup$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$oaGroup$XMLAtrType = "IMPLIED";
	//attribute field id.
	public static final String atch$reasonFreeText$XMLAttributeName = "reasonFreeText";
	public static final String atch$reasonFreeText$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$reasonFreeText$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Installation address type **/
	public static final String atch$instAddressType$XMLAttributeName = "instAddressType";
	public static final String atch$instAddressType$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$instAddressType$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Amend order action due date. **/
	public static final String atch$amendDueDateInd$XMLAttributeName = "amendDueDateInd";
	public static final String atch$amendDueDateInd$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$amendDueDateInd$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** System defined cease service date **/
	public static final String atch$ceaseServiceRequiredDate$XMLAttributeName = "ceaseServiceRequiredDate";
	public static final String atch$ceaseServiceRequiredDate$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$ceaseServiceRequiredDate$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Customer order external reference id, use in pref id configuration. **/
	public static final String atch$applicationReferenceId$XMLAttributeName = "applicationReferenceId";
	public static final String atch$applicationReferenceId$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$applicationReferenceId$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** System application reference name, indicates of which Save as service/product is the list built from **/
	public static final String atch$applicationReferenceName$XMLAttributeName = "applicationReferenceName";
	public static final String atch$applicationReferenceName$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$applicationReferenceName$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** Customer order reference **/
	public static final String atch$custOrderReference$XMLAttributeName = "custOrderReference";
	public static final String atch$custOrderReference$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$custOrderReference$XMLAtrType = "IMPLIED";
	//attribute field id.
	/** System reason for typed orders **/
	public static final String atch$reasonId$XMLAttributeName = "reasonId";
	public static final String atch$reasonId$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. **/
	public static final String atch$reasonId$XMLAtrType = "IMPLIED";
	/**#@-**/

	//attribute field id.
	public static final String atch$lastUpdatedUser$XMLAttributeName = "lastUpdatedUser";
	public static final String atch$lastUpdatedUser$XMLAttributeType = "CDATA";
	/**If this attribute is "IMPLIED", it is optional.<br>If is "REQUIRED", it is mandatory. */
	public static final String atch$lastUpdatedUserd$XMLAtrType = "IMPLIED";

	/**#@+
	 * Class Name constant.
	 */
	//parentOrderUnitId class field name
	public static final String parentOrderUnitIdCN = "parentOrderUnitId";
	//xmlFileName class field name
	public static final String xmlFileNameCN = "xmlFileName";
	//incomingXMLId class field name
	public static final String incomingXMLIdCN = "incomingXMLId";
	//recontactPeriod class field name
	public static final String recontactPeriodCN = "recontactPeriod";
	//applicationReferenceName class field name
	public static final String applicationReferenceNameCN = "applicationReferenceName";
	//recontactYear class field name
	public static final String recontactYearCN = "recontactYear";
	//extReferenceNumber class field name
	public static final String extReferenceNumberCN = "extReferenceNumber";
	//applicationReferenceId class field name
	public static final String applicationReferenceIdCN = "applicationReferenceId";
	//creatorId class field name
	public static final String creatorIdCN = "creatorId";
	//provisioningCompletionDate class field name
	public static final String provisioningCompletionDateCN = "provisioningCompletionDate";
	//ceaseServiceRequiredDate class field name
	public static final String ceaseServiceRequiredDateCN = "ceaseServiceRequiredDate";
	//instAddressType class field name
	public static final String instAddressTypeCN = "instAddressType";
	//organizationOwnerId class field name
	public static final String organizationOwnerIdCN = "organizationOwnerId";
	//earlyDate class field name
	public static final String earlyDateCN = "earlyDate";
	//ownerRole class field name
	public static final String ownerRoleCN = "ownerRole";
	//priority class field name
	public static final String priorityCN = "priority";
	//salesChannel class field name
	public static final String salesChannelCN = "salesChannel";
	//language class field name
	public static final String languageCN = "language";
	//parentRelation class field name
	public static final String parentRelationCN = "parentRelation";
	//quantity class field name
	public static final String quantityCN = "quantity";
	//customerReconractInd class field name
	public static final String customerReconractIndCN = "customerReconractInd";
	//oaGroup class field name
	public static final String oaGroupCN = "oaGroup";
	//duration class field name
	public static final String durationCN = "duration";
	//recontactMonth class field name
	public static final String recontactMonthCN = "recontactMonth";
	//extReferenceRemark class field name
	public static final String extReferenceRemarkCN = "extReferenceRemark";
	//customerId class field name
	public static final String customerIdCN = "customerId";
	//xmlFilePath class field name
	public static final String xmlFilePathCN = "xmlFilePath";
	//orderTypeName class field name
	public static final String orderTypeNameCN = "orderTypeName";
	//orderUnitType class field name
	public static final String orderUnitTypeCN = "orderUnitType";
	//isMain class field name
	public static final String isMainCN = "isMain";
	//cancelReason class field name
	public static final String cancelReasonCN = "cancelReason";
	//serviceRequiredDate class field name
	public static final String serviceRequiredDateCN = "serviceRequiredDate";
	//creationDate class field name
	public static final String creationDateCN = "creationDate";
	//systemCancelReason class field name
	public static final String systemCancelReasonCN = "systemCancelReason";
	//dueDate class field name
	public static final String dueDateCN = "dueDate";
	//applicationDate class field name
	public static final String applicationDateCN = "applicationDate";
	//contactId class field name
	public static final String contactIdCN = "contactId";
	//isActive class field name
	public static final String isActiveCN = "isActive";
	//configuration class field name
	public static final String configurationCN = "configuration";
	//orderActionStatus class field name
	public static final String orderActionStatusCN = "orderActionStatus";
	//amendDueDateInd class field name
	public static final String amendDueDateIndCN = "amendDueDateInd";
	//reasonFreeText class field name
	public static final String reasonFreeTextCN = "reasonFreeText";
	//custOrderReference class field name
	public static final String custOrderReferenceCN = "custOrderReference";
	//reasonId class field name
	public static final String reasonIdCN = "reasonId";
	/**#@-**/

	//lastUpdatedUser class field name
	public static final String lastUpdatedUserCN = "lastUpdatedUser";

	/**
	 * Uses the response grammar from OpiResponseGrammar rather than a grammar specific to this
	 * element.
	 */
	@Override
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}

	/**
	 * Returns the base class attributes plus this class's. These are put on every call, even when
	 * null: parentOrderUnitId, creatorId, organizationOwnerId, ownerRole, priority, language,
	 * customerId, orderTypeName, orderUnitType, isMain, serviceRequiredDate, dueDate,
	 * applicationDate, isActive, configuration, orderActionStatus and lastUpdatedUser. Every other
	 * attribute is put only when XmlString.isNull reports a value.
	 */
	@Override
	public Map getAttributes() throws IllegalValueException
	{
		// Starts from the base class map. An entry put here under a key the base class already
		// used replaces the base entry.
		Map attList = super.getAttributes();
		//Adding the attribute fields to the list
		attList.put(OpiOrderActionDetails.parentOrderUnitIdCN, new NameValuePair(OpiOrderActionDetails.parentOrderUnitIdCN, getparentOrderUnitId()));
		if (!XmlString.isNull(getxmlFileName()))
		{
			attList.put(OpiOrderActionDetails.xmlFileNameCN, new NameValuePair(OpiOrderActionDetails.xmlFileNameCN, getxmlFileName()));
		}
		if (!XmlString.isNull(getincomingXMLId()))
		{
			attList.put(OpiOrderActionDetails.incomingXMLIdCN, new NameValuePair(OpiOrderActionDetails.incomingXMLIdCN, getincomingXMLId()));
		}
		if (!XmlString.isNull(getrecontactPeriod()))
		{
			attList.put(OpiOrderActionDetails.recontactPeriodCN, new NameValuePair(OpiOrderActionDetails.recontactPeriodCN, getrecontactPeriod()));
		}
		if (!XmlString.isNull(getapplicationReferenceName()))
		{
			attList.put(OpiOrderActionDetails.applicationReferenceNameCN, new NameValuePair(OpiOrderActionDetails.applicationReferenceNameCN, getapplicationReferenceName()));
		}
		if (!XmlString.isNull(getrecontactYear()))
		{
			attList.put(OpiOrderActionDetails.recontactYearCN, new NameValuePair(OpiOrderActionDetails.recontactYearCN, getrecontactYear()));
		}
		if (!XmlString.isNull(getextReferenceNumber()))
		{
			attList.put(OpiOrderActionDetails.extReferenceNumberCN, new NameValuePair(OpiOrderActionDetails.extReferenceNumberCN, getextReferenceNumber()));
		}
		if (!XmlString.isNull(getapplicationReferenceId()))
		{
			attList.put(OpiOrderActionDetails.applicationReferenceIdCN, new NameValuePair(OpiOrderActionDetails.applicationReferenceIdCN, getapplicationReferenceId()));
		}
		attList.put(OpiOrderActionDetails.creatorIdCN, new NameValuePair(OpiOrderActionDetails.creatorIdCN, getcreatorId()));
		if (!XmlString.isNull(getprovisioningCompletionDate()))
		{
			attList.put(OpiOrderActionDetails.provisioningCompletionDateCN, new NameValuePair(OpiOrderActionDetails.provisioningCompletionDateCN, getprovisioningCompletionDate()));
		}
		if (!XmlString.isNull(getceaseServiceRequiredDate()))
		{
			attList.put(OpiOrderActionDetails.ceaseServiceRequiredDateCN, new NameValuePair(OpiOrderActionDetails.ceaseServiceRequiredDateCN, getceaseServiceRequiredDate()));
		}
		if (!XmlString.isNull(getinstAddressType()))
		{
			attList.put(OpiOrderActionDetails.instAddressTypeCN, new NameValuePair(OpiOrderActionDetails.instAddressTypeCN, getinstAddressType()));
		}
		attList.put(OpiOrderActionDetails.organizationOwnerIdCN, new NameValuePair(OpiOrderActionDetails.organizationOwnerIdCN, getorganizationOwnerId()));
		if (!XmlString.isNull(getearlyDate()))
		{
			attList.put(OpiOrderActionDetails.earlyDateCN, new NameValuePair(OpiOrderActionDetails.earlyDateCN, getearlyDate()));
		}
		// ownerRole defaults to the text "unknown", so this entry carries that value until a role
		// is set.
		attList.put(OpiOrderActionDetails.ownerRoleCN, new NameValuePair(OpiOrderActionDetails.ownerRoleCN, getownerRole()));
		attList.put(OpiOrderActionDetails.priorityCN, new NameValuePair(OpiOrderActionDetails.priorityCN, getpriority()));
		if (!XmlString.isNull(getsalesChannel()))
		{
			attList.put(OpiOrderActionDetails.salesChannelCN, new NameValuePair(OpiOrderActionDetails.salesChannelCN, getsalesChannel()));
		}
		attList.put(OpiOrderActionDetails.languageCN, new NameValuePair(OpiOrderActionDetails.languageCN, getlanguage()));
		if (!XmlString.isNull(getparentRelation()))
		{
			attList.put(OpiOrderActionDetails.parentRelationCN, new NameValuePair(OpiOrderActionDetails.parentRelationCN, getparentRelation()));
		}
		// Quantity is put only when it holds a value, even though its XMLAtrType is REQUIRED. An
		// unset quantity leaves no entry at all.
		if (!XmlString.isNull(getquantity()))
		{
			attList.put(OpiOrderActionDetails.quantityCN, new NameValuePair(OpiOrderActionDetails.quantityCN, getquantity()));
		}
		if (!XmlString.isNull(getcustomerReconractInd()))
		{
			attList.put(OpiOrderActionDetails.customerReconractIndCN, new NameValuePair(OpiOrderActionDetails.customerReconractIndCN, getcustomerReconractInd()));
		}
		if (!XmlString.isNull(getoaGroup()))
		{
			attList.put(OpiOrderActionDetails.oaGroupCN, new NameValuePair(OpiOrderActionDetails.oaGroupCN, getoaGroup()));
		}
		if (!XmlString.isNull(getduration()))
		{
			attList.put(OpiOrderActionDetails.durationCN, new NameValuePair(OpiOrderActionDetails.durationCN, getduration()));
		}
		if (!XmlString.isNull(getrecontactMonth()))
		{
			attList.put(OpiOrderActionDetails.recontactMonthCN, new NameValuePair(OpiOrderActionDetails.recontactMonthCN, getrecontactMonth()));
		}
		if (!XmlString.isNull(getextReferenceRemark()))
		{
			attList.put(OpiOrderActionDetails.extReferenceRemarkCN, new NameValuePair(OpiOrderActionDetails.extReferenceRemarkCN, getextReferenceRemark()));
		}
		attList.put(OpiOrderActionDetails.customerIdCN, new NameValuePair(OpiOrderActionDetails.customerIdCN, getcustomerId()));
		if (!XmlString.isNull(getxmlFilePath()))
		{
			attList.put(OpiOrderActionDetails.xmlFilePathCN, new NameValuePair(OpiOrderActionDetails.xmlFilePathCN, getxmlFilePath()));
		}
		attList.put(OpiOrderActionDetails.orderTypeNameCN, new NameValuePair(OpiOrderActionDetails.orderTypeNameCN, getorderTypeName()));
		attList.put(OpiOrderActionDetails.orderUnitTypeCN, new NameValuePair(OpiOrderActionDetails.orderUnitTypeCN, getorderUnitType()));
		attList.put(OpiOrderActionDetails.isMainCN, new NameValuePair(OpiOrderActionDetails.isMainCN, getisMain()));
		if (!XmlString.isNull(getcancelReason()))
		{
			attList.put(OpiOrderActionDetails.cancelReasonCN, new NameValuePair(OpiOrderActionDetails.cancelReasonCN, getcancelReason()));
		}
		attList.put(OpiOrderActionDetails.serviceRequiredDateCN, new NameValuePair(OpiOrderActionDetails.serviceRequiredDateCN, getserviceRequiredDate()));
		if (!XmlString.isNull(getcreationDate()))
		{
			attList.put(OpiOrderActionDetails.creationDateCN, new NameValuePair(OpiOrderActionDetails.creationDateCN, getcreationDate()));
		}
		if (!XmlString.isNull(getsystemCancelReason()))
		{
			attList.put(OpiOrderActionDetails.systemCancelReasonCN, new NameValuePair(OpiOrderActionDetails.systemCancelReasonCN, getsystemCancelReason()));
		}
		attList.put(OpiOrderActionDetails.dueDateCN, new NameValuePair(OpiOrderActionDetails.dueDateCN, getdueDate()));
		attList.put(OpiOrderActionDetails.applicationDateCN, new NameValuePair(OpiOrderActionDetails.applicationDateCN, getapplicationDate()));
		if (!XmlString.isNull(getcontactId()))
		{
			attList.put(OpiOrderActionDetails.contactIdCN, new NameValuePair(OpiOrderActionDetails.contactIdCN, getcontactId()));
		}
		attList.put(OpiOrderActionDetails.isActiveCN, new NameValuePair(OpiOrderActionDetails.isActiveCN, getisActive()));
		attList.put(OpiOrderActionDetails.configurationCN, new NameValuePair(OpiOrderActionDetails.configurationCN, getconfiguration()));
		attList.put(OpiOrderActionDetails.orderActionStatusCN, new NameValuePair(OpiOrderActionDetails.orderActionStatusCN, getorderActionStatus()));
		if (!XmlString.isNull(getamendDueDateInd()))
		{
			attList.put(OpiOrderActionDetails.amendDueDateIndCN, new NameValuePair(OpiOrderActionDetails.amendDueDateIndCN, getamendDueDateInd()));
		}
		if (!XmlString.isNull(getreasonFreeText()))
		{
			attList.put(OpiOrderActionDetails.reasonFreeTextCN, new NameValuePair(OpiOrderActionDetails.reasonFreeTextCN, getreasonFreeText()));
		}
		if (!XmlString.isNull(getcustOrderReference()))
		{
			attList.put(OpiOrderActionDetails.custOrderReferenceCN, new NameValuePair(OpiOrderActionDetails.custOrderReferenceCN, getcustOrderReference()));
		}
		if (!XmlString.isNull(getreasonId()))
		{
			attList.put(OpiOrderActionDetails.reasonIdCN, new NameValuePair(OpiOrderActionDetails.reasonIdCN, getreasonId()));
		}
		// lastUpdatedUser is put on every call, null or not, so it counts toward hasData like the
		// other unconditional entries.
		attList.put(OpiOrderActionDetails.lastUpdatedUserCN, new NameValuePair(OpiOrderActionDetails.lastUpdatedUserCN, getlastUpdatedUser()));
		return attList;
	}

	/**
	 * Stores one attribute by exact, case-sensitive name and reports whether the name was
	 * recognised. The stored value is pair.toString(). An unknown name changes nothing and returns
	 * false.
	 */
	@Override
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The base class is asked first, so a name it accepts never reaches the fields of this
		// class.
		if (super.putAttribute(pair))
		{
			return true;
		}
		// Finding the attribute field in the list
		if (pair.getName().equals(OpiOrderActionDetails.parentOrderUnitIdCN))
		{
			// Values are stored as given. No date, number or range check is applied here to any
			// attribute.
			setparentOrderUnitId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.xmlFileNameCN))
		{
			setxmlFileName(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.incomingXMLIdCN))
		{
			setincomingXMLId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.recontactPeriodCN))
		{
			setrecontactPeriod(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.applicationReferenceNameCN))
		{
			setapplicationReferenceName(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.recontactYearCN))
		{
			setrecontactYear(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.extReferenceNumberCN))
		{
			setextReferenceNumber(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.applicationReferenceIdCN))
		{
			setapplicationReferenceId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.creatorIdCN))
		{
			setcreatorId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.provisioningCompletionDateCN))
		{
			setprovisioningCompletionDate(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.ceaseServiceRequiredDateCN))
		{
			setceaseServiceRequiredDate(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.instAddressTypeCN))
		{
			setinstAddressType(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.organizationOwnerIdCN))
		{
			setorganizationOwnerId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.earlyDateCN))
		{
			setearlyDate(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.ownerRoleCN))
		{
			setownerRole(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.priorityCN))
		{
			setpriority(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.salesChannelCN))
		{
			setsalesChannel(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.languageCN))
		{
			setlanguage(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.parentRelationCN))
		{
			setparentRelation(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.quantityCN))
		{
			setquantity(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.customerReconractIndCN))
		{
			setcustomerReconractInd(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.oaGroupCN))
		{
			setoaGroup(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.durationCN))
		{
			setduration(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.recontactMonthCN))
		{
			setrecontactMonth(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.extReferenceRemarkCN))
		{
			setextReferenceRemark(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.customerIdCN))
		{
			setcustomerId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.xmlFilePathCN))
		{
			setxmlFilePath(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.orderTypeNameCN))
		{
			setorderTypeName(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.orderUnitTypeCN))
		{
			setorderUnitType(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.isMainCN))
		{
			setisMain(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.cancelReasonCN))
		{
			setcancelReason(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.serviceRequiredDateCN))
		{
			setserviceRequiredDate(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.creationDateCN))
		{
			setcreationDate(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.systemCancelReasonCN))
		{
			setsystemCancelReason(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.dueDateCN))
		{
			setdueDate(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.applicationDateCN))
		{
			setapplicationDate(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.contactIdCN))
		{
			setcontactId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.isActiveCN))
		{
			setisActive(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.configurationCN))
		{
			setconfiguration(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.orderActionStatusCN))
		{
			setorderActionStatus(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.amendDueDateIndCN))
		{
			setamendDueDateInd(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.reasonFreeTextCN))
		{
			setreasonFreeText(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.custOrderReferenceCN))
		{
			setcustOrderReference(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.reasonIdCN))
		{
			setreasonId(pair.toString());
			return true;
		}
		else if (pair.getName().equals(OpiOrderActionDetails.lastUpdatedUserCN))
		{
			setlastUpdatedUser(pair.toString());
			return true;
		}
		else
		{
			// false tells the caller the name belongs to neither this class nor its base, leaving
			// the caller to decide what to do with it.
			return false;
		}
	}

	/**
	 * This element has no child elements of its own; the map holds only what the base class
	 * provides.
	 */
	@Override
	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}

	/**
	 * Only names the base class accepts are stored; every other element returns false.
	 */
	@Override
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
		{
			return true;
		}

		return false;
	}

	/**
	 * True when either map is non-empty. getAttributes always adds its unconditional entries, even
	 * when their values are null, so in practice this returns true unless building a map throws.
	 */
	@Override
	public boolean hasData()
	{
		try
		{
			// Both maps are rebuilt on every call, base class entries included, so this is not a
			// cheap check.
			if ((getElements().size()) > 0 || (getAttributes().size() > 0))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			// Any exception while building the maps counts as no data, and nothing is pushed to
			// the message stack here.
			return false;
		}
	}

	/** parentOrderUnitId. **/
	private String parentOrderUnitId = null;
	/**
	 * Accessor method returning the parentOrderUnitId attribute.
	 * @return the parentOrderUnitId attribute.
	 */
	public String getparentOrderUnitId()
	{
		return this.parentOrderUnitId;
	}//getparentOrderUnitId

	/**
	 * Mutator method for the parentOrderUnitId attribute.
	 * @param _data the new value for the parentOrderUnitId attribute.
	 */
	public void setparentOrderUnitId(String _data)
	{
		this.parentOrderUnitId = _data;
	}//setparentOrderUnitId

	/** xmlFileName. **/
	private String xmlFileName = null;
	/**
	 * Accessor method returning the xmlFileName attribute.
	 * @return the xmlFileName attribute.
	 */
	public String getxmlFileName()
	{
		return this.xmlFileName;
	}//getxmlFileName

	/**
	 * Mutator method for the xmlFileName attribute.
	 * @param _data the new value for the xmlFileName attribute.
	 */
	public void setxmlFileName(String _data)
	{
		this.xmlFileName = _data;
	}//setxmlFileName

	/** incomingXMLId. **/
	private String incomingXMLId = null;
	/**
	 * Accessor method returning the incomingXMLId attribute.
	 * @return the incomingXMLId attribute.
	 */
	public String getincomingXMLId()
	{
		return this.incomingXMLId;
	}//getincomingXMLId

	/**
	 * Mutator method for the incomingXMLId attribute.
	 * @param _data the new value for the incomingXMLId attribute.
	 */
	public void setincomingXMLId(String _data)
	{
		this.incomingXMLId = _data;
	}//setincomingXMLId

	/** recontactPeriod. **/
	private String recontactPeriod = null;
	/**
	 * Accessor method returning the recontactPeriod attribute.
	 * @return the recontactPeriod attribute.
	 */
	public String getrecontactPeriod()
	{
		return this.recontactPeriod;
	}//getrecontactPeriod

	/**
	 * Mutator method for the recontactPeriod attribute.
	 * @param _data the new value for the recontactPeriod attribute.
	 */
	public void setrecontactPeriod(String _data)
	{
		this.recontactPeriod = _data;
	}//setrecontactPeriod

	/** applicationReferenceName. **/
	private String applicationReferenceName = null;
	/**
	 * Accessor method returning the applicationReferenceName attribute.
	 * @return the applicationReferenceName attribute.
	 */
	public String getapplicationReferenceName()
	{
		return this.applicationReferenceName;
	}//getapplicationReferenceName

	/**
	 * Mutator method for the applicationReferenceName attribute.
	 * @param _data the new value for the applicationReferenceName attribute.
	 */
	public void setapplicationReferenceName(String _data)
	{
		this.applicationReferenceName = _data;
	}//setapplicationReferenceName

	/** recontactYear. **/
	private String recontactYear = null;
	/**
	 * Accessor method returning the recontactYear attribute.
	 * @return the recontactYear attribute.
	 */
	public String getrecontactYear()
	{
		return this.recontactYear;
	}//getrecontactYear

	/**
	 * Mutator method for the recontactYear attribute.
	 * @param _data the new value for the recontactYear attribute.
	 */
	public void setrecontactYear(String _data)
	{
		this.recontactYear = _data;
	}//setrecontactYear

	/** extReferenceNumber. **/
	private String extReferenceNumber = null;
	/**
	 * Accessor method returning the extReferenceNumber attribute.
	 * @return the extReferenceNumber attribute.
	 */
	public String getextReferenceNumber()
	{
		return this.extReferenceNumber;
	}//getextReferenceNumber

	/**
	 * Mutator method for the extReferenceNumber attribute.
	 * @param _data the new value for the extReferenceNumber attribute.
	 */
	public void setextReferenceNumber(String _data)
	{
		this.extReferenceNumber = _data;
	}//setextReferenceNumber

	/** applicationReferenceId. **/
	private String applicationReferenceId = null;
	/**
	 * Accessor method returning the applicationReferenceId attribute.
	 * @return the applicationReferenceId attribute.
	 */
	public String getapplicationReferenceId()
	{
		return this.applicationReferenceId;
	}//getapplicationReferenceId

	/**
	 * Mutator method for the applicationReferenceId attribute.
	 * @param _data the new value for the applicationReferenceId attribute.
	 */
	public void setapplicationReferenceId(String _data)
	{
		this.applicationReferenceId = _data;
	}//setapplicationReferenceId

	/** creatorId. **/
	private String creatorId = null;
	/**
	 * Accessor method returning the creatorId attribute.
	 * @return the creatorId attribute.
	 */
	public String getcreatorId()
	{
		return this.creatorId;
	}//getcreatorId

	/**
	 * Mutator method for the creatorId attribute.
	 * @param _data the new value for the creatorId attribute.
	 */
	public void setcreatorId(String _data)
	{
		this.creatorId = _data;
	}//setcreatorId

	/** provisioningCompletionDate. **/
	private String provisioningCompletionDate = null;
	/**
	 * Accessor method returning the provisioningCompletionDate attribute.
	 * @return the provisioningCompletionDate attribute.
	 */
	public String getprovisioningCompletionDate()
	{
		return this.provisioningCompletionDate;
	}//getprovisioningCompletionDate

	/**
	 * Mutator method for the provisioningCompletionDate attribute.
	 * @param _data the new value for the provisioningCompletionDate attribute.
	 */
	public void setprovisioningCompletionDate(String _data)
	{
		this.provisioningCompletionDate = _data;
	}//setprovisioningCompletionDate

	/** ceaseServiceRequiredDate. **/
	private String ceaseServiceRequiredDate = null;
	/**
	 * Accessor method returning the ceaseServiceRequiredDate attribute.
	 * @return the ceaseServiceRequiredDate attribute.
	 */
	public String getceaseServiceRequiredDate()
	{
		return this.ceaseServiceRequiredDate;
	}//getceaseServiceRequiredDate

	/**
	 * Mutator method for the ceaseServiceRequiredDate attribute.
	 * @param _data the new value for the ceaseServiceRequiredDate attribute.
	 */
	public void setceaseServiceRequiredDate(String _data)
	{
		this.ceaseServiceRequiredDate = _data;
	}//setceaseServiceRequiredDate

	/** instAddressType. **/
	private String instAddressType = null;
	/**
	 * Accessor method returning the instAddressType attribute.
	 * @return the instAddressType attribute.
	 */
	public String getinstAddressType()
	{
		return this.instAddressType;
	}//getinstAddressType

	/**
	 * Mutator method for the instAddressType attribute.
	 * @param _data the new value for the instAddressType attribute.
	 */
	public void setinstAddressType(String _data)
	{
		this.instAddressType = _data;
	}//setinstAddressType

	/** organizationOwnerId. **/
	private String organizationOwnerId = null;
	/**
	 * Accessor method returning the organizationOwnerId attribute.
	 * @return the organizationOwnerId attribute.
	 */
	public String getorganizationOwnerId()
	{
		return this.organizationOwnerId;
	}//getorganizationOwnerId

	/**
	 * Mutator method for the organizationOwnerId attribute.
	 * @param _data the new value for the organizationOwnerId attribute.
	 */
	public void setorganizationOwnerId(String _data)
	{
		this.organizationOwnerId = _data;
	}//setorganizationOwnerId

	/** earlyDate. **/
	private String earlyDate = null;
	/**
	 * Accessor method returning the earlyDate attribute.
	 * @return the earlyDate attribute.
	 */
	public String getearlyDate()
	{
		return this.earlyDate;
	}//getearlyDate

	/**
	 * Mutator method for the earlyDate attribute.
	 * @param _data the new value for the earlyDate attribute.
	 */
	public void setearlyDate(String _data)
	{
		this.earlyDate = _data;
	}//setearlyDate

	/** ownerRole. **/
	private String ownerRole = "unknown";
	/**
	 * Accessor method returning the ownerRole attribute.
	 * @return the ownerRole attribute.
	 */
	public String getownerRole()
	{
		// Returns "unknown", not null, until a role has been set.
		return this.ownerRole;
	}//getownerRole

	/**
	 * Mutator method for the ownerRole attribute.
	 * @param _data the new value for the ownerRole attribute.
	 */
	public void setownerRole(String _data)
	{
		// Passing null replaces the "unknown" default, and getAttributes then emits ownerRole with
		// a null value.
		this.ownerRole = _data;
	}//setownerRole

	/** priority. **/
	private String priority = null;
	/**
	 * Accessor method returning the priority attribute.
	 * @return the priority attribute.
	 */
	public String getpriority()
	{
		return this.priority;
	}//getpriority

	/**
	 * Mutator method for the priority attribute.
	 * @param _data the new value for the priority attribute.
	 */
	public void setpriority(String _data)
	{
		this.priority = _data;
	}//setpriority

	/** salesChannel. **/
	private String salesChannel = null;
	/**
	 * Accessor method returning the salesChannel attribute.
	 * @return the salesChannel attribute.
	 */
	public String getsalesChannel()
	{
		return this.salesChannel;
	}//getsalesChannel

	/**
	 * Mutator method for the salesChannel attribute.
	 * @param _data the new value for the salesChannel attribute.
	 */
	public void setsalesChannel(String _data)
	{
		this.salesChannel = _data;
	}//setsalesChannel

	/** language. **/
	private String language = null;
	/**
	 * Accessor method returning the language attribute.
	 * @return the language attribute.
	 */
	public String getlanguage()
	{
		return this.language;
	}//getlanguage

	/**
	 * Mutator method for the language attribute.
	 * @param _data the new value for the language attribute.
	 */
	public void setlanguage(String _data)
	{
		this.language = _data;
	}//setlanguage

	/** parentRelation. **/
	private String parentRelation = null;
	/**
	 * Accessor method returning the parentRelation attribute.
	 * @return the parentRelation attribute.
	 */
	public String getparentRelation()
	{
		return this.parentRelation;
	}//getparentRelation

	/**
	 * Mutator method for the parentRelation attribute.
	 * @param _data the new value for the parentRelation attribute.
	 */
	public void setparentRelation(String _data)
	{
		this.parentRelation = _data;
	}//setparentRelation

	/** quantity. **/
	private String quantity = null;
	/**
	 * Accessor method returning the quantity attribute.
	 * @return the quantity attribute.
	 */
	public String getquantity()
	{
		return this.quantity;
	}//getquantity

	/**
	 * Mutator method for the quantity attribute.
	 * @param _data the new value for the quantity attribute.
	 */
	public void setquantity(String _data)
	{
		// Stored as text. The limits in the quantity description (1 for the main order action, no
		// higher than the parent for a dependent one) are not checked in this class.
		this.quantity = _data;
	}//setquantity

	/** customerReconractInd. **/
	private String customerReconractInd = null;
	/**
	 * Accessor method returning the customerReconractInd attribute.
	 * @return the customerReconractInd attribute.
	 */
	public String getcustomerReconractInd()
	{
		return this.customerReconractInd;
	}//getcustomerReconractInd

	/**
	 * Mutator method for the customerReconractInd attribute.
	 * @param _data the new value for the customerReconractInd attribute.
	 */
	public void setcustomerReconractInd(String _data)
	{
		this.customerReconractInd = _data;
	}//setcustomerReconractInd

	/** oaGroup. **/
	private String oaGroup = null;
	/**
	 * Accessor method returning the oaGroup attribute.
	 * @return the oaGroup attribute.
	 */
	public String getoaGroup()
	{
		return this.oaGroup;
	}//getoaGroup

	/**
	 * Mutator method for the oaGroup attribute.
	 * @param _data the new value for the oaGroup attribute.
	 */
	public void setoaGroup(String _data)
	{
		this.oaGroup = _data;
	}//setoaGroup

	/** duration. **/
	private String duration = null;
	/**
	 * Accessor method returning the duration attribute.
	 * @return the duration attribute.
	 */
	public String getduration()
	{
		return this.duration;
	}//getduration

	/**
	 * Mutator method for the duration attribute.
	 * @param _data the new value for the duration attribute.
	 */
	public void setduration(String _data)
	{
		// expandSelf overwrites this with the computed day count, so a value set before expandSelf
		// does not survive it.
		this.duration = _data;
	}//setduration

	/** recontactMonth. **/
	private String recontactMonth = null;
	/**
	 * Accessor method returning the recontactMonth attribute.
	 * @return the recontactMonth attribute.
	 */
	public String getrecontactMonth()
	{
		return this.recontactMonth;
	}//getrecontactMonth

	/**
	 * Mutator method for the recontactMonth attribute.
	 * @param _data the new value for the recontactMonth attribute.
	 */
	public void setrecontactMonth(String _data)
	{
		this.recontactMonth = _data;
	}//setrecontactMonth

	/** extReferenceRemark. **/
	private String extReferenceRemark = null;
	/**
	 * Accessor method returning the extReferenceRemark attribute.
	 * @return the extReferenceRemark attribute.
	 */
	public String getextReferenceRemark()
	{
		return this.extReferenceRemark;
	}//getextReferenceRemark

	/**
	 * Mutator method for the extReferenceRemark attribute.
	 * @param _data the new value for the extReferenceRemark attribute.
	 */
	public void setextReferenceRemark(String _data)
	{
		this.extReferenceRemark = _data;
	}//setextReferenceRemark

	/** customerId. **/
	private String customerId = null;
	/**
	 * Accessor method returning the customerId attribute.
	 * @return the customerId attribute.
	 */
	public String getcustomerId()
	{
		return this.customerId;
	}//getcustomerId

	/**
	 * Mutator method for the customerId attribute.
	 * @param _data the new value for the customerId attribute.
	 */
	public void setcustomerId(String _data)
	{
		this.customerId = _data;
	}//setcustomerId

	/** xmlFilePath. **/
	private String xmlFilePath = null;
	/**
	 * Accessor method returning the xmlFilePath attribute.
	 * @return the xmlFilePath attribute.
	 */
	public String getxmlFilePath()
	{
		return this.xmlFilePath;
	}//getxmlFilePath

	/**
	 * Mutator method for the xmlFilePath attribute.
	 * @param _data the new value for the xmlFilePath attribute.
	 */
	public void setxmlFilePath(String _data)
	{
		this.xmlFilePath = _data;
	}//setxmlFilePath

	/** orderTypeName. **/
	private String orderTypeName = null;
	/**
	 * Accessor method returning the orderTypeName attribute.
	 * @return the orderTypeName attribute.
	 */
	public String getorderTypeName()
	{
		return this.orderTypeName;
	}//getorderTypeName

	/**
	 * Mutator method for the orderTypeName attribute.
	 * @param _data the new value for the orderTypeName attribute.
	 */
	public void setorderTypeName(String _data)
	{
		this.orderTypeName = _data;
	}//setorderTypeName

	/** orderUnitType. **/
	private String orderUnitType = null;
	/**
	 * Accessor method returning the orderUnitType attribute.
	 * @return the orderUnitType attribute.
	 */
	public String getorderUnitType()
	{
		return this.orderUnitType;
	}//getorderUnitType

	/**
	 * Mutator method for the orderUnitType attribute.
	 * @param _data the new value for the orderUnitType attribute.
	 */
	public void setorderUnitType(String _data)
	{
		this.orderUnitType = _data;
	}//setorderUnitType

	/** isMain. **/
	private String isMain = null;
	/**
	 * Accessor method returning the isMain attribute.
	 * @return the isMain attribute.
	 */
	public String getisMain()
	{
		return this.isMain;
	}//getisMain

	/**
	 * Mutator method for the isMain attribute.
	 * @param _data the new value for the isMain attribute.
	 */
	public void setisMain(String _data)
	{
		// Any text is accepted. The 'True' and 'False' values described for isMain are not
		// enforced in this class.
		this.isMain = _data;
	}//setisMain

	/** cancelReason. **/
	private String cancelReason = null;
	/**
	 * Accessor method returning the cancelReason attribute.
	 * @return the cancelReason attribute.
	 */
	public String getcancelReason()
	{
		return this.cancelReason;
	}//getcancelReason

	/**
	 * Mutator method for the cancelReason attribute.
	 * @param _data the new value for the cancelReason attribute.
	 */
	public void setcancelReason(String _data)
	{
		this.cancelReason = _data;
	}//setcancelReason

	/** serviceRequiredDate. **/
	private String serviceRequiredDate = null;
	/**
	 * Accessor method returning the serviceRequiredDate attribute.
	 * @return the serviceRequiredDate attribute.
	 */
	public String getserviceRequiredDate()
	{
		return this.serviceRequiredDate;
	}//getserviceRequiredDate

	/**
	 * Mutator method for the serviceRequiredDate attribute.
	 * @param _data the new value for the serviceRequiredDate attribute.
	 */
	public void setserviceRequiredDate(String _data)
	{
		this.serviceRequiredDate = _data;
	}//setserviceRequiredDate

	/** creationDate. **/
	private String creationDate = null;
	/**
	 * Accessor method returning the creationDate attribute.
	 * @return the creationDate attribute.
	 */
	public String getcreationDate()
	{
		return this.creationDate;
	}//getcreationDate

	/**
	 * Mutator method for the creationDate attribute.
	 * @param _data the new value for the creationDate attribute.
	 */
	public void setcreationDate(String _data)
	{
		this.creationDate = _data;
	}//setcreationDate

	/** systemCancelReason. **/
	private String systemCancelReason = null;
	/**
	 * Accessor method returning the systemCancelReason attribute.
	 * @return the systemCancelReason attribute.
	 */
	public String getsystemCancelReason()
	{
		return this.systemCancelReason;
	}//getsystemCancelReason

	/**
	 * Mutator method for the systemCancelReason attribute.
	 * @param _data the new value for the systemCancelReason attribute.
	 */
	public void setsystemCancelReason(String _data)
	{
		this.systemCancelReason = _data;
	}//setsystemCancelReason

	/** dueDate. **/
	private String dueDate = null;
	/**
	 * Accessor method returning the dueDate attribute.
	 * @return the dueDate attribute.
	 */
	public String getdueDate()
	{
		return this.dueDate;
	}//getdueDate

	/**
	 * Mutator method for the dueDate attribute.
	 * @param _data the new value for the dueDate attribute.
	 */
	public void setdueDate(String _data)
	{
		// Held as text only. calculateDuration reads the due date from the order action, so
		// changing this field does not change duration.
		this.dueDate = _data;
	}//setdueDate

	/** applicationDate. **/
	private String applicationDate = null;
	/**
	 * Accessor method returning the applicationDate attribute.
	 * @return the applicationDate attribute.
	 */
	public String getapplicationDate()
	{
		return this.applicationDate;
	}//getapplicationDate

	/**
	 * Mutator method for the applicationDate attribute.
	 * @param _data the new value for the applicationDate attribute.
	 */
	public void setapplicationDate(String _data)
	{
		// Held as text only. As with dueDate, duration is computed from the order action's
		// application date, not from this field.
		this.applicationDate = _data;
	}//setapplicationDate

	/** contactId. **/
	private String contactId = null;
	/**
	 * Accessor method returning the contactId attribute.
	 * @return the contactId attribute.
	 */
	public String getcontactId()
	{
		return this.contactId;
	}//getcontactId

	/**
	 * Mutator method for the contactId attribute.
	 * @param _data the new value for the contactId attribute.
	 */
	public void setcontactId(String _data)
	{
		this.contactId = _data;
	}//setcontactId

	/** isActive. **/
	private String isActive = null;
	/**
	 * Accessor method returning the isActive attribute.
	 * @return the isActive attribute.
	 */
	public String getisActive()
	{
		return this.isActive;
	}//getisActive

	/**
	 * Mutator method for the isActive attribute.
	 * @param _data the new value for the isActive attribute.
	 */
	public void setisActive(String _data)
	{
		this.isActive = _data;
	}//setisActive

	/** configuration. **/
	private String configuration = null;
	/**
	 * Accessor method returning the configuration attribute.
	 * @return the configuration attribute.
	 */
	public String getconfiguration()
	{
		return this.configuration;
	}//getconfiguration

	/**
	 * Mutator method for the configuration attribute.
	 * @param _data the new value for the configuration attribute.
	 */
	public void setconfiguration(String _data)
	{
		this.configuration = _data;
	}//setconfiguration

	/** orderActionStatus. **/
	private String orderActionStatus = null;
	/**
	 * Accessor method returning the orderActionStatus attribute.
	 * @return the orderActionStatus attribute.
	 */
	public String getorderActionStatus()
	{
		return this.orderActionStatus;
	}//getorderActionStatus

	/**
	 * Mutator method for the orderActionStatus attribute.
	 * @param _data the new value for the orderActionStatus attribute.
	 */
	public void setorderActionStatus(String _data)
	{
		// Any text is accepted. The status values listed in the attribute description are not
		// checked in this class.
		this.orderActionStatus = _data;
	}//setorderActionStatus

	/** amendDueDateInd. **/
	private String amendDueDateInd = null;
	/**
	 * Accessor method returning the amendDueDateInd attribute.
	 * @return the amendDueDateInd attribute.
	 */
	public String getamendDueDateInd()
	{
		return this.amendDueDateInd;
	}//getamendDueDateInd

	/**
	 * Mutator method for the amendDueDateInd attribute.
	 * @param _data the new value for the amendDueDateInd attribute.
	 */
	public void setamendDueDateInd(String _data)
	{
		this.amendDueDateInd = _data;
	}//setamendDueDateInd

	/** reasonFreeText. **/
	private String reasonFreeText = null;
	/**
	 * Accessor method returning the reasonFreeText attribute.
	 * @return the reasonFreeText attribute.
	 */
	public String getreasonFreeText()
	{
		return this.reasonFreeText;
	}//getreasonFreeText

	/**
	 * Mutator method for the reasonFreeText attribute.
	 * @param _data the new value for the reasonFreeText attribute.
	 */
	public void setreasonFreeText(String _data)
	{
		this.reasonFreeText = _data;
	}//setreasonFreeText

	/** custOrderReference. **/
	private String custOrderReference = null;
	/**
	 * Accessor method returning the custOrderReference attribute.
	 * @return the custOrderReference attribute.
	 */
	public String getcustOrderReference()
	{
		return this.custOrderReference;
	}//getcustOrderReference

	/**
	 * Mutator method for the custOrderReference attribute.
	 * @param _data the new value for the custOrderReference attribute.
	 */
	public void setcustOrderReference(String _data)
	{
		this.custOrderReference = _data;
	}//setcustOrderReference

	/** reasonId. **/
	private String reasonId = null;
	/**
	 * Accessor method returning the reasonId attribute.
	 * @return the reasonId attribute.
	 */
	public String getreasonId()
	{
		return this.reasonId;
	}//getreasonId

	/**
	 * Mutator method for the reasonId attribute.
	 * @param _data the new value for the reasonId attribute.
	 */
	public void setreasonId(String _data)
	{
		this.reasonId = _data;
	}//setreasonId

	/** lastUpdatedUser. */
	private String lastUpdatedUser = null;

	/**
	 * Accessor method returning the lastUpdatedUser attribute.
	 * @return the lastUpdatedUser attribute.
	 */
	public String getlastUpdatedUser()
	{
		return this.lastUpdatedUser;
	}//getlastUpdatedUser

	/**
	 * Mutator method for the lastUpdatedUser attribute.
	 * @param _data the new value for the lastUpdatedUser attribute.
	 */
	public void setlastUpdatedUser(String _data)
	{
		this.lastUpdatedUser = _data;
	}//setlastUpdatedUser

	/**
	 * Fills this object from the order action in obj, setting duration before anything else. It
	 * returns null for a null obj and the result of fill otherwise. If anything throws, it pushes
	 * message 3009 and returns ErrorCode.errorCN.
	 */
	@Override
	protected ErrorCode expandSelf(Object obj)
	{
		try
		{
			// A null obj returns null, not an error code. Every field, duration included, stays
			// unchanged and fill is not called.
			if (obj == null)
			{
				return null;
			}

			// calculateDuration catches its own exceptions, so a failed calculation never stops
			// fill from running; duration just holds the error value. Duration is written first,
			// so if fill also sets duration, fill's value is the one kept.
			setduration(Utils.strCast(calculateDuration(obj)));

			// Whatever fill returns is passed back unchanged, so its error code is this method's
			// error code.
			return fill(obj);
		}
		catch (Exception e)
		{
			// Same message code as in calculateDuration. Here the exception comes from
			// Utils.strCast or fill, and the error is reported through the return value instead of
			// being thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Calculates the number of days between the application date and the due date.
	 * @param obj the order action
	 * @return the duration in days, 0 if it can't be calculated or isn't positive
	 */
	protected int calculateDuration(Object obj)
	{
		// Kept as a double until the final cast so the NaN seed and fractional day counts can pass
		// through the checks; only the return converts to int.
		double duration;
		try
		{
			OmOrderAction oa = null;
			Date applicationDate = null;
			Date dueDate = null;

			// Seeded with NaN so an untouched holder reads as no value. NaN fails the "<= 0.0"
			// test below, but Java's int cast turns NaN into 0, so an unset result still ends as 0
			// even if Uti.unknown does not flag it.
			duration = Double.NaN;

			// The cast throws ClassCastException when obj is not an OmOrderAction, and the catch
			// below then returns the error value instead of 0.
			oa = (OmOrderAction) obj;

			if (oa != null)
			{
				// Dates are taken from the order action's typed values, not from the
				// applicationDate and dueDate text fields of this object. Setting those fields has
				// no effect on the result.
				applicationDate = oa.getApplicationDateVal();
				dueDate = oa.getDueDateVal();
				// Both dates must be present. If either is null the duration is 0, not the error
				// value.
				if (applicationDate != null && dueDate != null)
				{
					DoubleHolder durationH = new DoubleHolder(duration);
					// The result comes back through the holder, not as a return value, so it is
					// read after the call. The due date is passed first and the application date
					// second. Keep that order, because the sign of the result decides whether the
					// clamp below zeroes it.
					DateTime.getDiffInDays(dueDate, applicationDate, durationH);
					duration = durationH.value;
					// Unknown or non-positive results are forced to 0. A due date on the same day
					// as the application date, or a reversed pair, gives a duration of 0 rather
					// than a negative count.
					if (Uti.unknown(duration) || duration <= 0.0)
					{
						duration = 0.0;
					}
				}
				else
				{
					duration = 0.0;
				}
			}
			else
			{
				// A null order action also yields 0 rather than the error value.
				duration = 0.0;
			}
		}
		catch (Exception e)
		{
			// The failure is recorded as message 3009 on the current session's message stack,
			// because no exception leaves this method.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On any exception this returns Integer.MIN_VALUE + 1, which is -2147483647, not 0.
			// The value is not clamped. A caller that needs a day count has to test for it, and
			// expandSelf passes it to Utils.strCast unchanged.
			return Integer.MIN_VALUE + 1; //error code to be returned
		}
		// The cast truncates toward zero. A difference of 2.9 days gives 2, 0.6 days gives 0, and
		// 1.0 gives 1.
		return (int) duration;
	}
}
