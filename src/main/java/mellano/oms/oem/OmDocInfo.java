/*
 * Holds the document-sending settings of one order action: whether and how letters go out, the
 * send address, e-mail, fax and care-of details, the default document language, and a set of
 * OmOrderActionDoc records. Storage comes from a concrete subclass through the abstract lowercase
 * accessors. The public Val wrappers call those accessors and turn any exception into an IlMessage
 * pushed on the session message stack, returning null, false or ErrorCode.errorCN instead.
 * createDocumentInfoObj builds an instance keyed by the order unit id and macro-locks it to the
 * order action. addOaDoc finds or creates one document record per DispDocument, and copyTo clones
 * the settings and documents onto another instance.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.DocAddressTypeTP;
import mellano.oms.infra.domains.DocumentTreatmentTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.pc.PcDocument;

import java.util.Iterator;

/**
 * Abstract: every attribute is read and written only through the abstract accessors declared
 * below, so the class itself keeps no fields beyond its static constants.
 */
abstract public class OmDocInfo  extends IlEntity 
	implements Persistent,OnCreate,HasMacroLock

{

	/**
	 * orderActionId and docInfoId are protected; createDocumentInfoObj sets both to the same order
	 * unit id.
	 */
	protected abstract java.lang.String getorderActionId();

	protected abstract void setorderActionId( java.lang.String newval);

	protected abstract java.lang.String getdocInfoId();

	protected abstract void setdocInfoId( java.lang.String newval);

	abstract public boolean getsendLetterInd();

	abstract public void setsendLetterInd( boolean newval);

	abstract public DocumentTreatmentTP.DocumentTreatment getdocumentTreatment();

	abstract public void setdocumentTreatment( DocumentTreatmentTP.DocumentTreatment newval);

	abstract public String getsendAddressId();

	abstract public void setsendAddressId( String newval);

	abstract public String getsendLocationId();

	abstract public void setsendLocationId( String newval);

	/**
	 * address has only these raw accessors and no Val wrapper, so copyTo reads and writes it
	 * directly.
	 */
	abstract public java.lang.String getaddress();

	abstract public void setaddress( java.lang.String newval);

	abstract public java.lang.String getemailAddress();

	abstract public void setemailAddress( java.lang.String newval);

	abstract protected java.lang.String getfaxNumber();

	abstract protected void setfaxNumber( java.lang.String newval);

	abstract public java.lang.String getcareOfName();

	abstract public void setcareOfName( java.lang.String newval);

	abstract protected java.lang.String getinvalidDocAddressId();

	abstract protected void setinvalidDocAddressId( java.lang.String newval);

	/**
	 * The set's elements are OmOrderActionDoc objects, as the element-type constant further down
	 * states; addOaDoc and copyTo fill it only through setOA_DOCs.
	 */
	abstract protected ListSet getOA_DOCs();

	abstract protected void setOA_DOCs( ListSet newval);

	abstract protected boolean addOA_DOCs( OmOrderActionDoc newval);

	abstract public DocAddressTypeTP.DocAddressType getdocAddressType();

	abstract public void setdocAddressType( DocAddressTypeTP.DocAddressType newval);

	abstract public LanguageTP.Language getdefaultDocLanguage();

	abstract public void setdefaultDocLanguage( LanguageTP.Language newval);

	/**
	 * Declares ObjName as the primary-key attribute; find and create pass their objName argument
	 * as that key.
	 */
	public	static	final	String	atch$OmDocInfo$PrimaryKey	= "ObjName"		;

	public  static IlEntity find( String objName )
	{
		// Looks the entity up by primary key through the data manager and returns it as IlEntity,
		// so callers cast it to OmDocInfo themselves.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmDocInfo.class, objName );		

	}   // end of find

	public	static	final	String	atch$OmDocInfo$PublishChange="Yes";

	/**
	 * Reflective handle to the OA_DOCs attribute, resolved once when the class is initialized.
	 */
	public	static	final	Attribute _OA_DOCs	=	Utils.requireAttribute(OmDocInfo.class,"OA_DOCs");

	/**
	 * Named aliases for DocAddressTypeTP values, for callers that set or compare docAddressType.
	 */
	public	static	final	DocAddressTypeTP.DocAddressType officialCN
		=	DocAddressTypeTP.OF;
	public	static	final	DocAddressTypeTP.DocAddressType otherCN
		=	DocAddressTypeTP.OT;
	public	static	final	DocAddressTypeTP.DocAddressType installationCN
		=	DocAddressTypeTP.IA;
	public	static	final	DocAddressTypeTP.DocAddressType electronicCN
		=	DocAddressTypeTP.EM;
	public	static	final	DocAddressTypeTP.DocAddressType pOBoxCN
		=	DocAddressTypeTP.PO;
	public	static	final	DocAddressTypeTP.DocAddressType faxCN
		=	DocAddressTypeTP.FA;


	/**
	 * Unlike the Val wrappers, this lets DataManagerException reach the caller instead of pushing
	 * a message.
	 */
	public  static IlEntity create( String objName ) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(OmDocInfo.class, objName );		
	}   


