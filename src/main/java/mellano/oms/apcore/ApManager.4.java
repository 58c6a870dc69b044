package mellano.oms.apcore;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.DispChangeProduct;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that turn encoded shopping-basket entries into product changes on order units.
 */
public abstract class ApManager extends IlEntity implements BusinessObject{

  public final static Log log = LogManagerFactory.get().find(ApManager.class);


  /**
   * Locks the order of iOrderUnitId, groups the encoded entries by action type and context, and
   * changes products group by group in one transaction. New order action ids are appended to
   * oNewOAIDs.
   */
  public static ListSet startNonProvideForShoppingBasket (String iOrderUnitId, List iNonProvideIds,  ListHolder oNewOAIDs, ErrorCodeHolder oStatus){


    try{
      oNewOAIDs.value = new  ProtectableList(oNewOAIDs.value) ;
      List unsortedPDs = new  TypedList(String.class);
      ListSet changedDisps = new  TypedListSet(DispChangeProduct.class);
      List newOAIDs = new  TypedList(String.class);
      int counter = 0;
      OmOrderUnit orderUnit=null;
      boolean getActive = true;
      OmOrderAction orderAction = null;
      String orderId= null;
      ListSet preSortedObjects = new  TypedListSet(ProductSort.class);
      ProductSort sortClass = null;
      String entityName = null;
      ProvideContextTP.ProvideContext context = null;
      ActionTypeTP.ActionType actionType = null;
      String id = null;
      List orderActionType = new  TypedList(ActionTypeTP.ActionType.class);
      List nonProvideContext = new  TypedList(ProvideContextTP.ProvideContext.class);
      List nonProvideIds = new  TypedList(String.class);
      List msgParams = new  TypedList(String.class);
      OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
      oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH) ;
      orderUnit = orderUnitH.value;




      if ((oStatus.value == ErrorCode.successCN)&&
          (orderUnit!=null)) {


        //get the order id
        if (orderUnit instanceof OmOrderAction) {
          // An order action is locked through its order's id, and any other unit through its own
          // id. The lock below runs after either branch, because the else covers only the
          // assignment.
          orderAction = (OmOrderAction) orderUnit;
          orderId=  Utils.strCast(orderAction.getOrderVal(false).getOrderUnitIdVal()) ;
        }
        else
          orderId=  Utils.strCast(iOrderUnitId) ;
          // lock the order
          if   ((IlSession.lockAndStartTransaction(new String[]{orderId})) != ErrorCode.successCN)
          {
              IlMessage msg = getLockingMessage(orderUnit);
              IlSession.getSession().getMessageStack().push(msg);
              oStatus.value = ErrorCode.errorCN;
              return EpiCollections.EMPTY_LISTSET ;
          }
        ListSet outDisps = new  TypedListSet(DispChangeProduct.class);
        ListSetHolder outDispsH = new ListSetHolder(outDisps);

        // goes over the list's items taking the shopping-basket relation into account,
        // then splits each item into action type, context and id
          List iNewNonProvideIds = new  TypedList(String.class);
        createNewShoppingBasketList(iNonProvideIds,iNewNonProvideIds,outDispsH);
        ListHolder orderActionTypeH = new ListHolder(orderActionType);
        ListHolder nonProvideContextH = new ListHolder(nonProvideContext);
        ListHolder nonProvideIdsH = new ListHolder(nonProvideIds);

        parseShoppingBasketList(iNewNonProvideIds,orderActionTypeH,nonProvideContextH,nonProvideIdsH);
        orderActionType = new  ProtectableList(orderActionTypeH.value) ;
        nonProvideContext = new  ProtectableList(nonProvideContextH.value) ;
        nonProvideIds = new  ProtectableList(nonProvideIdsH.value) ;




        counter = 0;
        for (Iterator _itr_currentID = nonProvideIds.iterator(); _itr_currentID.hasNext();){
          String currentID = (String) _itr_currentID.next();



          // when provide is the same as the OA, each item gets its own sort entity
          if (OaNameGroup.getInstance().isProvideSameAsOA((ActionTypeTP.ActionType) orderActionType.get(counter))){
            // Types whose provide is the same as the OA get the counter appended, e.g.
            // "<type>__<context>__3" for the fourth item, so each such item forms its own group.
            // Other items share one group per type and context.
            entityName = Utils.strCast ((ActionTypeTP.ActionType) orderActionType.get(counter)) + "__" + Utils.strCast ((ProvideContextTP.ProvideContext) nonProvideContext.get(counter)) +"__" + Utils.strCast (counter);

          } else
            entityName = Utils.strCast ((ActionTypeTP.ActionType) orderActionType.get(counter)) + "__" + Utils.strCast ((ProvideContextTP.ProvideContext) nonProvideContext.get(counter));


          // A ProductSort with this name may remain from an earlier call with an emptied id list.
          // It is added to preSortedObjects only when it receives its first id in this call, so
          // each group is processed once.
          sortClass = (ProductSort ) Uti.isMem(ProductSort.class,entityName);
          if (sortClass  == null){
            //create a ProductSort entity for this group
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
            sortClass = ProductSort.createObject(entityName, oStatus_valueH) ;
            oStatus.value = oStatus_valueH.value;
            if (oStatus.value != ErrorCode.successCN){
              IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
              IlSession.endTransaction(false);
              oStatus.value = ErrorCode.errorCN ;
              return EpiCollections.EMPTY_LISTSET ;
            }

            // A failure setting the type or context only pushes message 258. The loop continues,
            // and the next call overwrites oStatus.
            oStatus.value = sortClass.setActionTypeVal((ActionTypeTP.ActionType) orderActionType.get(counter));
            if (oStatus.value != ErrorCode.successCN )
            {
              IlSession.getSession().getMESSAGE_STACKVal().push (258, new  TypedList(String.class), null, null, null, null, 0);
            }
            oStatus.value = sortClass.setIdContextVal((ProvideContextTP.ProvideContext )nonProvideContext.get(counter));
            if (oStatus.value != ErrorCode.successCN )
            {
              IlSession.getSession().getMESSAGE_STACKVal().push (258, new  TypedList(String.class), null, null, null, null, 0);
            }

            preSortedObjects.add(sortClass);
          }
          else if (sortClass.isIdListEmpty()){
            preSortedObjects.add(sortClass);
          }
          sortClass.addToIdList(currentID);
          counter = counter + 1;
        }

        for (Iterator _itr_ps = preSortedObjects.iterator(); _itr_ps.hasNext();){
          ProductSort ps = (ProductSort) _itr_ps.next();
          unsortedPDs =  new  ProtectableList(ps.getIdList());
          context = ps.getIdContextVal() ;
          actionType = ps.getActionTypeVal();
          newOAIDs.clear();
          ListHolder newOAIDsH = new ListHolder(newOAIDs);
          ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
          changedDisps.addAll(sortAndChangeSameProduct(orderUnit,unsortedPDs,context,actionType,newOAIDsH,oStatus_valueH));
          newOAIDs = new  ProtectableList(newOAIDsH.value) ;
          oStatus.value = oStatus_valueH.value;
          if (oStatus.value != ErrorCode.successCN){
            IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
            IlSession.endTransaction(false);
            oStatus.value = ErrorCode.errorCN ;
            return EpiCollections.EMPTY_LISTSET ;
          }
          oNewOAIDs.value.addAll(newOAIDs);
        // Emptying the id list lets a later call reuse this entity by name and add it to its
        // groups again.
        ps.clearIdList();
        }
          changedDisps.addAll(outDispsH.value);
          // A single failed disposition rolls the whole transaction back, clears the message stack
          // and returns every disposition with success status. A non-empty result therefore means
          // the changes were not committed.
          for (Iterator _itr_d = changedDisps.iterator(); _itr_d.hasNext();){
            DispChangeProduct d = (DispChangeProduct) _itr_d.next();
              if (d.isFailed()){
                oStatus.value = IlSession.endTransaction(false);
                IlSession.getSession().getMESSAGE_STACKVal().clear();
                oStatus.value = ErrorCode.successCN;
                return changedDisps;
              }

          }


        oStatus.value = IlSession.endTransaction(true);
        if (oStatus.value != ErrorCode.successCN){
          oStatus.value =ErrorCode.errorCN ;
          IlSession.getSession().getMessageStack().push(new IlMessage(381));
          return EpiCollections.EMPTY_LISTSET ;
        }
        // An empty set with success status means all changes were committed.
        oStatus.value =  ErrorCode.successCN;
        return EpiCollections.EMPTY_LISTSET ;


      }



      else{
        // Lookup failed or found no active unit. Message 451 names the requested id.
        msgParams.add(iOrderUnitId);
        IlSession.getSession().getMESSAGE_STACKVal().push (451, msgParams,null,null,null,null, 0);

        oStatus.value = ErrorCode.errorCN ;
        return EpiCollections.EMPTY_LISTSET ;
      }
    }
    catch( Exception e ) {
      // The rollback happens only when a transaction is still open.
      if(IlSession.getSession().getTransaction().isActive())
        IlSession.endTransaction(false);
      IlMessage msg = new IlMessage(3009, e, true);

      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET ;

    }

  }

  private static void parseShoppingBasketList (List iNonProvideIds,
                                               /*out*/ ListHolder oOrderActionType,
                                               /*out*/ ListHolder oNonProvideContext,
                                               /*out*/ ListHolder oNonProvideIds){
        try{
          oOrderActionType.value = new  ProtectableList(oOrderActionType.value) ;
          oNonProvideContext.value= new  ProtectableList(oNonProvideContext.value) ;
          oNonProvideIds.value = new  ProtectableList(oNonProvideIds.value) ;

          Domain domainObj = null;
          int contextLen = -Integer.MAX_VALUE;
          int action = -Integer.MAX_VALUE;
          int idIndx = - Integer.MAX_VALUE;
          ProvideContextTP.ProvideContext context = null;
          ActionTypeTP.ActionType actionType = null;
          String id = null;
          contextLen = 2;

            action = contextLen + 2;

            idIndx = action + 3;

          for (Iterator _itr_iter = iNonProvideIds.iterator(); _itr_iter.hasNext();){
            String iter = (String) _itr_iter.next();





            // Each entry is read at fixed offsets: a 2-character context code at the left, a
            // 2-character action type code from position 4, and the id from position 7. The three
            // output lists stay index-aligned, with one element each per entry, and callers read
            // them with a shared index.
            context = (ProvideContextTP.ProvideContext) ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(iter), contextLen)) ;
            oNonProvideContext.value.add (context );

            actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(Ilstring.middle(Utils.strCast(iter), action, contextLen)) ;
            oOrderActionType.value.add(actionType);


            // The id is read from position 7 with length len - (contextLen + action), which is len
            // - 6. A 20-character entry yields a 14-character id.
            id = Ilstring.middle(Utils.strCast(iter), idIndx,  Utils.strCast(iter).length() - (contextLen + action)) ;

            oNonProvideIds.value.add(id);

          }




        }
        catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);

	}

  }
  /**
   * Checks a list of encoded entries. OA entries must resolve to an order action, certain parent
   * OAs may not be listed together with their children, and no id may repeat within one context.
   * The first problem pushes one message and returns errorCN.
   */
  public static ErrorCode isValidForShoppingBasket(List iExisitingOAIds){
    try{
      boolean getActive = false;
      OmOrderAction orderAction = null;
      ErrorCode retStatus = null;
      List msgParams = new  TypedList(String.class);
      List childrenIds = new  TypedList(String.class);
      List nonProvideIds = new  TypedList(String.class);
      List orderActionType = new  TypedList(ActionTypeTP.ActionType.class);
      List nonProvideContext = new  TypedList(ProvideContextTP.ProvideContext.class);
      int index = 0;
      List sbOAItemId = new  TypedList(String.class);
      List sbPRItemId = new  TypedList(String.class);
      List sbPCItemId = new  TypedList(String.class);
      ListHolder orderActionTypeH = new ListHolder(orderActionType);
      ListHolder nonProvideContextH = new ListHolder(nonProvideContext);
      ListHolder nonProvideIdsH = new ListHolder(nonProvideIds);
      parseShoppingBasketList(iExisitingOAIds, orderActionTypeH, nonProvideContextH, nonProvideIdsH);
      orderActionType = new  ProtectableList(orderActionTypeH.value) ;
      nonProvideContext = new  ProtectableList(nonProvideContextH.value) ;
      nonProvideIds = new  ProtectableList(nonProvideIdsH.value) ;
      QsCollapsedTree qsCollTree = null;
      PcCatalogItem catalogItem = null;
      for (Iterator _itr_currentID = nonProvideIds.iterator(); _itr_currentID.hasNext();){
        String currentID = (String) _itr_currentID.next();
        // index advances with the iterator, so the context read belongs to currentID.
        if ((ProvideContextTP.ProvideContext) nonProvideContext.get(index) == ProvideContextTP.OA){
        //current currentID context is OA
          //check if the OA ID in the list
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            retStatus = OmOrderAction.getOrderActionByUnitId(currentID, getActive, orderActionH) ;
            orderAction = orderActionH.value;
          if  ((retStatus!= ErrorCode.successCN) || (orderAction ==null)) {
            msgParams.add(currentID);
            IlSession.getSession().getMESSAGE_STACKVal().push (451, msgParams,null,null,null,null, 0);
            return ErrorCode.errorCN ;
          }

          //check if the currentID OA is parent migrate
          if (orderAction.getConfigOAVal()== Ilconstant.quantity || ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal()) ||
              OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal())){
            //check if the children are included in the list
            childrenIds = new  ProtectableList(orderAction.getChildrenIdsVal()) ;
            for (Iterator _itr_child = childrenIds.iterator(); _itr_child.hasNext();){
              String child = (String) _itr_child.next();
              //check if the child is included in the shopping basket list
              if (nonProvideIds.indexOf(Utils.strCast(child)) != -1){
                IlSession.getSession().getMESSAGE_STACKVal().push (253, new  TypedList(String.class), null, null, null, null, 0);
                return  ErrorCode.errorCN;
              }
              nonProvideIds = new  ProtectableList(nonProvideIdsH.value) ;
            }
          }
          //check if this ID is not already in the list
          if (checkPreviousSBItems(sbOAItemId , currentID ) == true){
            msgParams.add(OmOrderAction.getRefNumByUnitId(currentID));
            IlSession.getSession().getMESSAGE_STACKVal().push (3049, msgParams,null,null,null,null, 0);
            return  ErrorCode.errorCN;
          }
          sbOAItemId.add(currentID);
        }
        else if ((ProvideContextTP.ProvideContext) nonProvideContext.get(index) == ProvideContextTP.PR){

          if (checkPreviousSBItems(sbPRItemId, currentID) == true){
            qsCollTree= QsCollapsedTree.getApCollapsedTreeById(currentID);
            msgParams.add(qsCollTree.getItemCaptionVal()) ;
            IlSession.getSession().getMESSAGE_STACKVal().push (3050, msgParams,null,null,null,null, 0);
            return  ErrorCode.errorCN;

          }
          sbPRItemId.add(currentID);
       }
       else{
            if (checkPreviousSBItems(sbPCItemId, currentID) == true){
              catalogItem = ProductOfferDefinition.getCatalogItemByKey( currentID);
              msgParams.add(catalogItem.getNameForGUIVal());
              IlSession.getSession().getMESSAGE_STACKVal().push (3051, msgParams,null,null,null,null, 0);
              return  ErrorCode.errorCN;
            }
          sbPCItemId.add(currentID);
       }

       index++;
      }
      return  ErrorCode.successCN;
    }
    catch( Exception e ) {
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

  }
  }

  /**
   * Same as the eight-argument form with saveChangeOwnershipOA and validateOAforCW both true.
   */
  public static ListSet sortAndChangeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType, ListHolder oNewOAIDs, ErrorCodeHolder oStatus) {
   return
         sortAndChangeSameProduct (   iOrderUnit,
                                                     iIds,
                                                     iIdContext,
                                                     iOrderActionType,
                                                     oNewOAIDs,
                                                     true,
                                                      true,
                                                     oStatus);
 }

  /**
   * The ids are sorted into ProductSort entries, and each run sharing one product definition id
   * goes to a single changeSameProduct call. The returned set gathers the dispositions from all
   * calls.
   */
  public static ListSet sortAndChangeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType, ListHolder oNewOAIDs, boolean saveChangeOwnershipOA, boolean validateOAforCW, ErrorCodeHolder oStatus) {

    // loop over the sorted list, changing product only when the product definition changes;
    // a dummy entry at the end flushes the last group
    try{
      oNewOAIDs.value = new  ProtectableList(oNewOAIDs.value) ;
      List listWithSamePDs = new  TypedList(String.class);
      ListSet currDisps = new  TypedListSet(DispChangeProduct.class);
      ListSet allDisp = new  TypedListSet(DispChangeProduct.class);
      ProductSort prevPS = null;
      String newOAID = null;
      String currentId = null;
      List listPS = new  ProtectableList(ProductSort.createAndSortList(iIds, iIdContext, oStatus));
      if (oStatus.value != ErrorCode.successCN){
        IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
        oStatus.value = ErrorCode.errorCN ;
        return EpiCollections.EMPTY_LISTSET ;
      }

      listPS.size();
      // Starting prevPS at the first element means the first pass never flushes. An empty id list
      // makes get(0) throw, and the catch block then pushes 3009 and returns an empty set.
      prevPS = (ProductSort) listPS.get(0);

      ProductSort dummyPS = ProductSort.createDummyPS( oStatus);
      if (oStatus.value != ErrorCode.successCN){
             IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
             oNewOAIDs.value.clear();
             oStatus.value = ErrorCode.errorCN ;
             log.error("\n\nApManager.sortAndChangeSameProduct: DeleteFast( " + dummyPS+")\n\n");
             return EpiCollections.EMPTY_LISTSET ;
      }

        // The dummy entry forces a flush of the last real group.
        listPS.add(dummyPS);

        StringHolder newOAIDH = new StringHolder();
        for (Iterator _itr_ps = listPS.iterator(); _itr_ps.hasNext();){
          ProductSort ps = (ProductSort) _itr_ps.next();
          currentId = ps.getInIdVal();
          // The dummy test comes first, so the dummy's product definition id is never read. A real
          // id equal to "DUMMY" would also close the current group.
          if ((currentId.equals("DUMMY")) ||
              (!ps.getProductDefinitionIdVal().equals(prevPS.getProductDefinitionIdVal())))
          //need to change product of the list we got so far
           {
            // newOAID is null before each call. A non-null value afterwards is that group's new OA
            // id, so each group adds at most one.
            newOAIDH.value = newOAID;
            currDisps = new  ProtectableListSet(changeSameProduct(iOrderUnit, listWithSamePDs ,iIdContext , null , iOrderActionType,  newOAIDH , true,true,true, true, oStatus));
            newOAID = newOAIDH.value;
            if (oStatus.value != ErrorCode.successCN){
              IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
              oNewOAIDs.value.clear();
              oStatus.value = ErrorCode.errorCN ;
              log.error("\n\nnApManager.sortAndChangeSameProduct: DeleteFast( " + dummyPS+")\n\n");
              return EpiCollections.EMPTY_LISTSET ;
            }
            if (newOAID != null){
              oNewOAIDs.value.add(newOAID) ;
              newOAID = null;
            }
            allDisp.addAll(currDisps);
            listWithSamePDs.clear();
            // The element that closed a group opens the next one. For example, sorted product
            // definitions A, A, B followed by the dummy give two calls, first with [id1, id2] and
            // then with [id3]. The "DUMMY" id added last is never passed on.
            listWithSamePDs.add(currentId);
          }
          else{

            listWithSamePDs.add(currentId);
          }

         prevPS = ps;



       }


     oStatus.value = ErrorCode.successCN;
     log.error("\n\nnApManager.sortAndChangeSameProduct: DeleteFast( " + dummyPS+")\n\n");
     return allDisp ;
    }
    catch( Exception e ) {
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET ;

   }
 }

}
