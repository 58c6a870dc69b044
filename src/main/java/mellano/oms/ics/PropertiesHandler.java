/*
 * Copies remarks and attachments from an XML order action request onto a stored order action and
 * its product item. handleProperties runs addRemarks and then addAttachments and stops at the
 * first failure. The public addAttachments overloads send every attachment through one private
 * helper, which fills a DispAttachment from the XML and saves it through an AttachmentsTab.
 * Exceptions are caught, pushed onto the session's message stack and returned as errorCN. One
 * instance is shared, created lazily by getInstance.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.ocs.UpdateRemark;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.Attachment;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.Remark;
import mellano.oms.osact.foundation.AttachmentsTab;
import mellano.oms.osact.foundation.DispAttachment;
import mellano.oms.osact.foundation.DispRemark;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages (Attachments&Remarks) to OrderAction and Product (AbstractProduct) objects.
 */
public abstract class PropertiesHandler extends IlEntity
                                               implements BusinessObject, NonTransactional
{
  /**
   * It is volatile so that a thread reading it outside the lock in getInstance sees the reference
   * createInstance assigned.
   */
  static private volatile PropertiesHandler handler;
  
  /**
   * Getter Method - singleton
   * @return PropertiesHandler
   */
  static public PropertiesHandler getInstance()
  {
    // This check takes no lock, so only the calls that find no instance yet go through the
    // synchronized createInstance.
    if (handler == null)
    {
      createInstance();
    }
    return handler;
  }
 
  /**.
   * Creation Method - for singleton only
   */
  static private synchronized void createInstance()
  {
    // The check is repeated under the class lock so that two threads that both saw null still
    // create only one instance.
    if (handler == null)
    {
      handler = (PropertiesHandler) Factory.CreateAnon(PropertiesHandler.class);
    }
  }
 
  public ErrorCode handleProperties(OmOrderAction orderAction,
                                    OrderActionRequest orderActionRequest,
                                    Service service)
  { 
    ErrorCode ret = addRemarks(orderAction, orderActionRequest, service);
    // Any code other than successCN becomes errorCN, and attachments are not tried once remarks
    // have failed.
    if (ret != ErrorCode.successCN )
    {
      return ErrorCode.errorCN;
    }
    ret = addAttachments(orderAction, orderActionRequest, service);
    if (ret != ErrorCode.successCN )
    {
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }
  
  /**.
   * Stores in the Do all the remarks from the xml.
   */
  protected ErrorCode addRemarks( OmOrderAction orderAction,
								   OrderActionRequest orderActionRequest,
								   Service service)
  {
	  try
    {
      // The remarks stay null when the request carries no order action, and the method then
      // returns success without adding anything.
      TypedCollection xmlRemarks = null;
      OrderAction xmlOrderAction = orderActionRequest.getOrderAction();
      if(xmlOrderAction != null)
      { 
        xmlRemarks = xmlOrderAction.getRemark();
      }   
      if ((xmlRemarks != null) && !xmlRemarks.isEmpty())
      {
        XmlDataStoreManager xmlDm = XmlDataStoreManagerFactory.get();
        // Every remark is added against this one order unit id with element type OA.
        String id = orderAction.getOrderUnitIdVal();
        for (Iterator i = xmlRemarks.iterator(); i.hasNext();)
        {
          Remark xmlRemark = (Remark) i.next();
          // The XML remark is turned into a DispRemark only so that its type and description can
          // be passed to addRemark.
          DispRemark disp = (DispRemark) xmlDm.fillPersistent(xmlRemark, DispRemark.class);
          // here we use the OCS level service 
          //in order to call the AddRemark OCS Service API in order to perform the call 
          //setting all the required objects properly
          if (!UpdateRemark.addRemark(id, disp.getTypeVal(), disp.getDescriptionVal(), ElementTypeTP.OA))
          {
            // The loop ends at the first remark that addRemark rejects, so the remarks after it
            // are not tried.
            return ErrorCode.errorCN;
          }
        }
      }
	  }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

    return ErrorCode.successCN;
  }
  
  protected ErrorCode addAttachments( OmOrderAction orderAction,
                                      OrderActionRequest orderActionRequest,
                                      Service service)
  {
    try
    {     
      AbstractProduct abstractProduct = null;
      OrderAction xmlOrderAction = orderActionRequest.getOrderAction();
      Product xmlProduct = orderActionRequest.getProduct();
      if(xmlProduct != null)
      { 
        // The XML product is resolved through the service, and abstractProduct stays null when the
        // request has no product element.
        abstractProduct = service.getAbstractProduct(xmlProduct);
      }
      boolean hasOrderActionAttachments = xmlOrderAction != null 
      								   && !xmlOrderAction.getAttachment().isEmpty();
      boolean hasProductAttachments = abstractProduct != null
									   && !abstractProduct.getAttachment().isEmpty();

      if (hasOrderActionAttachments
      	 || hasProductAttachments)
      {
        // Put the Do itself in a list
        List orderActions = new ArrayList();
        orderActions.add(orderAction);
        
        // For a quote (configuration Q), its child order actions join the list, so each of them
        // also gets the attachments.
        if(orderAction.getConfigOAVal() == ConfigurationTP.Q)
        {
          // If its a quote then add the its children to the list
          ListSetHolder childrenH = new ListSetHolder();
          orderAction.getOMORDER_ACTION_CHILDsVal(false, childrenH);
          orderActions.addAll(childrenH.value);
        }

        // Iterate over the action list and add the attachments
        for (Iterator i = orderActions.iterator(); i.hasNext(); )
        {
          OmOrderAction oa = (OmOrderAction)i.next();

          // Order action attachments go to every entry in the list, the quote and its children
          // alike.
          if (hasOrderActionAttachments)
          {
            ErrorCode ret = addAttachments(xmlOrderAction.getAttachment(),
                                           oa.getOrderUnitIdVal(),
					                               ElementTypeTP.OA);

            if (ret != ErrorCode.successCN )
            {
              return ErrorCode.errorCN;
            }
          }

          // Product attachments skip quote entries, so under a quote only the children get them,
          // each on its own AP item.
          if(hasProductAttachments && (oa.getConfigOAVal() != ConfigurationTP.Q))
          {
            ErrorCode ret = addAttachments(oa.getAPITEM_RELVal(), abstractProduct);
            if (ret != ErrorCode.successCN)
            {
              return ErrorCode.errorCN;
            }
          }
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Handles only order action attachments, with the same quote expansion; xmlOrderAction must not
   * be null, because its attachments are read for each entry.
   */
  protected ErrorCode addAttachments(OmOrderAction orderAction,
                                     OrderAction xmlOrderAction)
  {
    // Put the Do itself in a list
    List orderActions = new ArrayList();
    orderActions.add(orderAction);

    if(orderAction.getConfigOAVal() == ConfigurationTP.Q)
    {
      // If its a Quote then add the its children to the list
      ListSetHolder childrenH = new ListSetHolder();
      orderAction.getOMORDER_ACTION_CHILDsVal(false, childrenH);
      orderActions.addAll(childrenH.value);
    }

    // Iterate over the do list and add the attachments
    for (Iterator i = orderActions.iterator(); i.hasNext(); )
    {
      OmOrderAction oa = (OmOrderAction)i.next();
      ErrorCode ret = addAttachments(xmlOrderAction.getAttachment(),
                                     oa.getOrderUnitIdVal(),
					                           ElementTypeTP.OA);

      if (ret != ErrorCode.successCN )
      {
        return ErrorCode.errorCN;
      }
    }

    return ErrorCode.successCN;
  }

  protected ErrorCode addAttachments(ApItem product, AbstractProduct xmlProduct)
  {
    // The element id joins the AP id and the version with two underscores, for example id A1 and
    // version 3 give A1__3.
    String itemAndVersion = product.getAPId() + "__" + product.getVersionIdVal();

    return addAttachments(xmlProduct.getAttachment(), itemAndVersion,
		                               ElementTypeTP.P);
  }

  private ErrorCode addAttachments(TypedCollection xmlAttachments,
                                   String elementId,
				                           ElementTypeTP.ElementType elementType)
  {
    try
    {
      XmlDataStoreManager xmlDm = XmlDataStoreManagerFactory.get();
      // The tab is built with the full element id before the product case below trims it, so for P
      // the tab keeps A1__3 while each attachment gets only the first key.
      AttachmentsTab tab = AttachmentsTab.New(elementType,
                                              elementId,
                                              EpiCollections.EMPTY_LISTSET);

      if (elementType == ElementTypeTP.P)
      {
        // For product attachments, each DispAttachment gets only the first of the two keys that
        // objNameToTwoKeys returns for the element id.
        String[] twoKeys = ApFilter.objNameToTwoKeys(elementId);
        elementId = twoKeys[0];
      }

      for (Iterator i = xmlAttachments.iterator(); i.hasNext();)
      {

        Attachment xmlAttachment = (Attachment)i.next();
        DispAttachment disp = (DispAttachment)xmlDm.fillPersistent(xmlAttachment,
          DispAttachment.class);
        disp.setelementId(elementId);
        disp.setelementType(elementType);

	      // Attachments are saved one at a time through the tab, and the first updateAttachment
	      // that does not return successCN stops the loop. An empty collection saves nothing and
	      // returns success.
	      tab.seteditAttachment(disp);

        if (tab.updateAttachment() != ErrorCode.successCN )
        {
          return ErrorCode.errorCN;
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

    return ErrorCode.successCN;
  }
}
