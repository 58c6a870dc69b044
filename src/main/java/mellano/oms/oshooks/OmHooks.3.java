package mellano.oms.oshooks;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apqs.Association;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.Address;
import mellano.oms.osproduct.ApTech;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Each static entry point forwards to the object from getInstance(). Any exception is turned into
 * message 3009 on the session stack plus a failure value (errorCN, false, null or an empty
 * collection), so callers see a status rather than an exception.
 */
public    abstract   class OmHooks implements BusinessObject, NonTransactional {

  /**
   *	_mIsValidForProvide indicates if validation checks for the item (Product/Bundle/Offer) customers have signed on are successful.
   *  The content of the method is left to implementors. Return errorCN code if validation fails.
   * 	@return ErrorCode oStatus
   *	@param iOrder  of type OmOrder
   *	@param oGenericValidation  of type BooleanHolder
   */
  public  ErrorCode _mIsValidForProvide( mellano.oms.oem.OmOrder iOrder , BooleanHolder oGenericValidation , boolean isCalledFromDo  ){
    try {
      // The isCalledFromDo flag is dropped. The two-argument variant is called on getInstance(),
      // not on this.
      return getInstance()._mIsValidForProvide(  iOrder , oGenericValidation );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   *	_mIsValidForProvide indicates if validation checks for the item (Product/Bundle/Offer) customers have signed on are successful.
   *  The content of the method is left to implementors. Return errorCN code if validation fails.
   * 	@return ErrorCode oStatus
   *	@param iOrder  of type OmOrder
   *	@param oGenericValidation  of type BooleanHolder
   */
  public  ErrorCode _mIsValidForProvide( mellano.oms.oem.OmOrder iOrder , BooleanHolder oGenericValidation   ){
    try {
      // The default accepts every order and leaves oGenericValidation unchanged.
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public  static  ErrorCode isValidForReassignCustomChecks( mellano.oms.oem.OmOrderUnit iOrderUnit , BooleanHolder oGenericValidation , boolean isCalledFromDo  ){
    try {
      // The hook gets a copy of the caller's holder, and the result is copied back only on a
      // normal return. If the hook throws, oGenericValidation keeps the value it came in with.
      BooleanHolder oGenericValidation_valueH = new BooleanHolder( oGenericValidation.value);
      ErrorCode l_retVal =  getInstance()._mIsValidForReassignCustomChecks(  iOrderUnit , oGenericValidation_valueH,  isCalledFromDo  );
      oGenericValidation.value = oGenericValidation_valueH.value;
      return l_retVal;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  public      ErrorCode _mIsValidForReassignCustomChecks( mellano.oms.oem.OmOrderUnit iOrderUnit , BooleanHolder oGenericValidation , boolean isCalledFromDo     ){
    try {
      // The isCalledFromDo flag is dropped here as well, and the two-argument variant is called on
      // getInstance().
      return getInstance()._mIsValidForReassignCustomChecks(  iOrderUnit , oGenericValidation   );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public      ErrorCode _mIsValidForReassignCustomChecks( mellano.oms.oem.OmOrderUnit iOrderUnit , BooleanHolder oGenericValidation    ){
    try {
      // The default accepts every reassignment and leaves oGenericValidation unchanged.
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }




  public  static ListSet populateAdditionalAttributes( mellano.epi.util.ListSet iItems , String iType , mellano.epi.util.ListSet iApqsAssociation , List iVerAssociations  ){
    try {

      // The association hook runs first, and its result replaces iApqsAssociation, so the
      // attribute pass fills whatever list that hook returns.
      iApqsAssociation = getInstance()._mPopulateAdditionalAttributesOfAssoc(  iItems , iType , iApqsAssociation , iVerAssociations  );
      return getInstance()._mPopulateAdditionalAttributes(  iItems , iType , iApqsAssociation  );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return (ListSet)EpiCollections.EMPTY_LISTSET;
    }
  }

  public       ListSet     _mPopulateAdditionalAttributes( mellano.epi.util.ListSet iItems , String iType , mellano.epi.util.ListSet iApqsAssociation   ){
    try {
      String instAddressId  =   null;
      // iItems and iApqsAssociation are paired by position, so the association list needs at least
      // as many entries as iItems.
      int count =   iItems.size();
      int index =   0;
      ErrorCodeHolder oStatus  =   new ErrorCodeHolder();

      // A null iType, or for "D" and "A" any item that is not an ApTech, throws. The caught
      // exception then returns an empty list, while associations filled before the failure stay
      // modified. Other type codes return the list untouched.
      if( iType.equals("D")  ||  iType.equals( "A") ){
        while( index < count ){

          Association tempAssoc  =   (Association)iApqsAssociation.get(index);
          tempAssoc.setSecretIndicatorVal( ((ApTech) (ApItem)iItems.get(index) ).getSecretIndicatorVal() );
          // The id from getAddressHook is stored as returned. The status it writes is not
          // inspected here.
          instAddressId = ((ApItem)iItems.get(index)).getAddressHook( oStatus);
          ((Association)iApqsAssociation.get(index))
            .setInstAddressDetailsVal(instAddressId);
          index++;
        }
      }
      if( iType.equals( "C") ){
        while( index < count ){
          if( ( (ApItem)iItems.get(index) ) instanceof ApTech ){
          }
          index++;
        }
      }
      // The same list that came in is returned, changed in place.
      return iApqsAssociation;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return (ListSet)EpiCollections.EMPTY_LISTSET;
    }
  }

  public       ListSet     _mPopulateAdditionalAttributesOfAssoc( mellano.epi.util.ListSet iItems , String iType , mellano.epi.util.ListSet iApqsAssociation , List iVerAssociations    ){

    // The default passes the associations through unchanged.
    return iApqsAssociation;
  }




  /**
   *  doOfferValidation determines if
   *  offer validation should be done on products.
   *  The method shouldn't be overwritten!
   * 	@param iOrderActionType
   *	@return boolean true if offer validation should be done
   */
  public  static boolean doOfferValidation( mellano.oms.infra.domains.ActionTypeTP.ActionType iOrderActionType ){
    try {
      return getInstance()._mDoOfferValidation( iOrderActionType );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


  /**
   *	_mDoOfferValidation determines if offer validation should be done on products.
   * 	The method returns true only if the OrderActionType belongs to the 'CeaseOaForOfferBreak' group,
   *  otherwise it returns false. The method may be overwritten to have desired flow.
   * 	@param iOrderActionType of type ActionTypeTP.ActionType
   *	@return boolean true if offer validation should be done
   */
  public boolean _mDoOfferValidation( mellano.oms.infra.domains.ActionTypeTP.ActionType iOrderActionType  ){
    try {
      // True only when the action type belongs to the "CeaseOaForOfferBreak" group.
      return OaNameGroup.getInstance().isFromOAType( EpiCollections.singletonTypedList(String.class, "CeaseOaForOfferBreak") , iOrderActionType );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


  /**
   *	checkOfferValidity checks if products belonging to an offer were validated at OAs level but not validated as part of offer.
   *  In case such case exists, the method notifies the customer.
   * 	@return ErrorCode iStatus
   *	@param iIDs  of type List
   *	@param iIdContext  of type ProvideContext
   */
  public  static ErrorCode checkOfferValidity( List iIDs , ProvideContextTP.ProvideContext iIdContext  ){
    try {
      return getInstance()._mCheckOfferValidity(   iIDs ,   iIdContext );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	_mCheckOfferValidity checks if products belonging to an offer were validated at OAs level but not validated as part of offer.
   *  In case such case exists, the method notifies the customer.
   * 	@return ErrorCode iStatus
   *	@param iIDs  of type List
   *	@param iIdContext  of type ProvideContext
   */
  public  ErrorCode _mCheckOfferValidity( List iIDs , ProvideContextTP.ProvideContext iIdContext   ){
    try {
      ErrorCode retStatus =   null;
      ApItem mainItem  =   null;
      OmOrderAction orderAction =   null;
      List assTypes  =   new TypedList(AssociationTypeTP.AssociationType.class);

      assTypes.add( AssociationTypeTP.CN);
      assTypes.add( AssociationTypeTP.SH);
      List msgParams  =   new TypedList(String.class);
      ListSet products  =   new TypedListSet(ApItem.class);
      String affectedProducts  =   "";
      ApOffer offer  =   null;
      boolean messagePushed  =   false;
      boolean isMainOrMandatory  =   false;
      List iItemType  =   new TypedList(CatalogItemTypeTP.CatalogItemType.class);

      iItemType.add( CatalogItemTypeTP.OF);
      iItemType.add( CatalogItemTypeTP.PR);
      Iterator idIterator  =   iIDs.iterator();

      // Stops at the first ID that cannot be resolved. Informational messages already pushed for
      // earlier IDs remain on the stack.
      while( idIterator.hasNext() ){
        String id =   (String)idIterator.next();
        // In OA context each ID is an order unit ID whose action gives the main item. Otherwise
        // the ID is looked up as an item at ApDatetime.maxDate.
        if( iIdContext == ProvideContextTP.OA ){
          OmOrderActionHolder orderActionH  = new OmOrderActionHolder(orderAction);

          retStatus = OmOrderAction.getOrderActionByUnitId( id , true, orderActionH);
          orderAction =orderActionH.value;

          if( retStatus != ErrorCode.successCN || orderAction == null ){
            IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 267 ) );
            return retStatus;
          }
          mainItem = orderAction.getAPITEM_RELVal();
        }
        else {
          ErrorCodeHolder retStatusH  = new ErrorCodeHolder(retStatus);
          mainItem =ApController.getItemByDate( id , ApDatetime.maxDate, retStatusH);
          retStatus = retStatusH.value;

        }
        if( retStatus != ErrorCode.successCN || mainItem == null ){
          IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 175 , id ) );
          return ErrorCode.errorCN;
        }
        offer = mainItem.getOffer();
        if( offer == null ){
          // Message 176 takes the version ID and then the AP ID of the item that has no offer.
          msgParams.add( mainItem.getVersionIdVal() );
          msgParams.add( mainItem.getAPId() );
          IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 176 , msgParams ) );
          return ErrorCode.errorCN;
        }
        // Parameter order for message 272: offer name, "main" or "mandatory", service ID of the
        // main item, then the list of other products.
        msgParams.add (  Utils.strCast((offer.getCatalogItem().getNameByPurpose( null ).getNameTextVal()))  );
        // Takes only active products linked by CN or SH associations.
        products = new ProtectableListSet(offer.getSubordinates((List)assTypes, new TypedList(RoleTP.Role.class), (List)EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.PR), Boolean.FALSE, APStatusTP.AC));

        // An offer holding a single product produces no message.
        if( products.size() > 1 ){
          // A main-role item is reported as "main" even if it is also mandatory.
          if( mainItem.getRole() == RoleTP.MA ){
            msgParams.add("main");
            isMainOrMandatory = true;
          }
          else {
            if( mainItem.isMandatory() ){
              msgParams.add("mandatory");
              isMainOrMandatory = true;
            }
          }
          if( isMainOrMandatory ){

            msgParams.add( Utils.strCast(mainItem.getServiceIdVal())  );
            // The main item is excluded so that only the other products are listed.
            products.remove(mainItem);

            Iterator productIterator  =   products.iterator();

            while( productIterator.hasNext() ){
              ApItem product =   (ApItem)productIterator.next();
              affectedProducts = affectedProducts + ( Utils.strCast(product.getProductDefinition().getNameByPurpose( null ).getNameTextVal() )  )   + " - "
                                 + ( Utils.strCast(product.getServiceIdVal())   ) + " ,";
            }
            // Trims the trailing " ," left by the loop. For example, "A - 1 ,B - 2 ," (14 chars)
            // becomes "A - 1 ,B - 2" (12 chars).
            affectedProducts = Ilstring.left( affectedProducts, affectedProducts.length()-2 );
            msgParams.add( affectedProducts);

            IlSession.getSession().getMESSAGE_STACKVal().push( 272 , msgParams , null , null , null , null , 0); //notify by note
            messagePushed = true;
            isMainOrMandatory = false;
          }
        }
        // Clearing per ID keeps the next message's parameters starting from the offer name.
        msgParams.clear();

        affectedProducts = "";
      }
      if( messagePushed ){
        // informationalCN tells callers that at least one note was raised even though no ID
        // failed.
        return ErrorCode.informationalCN; //at least one informational message is pushed to the stack
      }
      else {
        return ErrorCode.successCN;
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	_mGetAddressAsStr returns formatted description of the installation address.
   *  Returns the formatted address.
   * 	@param addressId attribute of the AP
   *	@return String
   */
  protected   String _mGetAddressAsStr( String addressId    ){
    try {
      // A null ID gives null with no message. An unknown ID gives null plus message 873.
      if( addressId == null )
        return null;
      String instAddressDetails  =   null;
      mellano.oms.osmediation.Address installationAddressObj  =   null;

      installationAddressObj = Address.getAddressById( addressId );
      if( installationAddressObj == null ){
        IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 873 ) );
        return null;
      }
      // formatAddress fills the holder, and its value is what this method returns.
      StringHolder instAddressDetailsH  = new StringHolder(instAddressDetails);
      installationAddressObj .formatAddress(instAddressDetailsH);
      instAddressDetails =instAddressDetailsH.value;
      return instAddressDetails;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   *	correctProvisioningDate corrects the provisioning date to the latest on main target by All Versions -
   *  if some were forwarded and the execution date to some older on the same hierarchy,
   *  then the latest date should be chosen.
   *  In any case returns:  ErrorCode - success, iFailed - error.
   * 	@return ErrorCode oStatus
   *	@param iAllVersions  of type ListSet
   *	@param io_iProvDate  of type DateHolder
   */
  public  static ErrorCode correctProvisioningDate( mellano.epi.util.ListSet iAllVersions , DateHolder io_iProvDate  ){
    try {
      return getInstance()._mCorrectProvisioningDate(   iAllVersions ,   io_iProvDate );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	_mCorrectProvisioningDate corrects the provisioning date to the latest on main target by All Versions -
   *  if some were forwarded and the execution date to some older on the same hierarchy,
   *  then the latest date should be chosen.
   * In any case returns:  ErrorCode - success, iFailed - error.
   * 	@return ErrorCode oStatus
   *	@param iAllVersions  of type ListSet
   *	@param io_iProvDate  of type DateHolder
   */
  public  ErrorCode _mCorrectProvisioningDate( mellano.epi.util.ListSet iAllVersions , DateHolder io_iProvDate   ){
    try {
      ErrorCode oStatus =   null;
      ApVersion tempVersion  =   null;
      Iterator versionIterator  =   iAllVersions.iterator();

      while( versionIterator.hasNext() ){
        ApVersion v =   (ApVersion)versionIterator.next();
        // Only versions in state OR are considered. An empty or all-other-state list returns
        // success with the date unchanged.
        if( v.getVersionStateVal() == APStateTP.OR ){
          ErrorCodeHolder oStatusH  = new ErrorCodeHolder(oStatus);
          tempVersion = ApController.getCurrentlyAssignedEntity( v, oStatusH);
          oStatus =oStatusH.value;
          if( oStatus != ErrorCode.successCN ){
            IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage( 381 ) );
            // Returns at the first failure. Moves already applied for earlier versions stay in the
            // holder.
            return oStatus;
          }
          // Moves the date only when the assigned version starts strictly later, and then to one
          // second past that start. For example, a provisioning date of 10:00:00 with start dates
          // 10:05:00 and 10:03:00 ends at 10:05:01. A start equal to the current value leaves it
          // unchanged.
          if( tempVersion != null && DateTime.compare( tempVersion.getStartDateVal(), io_iProvDate.value ) > 0 ){
            io_iProvDate.value = tempVersion.getStartDateVal();
            DateTime.addSeconds( io_iProvDate, 1.0);
          }
        }
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   *	customAviableActionTypes is used to add/remove new/old action types from/to the valid order actions according to actionMenu name.
   * 	Populating the valid order actions is left to the implementor.
   * 	@param iItem of type ApItem
   * 	@param iMenuName OAMenuTP
   * 	@param oValidOrderActionsCodes  of type ListHolder
   * 	@param oValidOrderActionsDecodes  of type ListHolder
   */
  public  static void customAviableActionTypes( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , mellano.epi.util.params.ListHolder oValidOrderActionsCodes , mellano.epi.util.params.ListHolder oValidOrderActionsDecodes  ){
    try {
      getInstance()._mCustomAviableActionTypes(  iItem , iMenuName , oValidOrderActionsCodes , oValidOrderActionsDecodes );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   *	_mCustomAviableActionTypes is used to add/remove new/old action types from/to the valid order actions according to actionMenu name.
   *  Populating the valid order actions is left to the implementor.
   * 	@param iItem of type ApItem
   * 	@param iMenuName OAMenuTP
   * 	@param oValidOrderActionsCodes  of type ListHolder
   * 	@param oValidOrderActionsDecodes  of type ListHolder
   */
  public  void _mCustomAviableActionTypes( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , mellano.epi.util.params.ListHolder oValidOrderActionsCodes , mellano.epi.util.params.ListHolder oValidOrderActionsDecodes   ){
  }




  public  static List addActionTypesToProduct( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , ProvideContextTP.ProvideContext iIdContext  ){
    try {
      return getInstance()._addActionTypesToProduct(   iItem ,   iMenuName ,   iIdContext );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return (List)Collections.EMPTY_LIST;
    }
  }

  protected  List _addActionTypesToProduct( mellano.oms.apcore.ApItem iItem , OAMenuTP.OAMenu iMenuName , ProvideContextTP.ProvideContext iIdContext  ){
    try {
      List actionTypes =   new ArrayList();

      // Only the SubscriptionView menu gets an extra type, PR. Any other menu gets a new, empty,
      // modifiable list.
      if( iMenuName == OAMenuTP.SubscriptionView ){
        actionTypes.add( ActionTypeTP.PR);
      }
      return actionTypes;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return (List)Collections.EMPTY_LIST;
    }
  }

  /**
   * doCancelRelated is called by the framework after the action cancel was performed on the iOriginatedOA.
   * iOriginatedOA is the CPU that was the affected by the cancel operation iRelatedOA is a related (child) OA. Here should be the action to apply on the related OA
   * by the cancel. The related OA could be childern OA or all the OAs that were created as part of the cancel related OA (e.g. cease prov related to PR)
   * if ioIsCancel will be set to false in the method, the cancel operation will be canceled by an error on the first iteration on the cancel loop.
   * @return ErrorCode oStatus
   *	@param iOriginatedOA  of type OmOrderAction
   *	@param iRelatedOA  of type OmOrderAction
   *	@param ioIsCancel  of type BooleanHolder
   */
  public  static ErrorCode doCancelRelated( mellano.oms.oem.OmOrderAction iOriginatedOA , mellano.oms.oem.OmOrderAction iRelatedOA , BooleanHolder ioIsCancel , boolean setCancelReason  ){
    try {
      return getInstance()._mDoCancelRelated(   iOriginatedOA ,   iRelatedOA ,   ioIsCancel ,   setCancelReason );
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * _mDoCancelRelated is called by the framework after the action cancel was performed on the iOriginatedOA.
   * iOriginatedOA is the CPU that was the affected by the cancel operation iRelatedOA is a related (child) OA. Here should be the action to apply on the related OA
   * by the cancel. The related OA could be childern OA or all the OAs that were created as part of the cancel related OA (e.g. cease prov related to PR)
   * if ioIsCancel will be set to false in the method, the cancel operation will be canceled by an error on the first iteration on the cancel loop.
   * @return ErrorCode oStatus
   *	@param iOriginatedOA  of type OmOrderAction
   *	@param iRelatedOA  of type OmOrderAction
   *	@param ioIsCancel  of type BooleanHolder
   */
  public  ErrorCode _mDoCancelRelated( mellano.oms.oem.OmOrderAction iOriginatedOA , mellano.oms.oem.OmOrderAction iRelatedOA , BooleanHolder ioIsCancel , boolean setCancelReason     )
  {
    // The default keeps ioIsCancel as given, so the cancel goes ahead.
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public  ErrorCode _mDoDiscontinueRelated( mellano.oms.oem.OmOrderAction iOriginatedOA , mellano.oms.oem.OmOrderAction iRelatedOA , BooleanHolder ioIsCancel , boolean setCancelReason     )
  {
    try {
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   *	customizeDateCorrection moves the date back by delta seconds and sets it to the end of that day.
   * 	@param io_iDate  of type DateHolder
   * 	@param delta number of seconds to subtract
   */
  public  static void customizeDateCorrection( DateHolder io_iDate , int delta  ){
    try {
      // Works on a copy of the caller's holder. If the correction throws partway, for example
      // after the seconds were already subtracted, the caller's date is left untouched.
      DateHolder io_iDate_valueH = new DateHolder( io_iDate.value);
      getInstance()._mCustomizeDateCorrection(  io_iDate_valueH ,   delta );
      io_iDate.value = io_iDate_valueH.value;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   * 	_mCustomizeDateCorrection moves the date back by delta seconds and sets it to the end of that day.
   * 	@param io_iDate  of type DateHolder
   * 	@param delta number of seconds to subtract
   */
  public  void _mCustomizeDateCorrection( DateHolder io_iDate , int delta   ){
    try {
      String date =   null;
      // Shifts back first, then pins the time to 23:59:59 of whatever day results. For example,
      // 00:00:10 with delta 20 becomes 23:59:50 of the previous day, and then 23:59:59 of that
      // previous day.
      DateTime.subtractSeconds( io_iDate, delta);
      date = DateTime.dateTimeToFormat( io_iDate.value, "DD/MM/YYYY 23:59:59", null, null);

      io_iDate.value = DateTime.fromGuiTime( date);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  /**
   *	milestoneAchievedHook is called when a milestone for an order action is achieved.
   *  The default implementation does the following:
   *  1) Update osiOaStatus by calling the _mUpdateOAStatus method.
   *  2) Send notification when notification is enabled.
   * 	@return ErrorCode retType
   *	@param iOa  of type OmOrderAction
   */
  public  static ErrorCode milestoneAchievedHook( mellano.oms.oem.OmOrderAction iOa  ){
    // Unlike the other static entry points, this one has no catch of its own. Only exceptions
    // thrown inside _mMilestoneAchievedHook are turned into message 3009.
    return getInstance()._mMilestoneAchievedHook(   iOa );
  }


  /**
   *	_mMilestoneAchievedHook is called when a milestone for an order action is achieved.
   *  The default implementation does the following:
   *  1) Update osiOaStatus by calling the _mUpdateOAStatus method.
   *  2) Send notification when notification is enabled.
   * 	@return ErrorCode retType
   *	@param iOa  of type OmOrderAction
   */
  public  ErrorCode _mMilestoneAchievedHook( mellano.oms.oem.OmOrderAction iOa   ){
    try {
      ErrorCode retType =   ErrorCode.successCN;
      OrderActionStatusTP.OrderActionStatus oaStatus =   null;
      String oaId =   null;
      List oaStatusesAddSet =   new TypedList(OmOaStatusTP.OmOaStatus.class);
      List oaStatusesRemoveSet =   new TypedList(OmOaStatusTP.OmOaStatus.class);
      oaId = iOa.getOrderUnitIdVal();
      oaStatus = iOa.getOrderActionStatusVal();

      // Delivery adds DPH and drops NP.
      if( oaStatus == OmOrderAction.oaStatusDeliveryCN ){
        oaStatusesAddSet.add( OmOaStatusTP.DPH);

        oaStatusesRemoveSet.add( OmOaStatusTP.NP);

      }
      else if( oaStatus == OmOrderAction.oaStatusCompletionCN ){
        oaStatusesAddSet.add( OmOaStatusTP.CP);

        oaStatusesRemoveSet.add( OmOaStatusTP.NP);

        oaStatusesRemoveSet.add( OmOaStatusTP.DPH);

        oaStatusesRemoveSet.add( OmOaStatusTP.FC);



        oaStatusesRemoveSet.add( OmOaStatusTP.FF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FSUB);

        oaStatusesRemoveSet.add( OmOaStatusTP.FPONR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJ);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJO);

        oaStatusesRemoveSet.add( OmOaStatusTP.FRF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FNR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FD);



      }
      else if( oaStatus == OmOrderAction.oaStatusDoneCN ){
        oaStatusesAddSet.add( OmOaStatusTP.CLS);
        oaStatusesRemoveSet.add( OmOaStatusTP.NP);

        oaStatusesRemoveSet.add( OmOaStatusTP.DPH);

        oaStatusesRemoveSet.add( OmOaStatusTP.CP);


        oaStatusesRemoveSet.add( OmOaStatusTP.FC);



        oaStatusesRemoveSet.add( OmOaStatusTP.FF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FSUB);

        oaStatusesRemoveSet.add( OmOaStatusTP.FPONR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJ);

        oaStatusesRemoveSet.add( OmOaStatusTP.FREJO);

        oaStatusesRemoveSet.add( OmOaStatusTP.FRF);

        oaStatusesRemoveSet.add( OmOaStatusTP.FNR);

        oaStatusesRemoveSet.add( OmOaStatusTP.FD);


      }
      // Removals are applied before additions. If the removal fails, nothing is added and no
      // notification is sent. Statuses other than delivery, completion and done still reach here,
      // with both lists empty.
      if( _mUpdateOAStatus( oaId, oaStatusesRemoveSet, 1) != ErrorCode.successCN ){
        return ErrorCode.errorCN;
      }

      if( _mUpdateOAStatus( oaId, oaStatusesAddSet, 0) != ErrorCode.successCN ){
        return ErrorCode.errorCN;
      }




      if( Ilinitializer.performNotification ){
        // The notification result replaces retType, so a failed notification makes the whole hook
        // fail even though the status update went through.
        retType = _mSendOANotification( iOa.getOrderUnitIdVal() );
      }
      return retType;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }




}