//---------------------------------------------------------------
// onCreate
//---------------------------------------------------------------
	public void onCreate()
	{
		// The base class initializes first, so the defaults below are not overwritten by it.
		super.onCreate();
		setsendLetterInd(true);
		setdocumentTreatment(DocumentTreatmentTP.PO);
		setfaxNumber(null);
		// Starts with the shared empty ListSet constant; code in this class replaces the whole set
		// through setOA_DOCs rather than adding to the set it holds.
		setOA_DOCs(EpiCollections.EMPTY_LISTSET);
		setdocAddressType(null);
		setdefaultDocLanguage(null);
	}   // end of onCreate

/**
 This function creates the OM - document info related to the order action
 with the given <code>'orderUnitId'</code>

 @param		orderUnitId			order action id [IN]
 @return	doc-info object on success or NULL on error
*/
//*****************************************************************************
	public static	OmDocInfo createDocumentInfoObj(String orderUnitId)
//*****************************************************************************
	{
	   try
	   {
		// Resolves the id to an order action; if none is found the overload below gets null and
		// returns null without pushing any message.
		OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(orderUnitId);

		return createDocumentInfoObj(oa);
	}
	catch( Exception e )
	{
		// Any exception, from the lookup or from creation, ends as a pushed message and a null
		// result, so callers must check for null.
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of createDocumentInfoObj

/**
 This function create the OM - document info  that related to the given 
 <code>'oa'</code>

 @param		oa			order action object [IN]
 @throws	none
 @return	doc-info object on success or NULL on error
*/
//*****************************************************************************
	public static	OmDocInfo createDocumentInfoObj(OmOrderAction oa)
//*****************************************************************************
	{
	   try
	   {
		String						orderUnitId   = null;	// orderUnit id
		IlEntityHolder  doumentInfoH  = null;
		OmDocInfo 			doumentInfo		= null;

		//------ check input ----------------------------------
		if ( oa == null )
		{
			// A null order action yields null with nothing pushed on the message stack.
			return null;
		}

		orderUnitId = oa.getOrderUnitIdVal();	// get orderUnit id
		// The holder receives the entity that Factory.createEntity builds.
		doumentInfoH  = new IlEntityHolder();

		//------ create new doc-info object -------------------
		if  ( Factory.createEntity(OmDocInfo.class,Utils.strCast(orderUnitId), doumentInfoH) != ErrorCode.successCN )
		{
			// A failed creation also returns null without a message of its own here.
			return null;
		}

		doumentInfo = (OmDocInfo) doumentInfoH.value;

		// Both ids take the order unit id that also serves as the object key; for order unit "OU1"
		// the entity is created under strCast("OU1") and orderActionId and docInfoId are both
		// "OU1".
		doumentInfo.setorderActionId( orderUnitId );
		doumentInfo.setdocInfoId( orderUnitId );

		// Unlike onCreate, this also clears sendAddressId, emailAddress, careOfName and
		// invalidDocAddressId; docAddressType, sendLocationId and address are left as creation set
		// them.
		doumentInfo.setsendLetterInd( true );
		doumentInfo.setdocumentTreatment( DocumentTreatmentTP.PO );		//post
		doumentInfo.setsendAddressId( null );
		doumentInfo.setemailAddress( null );
		doumentInfo.setfaxNumber( null );
		doumentInfo.setcareOfName( null );
		doumentInfo.setinvalidDocAddressId( null );
		doumentInfo.setOA_DOCs( EpiCollections.EMPTY_LISTSET );
		doumentInfo.setdefaultDocLanguage(null);

		// Ties the new entity's macro lock to the order action after all attributes are set.
		doumentInfo.setMacroLock(oa);

		return	doumentInfo; // on success
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of createDocumentInfoObj




/**
 This function add a new 'OmOrderActionDoc' object (document) int OM to be added to
            'OmDocInfo' object

 @param		docObj				document object [IN]
 @param		sendDate			the scheduler send date [IN]
 @param		languageCode		document language [IN]
 @param		dispObj				disp-document object [IN]
 @param		newOaDocument		new order action document [OUT]

 @return	ErrorCode.successCN	on success
			ErrorCode.errorCN	on general error
*/
//*****************************************************************************
	public ErrorCode addOaDoc
	(
		PcDocument  				docObj,
		java.util.Date          	sendDate,
		LanguageTP.Language   		languageCode,
		DispDocument      			dispObj,
		OmOrderActionDocHolder		newOaDocument
	)
//*****************************************************************************
	{
	  try
	  {
		IlEntityHolder	  lNewOaDocH = null;		// new order action document
		OmOrderActionDoc	lNewOaDoc  = null;		// new order action document
		OmOrderAction 		oa = null;

		//------ check input -------------------
		if( (docObj == null) || (dispObj == null) )
		{
			return ErrorCode.errorCN;
		}

		// The holder starts empty because lNewOaDoc is still null here; findOrCreateEntity fills
		// it.
		lNewOaDocH = new IlEntityHolder(lNewOaDoc);
		
		// The record is keyed by strCast(dispObj), so calling this twice for the same DispDocument
		// finds the existing record and overwrites its attributes instead of making a second one.
		if ( Factory.findOrCreateEntity(OmOrderActionDoc.class,Utils.strCast(dispObj),lNewOaDocH) != ErrorCode.successCN )
		{
			return ErrorCode.errorCN;
		}
		
		lNewOaDoc = (OmOrderActionDoc) lNewOaDocH.value;

		// If the factory reports success but leaves the holder empty, the attributes are skipped
		// and null goes out through newOaDocument while successCN is still returned.
		if(lNewOaDoc != null)
		{
			// The PcDocument supplies the hyperlink and document id; the DispDocument supplies
			// purpose, media, quantity and catalog id.
			lNewOaDoc.setAddressDocument(Utils.strCast(docObj.getHyperlinkVal()));
			lNewOaDoc.setDocIdVal(docObj.getDocumentIdVal());
			lNewOaDoc.setDocLanguageVal(languageCode);
			lNewOaDoc.setDocPurposeVal(dispObj.getDocPurposeVal());
			lNewOaDoc.setMediaVal(dispObj.getDocMediaVal());
			lNewOaDoc.setQuantityVal(dispObj.getQuantityVal());
			// The record is linked to this doc-info's order action id, not to any id taken from
			// the arguments.
			lNewOaDoc.setOrderUnitIdVal(getorderActionId());
			lNewOaDoc.setSendDateVal(sendDate);
			lNewOaDoc.setCatalogIdVal(dispObj.getCatalogIdVal());
		
			// The order action is looked up again by id so the document shares its macro lock.
			oa = OmOrderAction.findAnyOrderActionByID(getorderActionId());
			lNewOaDoc.setMacroLock(oa);
		}
		
		// The new document goes back only through the holder; this method does not put it into
		// this object's OA_DOCs set. A null holder throws here and is reported as errorCN,
		// although the record was already found or created.
		newOaDocument.value = lNewOaDoc;

		return ErrorCode.successCN;

	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of addOaDoc



//*****************************************************************************
	public String getInvalidDocAddressIdVal()
//*****************************************************************************
	{
	   try
	   {
		// Each getter below follows this shape: it returns the accessor's value, or null after
		// pushing a message if the accessor throws, so a stored null and a failure look the same
		// to the caller.
		return getinvalidDocAddressId();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getInvalidDocAddressIdVal




//*****************************************************************************
	public ErrorCode setInvalidDocAddressIdVal( String newval )
//*****************************************************************************
	{
	   try
	   {
		// Each setter below returns successCN unless the accessor throws, in which case the
		// message is pushed and errorCN returned.
		setinvalidDocAddressId(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setInvalidDocAddressIdVal





//*****************************************************************************
	public String getSendAddressIdVal()
//*****************************************************************************
	{
	   try
	   {
		return getsendAddressId();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getSendAddressIdVal




//*****************************************************************************
	public ErrorCode setSendAddressIdVal( String newval )
//*****************************************************************************
	{
	   try
	   {
		setsendAddressId(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setSendAddressIdVal





//*****************************************************************************
	public String getSendLocationIdVal()
//*****************************************************************************
	{
	   try
	   {
		return getsendLocationId();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getSendLocationIdVal




//*****************************************************************************
	public ErrorCode setSendLocationIdVal( String newval )
//*****************************************************************************
	{
	   try
	   {
		setsendLocationId(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setSendLocationIdVal





//*****************************************************************************
	public java.lang.String getCareOfNameVal()
//*****************************************************************************
	{
	   try
	   {
		return getcareOfName();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getCareOfNameVal




//*****************************************************************************
	public ErrorCode setCareOfNameVal( java.lang.String newval )
//*****************************************************************************
	{
	   try
	   {
		setcareOfName(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setCareOfNameVal





//*****************************************************************************
	public java.lang.String getEmailAddressVal()
//*****************************************************************************
	{
	   try
	   {
		return getemailAddress();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getEmailAddressVal




//*****************************************************************************
	public ErrorCode setEmailAddressVal( java.lang.String newval )
//*****************************************************************************
	{
	   try
	   {
		setemailAddress(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setEmailAddressVal





//*****************************************************************************
	public java.lang.String getFaxNumberVal()
//*****************************************************************************
	{
	   try
	   {
		return getfaxNumber();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getFaxNumberVal




//*****************************************************************************
	public ErrorCode setFaxNumberVal( java.lang.String newval )
//*****************************************************************************
	{
	   try
	   {
		setfaxNumber(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setFaxNumberVal





//*****************************************************************************
	public String getOrderActionIdVal()
//*****************************************************************************
	{
	   try
	   {
		// Order action id of the linked order action; addOaDoc copies it into every document
		// record it creates.
		return getorderActionId();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getOrderActionIdVal




//*****************************************************************************
	public ErrorCode setOrderActionIdVal( String newval )
//*****************************************************************************
	{
	   try
	   {
		setorderActionId(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setOrderActionIdVal





//*****************************************************************************
	public String getDocInfoIdVal()
//*****************************************************************************
	{
	   try
	   {
		return getdocInfoId();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getDocInfoIdVal




//*****************************************************************************
	public ErrorCode setDocInfoIdVal( String newval )
//*****************************************************************************
	{
	   try
	   {
		setdocInfoId(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setDocInfoIdVal





//*****************************************************************************
	public LanguageTP.Language getDefaultDocLanguageVal()
//*****************************************************************************
	{
	   try
	   {
		return getdefaultDocLanguage();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getDefaultDocLanguageVal




//*****************************************************************************
	public ErrorCode setDefaultDocLanguageVal( LanguageTP.Language newval )
//*****************************************************************************
	{
	   try
	   {
		setdefaultDocLanguage(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setDefaultDocLanguageVal





//*****************************************************************************
	public boolean getSendLetterIndVal()
//*****************************************************************************
	{
	   try
	   {
		return getsendLetterInd();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		// A failure returns false, which a caller cannot tell from a stored false.
		return false;
	}

}   // end of getSendLetterIndVal




//*****************************************************************************
	public ErrorCode setSendLetterIndVal( boolean newval )
//*****************************************************************************
	{
	   try
	   {
		setsendLetterInd(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setSendLetterIndVal





//*****************************************************************************
	public DocumentTreatmentTP.DocumentTreatment getDocumentTreatmentVal()
//*****************************************************************************
	{
	   try
	   {
		return getdocumentTreatment();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getDocumentTreatmentVal




//*****************************************************************************
	public ErrorCode setDocumentTreatmentVal( DocumentTreatmentTP.DocumentTreatment newval )
//*****************************************************************************
	{
	   try
	   {
		setdocumentTreatment(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setDocumentTreatmentVal





//*****************************************************************************
	public	static	final	String	atch$OA_DOCs$ElementType=
							"mellano.oms.oem.OmOrderActionDoc";
//*****************************************************************************

	public static	final	String	atch$getOA_DOCsVal$Signature	=
						"mellano.oms.oem.OmOrderActionDoc[] getOA_DOCsVal( )";
	/**
	 * Returns the ListSet as the accessor gives it; the signature constant above tells the
	 * framework the elements are OmOrderActionDoc.
	 */
	public ListSet getOA_DOCsVal()
//*****************************************************************************
	{
	   try
	   {
		return getOA_DOCs();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		// Falling back to the empty set lets callers such as copyTo iterate without a null check;
		// a failed read then copies no documents.
		return EpiCollections.EMPTY_LISTSET;
	}

}   // end of getOA_DOCsVal




//*****************************************************************************
	public ErrorCode setOA_DOCsVal( ListSet newval )
//*****************************************************************************
	{
	   try
	   {
		// The given set replaces the old one as a whole; nothing is merged.
		setOA_DOCs(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setOA_DOCsVal




//*****************************************************************************
	public DocAddressTypeTP.DocAddressType getDocAddressTypeVal()
//*****************************************************************************
	{
	   try
	   {
		return getdocAddressType();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getDocAddressTypeVal




//*****************************************************************************
	public ErrorCode setDocAddressTypeVal( DocAddressTypeTP.DocAddressType newval )
//*****************************************************************************
	{
	   try
	   {
		setdocAddressType(newval);
		return ErrorCode.successCN;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return ErrorCode.errorCN;
	}

}   // end of setDocAddressTypeVal



 /**     
 This function copies the attributes values from the current object
           to the given object (targetDocInfo)

 @param     targetDocInfo     target object to copy (IN)
 @throws    none
 @return ErrorCode.successCN on success or error
 */
 //*****************************************************************************
         public ErrorCode copyTo ( OmDocInfo targetDocInfo )
 //*****************************************************************************
 {
     // ret is never changed, so the only result other than successCN comes from the early returns
     // and the catch.
     ErrorCode 				ret 								= ErrorCode.successCN;
     OmOrderActionDoc        oldDoc         	    = null;
     OmOrderActionDoc        newDoc   			    = null;
     // A typed set for OmOrderActionDoc, so only that element class is collected into it.
     ListSet   				newDocuments		=	new TypedListSet(
     								OmOrderActionDoc.class );
     try
     {
     	//---------- Check input ----------------------------------------------
     	if (targetDocInfo == null)
     		return ErrorCode.errorCN;

     	//---------- copy document-info attributes to new document -----------------
     	targetDocInfo.setaddress( getaddress() );
     	// Address was copied through its raw accessor just above; each value here goes through a
     	// Val getter that yields null or false on failure, that value is copied, and the setters'
     	// return codes are ignored.
     	targetDocInfo.setCareOfNameVal( getCareOfNameVal() );
     	targetDocInfo.setDefaultDocLanguageVal( getDefaultDocLanguageVal() );
     	targetDocInfo.setDocAddressTypeVal( getDocAddressTypeVal() );
     	targetDocInfo.setDocumentTreatmentVal( getDocumentTreatmentVal() );
     	targetDocInfo.setEmailAddressVal( getEmailAddressVal() );
     	targetDocInfo.setFaxNumberVal( getFaxNumberVal() );
     	targetDocInfo.setInvalidDocAddressIdVal( getInvalidDocAddressIdVal() );
     	targetDocInfo.setSendAddressIdVal( getSendAddressIdVal() );
     	targetDocInfo.setSendLetterIndVal( getSendLetterIndVal() );
     	// orderActionId and docInfoId are not copied, so the target keeps its own identity.
     	targetDocInfo.setSendLocationIdVal( getSendLocationIdVal() );

     	// ********* copy order-action-doc set **************************
     	for (Iterator itr = getOA_DOCsVal().iterator(); itr.hasNext();)
     	{
     		oldDoc = (OmOrderActionDoc) itr.next();

     		// Each duplicate is bound to the target's order action id; with two source documents
     		// the target ends with two new records under its own order action.
     		newDoc = oldDoc.createDuplication(targetDocInfo.getOrderActionIdVal());
     		// The loop stops at the first failed duplicate; by then the target's scalar attributes
     		// are already overwritten but its OA_DOCs set is still the old one.
     		if(newDoc == null)
     			return ErrorCode.errorCN;
         newDocuments.add( newDoc);
     	}
     	// The new set replaces the target's whole OA_DOCs set only after every duplicate was made.
     	targetDocInfo.setOA_DOCsVal( newDocuments );

     	return ret;
     }
     catch( Exception e )
     {
     	// An exception partway through leaves whatever was already copied onto the target.
     	IlMessage msg = new IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push( msg );
     	return ErrorCode.errorCN;
     }

 }   // end of copyTo
 






}
