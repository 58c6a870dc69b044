/*
 * Copies display details of an ApItem into a persistent entity whose fields are reached through
 * abstract lowercase accessors, with Val-suffixed wrappers around them. getDetails is the entry
 * point: it calls formatApItem, which records the item with setITEM and then copies service,
 * status, remarks, dates, captions, address text, the connect user and the offer and product codes
 * from the item, its main item and their catalog entries. getDetails then looks up the stored
 * offer code to fill the commitment caption. setConnectUser and getReasonVal read the item stored
 * by setITEM, so they depend on formatApItem having run first. The non-abstract instance methods
 * other than onCreate catch any Exception, push an IlMessage with code 3009 onto the session
 * message stack, and return a fallback value instead of throwing.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCommitmentTerm;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The lowercase get/set pairs are abstract, so a concrete subclass must supply the storage. The
 * rest of the class reads and writes fields only through them, either directly or through the
 * Val-suffixed wrappers.
 */
public abstract class GeneralDetails 
extends QsEntity
implements BusinessObject, NonTransactional , OnCreate  {

	public static final String atch$GeneralDetails$NoTransaction = "yes";
	/**
	 * ObjName is the key value that find and create pass to the data manager.
	 */
	public static final String atch$GeneralDetails$PrimaryKey = "ObjName";
	public static final String atch$GeneralDetails$Propagate = "NoTransaction";
	public static final String atch$REMARKs$ElementType = "mellano.oms.oem.OmRemark";
	public static final String atch$getREMARKsVal$Signature = "mellano.oms.oem.OmRemark[] getREMARKsVal( )";

	/**
	 * Looks up an existing entity by its ObjName key through the data manager. The result is typed
	 * as IlEntity, not GeneralDetails.
	 */
	public static IlEntity find(String p_ObjName) { return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GeneralDetails.class,(Object)p_ObjName); }
	/**
	 * Creates a new entity under the given key. DataManagerException is passed to the caller,
	 * unlike the instance methods, which catch and report their exceptions.
	 */
	public static IlEntity create(String p_ObjName)
			throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(GeneralDetails.class,(Object)p_ObjName);
	}


	/**
	 * Both fields start empty. setConnectUser rebuilds connectionUserDetails on each call, so a
	 * fresh entity starts with no value in it.
	 */
	public void onCreate()
	{
		super.onCreate();

		setinstAddressDetails(null);
		setconnectionUserDetails(null);
	}

	// init Virtual Accessors for PersistAttributes
	public abstract String getserviceId();
	public abstract void setserviceId(String serviceId);
	public abstract boolean getproductLevel();
	public abstract void setproductLevel(boolean productLevel);
	public abstract DynServiceTypeTP.DynServiceType getserviceType();
	public abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);
	public abstract APStatusTP.APStatus getitemStatus();
	public abstract void setitemStatus(APStatusTP.APStatus itemStatus);
	public abstract String getitemCaption();
	public abstract void setitemCaption(String itemCaption);
	public abstract String getreason();
	public abstract void setreason(String reason);
	public abstract Date getrequestedExpirationDate();
	public abstract void setrequestedExpirationDate(Date requestedExpirationDate);
	/**
	 * formatApItem fills this ListSet with the item's remarks by passing null as the remark type.
	 */
	public abstract ListSet getREMARKs();
	public abstract void setREMARKs(ListSet REMARKs);
	public abstract Date getprovisioningDate();
	public abstract void setprovisioningDate(Date provisioningDate);
	public abstract String getofferCode();
	public abstract void setofferCode(String offerCode);
	public abstract String getofferCaption();
	public abstract void setofferCaption(String offerCaption);
	public abstract int getofferVersion();
	public abstract void setofferVersion(int offerVersion);
	public abstract String getproductCode();
	public abstract void setproductCode(String productCode);
	public abstract String getproductCaption();
	public abstract void setproductCaption(String productCaption);
	public abstract String getcommitmentCaption();
	public abstract void setcommitmentCaption(String commitmentCaption);
	public abstract boolean getisBulk();
	public abstract void setisBulk(boolean isBulk);
	public abstract int getbulkQuantity();
	public abstract void setbulkQuantity(int bulkQuantity);
	public abstract Date getfirstInstallationDate();
	public abstract void setfirstInstallationDate(Date firstInstallationDate);
	/**
	 * Holds formatted address text, not an address id. setInstAddressDetails turns an id into this
	 * text.
	 */
	public abstract String getinstAddressDetails();
	public abstract void setinstAddressDetails(String instAddressDetails);
	/**
	 * Holds the string that setConnectUser builds from the item's connect title, last name and
	 * first name.
	 */
	public abstract String getconnectionUserDetails();
	public abstract void setconnectionUserDetails(String connectionUserDetails);
	/**
	 * Takes an address id rather than text. It looks up the Address, lets formatAddress write the
	 * text into a StringHolder that starts at null, and stores that text. When no address matches
	 * the id, the stored field keeps its previous value.
	 */
	public void setInstAddressDetails(String iAddrId)
	{
		try{
				Address addrObj;
				String strAdr = null;

				addrObj = Address.getAddressById(iAddrId);
				if (addrObj!=null){
					StringHolder strAdrH = new StringHolder(strAdr);
					addrObj.formatAddress(strAdrH);
					strAdr=strAdrH.value;
					this.setinstAddressDetails(strAdr);
				}

		}
		catch (Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
		}
	}


	    /**
	     * Fills the entity from an ApItem and, for a context-assigned item, adds the commitment
	     * caption. A null item is reported with message 398 naming the parameter i_item, and
	     * nothing is copied. Constant items stop after formatApItem. Items that are not
	     * context-assigned get only what formatApItem copied.
	     */
	    public void getDetails(mellano.oms.apcore.ApItem iItem)
	    {
				try {
					ProductOfferDefinition pcOffer=null;
					List items = new TypedList(PcCatalogItem.class);
					Iterator itr;
					PcCatalogItem i;
					IlMessageStack stack = null;
					TypedList catalogTypes = new TypedList(mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class);

					if (iItem==null)
					{
							stack = IlSession.getSession().getMESSAGE_STACKVal();
							stack.push(398,EpiCollections.singletonTypedList(String.class,"i_item"),null,null,null,null,0);
							return;
					}

					// formatApItem must run before the offer lookup below, because it stores the
					// offer code that getOfferCodeVal reads back.
					formatApItem(iItem);
					if (iItem.isConstant())
					{
							return;
					}

					if (iItem.isContextAssigned())
					{
							// The catalog item is cast to ProductOfferDefinition. If the key
							// matches another kind of catalog item, the cast throws and the catch
							// below reports it with code 3009.
							pcOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(this.getOfferCodeVal());
							if (pcOffer!= null)
							{
									// Fetches only related items of catalog type CT reached
									// through association type CN. The remaining filter arguments
									// are passed as null.
									catalogTypes.add(CatalogItemTypeTP.CT);
	                items = new ProtectableList(pcOffer.getRelevantRelatedItems(null, null, catalogTypes, null, null,AssociationTypeTP.CN));
									itr = items.iterator();
									// Only the first PcCommitmentTerm found sets the caption, and
									// the method returns on it. When none is found, the commitment
									// caption keeps whatever value it had before.
									while (itr.hasNext())
									{
										i = (PcCatalogItem)itr.next();
										if (i instanceof PcCommitmentTerm)
										{
											this.Set_commitmentCaption(Utils.strCast(i.getNameByPurpose(null).getNameTextVal()));
											return;
										}
									}
									return;
							}
							else
							{
									// An offer code with no matching catalog item is reported with
									// message 262, carrying the item's string form, and the stack
									// is flushed at once.
									stack = IlSession.getSession().getMESSAGE_STACKVal();
									stack.push(262,EpiCollections.singletonTypedList(String.class,Utils.strCast(iItem)),null,null,null,null,0);
									stack.flush();
							}
					}
				}
				catch (Exception e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
			}

    }
		/**
		 * Copies the item's own fields, then details from its main item and from the main item's
		 * offer and product definition. setITEM runs first so that setConnectUser and getReasonVal
		 * can read the item afterwards. A constant item gets only its service type and caption.
		 * Gaps are reported and skipped: a missing catalog item, offer catalog item or product
		 * definition pushes message 262, a missing main item pushes 261, each is followed by a
		 * flush, and copying continues.
		 */
		public void formatApItem(ApItem iApItem)
		{
			try{
					DynReasonTP.DynReason			itemReason;
					ApOffer									offer;
					// purpose stays null throughout, so every name and description lookup in this
					// method is called with a null purpose.
					PurposeTP.Purpose				purpose = null;
					PcCatalogItem						catalogItem = null;
					PcName									pcName = null;
					PcProductDefinition			prDef = null;
					IlMessageStack 					stack = null;
					// The main item is read before anything is written. When it is null, bulk
					// quantity, expiration date, bulk flag, connect user, offer and product fields
					// are all left untouched.
					ApItem									mainItem = iApItem.getMainItem();

					setITEM(iApItem);
					if (iApItem.isConstant())
					{
							setserviceType(iApItem.getServiceTypeVal());
							this.setitemCaption(Utils.strCast(iApItem.getCatalogItem().getNameByPurpose(purpose).getNameTextVal()));
							return;
					}
					setserviceId(iApItem.getServiceIdVal());
					setproductLevel(iApItem.isGroupLevel());
					setserviceType(iApItem.getServiceTypeVal());
					setitemStatus(iApItem.getItemStatusVal());
					itemReason = iApItem.getReasonVal();
					// Only the reason code is stored. A null reason leaves the earlier stored
					// value in place.
					if (itemReason != null){
							setreason(itemReason.getCode());
					}
					this.setREMARKs(iApItem.getRemarksByType(null));
					setprovisioningDate(iApItem.getProvisioningDateVal());
					this.setfirstInstallationDate(iApItem.getInstallationDate());
					if (mainItem != null)
						this.setbulkQuantity(mainItem.getBulkQuantityVal());
					catalogItem=iApItem.getCatalogItem();
					if (catalogItem!= null)
					{
					// The description is taken in the language returned by
					// IlSession.getCorrectLanguage and stored through setDescriptionVal.
					this.setDescriptionVal(catalogItem.getDescTextByPurposeAndLang(purpose, IlSession.getCorrectLanguage()));
				    pcName = catalogItem.getNameByPurpose(purpose);
				    if (pcName!= null)
				    	this.setitemCaption(Utils.strCast(pcName.getNameTextVal()));
					}
					else
					{
							stack = IlSession.getSession().getMESSAGE_STACKVal();
							stack.push(262,EpiCollections.singletonTypedList(String.class,Utils.strCast(iApItem)),null,null,null,null,0);
							stack.flush();
					}
					// The status holder filled by getAddressHook is not read afterwards. The
					// returned id goes straight to setInstAddressDetails, which stores text only
					// when an address matches.
					ErrorCodeHolder retStatusH= new ErrorCodeHolder(null);
					this.setInstAddressDetails(iApItem.getAddressHook(retStatusH));
					if (mainItem != null)
					{
							this.setrequestedExpirationDate(mainItem.getRequestedExpirationDateVal());
							setisBulk(mainItem.isBulk());
							// setConnectUser reads the item stored by setITEM at the start of this
							// method, so this call must stay after it. Its returned ErrorCode is
							// not checked.
							setConnectUser();
							offer=mainItem.getOffer();
							if (offer!= null)
							{
									catalogItem=offer.getCatalogItem();
									if (catalogItem!= null)
									{
											// The offer code stored here is the key that
											// getDetails later uses to look up the offer
											// definition.
											setofferCode(catalogItem.getCIdVal());
											setofferVersion(catalogItem.getVersionIdVal());
					    				pcName = catalogItem.getNameByPurpose(purpose);
					    				if (pcName!= null) this.setofferCaption(Utils.strCast(pcName.getNameTextVal()));
									}
									else
									{
											// The stack is fetched lazily and reused within this
											// call, and each message is flushed right after it is
											// pushed.
											if (stack== null)
												stack = IlSession.getSession().getMESSAGE_STACKVal();
											stack.push(262,EpiCollections.singletonTypedList(String.class,Utils.strCast(offer)),null,null,null,null,0);
											stack.flush();
									}
							}
							// The product definition comes from the main item itself, not from its
							// offer.
							prDef = mainItem.getProductDefinition();
							if (prDef != null)
							{
									setproductCode(prDef.getCIdVal());
									pcName=prDef.getNameByPurpose(purpose);
									if (pcName!= null) this.setproductCaption(Utils.strCast(pcName.getNameTextVal()));
							}
							else
							{
									if (stack== null)
										stack = IlSession.getSession().getMESSAGE_STACKVal();
									stack.push(262,EpiCollections.singletonTypedList(String.class,Utils.strCast(mainItem)),null,null,null,null,0);
									stack.flush();
							}
					}
					else
					{
						// Without a main item, message 261 is pushed with the item's string form.
						if (stack== null)
							stack = IlSession.getSession().getMESSAGE_STACKVal();
						stack.push(261,EpiCollections.singletonTypedList(String.class,Utils.strCast(iApItem)),null,null,null,null,0);
						stack.flush();
					}

			}
				catch (Exception e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
			}
		}
		/**
		 * Builds connectionUserDetails as title, last name and first name joined by single spaces.
		 * The field itself holds the running result: it is cleared, set to the locale decode of
		 * the title, then overwritten with each longer string. Example: with a title decoding to
		 * "Dr", last name "Lee" and first name "Ann", the field goes from "Dr" to "Dr Lee" to "Dr
		 * Lee Ann". With no title and no last name it ends as "Ann". Returns successCN, or errorCN
		 * after reporting an exception.
		 */
		public ErrorCode setConnectUser()
		{
				try
				{
					// Requires ITEM to be set. With no item, the next call throws, and the method
					// reports the exception and returns errorCN.
					mellano.oms.apcore.ApItem item = this.getITEMVal();
					TitleTP.Title title = item.getConnectTitleVal();
					// Clearing first matters: without it, the value left by an earlier call would
					// become the prefix of the new string.
					this.setconnectionUserDetails(null);
					if (title!=null)
					{
						// The title text depends on the session locale, so the same item can
						// produce different strings in different sessions.
						Locale locale = IlSession.getSession().getLocale();
						this.setconnectionUserDetails(title.getDecode(locale));
					}
					String lastName = item.getConnectLastNameVal();
					StringBuffer					fullLastName = new StringBuffer();
					// The prefix is whatever connectionUserDetails holds at this point. That is
					// the title just set, or null when the item has no title.
					if (this.getconnectionUserDetails()!=null)
					{
						fullLastName.append(this.getconnectionUserDetails());
						fullLastName.append(" ");
					}
					fullLastName.append(Utils.strCast(lastName));
					// The buffer is built even when lastName is null, but it is stored only when
					// lastName is non-null, so a missing part adds nothing to the field.
					if (lastName!=null)
						this.setconnectionUserDetails(fullLastName.toString());

					String firstName = item.getConnectFirstNameVal();
					StringBuffer					fullFirstName = new StringBuffer();
					if (this.getconnectionUserDetails()!=null)
					{
						fullFirstName.append(this.getconnectionUserDetails());
						fullFirstName.append(" ");
					}
					fullFirstName.append(Utils.strCast(firstName));
					if (firstName!=null)
									this.setconnectionUserDetails(fullFirstName.toString());

					return ErrorCode.successCN;
				}
				catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
		}
		/**
		 * Returns the stored service id. On an exception it reports code 3009 and returns null, as
		 * the other object-valued getters here do, except getREMARKsVal.
		 */
		public String getServiceIdVal()
		{
			try{
					return (getserviceId());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		/**
		 * Setters in this style return successCN, or errorCN after reporting the exception, so
		 * callers check the returned code instead of catching.
		 */
		public ErrorCode setServiceIdVal(String newval)
		{
			try{
					setserviceId(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public DynServiceTypeTP.DynServiceType getServiceTypeVal()
		{
			try{
					return (getserviceType());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType newval)
		{
			try{
					setserviceType(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public APStatusTP.APStatus getItemStatusVal()
		{
			try{
					return (getitemStatus());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setItemStatusVal(APStatusTP.APStatus newval)
		{
			try{
					setitemStatus(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public String getItemCaptionVal()
		{
			try{
					return (getitemCaption());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setItemCaptionVal(String newval)
		{
			try{
					setitemCaption(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		/**
		 * Does not read the stored reason field. It takes the reason code from the current item
		 * and decodes it through OmorderActionReason. Returns null when no item is set, the item
		 * has no reason, or the decode status is not successCN. Otherwise it returns the decoded
		 * text from the holder.
		 */
		public String getReasonVal()
		{
			try{
				ApItem item = getITEMVal();
				DynReasonTP.DynReason   itemReason;
				String strItemReason;
				StringHolder    strReasonH = new StringHolder();
				ErrorCode    status     = ErrorCode.successCN;

				if (item == null) return(null);

				itemReason = item.getReasonVal();
				if (itemReason == null) return(null);

				strItemReason = itemReason.getCode();
				status = OmorderActionReason.getOAReasonDecodeByCode(strItemReason, strReasonH);
				if (status != ErrorCode.successCN) return(null);

				return(strReasonH.value);
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public Date getRequestedExpirationDateVal()
		{
			try{
					return (getrequestedExpirationDate());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setRequestedExpirationDateVal(Date newval)
		{
			try{
					setrequestedExpirationDate(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		/**
		 * On failure it returns EpiCollections.EMPTY_LISTSET rather than null.
		 */
		public ListSet getREMARKsVal()
		{
			try{
					return (getREMARKs());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return EpiCollections.EMPTY_LISTSET;
			}
		}
		public ErrorCode setREMARKsVal(ListSet newval)
		{
			try{
					setREMARKs(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public Date getProvisioningDateVal()
		{
			try{
					return (getprovisioningDate());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setProvisioningDateVal(Date newval)
		{
			try{
					setprovisioningDate(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public String getOfferCodeVal()
		{
			try{
					return (getofferCode());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setOfferCodeVal(String newval)
		{
			try{
					setofferCode(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public String getOfferCaptionVal()
		{
			try{
					return (getofferCaption());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setOfferCaptionVal(String newval)
		{
			try{
					setofferCaption(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public String getProductCodeVal()
		{
			try{
					return (getproductCode());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setProductCodeVal(String newval)
		{
			try{
					setproductCode(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		public String getProductCaptionVal()
		{
			try{
					return (getproductCaption());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
		public ErrorCode setProductCaptionVal(String newval)
		{
			try{
					setproductCaption(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		/**
		 * On failure it returns false, which callers cannot tell apart from a stored false.
		 */
		public boolean getProductLevelVal()
		{
			try{
					return (getproductLevel());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return false;
			}
		}
		public ErrorCode setProductLevelVal(boolean newval)
		{
			try{
					setproductLevel(newval);
					return ErrorCode.successCN;
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
			}
		}
		/**
		 * Unlike the other setters, it returns nothing. getDetails uses it for the commitment
		 * caption, and failures show only on the message stack.
		 */
		public void Set_commitmentCaption(String newval)
		{
			try{
					setcommitmentCaption(newval);
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
			}
		}
		/**
		 * As with getProductLevelVal, a failed read returns false, the same as a stored false.
		 */
		public boolean getIsBulkVal()
		{
			try{
					return (getisBulk());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return false;
			}
		}
		public int getBulkQuantityVal()
		{
			try{
					return (getbulkQuantity());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					// -2147483647 is Integer.MIN_VALUE + 1, so a failed read gives a large
					// negative number rather than 0.
					return -2147483647;
			}
		}
		public Date getFirstInstallationDateVal()
		{
			try{
					return (getfirstInstallationDate());
			}
			catch (Exception e){
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
			}
		}
	
	/**
	 * formatApItem fills this from the catalog item's description text in the session's chosen
	 * language.
	 */
	public abstract String getdescription();
	public abstract void setdescription(String description);

	public String getDescriptionVal(){
		try {
			return (getdescription());
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}
	/**
	 * formatApItem writes the description through this wrapper. A failure is reported on the
	 * message stack and returned as errorCN.
	 */
	public ErrorCode setDescriptionVal(String val){
		try {
			setdescription(val);
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
}
