package mellano.oms.opi.base;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

/**
 * Registers attributes and child content for the response elements, one reg method per element
 * name. Each method fetches its element with findElement and calls add on it with no null check,
 * so that name must already resolve when the method runs. The same holds for every child name
 * passed to findElement.
 */
public class OpiResponseGrammar extends Grammar
{

	/**
	 * assignmentDetails takes twenty attributes. Only state, configuration, isException and
	 * activityCategory are requiredCN; the other sixteen are impliedCN. It declares no child
	 * content, and generalNotification names it as a child.
	 */
	protected void regassignmentDetails(){
			// Get the element
			GrammarElement elem = findElement("assignmentDetails");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			// Each attribute gets its own new XmlString rather than sharing one instance, so
			// replacing the type of one attribute does not touch the others.
			atr = new  GrammarAttributeCls("executionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("state", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("eventType", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("startDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("configuration", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			// This team is a string attribute of assignmentDetails, separate from the team element
			// registered in regteam.
			atr = new  GrammarAttributeCls("team", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("completionStatus", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			// isException is an XmlString like every other attribute in this class. Flags, dates,
			// durations and quantities are all declared with the same string type.
			type = new XmlString();
			atr = new  GrammarAttributeCls("isException", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("duration", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("roleId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("endDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("mode", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("actDescription", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("performerId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("priority", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("activityCategory", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("completionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("dueDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("firstExecutionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("lastExecutionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * The bounds 1, -1 here are the same as those used by users, members, offers, domains and the
	 * other list wrappers in this class. The wrapper holds only propertyDisplay children and has
	 * no attributes.
	 */
	protected void regpropertyDisplays(){
			// Get the element
			GrammarElement elem = findElement("propertyDisplays");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("propertyDisplay"), 1, -1, elem));
		}
	
	/**
	 * rendezvous and enablingMilestones both hold milestone with the same bounds. Only rendezvous
	 * adds an attribute, an impliedCN description.
	 */
	protected void regrendezvous(){
			// Get the element
			GrammarElement elem = findElement("rendezvous");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("description", type, AttributeType.impliedCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("milestone"), 1, -1, elem));
		}
	
	protected void regenablingMilestones(){
			// Get the element
			GrammarElement elem = findElement("enablingMilestones");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("milestone"), 1, -1, elem));
		}
	
	/**
	 * All four ruleAssignment attributes are requiredCN, and the element declares no content.
	 */
	protected void regruleAssignment(){
			// Get the element
			GrammarElement elem = findElement("ruleAssignment");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("refType", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("expressionType", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("ruleId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("expression", type, AttributeType.requiredCN, elem);
			elem.add(atr);
		}
	
	protected void regusers(){
			// Get the element
			GrammarElement elem = findElement("users");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("user"), 1, -1, elem));
		}
	
	/**
	 * The attributes cId, name, implementedComponentId, implementedComponentName, serviceTypeCode
	 * and isSuspendAllowed are requiredCN; only serviceType is impliedCN. All six children are
	 * added with the bounds 0, 1, in the order shown.
	 */
	protected void regcomponentDefinition(){
			// Get the element
			GrammarElement elem = findElement("componentDefinition");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("name", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("implementedComponentId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("implementedComponentName", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			// serviceType is impliedCN even though serviceTypeCode, just below, is requiredCN.
			atr = new  GrammarAttributeCls("serviceType", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("serviceTypeCode", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("isSuspendAllowed", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("catalogItemDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("itemProperties"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("subComponentsDefinitions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("associatedComponentsDefinitions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("businessItemsDefinitions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("displayView"), 0, 1, elem));
		}
	
	/**
	 * cId and name are registered here and on componentDefinition with the same requiredCN kind,
	 * each element getting its own attribute objects. isMandatory is the only impliedCN attribute.
	 * catalogItemDetails is a child here and on componentDefinition, with the bounds 0, 1 in both.
	 */
	protected void regchargeCodeDefinition(){
			// Get the element
			GrammarElement elem = findElement("chargeCodeDefinition");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("isMandatory", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("chargeCategory", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("name", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("chargeCodeReference", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("catalogItemDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("chargeEvents"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("billingParameters"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("billingDynamicProperties"), 0, 1, elem));
		}
	
	protected void regchargeCodeDetails(){
			// Get the element
			GrammarElement elem = findElement("chargeCodeDetails");

			SimpleType type = null;
			GrammarAttributeCls atr = null;
		}
	
	protected void regsubcomponents(){
			// Get the element
			GrammarElement elem = findElement("subcomponents");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("component"), 1, -1, elem));
		}
	
	protected void regoffers(){
			// Get the element
			GrammarElement elem = findElement("offers");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("offer"), 1, -1, elem));
		}
	
	protected void regdomains(){
			// Get the element
			GrammarElement elem = findElement("domains");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("domain"), 1, -1, elem));
		}
	
	protected void regcommitmentPeriods(){
			// Get the element
			GrammarElement elem = findElement("commitmentPeriods");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("commitmentPeriod"), 1, -1, elem));
		}
	
	/**
	 * connection declares three impliedCN attributes and no content.
	 */
	protected void regconnection(){
			// Get the element
			GrammarElement elem = findElement("connection");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("lastName", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("firstName", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("title", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	protected void regcurrentOAStatuses(){
			// Get the element
			GrammarElement elem = findElement("currentOAStatuses");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("orderActionStatus"), 1, -1, elem));
		}
	
	protected void regcustomerCategories(){
			// Get the element
			GrammarElement elem = findElement("customerCategories");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("customerCategory"), 1, -1, elem));
		}
	
	/**
	 * customerCategory requires both categoryValue and categoryType, and customerCategories holds
	 * a list of these elements.
	 */
	protected void regcustomerCategory(){
			// Get the element
			GrammarElement elem = findElement("customerCategory");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("categoryValue", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("categoryType", type, AttributeType.requiredCN, elem);
			elem.add(atr);
		}
	
	/**
	 * defaultSupervisedTeam and defaultTeam give team the bounds 1, 1, while supervisedTeams gives
	 * it 1, -1. Keep that difference in mind when editing one of these three methods.
	 */
	protected void regdefaultSupervisedTeam(){
			// Get the element
			GrammarElement elem = findElement("defaultSupervisedTeam");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("team"), 1, 1, elem));
		}
	
	protected void regdefaultTeam(){
			// Get the element
			GrammarElement elem = findElement("defaultTeam");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("team"), 1, 1, elem));
		}
	
	/**
	 * generalNotification requires description and customerId, and its two children use the bounds
	 * 0, 1. generalNotifications wraps this element and team wraps generalNotifications, so a team
	 * reaches assignmentDetails through this chain.
	 */
	protected void reggeneralNotification(){
			// Get the element
			GrammarElement elem = findElement("generalNotification");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("description", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("customerId", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("assignmentDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("assignmentOrderInfo"), 0, 1, elem));
		}
	
	protected void reggeneralNotifications(){
			// Get the element
			GrammarElement elem = findElement("generalNotifications");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("generalNotification"), 1, -1, elem));
		}
	
	/**
	 * installationAddress and location both name locationDetails as a child. Its attributes are
	 * registered once, in reglocationDetails, and all three of them are impliedCN.
	 */
	protected void reginstallationAddress(){
			// Get the element
			GrammarElement elem = findElement("installationAddress");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("addressDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("locationDetails"), 0, 1, elem));
		}
	
	protected void reglocation(){
			// Get the element
			GrammarElement elem = findElement("location");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("locationId", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("locationDetails"), 0, 1, elem));
		}
	
	protected void reglocationDetails(){
			// Get the element
			GrammarElement elem = findElement("locationDetails");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("unit", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("floor", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("block", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * members and users hold the same user element with the same bounds.
	 */
	protected void regmembers(){
			// Get the element
			GrammarElement elem = findElement("members");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("user"), 1, -1, elem));
		}
	
	/**
	 * migratedItem and migratedToItem each hold component with the bounds 1, 1, unlike
	 * subcomponents, which uses 1, -1.
	 */
	protected void regmigratedItem(){
			// Get the element
			GrammarElement elem = findElement("migratedItem");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("component"), 1, 1, elem));
		}
	
	protected void regmigratedToItem(){
			// Get the element
			GrammarElement elem = findElement("migratedToItem");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("component"), 1, 1, elem));
		}
	
	/**
	 * orderActionDocument requires docLanguage, docId, catalogName, quantity and docType;
	 * mediaType, documentAddress and sendDate are impliedCN. It declares no content.
	 */
	protected void regorderActionDocument(){
			// Get the element
			GrammarElement elem = findElement("orderActionDocument");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("mediaType", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("docLanguage", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("documentAddress", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("docId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("catalogName", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("quantity", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("sendDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("docType", type, AttributeType.requiredCN, elem);
			elem.add(atr);
		}
	
	protected void regorderActionDocuments(){
			// Get the element
			GrammarElement elem = findElement("orderActionDocuments");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("orderActionDocument"), 1, -1, elem));
		}
	
	/**
	 * startDate is requiredCN here but impliedCN on assignmentDetails, so attribute kinds are set
	 * per element, not per attribute name.
	 */
	protected void regorderActionStatus(){
			// Get the element
			GrammarElement elem = findElement("orderActionStatus");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("startDate", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("oaStatus", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("endDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * provisioningInfo registers twenty-four attributes, none of them requiredCN, and declares no
	 * child content.
	 */
	protected void regprovisioningInfo(){
			// Get the element
			GrammarElement elem = findElement("provisioningInfo");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("serviceId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("asapInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("NPRId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("alapRelatedOARef", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("estimatedTargetDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("infraConflictDesc", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("alapInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("operatorPortingImportInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("portingComplexityCode", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("severalAppointmentInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("estimatedCost", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("statusTsiAlloc", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("infraConflictFreeText", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("loa", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("appointmentDateAndTime", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("fullPartialInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("amendInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("billingEndDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("closeWithoutAutho", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("preCabledSite", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("activeSn", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("provisioningCompletionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("groupEstimatedCost", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("billingStartDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	protected void regsupervisedTeams(){
			// Get the element
			GrammarElement elem = findElement("supervisedTeams");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add content
			elem.add(new ContentSimple(findElement("team"), 1, -1, elem));
		}
	
	/**
	 * team requires only teamId and lists eleven children, each with the bounds 0, 1, in the order
	 * added below. defaultTeam, defaultSupervisedTeam and supervisedTeams all name this element as
	 * their child.
	 */
	protected void regteam(){
			// Get the element
			GrammarElement elem = findElement("team");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("teamId", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("teamDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("members"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("toDoList"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("uncommitedAssignments"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("assignmentsInDelivery"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("assignmentsInNotification"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("completedOrCancelledOrderActions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("overdueAssignments"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("exceptions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("generalNotifications"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("ordersHistory"), 0, 1, elem));
		}

}
