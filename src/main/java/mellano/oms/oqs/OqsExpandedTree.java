/*
 * Defines a persistent, non-transactional entity that flattens an order action and its main item
 * into one row keyed by ObjName. Its attribute accessors are abstract, and the data manager from
 * DataManagerFactory handles find and create. The two static queries run named queries bound to
 * the session language and an id, and return a typed ListSet. Instance methods wrap the abstract
 * getters, load the item and attachments tab lazily, and fill a new ManualNotification from this
 * tree. Failures never propagate from the wrappers: they push a numbered IlMessage on the session
 * message stack and return an empty set, null, a sentinel or errorCN, so callers must check both.
 */
package mellano.oms.oqs;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.IdGen;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.foundation.AttachmentsTab;
import mellano.oms.osmancust.MlHook;

import java.util.List;

/******************************************************************************
                              Class Specification
*******************************************************************************
// Class Name          :OqsExpandedTree
// Class (Object) Type :Basic Object
******************************************************************************/

public abstract class OqsExpandedTree extends QsEntity implements Persistent, NonTransactional
{

  /**
   * String constants attached to the class: NoTransaction marks it as non-transactional, and
   * PrimaryKey names ObjName, the same key that find and create below take as their only argument.
   */
  public static final String atch$OqsExpandedTree$NoTransaction = ("yes");
  public static final String atch$OqsExpandedTree$PrimaryKey = ("ObjName");

