package mellano.oms.opi.order;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.ics.Service;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEvent;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsLog;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmDocInfo;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionDoc;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmRemark;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.product.OpiProduct;
import mellano.oms.oqs.DispOaAssignment;
import mellano.oms.oqs.OrderPool;
import mellano.oms.osmancust.OmOrderActionAddition;

import java.util.Arrays;
import java.util.Iterator;

/**
 * XML-mapped OPI view of one order action: two attributes, a set of optional child elements, and
 * getObjectFor/getObjectsFor methods that pull those children from an OmOrderAction (or an
 * OrderPool). Every getObjectFor/getObjectsFor method except getObjectForXmlRequest catches all
 * exceptions, pushes message 3009 onto the session message stack and returns null or
 * EpiCollections.EMPTY_LISTSET, so callers see an empty result rather than an exception.
 */
public class OpiOrderAction extends OpiElement 
{

  /**
   * Element name and doctype used when this entity is written as XML; OpiOrderActionAddition
   * declares the same doctype.
   */
  public static final String atch$OpiOrderAction$XMLElementName = "orderAction";
  public static final String atch$OpiOrderAction$DOCTYPE = "service";
  public static final String orderUnitIdCN = "orderUnitId";
  public static final String referenceNumberCN = "referenceNumber";

  /**
   * The flattening method call.
   * @return The OPI grammar object.
   * @throws IllegalValueException if the flattening cannot be done.
   */
  public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException
  {
    return mellano.oms.opi.base.OpiResponseGrammar.create();
  }

  /**
   * This method returns hashtable with all the atributes of the entity to the flattening mechanism.
   */
  public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException
  {
    java.util.Map attList = super.getAttributes();
    // Both attributes are always put, even when their value is null, so the returned map always
    // has at least these two entries.
    attList.put(atch$orderUnitId$XMLAttributeName, new mellano.epi.xml.NameValuePair(atch$orderUnitId$XMLAttributeName, getorderUnitId()));
    attList.put(atch$referenceNumber$XMLAttributeName, new mellano.epi.xml.NameValuePair(atch$referenceNumber$XMLAttributeName, getreferenceNumber()));
    return attList;
  }

  /**
   * This method inserts NVP holding attribute name and value into the entity.
   * @param pair NVP holding attribute name and value.
   * @return True on success, false otherwize.
   */
  public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    // The base class gets the first chance at the pair, so a base attribute with the same name is
    // handled there and never reaches the checks below.
    if (super.putAttribute(pair))
      return true;
	
