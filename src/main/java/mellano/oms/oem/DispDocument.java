/*
 * Models a document attached to an order action as an abstract persistent entity whose attribute
 * storage is left to subclasses through the lower-case abstract getters and setters. find and
 * create pass this class and a primary key to the DataManagerFactory data manager. onCreate and
 * initEntity put the attributes into two different starting states. The capitalised Val accessors
 * wrap the abstract ones so exceptions are pushed as message 3009 and a fallback is returned
 * instead. documentIdToDocumentList builds one document per document id and order unit id pair and
 * adds it to a documents tab.
 */
package mellano.oms.oem;

import mellano.epi.reflect.Attribute;
import mellano.oms.osact.general.NegDocumentsDetailsTab;

/**
 * Displayable document of an order action
 * 
 */
public abstract class DispDocument extends mellano.oms.ahi.Displayable
		implements
			mellano.epi.reflect.Persistent, mellano.epi.reflect.OnCreate,
			mellano.epi.reflect.NonTransactional {
	/**
	 * Don't execute EPI infrastructure
	 */
	public static final String atch$DispDocument$No_Transaction = "yes";

	/**
	 * primary key - required by BusinessObject interface
	 */
	public static final String atch$DispDocument$PrimaryKey = "ObjName";

	/**
	 * find an entity by its primary key
	 * 
	 * @param pk
	 *            primary key
	 * @return found entity
	 */
	public static mellano.oms.infra.IlEntity find(String pk) {
		// Looks up by this class and key through the current data manager; a null result passes
		// through the cast unchanged.
		return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(
						mellano.oms.oem.DispDocument.class, pk);
	}

	/**
	 * create a default entity that will be passed to the Create method
	 * 
	 * @param pk
	 *            primary key
	 * @return entity
	 */
	public static mellano.oms.infra.IlEntity create(String pk)
			throws mellano.epi.datamanager.DataManagerException {
		// Unlike find, this declares DataManagerException, so a failing create reaches the caller
		// rather than the message stack.
		return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().create(
						mellano.oms.oem.DispDocument.class, pk);
	}

	@Override
	public void onCreate() {
		// The parent's onCreate runs first, then these defaults are applied; documentType,
		// orderActionId, docPurpose and catalogId are not assigned here.
		super.onCreate();
		setisToSend(false);
		setquantity(0);
		sethyperlink(null);
		setdocId(null);
		setdocMedia(mellano.oms.infra.domains.DocMediaTP.M);
	}

	public abstract boolean getisToSend();
	public abstract void setisToSend(boolean value);

	public abstract int getquantity();
	public abstract void setquantity(int value);

	public abstract String gethyperlink();
	public abstract void sethyperlink(String value);

	public abstract String getdocId();
	public abstract void setdocId(String value);

	public abstract mellano.oms.infra.domains.DocMediaTP.DocMedia getdocMedia();
	public abstract void setdocMedia(
			mellano.oms.infra.domains.DocMediaTP.DocMedia value);

	public abstract mellano.oms.infra.domains.DocumentTypeTP.DocumentType getdocumentType();
	public abstract void setdocumentType(
			mellano.oms.infra.domains.DocumentTypeTP.DocumentType value);

	public abstract String getorderActionId();
	public abstract void setorderActionId(String value);

	public abstract mellano.oms.infra.domains.PurposeTP.Purpose getdocPurpose();
	public abstract void setdocPurpose(
			mellano.oms.infra.domains.PurposeTP.Purpose value);

	public abstract String getcatalogId();
	public abstract void setcatalogId(String value);

	/**
	 * zeroize the entity attributes
	 */
	protected mellano.oms.infra.ErrorCode initEntity() {
		// Unlike onCreate, this clears docMedia to null and leaves docId and orderActionId
		// unchanged; each Val setter used here catches its own exceptions and reports 3009.
		try {
			setIsToSendVal(false);
			// Integer.MIN_VALUE + 1 is -2147483647, the same value getQuantityVal returns when a
			// read fails, whereas onCreate starts quantity at 0.
			setQuantityVal(Integer.MIN_VALUE + 1);
			setHyperlinkVal(null);
			setDocMediaVal(null);
			setDocumentTypeVal(null);
			setDocPurposeVal(null);
			setCatalogIdVal(null);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	public static void documentIdToDocumentList(String docIdOrc,
			String orderUnitIdOrc, NegDocumentsDetailsTab trgObj) {
		try {
			DispDocument doc = null;

			// With either id missing no document is built; the documents list is set empty only
			// when the tab has not determined it yet, so an existing list is kept.
			if (docIdOrc == null || orderUnitIdOrc == null) {
				Attribute atr = mellano.oms.infra.Utils
						.requireAttribute(
								mellano.oms.osact.general.NegDocumentsDetailsTab.class,
								"documentsList");
				if (!trgObj.isDetermined(atr)) {
					trgObj.setdocumentsList(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
				}
				return;
			}
			// Both ids joined by a double underscore, e.g. document D7 and order unit OU3 give
			// D7__OU3, so each pair maps to one object name.
			String objName = docIdOrc + "__" + orderUnitIdOrc;

			// Obtained by class name and object name; the order unit id is then stored as the
			// order action id and the document marked to be sent before it is added to the tab.
			doc = (DispDocument) mellano.oms.infra.Uti
					.getOrCreateAnonObj(
							"mellano.oms.oem.DispDocument",
							objName);
			doc.setDocIdVal(mellano.oms.infra.Utils.strCast(docIdOrc));
			doc
					.setOrderActionIdVal(mellano.oms.infra.Utils
							.strCast(orderUnitIdOrc));
			doc.setIsToSendVal(true);
			trgObj.adddocumentsList(doc);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}

	/**
	 * Every Val getter follows this pattern: exceptions are pushed as 3009 and swallowed, then
	 * false, -Integer.MAX_VALUE or null is returned, which a caller cannot tell apart from a
	 * stored value of the same kind.
	 */
	public boolean getIsToSendVal() {
		try {
			return  this.getisToSend();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return false;
	}       
	      
	/**
	 * Every Val setter reports failures the same way but returns nothing, so a failed write is
	 * visible only on the message stack.
	 */
	public void setIsToSendVal( boolean newval) {
		try {
			 this.setisToSend(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	public int getQuantityVal() {
		try {
			return  this.getquantity();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return -Integer.MAX_VALUE;
	}       
	      
	public void setQuantityVal( int newval) {
		try {
			 this.setquantity(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	public String getHyperlinkVal() {
		try {
			return  this.gethyperlink();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return null;
	}       
	      
	public void setHyperlinkVal( String newval) {
		try {
			 this.sethyperlink(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	/**
	 * Holds the document id copied in by documentIdToDocumentList; onCreate sets it to null and
	 * initEntity leaves it as is.
	 */
	public String getDocIdVal() {
		try {
			return  this.getdocId();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return null;
	}       
	      
	public void setDocIdVal( String newval) {
		try {
			 this.setdocId(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	/**
	 * Holds the order unit id passed to documentIdToDocumentList.
	 */
	public String getOrderActionIdVal() {
		try {
			return  this.getorderActionId();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return null;
	}       
	      
	public void setOrderActionIdVal( String newval) {
		try {
			 this.setorderActionId(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	/**
	 * onCreate does not assign documentType; initEntity clears it to null.
	 */
	public mellano.oms.infra.domains.DocumentTypeTP.DocumentType getDocumentTypeVal() {
		try {
			return  this.getdocumentType();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return null;
	}       
	      
	public void setDocumentTypeVal( mellano.oms.infra.domains.DocumentTypeTP.DocumentType newval) {
		try {
			 this.setdocumentType(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	/**
	 * onCreate starts docMedia as DocMediaTP.M but initEntity sets it to null, so callers must
	 * allow for null.
	 */
	public mellano.oms.infra.domains.DocMediaTP.DocMedia getDocMediaVal() {
		try {
			return  this.getdocMedia();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return null;
	}       
	      
	public void setDocMediaVal( mellano.oms.infra.domains.DocMediaTP.DocMedia newval) {
		try {
			 this.setdocMedia(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	public mellano.oms.infra.domains.PurposeTP.Purpose getDocPurposeVal() {
		try {
			return  this.getdocPurpose();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return null;
	}       
	      
	public void setDocPurposeVal( mellano.oms.infra.domains.PurposeTP.Purpose newval) {
		try {
			 this.setdocPurpose(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
	/**
	 * initEntity clears catalogId to null and nothing in this class assigns it a non-null value.
	 */
	public String getCatalogIdVal() {
		try {
			return  this.getcatalogId();
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
		return null;
	}       
	      
	public void setCatalogIdVal( String newval) {
		try {
			 this.setcatalogId(newval);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg;
			msg = new mellano.oms.infra.IlMessage(
					3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack()
					.push(msg);
		}
	}       
	      
}