  /**
   * Looks the entity up by primary key through the data manager obtained from
   * DataManagerFactory.get(), passing this abstract class as the type, and casts the result to
   * IlEntity.
   */
  public static IlEntity find(java.lang.String ObjName){
    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.oqs.OqsExpandedTree.class, ObjName);
  }
  /**
   * Creates a new instance under the given ObjName through the same data manager; unlike find and
   * the query methods, failure reaches the caller as a DataManagerException rather than as a
   * message on the stack.
   */
  public static IlEntity create(java.lang.String ObjName)throws mellano.epi.datamanager.DataManagerException{
    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.oqs.OqsExpandedTree.class, ObjName);
  }
  /**
   * Abstract accessor pairs for each stored attribute; a concrete subclass must implement them,
   * and the capitalised *Val methods further down wrap the getters with error handling.
   */
  public abstract AttachmentsTab getattachmentsTab();
  public abstract void setattachmentsTab(AttachmentsTab ip);
  public abstract String getorderUnitId();
  public abstract void setorderUnitId(String ip);
  public abstract ActionTypeTP.ActionType getorderActionTypeName();
  public abstract void setorderActionTypeName(ActionTypeTP.ActionType ip);
  public abstract java.util.Date getorderActionDueDate();
  public abstract void setorderActionDueDate(java.util.Date ip);
  public abstract java.util.Date getorderActionEarlyDate();
  public abstract void setorderActionEarlyDate(java.util.Date ip);
  public abstract OrderActionStatusTP.OrderActionStatus getorderActionStatus();
  public abstract void setorderActionStatus(OrderActionStatusTP.OrderActionStatus ip);
  public abstract String getserviceType();
  public abstract void setserviceType(String ip);
  public abstract String getserviceId();
  public abstract void setserviceId(String ip);
  public abstract java.util.Date getapplicationDate();
  public abstract void setapplicationDate(java.util.Date ip);
  public abstract String getsubItemDefinition();
  public abstract void setsubItemDefinition(String ip);
  public abstract OrderActionParentRelationTP.OrderActionParentRelation getparentRelation();
  public abstract void setparentRelation(OrderActionParentRelationTP.OrderActionParentRelation ip);
  public abstract String getreferenceNumber();
  public abstract void setreferenceNumber(String ip);
  public abstract ConfigurationTP.Configuration getorderActionConfig();
  public abstract void setorderActionConfig(ConfigurationTP.Configuration ip);
  /**
   * Quantity is a primitive int, so its wrapper cannot return null on failure and uses a numeric
   * sentinel instead.
   */
  public abstract int getquantity();
  public abstract void setquantity(int ip);
  public abstract String getorganizationOwnerId();
  public abstract void setorganizationOwnerId(String ip);
  public abstract String getos_extOARefNum();
  public abstract void setos_extOARefNum(String ip);
  /**
   * Primitive boolean, so its wrapper returns false on failure, which looks the same as a stored
   * false.
   */
  public abstract boolean getos_secretInd();
  public abstract void setos_secretInd(boolean ip);
  /**
   * Attribute handle for attachmentsTab, resolved once at class initialization; the string must
   * match the name behind the getattachmentsTab/setattachmentsTab pair.
   */
  public static final Attribute _attachmentsTab = Utils.requireAttribute(OqsExpandedTree.class, "attachmentsTab");
  /**
   * Text signatures of the two static query methods, each taking one String id.
   */
  public static final String atch$queryByParentOrderUnitId$Signature = "mellano.oms.oqs.OqsExpandedTree[] queryByParentOrderUnitId( java.lang.String)";
  public static final String atch$queryByOrderActionId$Signature = "mellano.oms.oqs.OqsExpandedTree[] queryByOrderActionId( java.lang.String)";
  
  /**
   * Loads every expanded tree under a parent order unit id via the named query
   * ExpandedQueryByParentOrderUnitId. Each failure pushes one message and returns EMPTY_LISTSET,
   * so an empty result means either no rows or an error, told apart only by the message stack.
   */
  public static  mellano.epi.util.ListSet  queryByParentOrderUnitId
  (java.lang.String orderUnitId)
  {
    try {
      // Result container typed to OqsExpandedTree; rows are added in the order the query returned
      // them.
      mellano.epi.util.ListSet expandedTrees = new mellano.epi.util.TypedListSet(mellano.oms.oqs.OqsExpandedTree.class);
      mellano.oms.infra.IlSession session              = mellano.oms.infra.IlSession.getSession();
      mellano.oms.infra.IlMessageStack msgStack        = session.getMESSAGE_STACKVal();
      mellano.oms.infra.IlQuery ilQuery                = null;
      // Raw row list typed to Object because executeQuery fills it with untyped results; each row
      // is cast in the loop below.
      java.util.List objList                          = new mellano.epi.util.TypedList(Object.class);
      mellano.oms.infra.ErrorCode opStatus             = null;
      mellano.oms.infra.domains.LanguageCodeTP.LanguageCode userLang   = null;

      // A null id is rejected before any query work: message 398 is pushed with the parameter name
      // "orderUnitId" as its argument.
      if (orderUnitId ==  null){
        msgStack.push(398, mellano.epi.util.EpiCollections.singletonTypedList(String.class,"orderUnitId"), null, null, null, null, 0);
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }
      // Falls back to the domain default language when the session has none, so the query always
      // gets a language argument unless findByCode itself yields null.
      userLang = session.getLanguageCodeVal();
      if (userLang == null)
         userLang= (mellano.oms.infra.domains.LanguageCodeTP.LanguageCode)
		   mellano.oms.infra.domains.LanguageCodeTP.def.findByCode(mellano.oms.infra.Domain.getDefaultLanguage());

      // Holder pattern: getTheQuery writes the looked-up query into the holder, which is then read
      // back; ilQuery is still null when the holder is built.
      mellano.oms.infra.IlQueryHolder ilQueryH = new mellano.oms.infra.IlQueryHolder(ilQuery);
      opStatus        = mellano.oms.infra.IlQuery.getTheQuery("ExpandedQueryByParentOrderUnitId", ilQueryH);
      ilQuery         = ilQueryH.value;
      // Both the status and a null query are checked, since a success code alone does not
      // guarantee the holder was filled.
      if (opStatus != mellano.oms.infra.ErrorCode.successCN || ilQuery   == null){
        msgStack.push(586, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      // Parameters are added in a fixed order, language first and the id second;
      // queryByOrderActionId binds in the same order for its own named query.
      opStatus                            = ilQuery.addParameter(userLang);
      if (opStatus != mellano.oms.infra.ErrorCode.successCN) {
        msgStack.push(411, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      opStatus                            = ilQuery.addParameter(orderUnitId);
      if (opStatus != mellano.oms.infra.ErrorCode.successCN) {
        msgStack.push(411, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      // executeQuery appends the result rows into objList; a non-success status discards any
      // partial rows and returns the empty set.
      opStatus                            = ilQuery.executeQuery(objList);
      if (opStatus != mellano.oms.infra.ErrorCode.successCN) {
        msgStack.push( 586, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }
      for (java.util.Iterator _itr_entry = objList.iterator();_itr_entry.hasNext();) {
          Object entry                  = _itr_entry.next();

        // If a row is not an OqsExpandedTree, the cast throws ClassCastException, which the catch
        // below turns into message 3009 and an empty set, discarding rows already collected.
        OqsExpandedTree expTree=(OqsExpandedTree) entry;
        expandedTrees.add(expTree);
      }

      return expandedTrees;
    } catch (java.lang.Exception e) {
      // Any unexpected exception is wrapped in message 3009 together with the exception itself and
      // pushed on the session stack.
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }
  }
		
  /**
   * Same flow as queryByParentOrderUnitId but for the named query QueryByOrderActionId, and it
   * pushes IlMessage objects built directly rather than code-plus-argument-list calls. A null id
   * yields message 398 naming "orderActionId"; a missing query or failed execution yields 586; a
   * failed parameter bind yields 411.
   */
  public static mellano.epi.util.ListSet queryByOrderActionId( java.lang.String orderActionId)
  {
    try {
      mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
      mellano.oms.infra.IlMessageStack msgStack = session.getIlMessageStack();
      mellano.oms.infra.ErrorCode opStatus = null;

      if (orderActionId == null) {
        msgStack.push(new mellano.oms.infra.IlMessage(398,"orderActionId"));
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      mellano.oms.infra.domains.LanguageCodeTP.LanguageCode userLang = session.getLanguageCodeVal();
      if (userLang == null)
         userLang= (mellano.oms.infra.domains.LanguageCodeTP.LanguageCode)
		   mellano.oms.infra.domains.LanguageCodeTP.def.findByCode(mellano.oms.infra.Domain.getDefaultLanguage());

      // Holder starts empty; getTheQuery is expected to set its value, which is checked for null
      // just after.
      mellano.oms.infra.IlQueryHolder ilQueryH = new mellano.oms.infra.IlQueryHolder();
      opStatus = mellano.oms.infra.IlQuery.getTheQuery("QueryByOrderActionId", ilQueryH); //Get the query
      mellano.oms.infra.IlQuery ilQuery = ilQueryH.value;
      if (opStatus != mellano.oms.infra.ErrorCode.successCN || ilQuery  == null) {
        // query isn't available
        msgStack.push(new mellano.oms.infra.IlMessage(586));
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      // add the parameters
      opStatus = ilQuery.addParameter(userLang);
      if (opStatus != mellano.oms.infra.ErrorCode.successCN) {
        msgStack.push(new mellano.oms.infra.IlMessage(411));
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      opStatus = ilQuery.addParameter(orderActionId);
      if (opStatus != mellano.oms.infra.ErrorCode.successCN) {
        msgStack.push(new mellano.oms.infra.IlMessage(411));
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      // execute the query
      java.util.List objList = new mellano.epi.util.TypedList(Object.class);
      opStatus = ilQuery.executeQuery(objList);
      if (opStatus != mellano.oms.infra.ErrorCode.successCN) {
        msgStack.push(new mellano.oms.infra.IlMessage(586));
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      }

      // return the list of expanded trees
      mellano.epi.util.ListSet expandedTrees = new mellano.epi.util.TypedListSet(mellano.oms.oqs.OqsExpandedTree.class);
      for (java.util.Iterator _itr = objList.iterator();_itr.hasNext();){
        OqsExpandedTree expTree=(OqsExpandedTree) _itr.next();
        expandedTrees.add(expTree);
      }

      return expandedTrees;
    } catch (java.lang.Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    } // Catch
  } //End of - public static  mellano.epi.util.ListSet  queryByOrderActionId
 // Description: Copies the order action and main item attributes into the expanded tree
//************************************************************************************************************
  private static  mellano.oms.infra.ErrorCode formatExpandedTree
  (mellano.oms.oem.OmOrderAction iOrderAction,
    mellano.oms.apcore.ApItem iMainItem,
    mellano.oms.oqs.OqsExpandedTreeHolder ioExpandedTree)
{
      // Setters are applied one by one on ioExpandedTree.value, so if a later getter throws, for
      // example when getCatalogItem() returns null, the fields already copied stay set while
      // errorCN is returned. A null holder value fails on the first setter and also ends in
      // errorCN with message 3009.
      try{
    //set OrderActionAttr
    ioExpandedTree.value.setorderUnitId(iOrderAction.getOrderUnitIdVal());
    ioExpandedTree.value.setorderActionTypeName(iOrderAction.getOrderTypeNameVal());
    ioExpandedTree.value.setorderActionDueDate(iOrderAction.getServiceRequiredDateVal());
    ioExpandedTree.value.setorderActionEarlyDate(iOrderAction.getEarlyDateVal());
    ioExpandedTree.value.setorderActionStatus(iOrderAction.getOrderActionStatusVal());
    ioExpandedTree.value.setapplicationDate(iOrderAction.getApplicationDateVal());
    ioExpandedTree.value.setparentRelation(iOrderAction.getParentRelationVal());
    ioExpandedTree.value.setreferenceNumber(iOrderAction.getReferenceNumberVal());
    
    // The main item's name is stored as the service type, and its catalog item's id as the
    // sub-item definition.
    ioExpandedTree.value.setserviceType(iMainItem.getItemName());
    ioExpandedTree.value.setserviceId(iMainItem.getServiceIdVal());
    ioExpandedTree.value.setsubItemDefinition((iMainItem.getCatalogItem()).getCIdVal());

      }
      catch (java.lang.Exception e)
      {
         mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, 
         e,
         true);
         IlSession.getSession().getMessageStack().push(msg);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
      return mellano.oms.infra.ErrorCode.successCN;

      };//End of method - formatExpandedTree
  /**
   * Creates a ManualNotification under a fresh IdGen.uniqueId() name and fills it from this tree,
   * its item, the order action looked up by orderUnitId, and that action's order. On success
   * io_newobj.value holds the filled notification. After creation succeeds, later failures still
   * leave the created entity in io_newobj.value while errorCN or the failing status is returned.
   */
  public ErrorCode getNotificationInfo(ManualNotificationHolder io_newobj)
{
  try{




      ErrorCode stat                                = null;
      OmOrderAction orderAction                     = null;
      String customerId                             = null;
      OmOrder order                                 = null;
      List strparams                                = new TypedList(String.class);
      String team                                   = null;


      // The caller's current value only seeds the holder; Factory.createEntity replaces it, and
      // the new entity is cast back into io_newobj.
      IlEntityHolder io_newobj1H                    = new IlEntityHolder(io_newobj.value);
      String objName                                = IdGen.uniqueId();
      stat                                          = Factory.createEntity(ManualNotification.class, objName, io_newobj1H);
      io_newobj.value                               = (ManualNotification) io_newobj1H.value;
      // Creation failure pushes message 57, with the class name as argument, followed by the
      // general message 159.
      if(stat != ErrorCode.successCN || io_newobj.value == null)
      {
        strparams.add("mellano.oms.oqs.ManualNotification");
        IlSession.getSession().getMESSAGE_STACKVal().push(57,
                                                          strparams,
                                                          null,
                                                          null,
                                                          null,
                                                          null,
                                                          0);
        IlSession.getSession().getMESSAGE_STACKVal().push(159,
                                                          new TypedList(String.class),
                                                          null,
                                                          null,
                                                          null,
                                                          null,
                                                          0);
        return ErrorCode.errorCN;
      }

      // getITEMVal loads the item by orderUnitId if it is not loaded yet, so the notification gets
      // the item even on a freshly queried tree.
      stat                                          = io_newobj.value.setITEMVal(getITEMVal());
      if(stat != ErrorCode.successCN)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(159,
                                                          new TypedList(String.class),
                                                          null,
                                                          null,
                                                          null,
                                                          null,
                                                          0);
        return stat;

      }

      io_newobj.value.setcatalogItemId(getcatalogItemId());
      io_newobj.value.setproductDefinitionId(getproductDefinitionId());
      OmOrderActionHolder orderActionH              = new OmOrderActionHolder (orderAction);
      // Failure of the lookup is detected only through the holder: the returned status is not
      // examined, and a null value after the call leads to message 159 and errorCN.
      OmOrderAction.getOrderActionByUnitId(getorderUnitId(),true,orderActionH);
      orderAction                                   = orderActionH.value;

      if(orderAction == null)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(159,
                                                          new TypedList(String.class),
                                                          null,
                                                          null,
                                                          null,
                                                          null,
                                                           0);
        return ErrorCode.errorCN;
      }

      // The order is fetched from the action with the flag false, and a missing order is treated
      // like a missing action.
      order = orderAction.getOrderVal(false);

      if(order == null)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(159,
                                                          new TypedList(String.class),
                                                          null,
                                                          null,
                                                          null,
                                                          null,
                                                           0);
        return ErrorCode.errorCN;
      }


      // The customer comes from the looked-up order action, not from any attribute stored on this
      // tree.
      customerId                                    = orderAction.getCustomerIdVal();

      io_newobj.value.setCustomerVal(customerId);
      io_newobj.value.setOrderReferenceNumberVal(order.getReferenceNumberVal());
      io_newobj.value.setOrderActionReferenceNumberVal(orderAction.getReferenceNumberVal());
      io_newobj.value.setOrderActionTypeVal(getorderActionTypeName());
      // getITEM() is dereferenced directly here; it has been loaded by the getITEMVal call above,
      // and if it is still null the NullPointerException ends in message 3009 and errorCN.
      io_newobj.value.setServiceTypeVal(getITEM().getServiceTypeVal());
      io_newobj.value.setServiceIdVal(getITEM().getServiceIdVal());
      // Due date comes from this tree's stored attribute, while the service required date is read
      // fresh from the order action; both are copied.
      io_newobj.value.setDueDateVal(getorderActionDueDate());
      io_newobj.value.setServiceRequiredDateVal(orderAction.getServiceRequiredDateVal());
      io_newobj.value.setHandleNotificationVisibleVal(BooleanValTP._0);
      io_newobj.value.setOrderActionUnitIdVal(getorderUnitId());
      io_newobj.value.setTeamVal(team);
      io_newobj.value.setExtOrderRefNumVal(order.getExtReferenceNumVal());
      io_newobj.value.setExtOrderActionRefNumVal(orderAction.getExtReferenceNumVal());
      io_newobj.value.setProductNameVal(getITEM().getProductName());

      // The customisation hook receives the notification and this tree and may replace the
      // holder's value. The result is cast back, so anything other than a ManualNotification fails
      // in the catch below.
      AnyObjectHolder io_newobj2H                   = new AnyObjectHolder(io_newobj.value);
      MlHook.setAdditionalAttrs(io_newobj2H,this);
      io_newobj.value = (ManualNotification)io_newobj2H.value;


    }
    catch (java.lang.Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
     } 
  // Reached only when the whole try block finished without an early return or exception.
  return ErrorCode.successCN;
}//End of method - getNotificationInfo
/**
 * Turns the parent relation code into display text for the session locale. It returns null when
 * decoding fails, when the text is empty, or on any exception. Example: if getparentRelation
 * throws, getParentRelationVal pushes 3009 and returns null; actionType.getCode() then throws a
 * NullPointerException, so a second 3009 is pushed here and null is returned.
 */
public String                                           getOrderActionPrefix    ()
    {

      try{
        String   outputStr                              = null;
        OrderActionParentRelationTP.OrderActionParentRelation   actionType 
                                                        = getParentRelationVal();
        StringHolder outputStrH                         = new StringHolder();
        // Decode the parent relation code using the session locale
        if(Domain.CodeToDecode(OrderActionParentRelationTP.def,
                               actionType.getCode(),
                               outputStrH,
                               IlSession.getSession().getLocale()))
        {

          outputStr                                     = (String) outputStrH.value;
          // An empty decoded string is normalised to null, so callers only need a null check.
          if(outputStr != null && (outputStr.length() == 0))
          {
            outputStr                                   = null;
          }
        }
       return outputStr;
      } 
      catch (java.lang.Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      } 
      return null; 
    }//End of method - getOrderActionPrefix
/**
 * Each *Val wrapper below returns its abstract getter's value. When the getter throws, it pushes
 * message 3009 with the exception and returns a default (null for objects) instead of rethrowing.
 */
public String getOrderUnitIdVal () 
 {
   try{
    return getorderUnitId();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getOrderUnitIdVal
public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionTypeNameVal () 
 {
   try{
    return getorderActionTypeName();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getOrderActionTypeNameVal
public java.util.Date getOrderActionDueDateVal () 
 {
   try{
    return getorderActionDueDate();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getOrderActionDueDateVal
public java.util.Date getOrderActionEarlyDateVal () 
 {
   try{
    return getorderActionEarlyDate();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getOrderActionEarlyDateVal
public mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus getOrderActionStatusVal () 
 {
   try{
    return getorderActionStatus();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getOrderActionStatusVal
public String getServiceTypeVal () 
 {
   try{
    return getserviceType();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getServiceTypeVal
public String getServiceIdVal () 
 {
   try{
    return getserviceId();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getServiceIdVal
public java.util.Date getApplicationDateVal () 
 {
   try{
    return getapplicationDate();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getApplicationDateVal
public String getSubItemDefinitionVal () 
 {
   try{
    return getsubItemDefinition();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getSubItemDefinitionVal
public mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation getParentRelationVal () 
 {
   try{
    return getparentRelation();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getParentRelationVal
public String getReferenceNumberVal () 
 {
   try{
    return getreferenceNumber();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getReferenceNumberVal
/**
 * Loads the item on first use: when getITEM() is null it calls initItemByOAId with this tree's
 * orderUnitId, then returns whatever getITEM() holds afterwards, which can still be null with no
 * extra message.
 */
@Override
public mellano.oms.apcore.ApItem getITEMVal()
{
  try
  {

    if(getITEM() == null)
    {
      initItemByOAId(getorderUnitId());
    }
    return getITEM();
  }
  catch (java.lang.Exception e)
  {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return null;
  }
}//End of method - getITEMVal

public mellano.oms.infra.domains.ConfigurationTP.Configuration getOrderActionConfigVal () 
 {
   try{
    return getorderActionConfig();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
    }//End of method - getOrderActionConfigVal

/**
 * Returns the stored quantity; failure cannot return null, so it returns a sentinel instead.
 */
public int getQuantityVal () 
 {
   try{
    return getquantity();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      // -2147483647 is Integer.MIN_VALUE + 1 and is returned only on failure; callers must compare
      // against exactly this value, since 0 and other small numbers are ordinary quantities.
      return -2147483647;
    }
  }//End of method - getQuantityVal

public String getOrganizationOwnerIdVal () 
 {
   try{
    return getorganizationOwnerId();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getOrganizationOwnerIdVal

public boolean getOs_secretIndVal() 
 {
   try{
    return getos_secretInd();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      // False on failure cannot be told apart from a stored false without checking the message
      // stack for 3009.
      return false;
    }
  }//End of method - getOs_secretIndVal

public String getOs_extOARefNumVal () 
 {
   try{
    return getos_extOARefNum();

    } catch (java.lang.Exception e) 
  {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
       mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }//End of method - getOs_extOARefNumVal

/**
 * Null-valued attachment constant associated with getAttachmentsTabVal.
 */
public static final String atch$getAttachmentsTabVal$ExportAsMethod = null;

    // Description: Returns the attachments tab; when it is not loaded yet,
    //builds it from the attachments of the order action and keeps it here
  public AttachmentsTab getAttachmentsTabVal()
  {
    // The stored tab acts as a cache: any non-null value is returned unchanged, and only a null
    // tab triggers a rebuild from the order action.
    try {
       AttachmentsTab attachObj = getattachmentsTab();

       //If its already loaded return it
        if (attachObj!= null)
          return attachObj;

        // The null final local only seeds the holder; the lookup writes the found order action
        // into orderActionH.value.
        final mellano.oms.oem.OmOrderAction orderAction = null;
        final mellano.oms.oem.OmOrderActionHolder orderActionH = new     mellano.oms.oem.OmOrderActionHolder(orderAction);
        // The lookup passes false here, whereas getNotificationInfo passes true. If no action is
        // found, orderActionH.value is null, and the dereference below throws into the 3009 path.
        // The tab then stays unset, so the next call tries again.
        mellano.oms.oem.OmOrderAction.getOrderActionByUnitId(
                                                            this.getorderUnitId(),
                                                            false,
                                                            orderActionH);

        //Build the attachment tab from the OA
        setattachmentsTab( AttachmentsTab.New(mellano.oms.infra.domains.ElementTypeTP.OA, orderActionH.value.getOrderUnitIdVal(), orderActionH.value.getAttachmentsVal()));
        // Returns the value read back through the getter, so the caller gets exactly what
        // setattachmentsTab stored.
        return getattachmentsTab();
      }
    catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
  }////End of method - getAttachmentsTabVal
  //Description: Drops the current attachments tab and builds it again from the OA

  public AttachmentsTab createAttachmentsTab()
  {
    // Clearing first is required because getAttachmentsTabVal returns any non-null cached tab as
    // is. If the rebuild fails, the previous tab is gone and the tab stays null.
    setattachmentsTab(null);
    return  this.getAttachmentsTabVal();
  }////End of method - createAttachmentsTab
} //end class
