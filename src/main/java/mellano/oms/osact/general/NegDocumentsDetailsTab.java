/*
 * Backs a documents tab in a negotiation activity as an abstract persistent entity keyed by
 * ObjName. init caches the NegotiateDocuments helper (ahi), resets defaults, then reads the order
 * action and product from it. It takes language, send-letters and treatment first from saved doc
 * info (redo, duplicated order or applied assignment), then from a parent order action or the
 * customer. It then filters the product's documents by purpose and wraps each in a DispDocument
 * row, pre-filled from saved order-action documents. The GUI later reads rows as string arrays
 * through getDocumentsListStrPerLanguage, and check rejects any row whose quantity exceeds
 * ms_maxQuantity. Errors go onto the session message stack, and the method returns its failure
 * value instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DocumentTreatmentTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.DispDocument;
import mellano.oms.oem.OmDocInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionDoc;
import mellano.oms.oem.OmOrderActionDocHolder;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.pc.PcDocument;
import mellano.oms.pc.PcProductDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class NegDocumentsDetailsTab 
					 extends DisplayBase
					 implements Persistent, NonTransactional, OnCreate
{
	/**
	 * Class-level settings as named string constants; the primary key is the ObjName attribute,
	 * the same key that find and create take.
	 */
	public static final String atch$NegDocumentsDetailsTab$NoTransaction = "yes";
	public static final String atch$NegDocumentsDetailsTab$PrimaryKey = "ObjName";

	/**
	 * Both go through DataManagerFactory: find looks up an existing instance by key, create makes
	 * one with that key and may throw DataManagerException.
	 */
	public static mellano.oms.infra.IlEntity find(String pk){ return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegDocumentsDetailsTab.class,pk); }
	public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException { return (IlEntity)DataManagerFactory.get().create(NegDocumentsDetailsTab.class,pk); }
	
	/**
	 * Puts every attribute in its starting state after the parent's own setup: letters on,
	 * treatment postCN, both lists empty, no language, order action or product.
	 */
	public void onCreate()
	{
		super.onCreate();
		setlanguage(null);
		setisSendLetters(true);
		setdocumentsList(EpiCollections.EMPTY_LISTSET);
		setorderAction(null);
		setproduct(null);
		setdocumentTreatment(NegotiateDocuments.postCN);
		setdocuments(EpiCollections.EMPTY_LISTSET);
	}
	// 'language' attribute
	// 'isSendLetters' attribute
	// 'documentsList' attribute
	// 'orderAction' attribute
	// 'product' attribute
	// 'documentTreatment' attribute
	// 'documents' attribute
	public abstract mellano.oms.infra.domains.LanguageTP.Language getlanguage(); 
	public abstract void setlanguage(mellano.oms.infra.domains.LanguageTP.Language language); 
	/**
	 * Raw abstract accessors with no checks; the ...Val wrappers further down call getField or
	 * setField around them.
	 */
	public abstract boolean getisSendLetters(); 
	public abstract void setisSendLetters(boolean isSendLetters); 
	public abstract ListSet getdocumentsList(); 
	public abstract void setdocumentsList(ListSet documentsList); 
	/**
	 * Adds a single DispDocument row to documentsList.
	 */
	public abstract boolean adddocumentsList(DispDocument doc); 
	

	/**
	 * Most methods dereference ahi, so init must set it before they run; otherwise the
	 * NullPointerException is caught and reported by the calling method.
	 */
	public abstract NegotiateDocuments getahi(); 
	
	public abstract void setahi(NegotiateDocuments ahi); 


	/**
	 * orderAction and product are filled by init from ahi and read by the document-loading steps.
	 */
	protected abstract OmOrderAction getorderAction(); 
	
	protected abstract void  setorderAction(OmOrderAction orderAction); 

	protected abstract ApItem getproduct(); 
	
	protected abstract void  setproduct(ApItem product); 

	public abstract mellano.oms.infra.domains.DocumentTreatmentTP.DocumentTreatment getdocumentTreatment(); 
	
	public abstract void setdocumentTreatment(mellano.oms.infra.domains.DocumentTreatmentTP.DocumentTreatment documentTreatment); 


	/**
	 * Holds the product documents that passed the purpose filter; createDocumentListDisps and
	 * getDocumentsListStrPerLanguage build rows from it.
	 */
	protected abstract ListSet getdocuments(); 
	
	protected abstract void setdocuments(ListSet documents); 

	/**
	 * Called once per accepted document by getDocumentsAccordingToProduct.
	 */
	protected abstract boolean adddocuments(PcDocument documents); 


	/**
	 * Upper bound on a row's quantity enforced by check. It is public, static and not final, so a
	 * change affects every instance.
	 */
	public static int ms_maxQuantity = 3;
	
	/**
	 * Purposes of documents which may be displayed 
	 */
	@SuppressWarnings("unchecked")
	public static List ms_documentPurposes = new ArrayList(PurposeTP.def.getValidValues());

	/**
	 * Attribute handles resolved once when the class loads; getField, setField and setUndetermined
	 * take them to name the attribute.
	 */
	public static final Attribute _language = Utils.requireAttribute(NegDocumentsDetailsTab.class, "language");
	public static final Attribute _isSendLetters = Utils.requireAttribute(NegDocumentsDetailsTab.class, "isSendLetters");
	/**
	 * Element type constants name the class held in each list attribute.
	 */
	public static final String atch$documentsList$ElementType = "mellano.oms.oem.DispDocument";
	public static final Attribute _documentsList = Utils.requireAttribute(NegDocumentsDetailsTab.class, "documentsList");
	public static final Attribute _documentTreatment = Utils.requireAttribute(NegDocumentsDetailsTab.class, "documentTreatment");
	public static final String atch$documents$ElementType = "mellano.oms.pc.PcDocument";
	public static final String atch$getDocumentsListStrPerLanguage$Signature = "mellano.oms.infra.ErrorCode getDocumentsListStrPerLanguage( mellano.oms.infra.domains.LanguageTP$Language, java.lang.String[])";
	public static final String atch$getValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getValidValues( java.lang.String)";


	/**
	 * Initialize the document tab. 
	 * Get the quote document details according to the order action. 
	 * If the quote document details exsists in the product (without consolidation ), the documents exsists in the grid.
	 * Set default language of the customer to the drop down menu.
	 * 
	 * @return ErrorCode
	 */
	public ErrorCode init()
	{
		try
		{
			 // Casts the generic getAhi result to NegotiateDocuments and caches it; a
			 // ClassCastException falls to the catch below.
			 this.setahi((NegotiateDocuments )this.getAhi());
			 TypedListSet documentSet = new TypedListSet(OmOrderActionDoc.class);
			 OmOrderUnit lParentOrderUnit = null; 
			 // Holder starts empty; getParentOrderUnit writes the parent into its value field.
			 OmOrderUnitHolder lParentOrderUnitH = new OmOrderUnitHolder(lParentOrderUnit);
			 
			 // Get default values of the grid fields and the drop down menu
			 setDefaultValues();
			 
			// in quantity connected WF 
			 if (isQuanityConfiguration() == true)
			 {
				 // In quantity configuration init stops right after the reset, so the product
				 // stays null and no rows are built.
				 return (ErrorCode.successCN);
			 }

			 // Get Order action 
			 OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(this.getorderAction());
			 // Holder pattern: the call writes its result into orderActionHolder.value, which
			 // starts as the current order action.
			 this.getahi().getOrderAction(orderActionHolder);
			 this.setorderAction(orderActionHolder.value);
			 
			 // Get Product
			 ApItemHolder getproduct__H = new ApItemHolder(this.getproduct());
			 this.getahi().getProduct(getproduct__H);
				 this.setproduct(getproduct__H.value);
			 
			 // Both are needed below: the order action for its order and parent relation, the
			 // product for its documents.
			 if (this.getorderAction() == null || this.getproduct() == null)
			 {
				 return (ErrorCode.errorCN);
			 }

			 AssignmentHolder docAssHolder = new AssignmentHolder();
			 this.getahi().getAssignment(docAssHolder);

			 OmOrder oOrder = this.getorderAction().getorder();
			 // The order counts as duplicated when its unit id differs from its source order
			 // value. For example, id A with source B is duplicated; a null source value also
			 // counts, since equals(null) is false.
			 boolean isDuplicatedOrder = !oOrder.getOrderUnitIdVal().equals(oOrder.getSourceOrderVal());
			 
			// Redo mode or activate order that created by duplication action
			 if (this.getahi().isInRedoMode() || isDuplicatedOrder ||
				 (docAssHolder.value != null && docAssHolder.value.getIsAppliedVal() == BooleanValTP.TRUE))
			 {
				 // Saved doc info is loaded before the language check, so a language restored here
				 // skips the default step that follows.
				 if (this.handleRedoMode() != ErrorCode.successCN)
				 {
					 return (ErrorCode.errorCN);
				 }
			 }
			 
			 // Defaults apply only when no language is set yet, meaning handleRedoMode did not run
			 // or found no doc info.
			 if(this.getLanguageVal() == null) 
			 {
				 // Take the document defaults from the parent order action
				 if (this.getorderAction().getParentRelationVal() == OrderActionParentRelationTP.AM)
				 {
					 // On failure this pushes message 153 and returns null, not an ErrorCode
					 // constant.
					 if (this.getorderAction().getParentOrderUnit(lParentOrderUnitH) != ErrorCode.successCN)
					 {
						 IlMessage msg = new IlMessage(153,StringTranslationTP.disp_document.getDecode(IlSession.getSession().getLocale()));
						 IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						 return null;
					 }
					 lParentOrderUnit = lParentOrderUnitH.value;
					 // Only an OmOrderAction parent supplies defaults; any other parent leaves the
					 // language null.
					 if (lParentOrderUnit instanceof OmOrderAction)
					 {
						 this.setLanguageVal(((OmOrderAction )lParentOrderUnit).getOA_DOCSVal().getDefaultDocLanguageVal());
						 this.setIsSendLettersVal(((OmOrderAction )lParentOrderUnit).getOA_DOCSVal().getSendLetterIndVal());
						 this.setDocumentTreatmentVal(((OmOrderAction )lParentOrderUnit).getOA_DOCSVal().getDocumentTreatmentVal());
					 }
				 }
				 else
				 {
					 // Outside the AM relation only the language comes from the customer;
					 // send-letters and treatment keep the values from setDefaultValues.
					 this.setLanguageVal(this.getahi().getCustomer().getOfficialLanguageVal());
				 }
			 }
			 
			 // In consolidated mode no document rows are built here.
			 if (isInConsolidateMode() == false)
			 {
				 // This step reports its own errors and returns nothing, so row creation still
				 // runs on whatever documents it managed to add.
				 this.getDocumentsAccordingToProduct();
				 if(this.createDocumentListDisps() != ErrorCode.successCN) 
				 {
					 return (ErrorCode.errorCN);					 
				 }
			 }
			 
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			// Same pattern in every method: push message 3009 carrying the exception onto the
			// session stack and return the type's failure value.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/** 
	 * Verify that quantity is valid.
	 */
	public ErrorCode check(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			// Status starts as failure, so any early return leaves it failed.
			oStatus.value = Base.completionStatusFailureCN;
			DispDocument doc ;
			// Reads the raw list, so unlike getDocumentsListVal it never marks the attribute
			// undetermined.
			for (Iterator docIterator = this.getdocumentsList().iterator(); docIterator.hasNext(); )
			{
				doc = (DispDocument )docIterator.next();
				// The test is strictly greater than: with the limit at 3, quantity 3 passes and 4
				// pushes message 3014 with the limit as its only parameter. The loop stops at the
				// first row over the limit.
				if (doc.getQuantityVal() > ms_maxQuantity)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(3014,EpiCollections.singletonTypedList(String.class,Utils.strCast(ms_maxQuantity)),null,null,null,null,0);
					return (ErrorCode.errorCN);
				}
			}
			oStatus.value = Base.completionStatusSuccessCN;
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
	 * Assign the default values for all the relevant fields
	 */
	public void setDefaultValues()
	{
		try
		{
			// Same values as onCreate except orderAction and documents are left alone. The
			// documents set is not cleared, so a later getDocumentsAccordingToProduct adds to what
			// it already holds.
			this.setisSendLetters(true);
			this.setlanguage(null);
			this.setdocumentsList(EpiCollections.EMPTY_LISTSET);
			this.setproduct(null);
			this.setdocumentTreatment(NegotiateDocuments.postCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Get disp documents which relevant to the selected language
	 */
	public ErrorCode getDocumentsListStrPerLanguage(mellano.oms.infra.domains.LanguageTP.Language iLanguage, ListHolder o_documentsGrid)
	{
		try
		{			
			DispDocument dispDoc = null;
			ListSet docsList = new TypedListSet(DispDocument.class);
			// Rows are built only when the current list is empty; otherwise the existing rows are
			// returned whatever iLanguage is.
			if (this.getDocumentsListVal().isEmpty())
			{
				// A null language leaves docsList empty, and setDocumentsListVal then marks the
				// attribute undetermined instead of storing it.
				if (iLanguage != null)
				{					
					PcDocument document;
					for (Iterator documentIterator = this.getdocuments().iterator(); documentIterator.hasNext(); )
					{
						document = (PcDocument )documentIterator.next();
						// Languages are compared by identity, so only the same Language constant
						// matches.
						if (document.getLanguageVal() == iLanguage) 
						{
							dispDoc = this.createDisp(document);
							if (dispDoc == null)
							{
								// One failed row aborts the whole build and nothing is stored.
								return ErrorCode.errorCN;
							}
							docsList.add(dispDoc);													
						}
					}
				}
				this.setDocumentsListVal(docsList);
			}
			// The grid receives one string row per DispDocument, built by getDocumentsListArray.
			o_documentsGrid.value = new ProtectableList(getDocumentsListArray());
			return ErrorCode.successCN;			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	@SuppressWarnings("unchecked")
	protected List getDocumentsListArray()
	{
		try
		{
			List documentAttrs = new TypedList(String.class);
			List documentsArray = Collections.EMPTY_LIST;
			// These four entries set the column order of each string row: isToSend, docPurpose,
			// hyperlink, quantity.
			documentAttrs.add("isToSend");
			documentAttrs.add("docPurpose");
			documentAttrs.add("hyperlink");
			documentAttrs.add("quantity");
			// ObjArrayToStrArray reads the listed attributes off each row. On failure the method
			// returns an empty list instead.
			documentsArray = new ProtectableList(Guiservices.ObjArrayToStrArray(this.getdocumentsList(),documentAttrs));
			return documentsArray;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}


	@SuppressWarnings("unchecked")
	public ListSet getValidValues(String iFieldName)
	{
		try
		{
			ListSet lValues = new TypedListSet(GuiValidValue.class);
			boolean isSNSecret = false;
			GuiValidValue val = null;
			int lCount = 0;
			// The secret-number check runs only when the activity config is not C, so in config C
			// the email option always stays.
			if (this.getahi().getActivityConfigVal() != AssignmentConfigTP.C) 
			{
				isSNSecret = this.getahi().determineIsSecretNumber(); 
			}
			// Replaces the initial empty set with the domain's values for this field.
			lValues = Domain.getGUIValidValues(iFieldName, this);
			
			if(isSNSecret && iFieldName.equals("documentTreatment")) 
			{
				// Removes every email entry. The index advances only when nothing is removed,
				// because removal shifts later entries left. For [A, email, B]: index 0 keeps A
				// and moves to 1; email is removed, giving [A, B]; index 1 keeps B; index 2 ends
				// the loop.
				while (lCount < lValues.size())
				{
					val = (GuiValidValue )lValues.get(lCount);
					if (val.getcode().equals(NegotiateDocuments.emailCN.getCode())) lValues.remove(val);
					else lCount++;
				}
			}
			return lValues;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  EpiCollections.EMPTY_LISTSET;
		}
	}
	

	/**
	 * If the mode is redo mode or activate order that created by duplication action, we wish to display in the grid only the documents which were chosen.
	 * Thus we init the grid fields with the values of the exsists objects in the table.
	 * 
	 * @return ErrorCode 
	 */
	protected ErrorCode handleRedoMode()
	{
		try
		{
			OmDocInfo docInfo = null;
			TypedListSet oaDocs = new  TypedListSet(OmOrderActionDoc.class); 
			List lMsgParams = new TypedList(String.class);
			// Without doc info the method succeeds without changes, and init then falls through to
			// the default language logic.
			docInfo = this.getahi().getDocInfo();
			if (docInfo != null)
			{
				// Language goes through its Val setter; send-letters and treatment use the raw
				// setters.
				this.setLanguageVal(docInfo.getDefaultDocLanguageVal());
				this.setisSendLetters(docInfo.getSendLetterIndVal());
				this.setdocumentTreatment(docInfo.getDocumentTreatmentVal());
				// Saved doc info must carry a treatment. Otherwise message 844 is pushed with the
				// translated field name and errorCN is returned, by which point language and
				// send-letters are already overwritten.
				if(this.getdocumentTreatment() == null)
				{
					String lTranslatedStr = StringTranslationTP.document_treatment.getDecode(IlSession.getSession().getLocale());  
					lMsgParams.add(lTranslatedStr);
					IlSession.getSession().getMESSAGE_STACKVal().push(844,lMsgParams,null,null,null,null,0);
					return ErrorCode.errorCN;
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
	 * Get all the documents from the product and the documents purposes that need to be shown by the class.
	 */
	protected void getDocumentsAccordingToProduct()
	{
		try
		{
			PcProductDefinition productDefinition = null;
			ListSet allDocuments = EpiCollections.EMPTY_LISTSET;
			
			// init checks that the product is non-null before calling this. An exception here is
			// reported and leaves documents with whatever was added so far.
			productDefinition = this.getproduct().getProductDefinition();
			allDocuments = new ProtectableListSet(productDefinition.getDOCUMENTsVal());
			
			PcDocument oneDoc;
			PurposeTP.Purpose docPurpose; 
			for (Iterator oneDocIterator = allDocuments.iterator(); oneDocIterator.hasNext(); )
			{
				oneDoc = (PcDocument )oneDocIterator.next();
				docPurpose = oneDoc.getDocumentPurposeVal();
				// ms_documentPurposes starts as a copy of PurposeTP's valid values and is public
				// and mutable; a document is kept only if its purpose is in that list.
				if (ms_documentPurposes.contains(docPurpose))
				{
					this.adddocuments(oneDoc);
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * <p>Description: Create disps for the documents list.</p>
	 */
	protected ErrorCode createDocumentListDisps()
	{
		try
		{	
			DispDocument dispDoc = null;
			ListSet docsList = new TypedListSet(DispDocument.class);

			PcDocument document;
			// Builds one row for each stored document, whatever its language.
			for (Iterator documentIterator = this.getdocuments().iterator(); documentIterator.hasNext(); )
			{
				document = (PcDocument )documentIterator.next();
				dispDoc = this.createDisp(document);
				// One failed row aborts without storing a partial list.
				if (dispDoc == null)
				{
					return ErrorCode.errorCN;
				}
				docsList.add(dispDoc);													
			}
			// An empty result is not stored, so documentsList keeps its earlier value.
			if(docsList.isEmpty() == false) 
			{
				this.setDocumentsListVal(docsList);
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
	 * <p>Description: create disps according to the exsists orderActionDoc data, for each row of the document grid.</p>
	 * 
	 */
	protected DispDocument createDisp(PcDocument document)
	{
		try
		{	
			String dispObjName = "";
			ErrorCode returnValue = null;
			DispDocument dispDoc = null;
			ListSet oaDocs = new TypedListSet(OmOrderActionDoc.class);
			OmOrderActionDoc oDocument = null;
			OmOrderUnit lParentOrderUnit = null; 
			OmOrderUnitHolder lParentOrderUnitH = new OmOrderUnitHolder(lParentOrderUnit);

			// Key is document id, two underscores, then order action id; document 12 under action
			// 7 gives 12__7. Repeat calls for the same pair therefore reach the same entity.
			dispObjName = Utils.strCast(document.getDocumentIdVal()) + "__" + 
			Utils.strCast(this.getahi().getOrderActionIdVal());
			// An existing row is returned untouched, keeping any quantity or send flag already on
			// it; only new rows are filled in below.
			dispDoc = (DispDocument )DispDocument.find(dispObjName);

			if (dispDoc == null)
			{
				IlEntityHolder dispDocH = new IlEntityHolder(dispDoc);
				// On failure message 153 is pushed and null returned, which makes the calling
				// loops abort.
				returnValue = Factory.findOrCreateEntity(DispDocument.class, dispObjName, dispDocH);
				if (returnValue != ErrorCode.successCN)
				{
					IlMessage msg = new IlMessage(153,StringTranslationTP.disp_document.getDecode(IlSession.getSession().getLocale()));
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return null;
				}
				dispDoc = (DispDocument )dispDocH.value;				
				
				dispDoc.setOrderActionIdVal(this.getahi().getOrderActionIdVal());
				dispDoc.setDocIdVal(document.getDocumentIdVal());
				dispDoc.setHyperlinkVal(document.getHyperlinkVal());
				dispDoc.setDocPurposeVal(document.getDocumentPurposeVal());
				dispDoc.setCatalogIdVal(document.getCIdVal());	

				// This action's saved documents are used first. The parent's are read only when
				// none are saved and the relation is AM.
				OmDocInfo docInfo = this.getahi().getDocInfo();
				if (docInfo != null)
				{
					oaDocs = new ProtectableListSet(docInfo.getOA_DOCsVal());
				}
				if (oaDocs.isEmpty() == true && this.getorderAction().getParentRelationVal() == OrderActionParentRelationTP.AM)
				{
					// Take the order action documents from the parent order action
					if (this.getorderAction().getParentOrderUnit(lParentOrderUnitH) != ErrorCode.successCN)
					{
						IlMessage msg = new IlMessage(153,StringTranslationTP.disp_document.getDecode(IlSession.getSession().getLocale()));
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						return null;
					}
					lParentOrderUnit = lParentOrderUnitH.value;
					if (lParentOrderUnit instanceof OmOrderAction)
					{
						// A parent without document info is an error here, pushing message 153 and
						// returning null.
						if (((OmOrderAction )lParentOrderUnit).getOA_DOCSVal() == null)
						{
							IlMessage msg = new IlMessage(153,StringTranslationTP.disp_document.getDecode(IlSession.getSession().getLocale()));
							IlSession.getSession().getMESSAGE_STACKVal().push(msg);
							return null;
						}
						oaDocs = new ProtectableListSet(((OmOrderAction )lParentOrderUnit).getOA_DOCSVal().getOA_DOCsVal());
					}
				}  
				OmOrderActionDocHolder oDocumentH = new OmOrderActionDocHolder(oDocument);
				// When ahi.find matches this document among the saved ones, the row takes its
				// saved quantity and is marked to send. Otherwise the row keeps the values set at
				// creation.
				if (oaDocs.isEmpty() == false && this.getahi().find(document,null, oaDocs, oDocumentH) == true) 
				{
					oDocument = oDocumentH.value;
					dispDoc.setQuantityVal(oDocument.getQuantityVal());
					dispDoc.setIsToSendVal(true);
					return dispDoc;
				}
				else
				{
					oDocument = oDocumentH.value;
				}
			}
			return dispDoc;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/** 
	 * Attribute language getter method. <BR>
	 * 
	 */
	public mellano.oms.infra.domains.LanguageTP.Language getLanguageVal()
	{
		try
		{
			// getField runs on the attribute before the raw getter reads it; its return value is
			// ignored.
			this.getField(_language);
			return this.getlanguage();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/** 
	 * Attribute language setter method. <BR>
	 * 
	 */
	public ErrorCode setLanguageVal(mellano.oms.infra.domains.LanguageTP.Language newval)
	{
		try
		{
			// Returns the ErrorCode from setField, or errorCN if it throws.
			return this.setField(_language, newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** 
	 * Attribute language setter method for GUI<BR>
	 * 
	 */
	public void setLanguageForGui(mellano.oms.infra.domains.LanguageTP.Language newval)
	{
		try
		{
			 // The ForGui variants drop the ErrorCode; failures only reach the message stack.
			 setLanguageVal(newval);
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push(msg);
		}

	}


	/** 
	 * Attribute isSendLetters getter method. <BR>
	 * 
	 */
	public boolean getIsSendLettersVal()
	{
		try
		{
			this.getField(_isSendLetters);
			return this.getisSendLetters();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// An exception returns false, which looks the same as letters switched off.
			return false;
		}
	}
	
	/** 
	 * Attribute isSendLetters setter method. <BR>
	 * 
	 */
	public ErrorCode setIsSendLettersVal(boolean newval)
	{
		try
		{
			// setField takes an object, so the flag is boxed to Boolean.TRUE or Boolean.FALSE.
			return this.setField(_isSendLetters, newval? Boolean.TRUE : Boolean.FALSE);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** 
	 * Attribute isSendLetters setter method for GUI<BR>
	 * 
	 */
	public void setIsSendLettersForGui(boolean newval)
	{
		try
		{
			 setIsSendLettersVal(newval);
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push(msg);
		}

	}



	/** 
	 * Attribute documentTreatment getter method. <BR>
	 * 
	 */
	public mellano.oms.infra.domains.DocumentTreatmentTP.DocumentTreatment getDocumentTreatmentVal()
	{
		try
		{
			this.getField(_documentTreatment);
			return this.getdocumentTreatment();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/** 
	 * Attribute documentTreatment setter method. <BR>
	 * 
	 */
	public ErrorCode setDocumentTreatmentVal(mellano.oms.infra.domains.DocumentTreatmentTP.DocumentTreatment newval)
	{
		try
		{
			return this.setField(_documentTreatment, newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** 
	 * Attribute documentTreatment setter method for GUI<BR>
	 * 
	 */
	public void setDocumentTreatmentForGui(mellano.oms.infra.domains.DocumentTreatmentTP.DocumentTreatment newval)
	{
		try
		{
			 setDocumentTreatmentVal(newval);
		}
		catch ( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push(msg);
		}

	}



	/**
	 * Export constants for documentsList; its signature describes a DispDocument array with no
	 * parameters.
	 */
	public static final String atch$DocumentsListVal$ExportAsMethod = null;
	public static final String atch$getDocumentsListVal$Signature = "mellano.oms.oem.DispDocument[] getDocumentsListVal( )";

	
	/** 
	 * Attribute documentsList getter method. <BR>
	 *
	 */
	public ListSet getDocumentsListVal( )
	{
		try
		{
			// Outside config C an empty list marks the attribute undetermined on every read, and
			// the empty list is still returned.
			if (this.getahi().getActivityConfigVal() != AssignmentConfigTP.C && this.getdocumentsList().isEmpty() == true)
			{
				this.setUndetermined(_documentsList);
			}
			return this.getdocumentsList();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	/** 
	 * Attribute documentsList setter method. <BR>
	 *
	 */
	public void setDocumentsListVal( ListSet newval)
	{
		try
		{
			// An empty value is never stored: the attribute is marked undetermined and the
			// previous contents stay. A null value throws, and the exception is caught and
			// reported.
			if (newval.isEmpty() == true)
			{
				this.setUndetermined(_documentsList);
			}
			else 
			{
				this.setdocumentsList(newval);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}



	protected boolean isInConsolidateMode()
	{
		try
		{
			Displayable parentDisp;
			// The activity reference must be a NegotiableActivity; any other type raises
			// ClassCastException, which is reported and treated as not consolidated.
			NegotiableActivity actRef = (NegotiableActivity )this.getActivityObjRefVal();
			parentDisp = actRef.getParentQuantityDispVal();
			// With no parent quantity disp the tab counts as not consolidated.
			if (parentDisp == null)
			{
				return false;	
			}
			return parentDisp.isConsolidatedConfiguration();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

}
