/*
 * Negotiates which documents are sent for an order action and to which address. `init` drives it
 * in a fixed order: `retrieveRequiredObjects` loads the product, order action, customer and doc
 * info; `initActivityFirstTab` and `initTabsAttrs` create and pre-fill the details and address
 * tabs; `checkEntityData` validates them; `editEntityData` writes the chosen documents into the
 * order action's `OmDocInfo`; then `completeActivity` finishes. State lives in four persisted
 * fields reached only through abstract accessors. Almost every method catches any exception,
 * pushes message 3009 with it onto the session message stack and returns a failure value
 * (`errorCN`, false, null or an empty list) instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.DisplayBaseHolder;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.DocAddressTypeTP;
import mellano.oms.infra.domains.DocumentTreatmentTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.SecretNumberTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.DispDocument;
import mellano.oms.oem.OmDocInfo;
import mellano.oms.oem.OmOrderActionDoc;
import mellano.oms.oem.OmOrderActionDocHolder;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.pc.PcDocument;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The class is abstract and never instantiated here, so instances come through `find` and
 * `create`, which hand the class to the data manager; the persisted fields behind the abstract
 * accessors belong to that concrete instance.
 */
public abstract class NegotiateDocuments extends AutomaticActivity implements Persistent, NonTransactional {

  /**
   * Class-level constants mark the entity as running without a transaction and name ObjName as its
   * primary key, whose value is the pk given to `find` and `create`.
   */
  public static final String atch$NegotiateDocuments$NoTransaction = "yes";
  public static final String atch$NegotiateDocuments$PrimaryKey = "ObjName";