    if (pair.getName().equals(atch$orderUnitId$XMLAttributeName))
    {
      // The cast only narrows the declared type, because toString already returns a String.
      setorderUnitId((java.lang.String)pair.toString());
      return true;
    }
    if (pair.getName().equals(atch$referenceNumber$XMLAttributeName))
    {
      setreferenceNumber((java.lang.String)pair.toString());
      return true;
    }
    // Unknown attribute names return false so the caller can report or skip them.
    return false;
  }

  /**
   * This method returns hashtable with all the elements of the entity to the flattening mechanism.
   */
  public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException
  {
    // Only non-null children are added, so an unset child produces no element at all.
    java.util.Map elmMap = super.getElements();
    if (getorderActionDetails() != null) 
    {
      elmMap.put(atch$orderActionDetails$XMLElementName, new mellano.epi.xml.NameValuePair(atch$orderActionDetails$XMLElementName, getorderActionDetails()));
    }
    if (getorderActionAddition() != null) 
    {
      elmMap.put(atch$orderActionAddition$XMLElementName, new mellano.epi.xml.NameValuePair(atch$orderActionAddition$XMLElementName, getorderActionAddition()));
    }
    if (getorderActions() != null) 
    {
      elmMap.put(atch$orderActions$XMLElementName, new mellano.epi.xml.NameValuePair(atch$orderActions$XMLElementName, getorderActions()));
    }
    if (getproduct() != null) 
    {
      elmMap.put(atch$product$XMLElementName, new mellano.epi.xml.NameValuePair(atch$product$XMLElementName, getproduct()));
    }
    if (gettasks() != null) 
    {
      elmMap.put(atch$tasks$XMLElementName, new mellano.epi.xml.NameValuePair(atch$tasks$XMLElementName, gettasks()));
    }
    if (getactivities() != null) 
    {
      elmMap.put(atch$activities$XMLElementName, new mellano.epi.xml.NameValuePair(atch$activities$XMLElementName, getactivities()));
    }
    if (getremarks() != null) 
    {
      elmMap.put(atch$remarks$XMLElementName, new mellano.epi.xml.NameValuePair(atch$remarks$XMLElementName, getremarks()));
    }
    if (getattachments() != null) 
    {
      elmMap.put(atch$attachments$XMLElementName, new mellano.epi.xml.NameValuePair(atch$attachments$XMLElementName, getattachments()));
    }
    if (getevents() != null) 
    {
      elmMap.put(atch$events$XMLElementName, new mellano.epi.xml.NameValuePair(atch$events$XMLElementName, getevents()));
    }
    if (getprovisioningInfo() != null) 
    {
      elmMap.put(atch$provisioningInfo$XMLElementName, new mellano.epi.xml.NameValuePair(atch$provisioningInfo$XMLElementName, getprovisioningInfo()));
    }
    if (getcurrentOAStatuses() != null) 
    {
      elmMap.put(atch$currentOAStatuses$XMLElementName, new mellano.epi.xml.NameValuePair(atch$currentOAStatuses$XMLElementName, getcurrentOAStatuses()));
    }
    if (gethistoryOAStatuses() != null) 
    {
      elmMap.put(atch$historyOAStatuses$XMLElementName, new mellano.epi.xml.NameValuePair(atch$historyOAStatuses$XMLElementName, gethistoryOAStatuses()));
    }
    if (getorderActionDocuments() != null) 
    {
      elmMap.put(atch$orderActionDocuments$XMLElementName, new mellano.epi.xml.NameValuePair(atch$orderActionDocuments$XMLElementName, getorderActionDocuments()));
    }
    if (gettrackingApplications() != null) 
    {
      elmMap.put(atch$trackingApplications$XMLElementName, new mellano.epi.xml.NameValuePair(atch$trackingApplications$XMLElementName, gettrackingApplications()));
    }
    if (getxmlRequest() != null) 
    {
      elmMap.put(atch$xmlRequest$XMLElementName, new mellano.epi.xml.NameValuePair(atch$xmlRequest$XMLElementName, getxmlRequest()));
    }
    return elmMap;
  }

  /**
   * This method inserts NVP holding element name and value into the entity.
   * @param pair NVP holding element name and value.
   * @return True on success, false otherwize.
   */
  public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException
  {
    // The base class is tried first, as in putAttribute.
    if (super.putElement(pair))
      return true;
	
    if (pair.getName().equals(atch$orderActionDetails$XMLElementName))
    {
      // Each cast throws ClassCastException if the pair carries a value of another type under a
      // known element name.
      setorderActionDetails((mellano.oms.opi.order.OpiOrderActionDetails)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$orderActionAddition$XMLElementName))
    {
      setorderActionAddition((mellano.oms.opi.order.OpiOrderActionAddition)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$orderActions$XMLElementName))
    {
      setorderActions((mellano.oms.opi.order.OpiOrderActions)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$product$XMLElementName))
    {
      setproduct((mellano.oms.opi.product.OpiProduct)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$tasks$XMLElementName))
    {
      settasks((mellano.oms.opi.order.OpiTasks)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$activities$XMLElementName))
    {
      setactivities((mellano.oms.opi.order.OpiActivities)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$remarks$XMLElementName))
    {
      setremarks((mellano.oms.opi.order.OpiRemarks)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$attachments$XMLElementName))
    {
      setattachments((mellano.oms.opi.order.OpiAttachments)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$events$XMLElementName))
    {
      setevents((mellano.oms.opi.order.OpiEvents)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$provisioningInfo$XMLElementName))
    {
      setprovisioningInfo((mellano.oms.opi.order.OpiProvisioningInfo)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$currentOAStatuses$XMLElementName))
    {
      setcurrentOAStatuses((mellano.oms.opi.order.OpiCurrentOaStatuses)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$historyOAStatuses$XMLElementName))
    {
      sethistoryOAStatuses((mellano.oms.opi.order.OpiHistoryOaStatuses)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$orderActionDocuments$XMLElementName))
    {
      setorderActionDocuments((mellano.oms.opi.order.OpiOaDocuments)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$trackingApplications$XMLElementName))
    {
      settrackingApplications((mellano.oms.opi.order.OpiTrackingApplications)pair.getValue());
      return true;
    }
    if (pair.getName().equals(atch$xmlRequest$XMLElementName))
    {
      setxmlRequest((mellano.oms.opi.order.OpiXmlRequest)pair.getValue());
      return true;
    }
    // Unknown element names return false instead of throwing.
    return false;
  }

  /**
   * This method checks whether the entity holds any elements or attributes.
   */
  public boolean hasData()
  {
    try
    {
      // getAttributes always adds the two attribute entries, so this check is true whenever no
      // exception is thrown.
      if (getElements().size() > 0 || getAttributes().size() > 0)
        return true;
      else 
        return false;
    }
    catch (Exception e)
    {
      // Any failure while building either map is reported as "no data" rather than propagated.
      return false;
    }
  }

  // Define constants for orderUnitId XML attribute
  public static final String atch$orderUnitId$XMLAttributeName = "orderUnitId";
  public static final String atch$orderUnitId$XMLAttributeType = "CDATA";
  /**
   * Declared as REQUIRED for the XML definition, but the setter accepts null and never checks
   * this.
   */
  public static final String atch$orderUnitId$XMLAtrType = "REQUIRED";

  private String orderUnitId = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public String getorderUnitId()
  {
    return orderUnitId;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setorderUnitId(String _data)
  {
    // Stored as given, including null; no validation happens here.
    orderUnitId = _data;
  }

  // Define constants for referenceNumber XML attribute
  public static final String atch$referenceNumber$XMLAttributeName = "referenceNumber";
  public static final String atch$referenceNumber$XMLAttributeType = "CDATA";
  /**
   * Declared as REQUIRED, but the setter below accepts null and never checks this.
   */
  public static final String atch$referenceNumber$XMLAtrType = "REQUIRED";

  private String referenceNumber = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public String getreferenceNumber()
  {
    return referenceNumber;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setreferenceNumber(String _data)
  {
    referenceNumber = _data;
  }

  // Define constants for orderActionDetails XML element
  public static final String atch$orderActionDetails$XMLElementName = "orderActionDetails";
  private OpiOrderActionDetails orderActionDetails = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiOrderActionDetails getorderActionDetails()
  {
    return orderActionDetails;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setorderActionDetails(OpiOrderActionDetails _data)
  {
    orderActionDetails = _data;
  }

  // Define constants for orderActionAddition XML element
  public static final String atch$orderActionAddition$XMLElementName = "orderActionAddition";
  private OpiOrderActionAddition orderActionAddition = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiOrderActionAddition getorderActionAddition()
  {
    return orderActionAddition;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setorderActionAddition(OpiOrderActionAddition _data)
  {
    orderActionAddition = _data;
  }

  // Define constants for orderActions XML element
  public static final String atch$orderActions$XMLElementName = "orderActions";
  private OpiOrderActions orderActions = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiOrderActions getorderActions()
  {
    return orderActions;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setorderActions(OpiOrderActions _data)
  {
    orderActions = _data;
  }

  // Define constants for product XML element
  public static final String atch$product$XMLElementName = "product";
  private OpiProduct product = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiProduct getproduct()
  {
    return product;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setproduct(OpiProduct _data)
  {
    product = _data;
  }

  // Define constants for tasks XML element
  public static final String atch$tasks$XMLElementName = "tasks";
  private OpiTasks tasks = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiTasks gettasks()
  {
    return tasks;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void settasks(OpiTasks _data)
  {
    tasks = _data;
  }

  // Define constants for activities XML element
  public static final String atch$activities$XMLElementName = "activities";
  private OpiActivities activities = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiActivities getactivities()
  {
    return activities;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setactivities(OpiActivities _data)
  {
    activities = _data;
  }

  // Define constants for remarks XML element
  public static final String atch$remarks$XMLElementName = "remarks";
  private OpiRemarks remarks = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiRemarks getremarks()
  {
    return remarks;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setremarks(OpiRemarks _data)
  {
    remarks = _data;
  }

  // Define constants for attachments XML element
  public static final String atch$attachments$XMLElementName = "attachments";
  private OpiAttachments attachments = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiAttachments getattachments()
  {
    return attachments;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setattachments(OpiAttachments _data)
  {
    attachments = _data;
  }

  // Define constants for events XML element
  public static final String atch$events$XMLElementName = "events";
  private OpiEvents events = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiEvents getevents()
  {
    return events;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setevents(OpiEvents _data)
  {
    events = _data;
  }

  // Define constants for provisioningInfo XML element
  public static final String atch$provisioningInfo$XMLElementName = "provisioningInfo";
  private OpiProvisioningInfo provisioningInfo = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiProvisioningInfo getprovisioningInfo()
  {
    return provisioningInfo;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setprovisioningInfo(OpiProvisioningInfo _data)
  {
    provisioningInfo = _data;
  }

  // Define constants for currentOAStatuses XML element
  public static final String atch$currentOAStatuses$XMLElementName = "currentOAStatuses";
  private OpiCurrentOaStatuses currentOAStatuses = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiCurrentOaStatuses getcurrentOAStatuses()
  {
    return currentOAStatuses;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setcurrentOAStatuses(OpiCurrentOaStatuses _data)
  {
    currentOAStatuses = _data;
  }

  // Define constants for historyOAStatuses XML element
  public static final String atch$historyOAStatuses$XMLElementName = "historyOAStatuses";
  private OpiHistoryOaStatuses historyOAStatuses = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiHistoryOaStatuses gethistoryOAStatuses()
  {
    return historyOAStatuses;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void sethistoryOAStatuses(OpiHistoryOaStatuses _data)
  {
    historyOAStatuses = _data;
  }

  // Define constants for orderActionDocuments XML element
  public static final String atch$orderActionDocuments$XMLElementName = "orderActionDocuments";
  private OpiOaDocuments orderActionDocuments = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiOaDocuments getorderActionDocuments()
  {
    return orderActionDocuments;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setorderActionDocuments(OpiOaDocuments _data)
  {
    orderActionDocuments = _data;
  }

  // Define constants for trackingApplications XML element
  public static final String atch$trackingApplications$XMLElementName = "trackingApplications";
  private OpiTrackingApplications trackingApplications = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiTrackingApplications gettrackingApplications()
  {
    return trackingApplications;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void settrackingApplications(OpiTrackingApplications _data)
  {
    trackingApplications = _data;
  }

  // Define constants for xmlRequest XML element
  public static final String atch$xmlRequest$XMLElementName = "xmlRequest";
  private OpiXmlRequest xmlRequest = null;

  /**
    * This method returns the value of the field.
    * @return the value of the field.
    */
  public OpiXmlRequest getxmlRequest()
  {
    return xmlRequest;
  }

  /**
    * This method sets the value of the field. Validity wasn't checked,
    * so this used on input parsing phase.
    */
  public void setxmlRequest(OpiXmlRequest _data)
  {
    xmlRequest = _data;
  }

  /**
    * This method returns the object for the collection that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public ListSet getObjectsForTasks(Object obj)
  {
    try
    {
      String orderActionId = null;

      // Result when obj is not an OmOrderAction: an empty set typed for TaskForPlanView.
      ListSet tasksSet = new TypedListSet(mellano.oms.oqs.TaskForPlanView.class);

      if (obj instanceof OmOrderAction)
      {
        // The tasks are looked up by the order unit id of the order action.
        orderActionId = Utils.strCast(((OmOrderAction)obj).getOrderUnitIdVal());
        tasksSet = new ProtectableListSet(mellano.oms.oqs.TaskForPlanView.getAllByOrderActionIdFactory(orderActionId, true));
      }
      return tasksSet;
    }
    catch (Exception e)
    {
      // Every catch block in this class pushes message 3009 with the caught exception before
      // returning its empty or null result.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
    * This method returns the object for the collection that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public ListSet getObjectsForOrderActions(Object obj)
  {
    try
    {
      ListSet orderActions = new TypedListSet(OmOrderAction.class);
      OmOrderAction oa = null;
            // A non-OmOrderAction argument throws ClassCastException here and ends in the catch
            // block; a null argument passes the cast and yields the empty typed set.
            oa = (OmOrderAction)obj;
      if (oa != null)
      {
        ListSetHolder orderActionsH = new ListSetHolder(orderActions);
          // The holder is an out parameter; the call replaces orderActionsH.value with the child
          // order actions.
          oa.getOMORDER_ACTION_CHILDsVal(false, orderActionsH);
          orderActions = new ProtectableListSet(orderActionsH.value);
      }
      
      return orderActions;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
    * This method returns the object for the collection that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public ListSet getObjectsForRemarks(Object obj)
  {
    try
    {
      OmOrderAction oa = null;
          // A non-OmOrderAction argument fails this cast and returns the empty set through the
          // catch block.
          oa = (OmOrderAction)obj;
      ListSet result =  new TypedListSet(OmRemark.class);
      if (oa != null)
      {
          // Remarks attached directly to the order action are taken without filtering.
          ListSet oaRemarks = oa.getOMREMARKsVal();
          if (oaRemarks != null)
          {
            Iterator it = oaRemarks.iterator();
            while (it.hasNext())
            {
              OmRemark remark = (OmRemark)it.next();
              result.add(remark);
            }
          }
                  
          // Remarks of the related product item may belong to other order actions, so only those
          // whose oaId matches this order unit id are kept.
          ApItem product = oa.getAPITEM_RELVal();
          if (product != null)
          {
            ListSet apRemarks = product.getREMARKs();
            
            if (apRemarks != null)
            {
              Iterator it = apRemarks.iterator();
        
              while (it.hasNext())
              {
                OmRemark remark = (OmRemark)it.next();
          
                // need to filter out remarks that are not related to the order action
                String remarkOa = remark.getOaIdVal();
                // compareTo equal to 0 means exact string equality; a remark without an oaId is
                // skipped. If the order unit id is null this throws, and the whole result becomes
                // the empty set.
                if (remarkOa == null || oa.getOrderUnitIdVal().compareTo(remarkOa) != 0)
                continue;
                        
                result.add(remark);
              }
            }
          }
      }
      // A remark that is in both lists is added twice unless the TypedListSet rejects duplicates.
      return new ProtectableListSet(result);
  }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
    * This method returns the object for the collection that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public ListSet getObjectsForAttachments(Object obj)
  {
    try
    {
      OmOrderAction oa = null;
      ListSet attachments = new TypedListSet(OmAttachment.class);
            // A null argument gives an empty set typed for OmAttachment; any other
            // non-OmOrderAction argument ends in the catch block.
            oa = (OmOrderAction)obj;
      if (oa != null)
      {
        attachments = new ProtectableListSet(oa.getAttachmentsVal());
      }
      
      return attachments;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
    * This method returns the object for the single entity that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public Object getObjectForProduct(Object obj)
  {
    try
    {
      OmOrderAction oa = null;
          ApItem product = null;
      
            oa = (OmOrderAction)obj;
      if (oa != null)
      {
        // ApController.getMainItem chooses which item counts as the product. The result is null
        // for a null argument or on failure.
        product = ApController.getMainItem(oa);
      }
      
      return product;
    }
        catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
  }

  /**
    * This method returns the object for the collection that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public ListSet getObjectsForEventLogsInEvents(Object obj)
  {
    try
    {
      if (obj instanceof OmOrderAction)
      {
        OmOrderAction oa = (OmOrderAction)obj;
        String oaId = oa.getOrderUnitIdVal();
        
        // The error code filled into this holder is never read, so lookup problems show up only
        // through exceptions.
        IlEvent[] events = OmsLog.getEventsByProcessObjectId(oaId, new ErrorCodeHolder());
        // If the lookup returns a null array, Arrays.asList throws NullPointerException and the
        // catch block returns the empty set.
        return new UniqueList(Arrays.asList((Object[]) events));
      }

      // Non-OmOrderAction and null arguments produce an empty list without pushing a message.
      return EpiCollections.EMPTY_LISTSET;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * This method returns the object for the single entity that is contained in the OrderPool entity 
   * of the OQS application.
   */
  public OmOrderAction getObjectFromOQS_ORDER_POOL(Object obj)
  {
    // Same lookup as getObjectFromOrderPool, under the name used for the OQS_ORDER_POOL source.
    return getObjectFromOrderPool(obj);
  }
  
  /**
   * This method extracts OmOrderAction associated with OrderPool object.
   */
  public OmOrderAction getObjectFromTeamOrderPool(Object obj)
  {
    // Same lookup as getObjectFromOrderPool, under the name used for the team pool source.
    return getObjectFromOrderPool(obj);
  } 
  
  /**
   * This method extracts OmOrderAction associated with OrderPool object.
   */
  public OmOrderAction getObjectFromOrderPool(Object obj) 
  {
    try 
    {
      OmOrderAction oa = null;
      // A null or non-OrderPool argument throws here, so the method pushes message 3009 and
      // returns null.
      String oaId = ((OrderPool)obj).getOrderActionIdVal();
      
      // The holder starts as null and is filled by getEntityByKey, so an order action that is not
      // found comes back as null.
      AnyObjectHolder oaH = new AnyObjectHolder(oa);
      IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(oaId), oaH);

      oa = (OmOrderAction)oaH.value;
      
      return oa;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  
  /**
    * This method returns the object for the single entity that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public OmOrderActionAddition getObjectForOrderActionAddition(Object obj)
  {
    try
    {
      OmOrderAction oa = null;
      OmOrderActionAddition oaAddition = null;
      
            // A null argument returns null without a message; a non-OmOrderAction argument goes
            // through the catch block.
            oa = (OmOrderAction)obj;
      if (oa != null)
      {
        oaAddition = oa.getORDER_ACTION_ADDITIONVal();
      }
      
      return oaAddition;
    }
        catch (Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
  }

  /**
    * This method returns the object for the collection that is contained in the OmOrderAction entity 
    * of the OSM application.
    */
  public ListSet getObjectsForActivitysInActivities(Object obj)
  {
    try
    {
      OmOrderAction oa = null;
      String oaId = null;
      // Returned unchanged when the argument is null or has no order unit id.
      ListSet activities = new TypedListSet(DispOaAssignment.class);

      oa = (OmOrderAction)obj;
      if (oa != null)
      {
        oaId = oa.getOrderUnitIdVal();
          if (oaId != null)
        {
          // Assignments are looked up by the order unit id, not read from the order action object
          // itself.
          activities = new ProtectableListSet(DispOaAssignment.getAssignmentsByOAId(oaId));
          }
        }
      
      return activities;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
   * Returns the provisioning info of an OmOrderAction; null arguments and other types give null
   * without a message, because instanceof rejects them.
   */
  public OmProvisioningInfo getObjectForProvisioningInfo(Object obj)
  {
    try
    {
      OmProvisioningInfo provisioningInfo = null;
      // instanceof also rejects null, so no exception path exists for bad arguments here.
      if(obj instanceof OmOrderAction)
      {
        provisioningInfo = ((OmOrderAction)obj).getPROVISIONING_INFO();
      }
      return provisioningInfo;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
  * This method returns current OA statuses collection
  */
  public ListSet getObjectsForOrderActionStatussInCurrentOAStatuses(Object obj)
  {
    try
    {
      // Empty set typed for OmStatus, returned for a null argument or any other non-OmOrderAction
      // argument.
      ListSet oaStatuses = new TypedListSet(OmStatus.class);
      if(obj instanceof OmOrderAction)
      {
        // Current statuses only; the history is read separately by the next method.
        oaStatuses = new ProtectableListSet(((OmOrderAction)obj).getCurrentStatusVal());
      }
      return oaStatuses;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
  * This method returns history of OA statuses collection
  */
  public ListSet getObjectsForOrderActionStatussInHistoryOAStatuses(Object obj)
  {
    try
    {
      // Empty set typed for OmStatus, returned for a null argument or any other non-OmOrderAction
      // argument.
      ListSet oaStatuses = new TypedListSet(OmStatus.class);
      if(obj instanceof OmOrderAction)
      {
        oaStatuses = new ProtectableListSet(((OmOrderAction)obj).getHistoryStatusVal());
      }
      return oaStatuses;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
  * This method returns order action orderActionDocuments
  */
  public ListSet getObjectsForOrderActionDocuments(Object obj)
  {
    try
    {
      ListSet oaDocuments = new TypedListSet(OmOrderActionDoc.class);
      OmDocInfo docInfo = null;
      if(obj instanceof OmOrderAction)
      {
        // Documents are reached through the OA_DOCS info object; when it is null the empty typed
        // set is returned.
        docInfo = ((OmOrderAction)obj).getOA_DOCSVal();
        if(docInfo!=null)
          oaDocuments = new ProtectableListSet(docInfo.getOA_DOCsVal());
      }
      return oaDocuments;      
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
  * This method returns trackingApplications
  */
  public ListSet getObjectsForTrackingApplications(Object obj)
  {
    try
    {
      // Empty set typed for OmtrackingApplication, returned for a null argument or any other
      // non-OmOrderAction argument.
      ListSet trackingApps = new TypedListSet(OmtrackingApplication.class);
      if(obj instanceof OmOrderAction)
      {
        trackingApps = new ProtectableListSet(((OmOrderAction)obj).getTrackingApplication());
      }
      return trackingApps;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
   * Returns the XML store of the order action's ICS service, or null when the argument is not an
   * OmOrderAction or it has no service. This method has no catch block, so exceptions from
   * getICSService or getXmlStore reach the caller.
   */
  public XmlStore getObjectForXmlRequest(Object obj) 
  {
    if (obj instanceof OmOrderAction) {
      OmOrderAction orderAction = (OmOrderAction)obj;
      Service ics = orderAction.getICSService();
      if (ics != null) 
      {
        return ics.getXmlStore();
      }
    }
    return null;
  }
}