  /**
   * Static primary-key lookup through the data manager. It is unrelated to the instance `find`
   * overload that searches order action documents.
   */
  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiateDocuments.class, pk);
  }

  /**
   * Unlike the other methods, this lets `DataManagerException` propagate to the caller.
   */
  public static IlEntity create(String pk)throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(NegotiateDocuments.class,pk);
  }

  /**
   * Set from the order action's customer id in `retrieveRequiredObjects`; `initTabsAttrs` reads
   * its official language, so it must be set first.
   */
  protected abstract MlCustomer getm_customer();
  protected abstract void setm_customer(MlCustomer val);


  /**
   * Created on demand by `getDetailsTab`; most methods dereference it without a null check once
   * `init` has passed `initActivityFirstTab`.
   */
  protected abstract NegDocumentsDetailsTab getm_detailsTab();
  protected abstract void setm_detailsTab(NegDocumentsDetailsTab val);


  /**
   * Created on demand by `getAddressTab`. `checkEntityData`, `editEntityData` and
   * `getTabsObjForWrite` skip their address work when it is null.
   */
  protected abstract NegDocumentsAddressTab getm_addressTab();
  protected abstract void setm_addressTab(NegDocumentsAddressTab val);


  /**
   * Copied from the order action in `retrieveRequiredObjects` and may be null.
   */
  protected abstract OmDocInfo getm_docInfo();
  protected abstract void setm_docInfo(OmDocInfo val);


  /**
   * Attribute handles resolved once when the class loads. The two tab handles are passed to
   * `DisplayBase.New` so the created tab is bound to that field; the customer and doc info handles
   * go to `getField`.
   */
  public static final Attribute _m_customer = Utils.requireAttribute(NegotiateDocuments.class, "m_customer");
  public static final Attribute _m_detailsTab = Utils.requireAttribute(NegotiateDocuments.class, "m_detailsTab");
  public static final Attribute _m_addressTab = Utils.requireAttribute(NegotiateDocuments.class, "m_addressTab");
  public static final Attribute _m_docInfo = Utils.requireAttribute(NegotiateDocuments.class, "m_docInfo");

  /**
   * Default address type set by `initTabsAttrs`, and the only type `checkEntityData` accepts when
   * the product status is CE.
   */
  public static final DocAddressTypeTP.DocAddressType officialCN = DocAddressTypeTP.OF;


  /**
   * The address type values are exposed under this class's own names.
   */
  public static final DocAddressTypeTP.DocAddressType otherCN = DocAddressTypeTP.OT;


  public static final DocAddressTypeTP.DocAddressType installationCN = DocAddressTypeTP.IA;


  public static final DocAddressTypeTP.DocAddressType electronicCN = DocAddressTypeTP.EM;


  public static final DocAddressTypeTP.DocAddressType pOBoxCN = DocAddressTypeTP.PO;


  /**
   * Document treatment values under this class's names, of the kind passed to `setDocTreatment`.
   */
  public static final DocumentTreatmentTP.DocumentTreatment emailCN = DocumentTreatmentTP.EM;


  public static final DocumentTreatmentTP.DocumentTreatment faxCN = DocumentTreatmentTP.FA;


  public static final DocumentTreatmentTP.DocumentTreatment postCN = DocumentTreatmentTP.PO;


  public static final DocumentTreatmentTP.DocumentTreatment handCN = DocumentTreatmentTP.HD;

  /**
   * Writes the pessimistic outcome first (no prompt, failure), so any early return or exception
   * leaves the caller with failure. Only when both steps succeed does it ask for the form and
   * report success.
   */
  protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
    try {
      ioIsToPromptForm.value = false;
      oStatus.value = Base.completionStatusFailureCN;
      if (retrieveRequiredObjects() != ErrorCode.successCN)
        return ErrorCode.errorCN;
      if (initActivityFirstTab() != ErrorCode.successCN)
        return ErrorCode.errorCN;
      ioIsToPromptForm.value = true;
      oStatus.value = Base.completionStatusSuccessCN;
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * The result of `getDetailsTab` is not used; the field is read again instead. A failed creation
   * therefore shows up as a null field and yields `errorCN`.
   */
  public ErrorCode initActivityFirstTab() {
    try {
      getDetailsTab();
      if (getm_detailsTab() == null)
        return ErrorCode.errorCN;
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Each step receives fresh holders seeded with the current values, and their results are copied
   * back. The caller's holders thus always hold the latest prompt flag and status, even on an
   * early return. The status left by `checkEntityData` flows on into `editEntityData` and finally
   * into `completeActivity`.
   */
  protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode lStat = null;

      oStatus.value = Base.completionStatusFailureCN;
      /*****************************************************************************************************
       *  init START
       *****************************************************************************************************/
      BooleanHolder ioIsToPromptFormH = new BooleanHolder(ioIsToPromptForm.value);
      ActivityCompletionStatusHolder oStatusH = new ActivityCompletionStatusHolder(oStatus.value);

      // Must come first: it fills the product, order action and customer and creates the details
      // tab, all of which `initTabsAttrs` dereferences.
      lStat = initNegotiableActivity(ioIsToPromptFormH, oStatusH);

      ioIsToPromptForm.value = ioIsToPromptFormH.value;
      oStatus.value = oStatusH.value;
      if (lStat != ErrorCode.successCN)
        return ErrorCode.errorCN;

      lStat = initTabsAttrs();
      if (lStat != ErrorCode.successCN)
        return ErrorCode.errorCN;
      // The codes from the check and edit steps are passed through as they are rather than mapped
      // to `errorCN`.
      oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
      lStat = checkEntityData(oStatusH);
      oStatus.value = oStatusH.value;
      if (lStat != ErrorCode.successCN)
        return lStat;
      oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
      lStat = editEntityData(oStatusH);
      oStatus.value = oStatusH.value;
      if (lStat != ErrorCode.successCN)
        return lStat;

      /*****************************************************************************************************
       *  init END
       *****************************************************************************************************/
      return completeActivity(oStatus.value);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * True when the order action's type belongs to the group named "Cease" in `OaNameGroup`. A
   * missing order action reference raises an exception inside the try, so the result is false with
   * a 3009 message.
   */
  public boolean isCeaseOA(){
    try{
      ActionTypeTP.ActionType lOaType = getorderActionRef().getOrderTypeNameVal();

      return OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class, "Cease"), lOaType);

    }catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }


  /**
   * Looks in `iOADOCs` for an order action document whose doc id matches `iDocument`, or `iDoc`
   * when `iDocument` is null. Both ids go through `Utils.strCast` before `equals`. The first match
   * with nonzero quantity is stored in `oDocument` and gives true; otherwise the result is false
   * and the holder is untouched. For example, with entries [A qty 0, A qty 2] and id A, the first
   * is skipped and the second is returned.
   */
  public boolean find(PcDocument iDocument,  DispDocument iDoc, ListSet iOADOCs, OmOrderActionDocHolder oDocument){
    try {
      String  iDocumentId = null;
      String  oDocumentId = null;
      boolean resFind = false;
      ListSet tmpOADocs = EpiCollections.EMPTY_LISTSET;
      tmpOADocs = new ProtectableListSet(iOADOCs);

      if(iDocument != null)
        iDocumentId = iDocument.getDocumentIdVal();
      else
        iDocumentId = iDoc.getDocIdVal();

      for (Iterator tempDocumentIterator = tmpOADocs.iterator(); tempDocumentIterator.hasNext();) {
        OmOrderActionDoc tempDocument = (OmOrderActionDoc) tempDocumentIterator.next();
        oDocumentId = tempDocument.getDocIdVal();
        if(Utils.strCast(iDocumentId).equals(Utils.strCast(oDocumentId))){
          // A zero-quantity entry counts as absent, so the loop keeps looking for a later entry
          // with the same id.
          if(tempDocument.getQuantityVal() == 0){
            continue;
          }
          resFind = true;
          oDocument.value = tempDocument;
          return resFind;
        }
      }

      return resFind;
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }



  /**
   * Starts as failure, then runs the details tab check and copies its status into `oStatus`,
   * whether the check passes or not. The address tab is then copied, checked against the CE rule
   * and validated. A null tab is skipped rather than treated as an error, so with both tabs null
   * the result is success with status failure.
   */
  public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode retValue = null;
      Address lAddress = null;
      NegDocumentsDetailsTab detailsTab = getDetailsTab();
      NegDocumentsAddressTab addressTab = getAddressTab();

      oStatus.value = Base.completionStatusFailureCN;

      /********************************************************************************************************
       * checkEntityData Start
       ********************************************************************************************************/
      ActivityCompletionStatusHolder oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
      if(detailsTab != null) {
        if (detailsTab.check(oStatusH) != ErrorCode.successCN) {
          oStatus.value = oStatusH.value;
          return ErrorCode.errorCN;
        }
        else
          oStatus.value = oStatusH.value;
      }
      if(addressTab != null) {
        retValue = addressTab.copyClassAttrToObj(lAddress);
        if (retValue != ErrorCode.successCN)
          return ErrorCode.errorCN;
        /*******************************************************************************************************
         * If the product status is CE, the document must be sent to the customer official address,
         * so the selected address has to be the official one.
         ******************************************************************************************************/
        if((getproductRef().getItemStatusVal() == APStatusTP.CE)  &&
           (addressTab.getAddressTypeVal() != officialCN)){
          return ErrorCode.errorCN;
        }

        // A fresh holder seeded with the current status, so the address check starts from the
        // details check's outcome.
        oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
        if (addressTab.check(oStatusH) != ErrorCode.successCN) {
          oStatus.value = oStatusH.value;
          return ErrorCode.errorCN;
        }

        else
          oStatus.value = oStatusH.value;
      }
      /********************************************************************************************************
       * checkEntityData End
       ********************************************************************************************************/
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   * Rebuilds the order action's document list from the displayed documents. A displayed document
   * that `find` matches in the current `OA_DOCs` is updated and kept, even when it is not marked
   * to send. An unmatched one is created through `addOaDoc` only if marked to send; otherwise it
   * is dropped. Example: displayed [A to send, B not, C to send], existing [A qty 1, D qty 1]: A
   * is updated, B skipped, C created, and the list set is [A, C], without D.
   */
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
    try {
      OmOrderActionDoc document =  null;
      OmOrderActionDoc oDocument = null;
      ErrorCode  retValue    =  null;
      Date       sendDate    =  null;
      ListSet    oaDocs      =  new TypedListSet(OmOrderActionDoc.class);
      ListSet    lOADOCs     =  new TypedListSet(OmOrderActionDoc.class);
      ListSet    lDocumentsList = new TypedListSet(DispDocument.class);
      OmDocInfo  docInfoObj     = null;
      PcDocument lRealDoc       = null;
      AlRootSet lRootSet        = null;

      /**************************************************************************
       Get the OmDocInfo and fill its OA_DOCs using the customer negotiated documents
       ************************************************************************/
      docInfoObj = getorderActionRef().getOA_DOCSVal();
      if (docInfoObj != null) {
        oaDocs = new ProtectableListSet(docInfoObj.getOA_DOCsVal());

        DateHolder sendDateH = new DateHolder(sendDate);
        // One current date is taken and shared as the send date by every document added in this
        // call.
        DateTime.getCurrentDate(sendDateH);
        sendDate = sendDateH.value;

        lDocumentsList = new ProtectableListSet(getm_detailsTab().getDocumentsListVal());
        for (Iterator docIterator = lDocumentsList.iterator(); docIterator.hasNext();) {
          DispDocument doc = (DispDocument) docIterator.next();

          OmOrderActionDocHolder oDocumentH = new OmOrderActionDocHolder(oDocument);
          if(!find(null,doc,oaDocs,oDocumentH)){
            oDocument = oDocumentH.value;
            if (doc.getIsToSendVal()) {
              AnyObjectHolder lRealDocH = new AnyObjectHolder(lRealDoc);
              // Loads the catalogue document by the displayed doc id. A missing one pushes message
              // 153 naming "document" and returns before `setOA_DOCsVal`, but `addOaDoc` calls
              // already made for earlier rows in this loop are not undone here.
              retValue = IlQuery.getEntityByKey(PcDocument.class, Utils.strCast(doc.getDocIdVal()), lRealDocH);
              lRealDoc = (PcDocument) lRealDocH.value;
              if ((retValue == ErrorCode.errorCN) || (lRealDoc == null)) //Item does not exists
              {
                IlMessage msg = new IlMessage(153,StringTranslationTP.document.getDecode(IlSession.getSession().getLocale()));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
              }

              LanguageTP.Language lLang = getm_detailsTab().getLanguageVal();

              OmOrderActionDocHolder documentH = new OmOrderActionDocHolder(document);
              // Creates the order action document from the catalogue entry, the shared send date,
              // the details tab language and the display row; a null result or `errorCN` stops the
              // method.
              retValue = docInfoObj.addOaDoc(lRealDoc, sendDate, lLang, doc,documentH);
              document = documentH.value;
              if ((retValue == ErrorCode.errorCN) || (document == null)) {
                return ErrorCode.errorCN;
              }
              lOADOCs.add(document);
            }
          }
          else {
                // The existing entry takes its quantity and purpose from the display row and the
                // language from the details tab; `initTabsAttrs` set each row's quantity to 1.
                oDocument = oDocumentH.value;
                oDocument.setQuantityVal(doc.getQuantityVal());
                oDocument.setDocPurposeVal(doc.getDocPurposeVal());
                oDocument.setDocLanguageVal(getm_detailsTab().getLanguageVal());
                lOADOCs.add(oDocument);
          }
        }

        /**************************************************************************
         Update the OmDocInfo attributes
         ************************************************************************/
        docInfoObj.setDefaultDocLanguageVal(getm_detailsTab().getLanguageVal());
        docInfoObj.setSendLetterIndVal(getm_detailsTab().getIsSendLettersVal());
        docInfoObj.setDocumentTreatmentVal(getm_detailsTab().getDocumentTreatmentVal());

        // The list built above becomes the doc info's `OA_DOCs`.
        retValue = docInfoObj.setOA_DOCsVal(lOADOCs);

      } //if(docInfoObj != null)

      /**************************************************************************
       Update Address
       ************************************************************************/

      if(getm_addressTab() != null){
        // Runs after the documents are written, so an address failure returns `errorCN` with the
        // document changes already applied.
        if (getm_addressTab().edit() != ErrorCode.successCN)
          return ErrorCode.errorCN;
      }
      // On a referral status, the root set's doc-referral-finished flag is cleared. If the root
      // set cannot be obtained, message 142 is pushed; the cast assumes the root set is a
      // `RootSetOs`.
      if (oStatus.value == Base.completionStatusReferralCN) {
        AlRootSetHolder lRootSetH = new AlRootSetHolder(lRootSet);
        retValue = getRootSet(lRootSetH);
        lRootSet = lRootSetH.value;
        if (retValue != ErrorCode.successCN) {
          IlMessage msg = new IlMessage(142);
          IlSession.getSession().getMESSAGE_STACKVal().push(msg);
          return ErrorCode.errorCN;
        }
        ((RootSetOs) lRootSet).setDocReferralFinishedVal(false);
      }
      /**************************************************************************
       Update Status
       ************************************************************************/
      if (oStatus.value == null) {
        oStatus.value = Base.completionStatusSuccessCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Both names are fixed key strings rather than display text.
   */
  public String getActDisplayNameVal() {
    return "ACTIVITY_DISP_NAME_acActNegDocuments";
  }

  public String getActDescriptionVal() {
    return "ACTIVITY_DESCRIPTION_acActNegDocuments";
  }

  /**
   * get the list of tabs object for write
   *
   * @return list of entity object
   */
  public List getTabsObjForWrite() {
    // Order of the result: the activity itself, then the details tab, added even when null. The
    // address tab and the displayed documents marked to send follow only when an address tab
    // exists, then every global remark from `getRemarksVal(false)`. An exception yields an empty
    // list.
    try {
      List listTABs = new TypedList(Object.class);
      listTABs.add(this);
      ListSet docList = new TypedListSet(DispDocument.class);
      listTABs.add(getm_detailsTab());

      if (getm_addressTab() != null) {
        listTABs.add(getm_addressTab());

        docList = new ProtectableListSet(getm_detailsTab().getDocumentsListVal());
        for (Iterator docIterator = docList.iterator(); docIterator.hasNext(); ) {
          DispDocument doc = (DispDocument) docIterator.next();
          if (doc.getIsToSendVal())
            listTABs.add(doc);
        }
      }
      if (getglobalRemarksTab() != null)
        listTABs.addAll(getglobalRemarksTab().getRemarksVal(false));
      return listTABs;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }


  /**
   * A product that is not an `ApSwitchedService` fails the cast inside the try and yields null
   * with a 3009 message; `determineIsSecretNumber` checks the type before calling.
   */
  public ApSwitchedService castMatchingProduct() {
    try {
      return (ApSwitchedService) getproductRef();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
   * determines whether the Sub No is secret or not
   */
  public boolean determineIsSecretNumber() {
    // True as soon as any subscription number of a switched-service product has a secret number
    // charge that is neither null nor `notSecretCN`. A null charge counts as not secret, and an
    // empty list or a product of another type gives false.
    try {

      ApSwitchedService lSwitchProd = null;
      SecretNumberTP.SecretNumber lSecretNum = null;

      if (!(getproductRef() instanceof ApSwitchedService)) {
        return false;
      }
      else {
        lSwitchProd = castMatchingProduct();

        List lSNs = lSwitchProd.getSNs();

        for (Iterator snIterator = lSNs.iterator(); snIterator.hasNext();) {
          ApSubscriptionNumber sn = (ApSubscriptionNumber) snIterator.next();
          lSecretNum = sn.getSecretNumberChargeVal();
          if (lSecretNum != null && lSecretNum != ApSubscriptionNumber.notSecretCN) {
            return true;
          }
        }
        return false;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Requires the details tab and customer set by the earlier `init` steps. Defaults are to send
   * letters, use the customer's official language, set each document's quantity to 1 and use the
   * official address type. The result is whatever loading the customer's official address into the
   * address tab returns.
   */
  protected ErrorCode initTabsAttrs() {
    try {

      ListSet lDocuments = new TypedListSet(DispDocument.class);

        // Creates the address tab if missing; if creation fails the field stays null and the next
        // dereference throws, which ends in the catch.
        if (getm_addressTab() == null)
          getAddressTab();

      getm_detailsTab().setIsSendLettersVal(true);
      getm_detailsTab().setLanguageVal(getm_customer().getOfficialLanguageVal());
      lDocuments = new ProtectableListSet(getm_detailsTab().getDocumentsListVal());
      for(Iterator docIterator = lDocuments.iterator(); docIterator.hasNext();) {
        DispDocument doc = (DispDocument) docIterator.next();
        doc.setQuantityVal(1);
      }
      getm_addressTab().setAddressTypeVal(officialCN);
      return getm_addressTab().getCustomerOfficialAddressDetails();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Gets required objects for the activity such as Product, OrderAction
   *
   * @return  a value representing the success of the operation <br/>
   * ErrorCode.successCN - operation succeeded <br/>
   * ErrorCode.errorCN - operation failed
   */
  protected ErrorCode retrieveRequiredObjects() {
    // Loads in dependency order: product, then order action, then a customer found through the
    // order action, then doc info. Each failure pushes message 153 with the translated name of the
    // missing object and stops.
    try {
      ErrorCode lStat = null;

      List lMsgParams = new TypedList(String.class);

      //getting Product
      ApItemHolder productRefH = new ApItemHolder(getproductRef());
      lStat = getProduct(productRefH);
      setproductRef(productRefH.value);
      if (lStat != ErrorCode.successCN || getproductRef() == null) {
        String lTranslatedStr = StringTranslationTP.product.getDecode(IlSession.getSession().getLocale());
        lMsgParams.add(lTranslatedStr);
        IlSession.getSession().getMESSAGE_STACKVal().push(153, lMsgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      //getting OrderAction
      OmOrderActionHolder orderActionRefH = new OmOrderActionHolder(getorderActionRef());
      lStat = getOrderAction(orderActionRefH);
      setorderActionRef(orderActionRefH.value);
      // This test accepts any code other than `errorCN`, given a non-null order action, while the
      // product test above requires `successCN`.
      if (lStat == ErrorCode.errorCN || getorderActionRef() == null) {
        String lTranslatedStr = StringTranslationTP.order_action.getDecode(IlSession.getSession().getLocale()) ;
        lMsgParams.add(lTranslatedStr);
        IlSession.getSession().getMESSAGE_STACKVal().push(153, lMsgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      setm_customer(MlCustomer.GetCustomerByCustomerId(getorderActionRef().getCustomerIdVal()));
      if (getm_customer() == null){
        String lTranslatedStr = StringTranslationTP.customer.getDecode(IlSession.getSession().getLocale());
        lMsgParams.add(lTranslatedStr);
        IlSession.getSession().getMESSAGE_STACKVal().push(153, lMsgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // A null doc info is not an error here; `editEntityData` then skips the document work.
      setm_docInfo(getorderActionRef().getOA_DOCSVal());
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Only sets the treatment when the details tab already exists; it never creates the tab.
   */
  public void setDocTreatment(DocumentTreatmentTP.DocumentTreatment newval) {
    try {
      if(getm_detailsTab() != null)
        getm_detailsTab().setDocumentTreatmentVal(newval);
    }

    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Lazily creates the tab through `DisplayBase.New`, bound to this activity and `_m_detailsTab`,
   * and stores it, so later calls return the same instance. On failure it pushes message 153
   * naming the details tab and returns null.
   */
  public NegDocumentsDetailsTab getDetailsTab() {
    try {
      DisplayBaseHolder detailsTabH = new DisplayBaseHolder();
      if (getm_detailsTab() == null) {
        if(DisplayBase.New("mellano.oms.osact.general.NegDocumentsDetailsTab",this, _m_detailsTab,detailsTabH) != ErrorCode.successCN){
          IlMessage msg = new IlMessage(153,StringTranslationTP.details_tab.getDecode(IlSession.getSession().getLocale()));
          IlSession.getSession().getMESSAGE_STACKVal().push(msg);
          return null;
        }
        setm_detailsTab((NegDocumentsDetailsTab)detailsTabH.value);
      }
      return getm_detailsTab();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Same lazy pattern as `getDetailsTab`, bound to `_m_addressTab`, with message 153 naming the
   * address tab on failure.
   */
  public NegDocumentsAddressTab getAddressTab() {
    try {
      if (getm_addressTab() == null) {
        DisplayBaseHolder addressTabH = new DisplayBaseHolder(getm_addressTab());
        if(DisplayBase.New("mellano.oms.osact.general.NegDocumentsAddressTab",this, _m_addressTab,addressTabH) != ErrorCode.successCN){
          IlMessage msg = new IlMessage(153,StringTranslationTP.address_tab.getDecode(IlSession.getSession().getLocale()));
          IlSession.getSession().getMESSAGE_STACKVal().push(msg);
          return null;
        }
        setm_addressTab((NegDocumentsAddressTab) addressTabH.value);
      }
      return getm_addressTab();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   * Calls `getField` on the customer attribute before reading it through the accessor.
   */
  public MlCustomer getCustomer() {
    try {
      getField(_m_customer);
      return getm_customer();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Same `getField`-then-read pattern for the doc info, which may still be null.
   */
  public OmDocInfo getDocInfo() {
    try {
      getField(_m_docInfo);
      return getm_docInfo();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Static entry point that hands the workflow step to the shared `ActivityManager` instance.
   */
  public static void run(StepInst step) {
    ActivityManager.getInstance().runActivity(step);
  }


}
