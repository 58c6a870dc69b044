/*
 * Gathers, during one mapping run, the order actions and product items whose ProductTransformation
 * results go into a ProductTransformationRequest, keying each Transformation by a string in the
 * transformations map. The mapper registers entries through the add and reference methods, then
 * attaches the produced ProductTransformation through bind. done() finishes the run: it finds the
 * request on the root element, sets its resend flag, and drops superseded transformations. It then
 * updates each distinct Transformation, saving or loading snapshots for regular ones, and finally
 * resets all per-run state. Most helpers report failures as an IlMessage 3009 on the session
 * message stack instead of throwing.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlVariant;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.TransformationTypeTP;
import mellano.oms.infra.xmldatastore.MappingContext;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductTransformation;
import mellano.oms.omsinterface.ProductTransformationRequest;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.ApTech;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
	 * Mapping context for mediation result mapping.<br>
	 * This implementation is very fitted for a known structure of ProductTransformation.<br>
	 * Some modifications should be made in order to keep using this mapping context
	 * for different ProductTransformation structure.n<br>
	 * 
	 */
public class InterfaceMappingContext extends MappingContext {

	// The IL DB Transformations IDs List
	protected final Map transformations = new HashMap();
	// Boolean which indicates if an inner object was changed or not
	protected boolean firstTime = true;
	// The mapped from product transformation request
	protected ProductTransformationRequest request = null;
	// mediation information
	protected boolean resendFlag = false;
	/**
	 * ProductTransformations of entries evicted by removeTransformation; done() strips them from
	 * the request before any update runs, and the list is cleared in its finally block.
	 */
	protected final List transformationsToRemove = new ArrayList();
	/**
	 * Position of the current send within the interface sequence. updateTransformation compares it
	 * with the last index recorded in provisioning info to choose between redo and save;
	 * -2147483647 on either side disables that comparison.
	 */
	protected int interfaceIndex = 0;
	/**
	 * Names the sequence in OmProvisioningInfo under which the last interface index and snapshot
	 * id are read and written.
	 */
	protected String interfaceSequenceKey = "OSS";

	/**
	 * @return Returns the firstTime.
	 */
	public boolean getfirstTime() {
		return firstTime;
	}

	/**
	 * @param val Sets the firstTime.
	 */
	public void setfirstTime(boolean val) {
		firstTime = val;
	}

	/**
	 * @return Returns the resendFlag.
	 */
	public boolean getresendFlag() {
		return resendFlag;
	}

	/**
	 * @param val Sets the resendFlag.
	 */
	public void setresendFlag(boolean val) {
		// Read only by done(), which converts it with InterfaceFilter.booleanToFlag onto the
		// request and then resets it to false.
		resendFlag = val;
	}

	/**
	 * @return Returns the interfaceIndex.
	 */
	public int getinterfaceIndex() {
		return interfaceIndex;
	}

	/**
	 * @param val Sets the interfaceIndex.
	 */
	public void setinterfaceIndex(int val) {
		interfaceIndex = val;
	}

	/**
	 * @return Returns the interfaceSequenceKey.
	 */
	public String getinterfaceSequenceKey() {
		return interfaceSequenceKey;
	}

	/**
	 * @param val Sets the interfaceSequenceKey.
	 */
	public void setinterfaceSequenceKey(String val) {
		interfaceSequenceKey = val;
	}        
        
	/**
	 * Lazily finds the request by scanning the reflectively found attributes of the root element's
	 * class for one declared exactly as ProductTransformationRequest whose value is non-null. The
	 * result is cached until done() clears it. If no such attribute has a value, request stays
	 * null and callers skip their work; only a missing root element throws.
	 */
	private void obtainRequest() throws DataMapException {
		if (request == null) {
			XmlElement rootXml = getRootElement();
			if (rootXml == null) {
				throw new DataMapException("The root XmlElement is unknown");
			}
			Class intRootCls = rootXml.getClass();
			// The root mapped attribute should be the _XML attribute
			Collection attrs = AttributeAccessor.findAttributes(intRootCls);
			Iterator it = attrs.iterator();
			while (it.hasNext()) {
				AttributeAccessor access = (AttributeAccessor) it.next();
				Class attrCls = access.getType();
				// Class identity, not isAssignableFrom, so an attribute declared with a subtype or
				// supertype is not picked up.
				if (ProductTransformationRequest.class == attrCls) {
					request = (ProductTransformationRequest) access.get(rootXml);
					if (request != null) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Registers a regular (RE) entry without an isStored check, so it replaces whatever is already
	 * stored under the order action, item or previous-item keys.
	 */
	public void addOrderAction(OmOrderAction orderAction) {
		storeOrderActionTransformation(orderAction, TransformationTypeTP.RE);
	}

	/**
	 * Unlike addOrderAction, does nothing when the order action's key is already present, and also
	 * records the order action through the inherited addExtraObject.
	 */
	public void addOrderActionInGroup(OmOrderAction orderAction) {
		if (!isStored(orderAction)) {
			addExtraObject(orderAction);
			storeOrderActionTransformation(orderAction, TransformationTypeTP.GR);
		}
	}

	/**
	 * A reference is recorded against the item's order action when the item's version state is
	 * APStateTP.OR, and against the item itself otherwise. Any failure, including the
	 * AssertionException for an uninitialized product, is caught and pushed as message 3009
	 * instead of propagating.
	 */
	public void addReference(ApItem item) {
		try {
			if (ApController.checkProductInitalization(item) != ErrorCode.successCN) {
				throw new AssertionException("Referenced product " + item.getAPId() + " is not initialized");
			}
			if (item.getVersionStateVal() == APStateTP.OR) {
				OmOrderAction orderAction = item.getOrderAction();
				if (!isStored(orderAction)) {
					ApItem previousVersion = (ApItem) item.getPreviousVersion();
					// The && short-circuits: if the item's key already holds an order action
					// entry, the previous version is not examined and nothing is added. Example:
					// the item was stored earlier as an RF item entry. Here that entry is evicted,
					// with its ProductTransformation queued for removal, and the order action
					// entry is stored in its place.
					boolean add = replaceOrAdd(item) && replaceOrAdd(previousVersion);
					if (add) {
						addExtraObject(orderAction);
						storeOrderActionTransformation(orderAction, TransformationTypeTP.RF);
					}
				}
			} else {
				if (!isStored(item)) {
					// The cast requires the item to be an ApTech; otherwise the ClassCastException
					// ends up as message 3009 and nothing is stored.
					ApTech tech = (ApTech) item;
					addExtraObject(tech);
					storeItemTransformation(item, TransformationTypeTP.RF);
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns true when the item is null, has no entry, or has an entry holding an ApItem, which
	 * is evicted through removeTransformation. Returns false when the entry holds something else,
	 * meaning the key already belongs to an order action and the caller must not add.
	 */
	protected boolean replaceOrAdd(ApItem item) {
		if (item == null) {
			return true;
		}
		String itemKey = getKey(item);
		Transformation trans = (Transformation) transformations.get(itemKey);
		if (trans != null) {
			if (trans.getobj() instanceof ApItem) {
				removeTransformation(itemKey);
				return true;
			} else {// it is the OrderAction of the item
				return false;
			}
		}
		return true;
	}

	/**
	 * This method is called from the ProductMapper during the mapping when the snapshot is created
	 */
	public void addSnapshot(ProductTransformation snapshot) throws DataMapException {
		// The snapshot is appended only when a request can be found; otherwise it is silently
		// dropped.
		obtainRequest();
		if (request != null) {
			request.addProductTransformation(snapshot);
		}
	}

	/**
	 * Binding looks up an existing entry; a key that was never stored is ignored without error, so
	 * the add method must run first.
	 */
	public void bind(OmOrderAction orderAction, ProductTransformation transformation) {
		try {
			String key = getKey(orderAction);
			bind(key, transformation);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public void bind(ApItem item, ProductTransformation transformation) {
		try {
			String key = getKey(item);
			bind(key, transformation);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Because one Transformation instance may sit under several keys, binding through any of them
	 * sets the result seen by all of them.
	 */
	protected void bind(String key, ProductTransformation transformation) {
		try {
			Transformation trans = (Transformation) transformations.get(key);
			if (trans != null) {
				trans.settransformation(transformation);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	@Override
	public void done() throws DataMapException {
		try {
			// When no request is found the method returns early, but the finally block still
			// resets all state.
			obtainRequest();
			if (request == null)
			{
				return;
			}
			String strResendflag = InterfaceFilter.booleanToFlag(resendFlag);
			request.setresendFlag(strResendflag);
			// Removal runs before the update loop, so a snapshot added during updates cannot be
			// removed here.
			Iterator it = transformationsToRemove.iterator();
			while (it.hasNext()) {
				ProductTransformation removed = (ProductTransformation) it.next();
				removeTransformationFromRequest(removed);
			}
			// perform DB updates
			HashSet transSet = new HashSet(transformations.values());
			Iterator transIt = transSet.iterator();
			while (transIt.hasNext()) {
				Transformation trans = (Transformation) transIt.next();
				ErrorCode eCode = updateTransformation(trans);
				// The first failed update aborts the loop. The remaining transformations are left
				// unprocessed, and the catch below rewraps the exception with its message.
				if (eCode != ErrorCode.successCN) {
					throw new DataMapException("Failed to update Transformation");
				}
			}
		} catch (Exception e) {
			throw new DataMapException(e.getMessage(), e);
		} finally {
			// Runs on success, early return and failure alike, so the context starts empty for the
			// next mapping run.
			transformations.clear();
			firstTime = true;
			request = null;

			resendFlag = false;
			transformationsToRemove.clear();
			super.done();
		}
	}

	/**
	 * Every entry gets its type translated to the stored form. Only regular entries go further:
	 * they detect a redo, add the last snapshot, set amend indicator and reference, and save a new
	 * snapshot. Returns errorCN when there is no bound ProductTransformation or no order action,
	 * or when saving fails.
	 */
	protected ErrorCode updateTransformation(Transformation trans) {
		try {
			ProductTransformation transformation = trans.gettransformation();
			ProductTransformation snapshot = null;
			String tempStr = null;
			boolean redo = false;
			double snapshotId = Double.NaN;
			int lastIndex = -2147483647;
			if (transformation == null) {// should never happen
				IlMessage msg = new IlMessage(1060);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			// translate to DB values
			tempStr = InterfaceFilter.dstAtrToSrcAtr(trans.gettransformationType());
			transformation.settransformationType(tempStr);
			if (trans.gettransformationType() == Transformation.regularCN) {
				OmOrderAction orderAction = (OmOrderAction) trans.getobj();
				if (orderAction == null) { // should never happen
					IlMessage msg = new IlMessage(1060);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				OmProvisioningInfo provisioningInfo = orderAction.getPROVISIONING_INFO();
				lastIndex = provisioningInfo.getLastInterfaceIndexOfSequence(interfaceSequenceKey);
				// Redo when both indexes are known and the current index does not pass the last
				// one. Example: lastIndex 3 with interfaceIndex 2 or 3 is a redo, while
				// interfaceIndex 4 is not. The snapshot fetched is the one stored under the
				// sequence's last snapshot id.
				if ((interfaceIndex != -2147483647) && (lastIndex != -2147483647)
						&& (interfaceIndex <= lastIndex)) // Redo
				{
					// Retrieve snapshot with interfaceIndex from DB snapshot list
					redo = true;
					snapshotId = provisioningInfo.getLastSnapshotIdOfSequence(interfaceSequenceKey);
					snapshot = loadSnapshot(snapshotId);
					if (snapshot != null) {
						// set the ProductTransformation type to "SnapShot" rather than FullMapping
						TransformationTypeTP.TransformationType transformationType = Transformation.snapshotCN;
						tempStr = InterfaceFilter.dstAtrToSrcAtr(transformationType);
						snapshot.settransformationType(tempStr);
						// add snapshot to the root list
						addSnapshot(snapshot);
					}
				}
				// Runs for every regular entry, redo or not; redo forces the AS indicator inside.
				setAmendIndicatorAndOrderActionReference(transformation.getOrderAction(), orderAction, provisioningInfo.getAmendIndVal(), redo);
				//add interfaceIndex to the sequence and save the snapshot with it's ID
				if ((interfaceIndex != -2147483647) && ((lastIndex == -2147483647) || (interfaceIndex >= lastIndex))) {
					snapshotId = saveSnapshot(transformation);
					// NaN is the failure value of saveSnapshot, so the provisioning info keeps its
					// previous index and snapshot id.
					if (Double.isNaN(snapshotId)) {
						return ErrorCode.errorCN;
					}
					provisioningInfo.setLastInterfaceIndexSnapshotIdOfSequence(interfaceSequenceKey, interfaceIndex, snapshotId);
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Stored content may come back as an object or as an XML string. Any non-String result,
	 * including null, is cast and returned as is. A string is parsed into a ProductTransformation
	 * or rebuilt from an XmlVariant. Parse and cast errors are logged and give null, which makes
	 * updateTransformation skip adding the snapshot.
	 */
	protected ProductTransformation loadSnapshot(double snapshotId) {
		try {
			ProductTransformation snapshot = null;
			Serializable xml = XmlStore.getXMLContentObjById(snapshotId);
			if (!(xml instanceof String)) {
				snapshot = (ProductTransformation) xml;
				return snapshot;
			}
			if (xml == null) {
				return snapshot;
			}
			XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
			try {
				XmlElementCls element = (XmlElementCls) xmlMng.readXml((String) xml, true, false, Side.intermediateCN);
				if (element instanceof ProductTransformation) {
					snapshot = (ProductTransformation) element;
					return snapshot;
				}

				// When the parsed root is not a ProductTransformation, it must be an XmlVariant or
				// the cast fails into the logging catch. Its unknown content is then copied onto a
				// fresh ProductTransformation.
				XmlVariant variant = (XmlVariant) element;

				// It may be only OrderAction
				snapshot = new ProductTransformation();
				snapshot.setExtraElements(variant.getExtraElements());
				TypedList attrs = variant.getExtraAttributes();
				Iterator iter = attrs.iterator();
				for (; iter.hasNext();) {
					addAttrToProductTransformation((XmlAttribute) iter.next(), snapshot);
				}
				return snapshot;
			} catch (Exception e) {
				log.error("InterfaceMappingContext.loadSnapshot method : Failed to load snapshot: " + snapshotId);
			}
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * transformationType is set directly. Any other attribute is applied through a public
	 * one-String setter named "set" plus the attribute name exactly as written, so attribute "abc"
	 * needs setabc(String). If no such setter exists or the call throws, the attribute is kept as
	 * an extra attribute, so nothing is lost.
	 */
	protected void addAttrToProductTransformation(XmlAttribute attr, ProductTransformation snapshot) {
		String attrName = attr.getName();
		if ("transformationType".equals(attrName)) {
			snapshot.settransformationType(attr.getValue());
			return;
		}
		String methodName = "set" + attrName;
		Method method = null;
		try {
			method = snapshot.getClass().getMethod(methodName, new Class[] { String.class });
			method.invoke(snapshot, new Object[] { attr.getValue()});
		} catch (NoSuchMethodException e) {
			// there is no method with required name,
			// so the attribute is kept as an extra attribute
			snapshot.addExtraAttribute(attr);
		} catch (Exception ex) {
			snapshot.addExtraAttribute(attr);
		}
	}

	/**
	 * Serialises the transformation to XML and stores it as a record typed "OSS" with context
	 * "SNAPSHOT". The record is linked to the order action's ID when there is one, and its XML id
	 * is returned. NaN results when the XML or the store record is null, or on any exception.
	 */
	protected double saveSnapshot(ProductTransformation transformation) {
		try {
			XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
			String xmlString = xmlMng.generateSubXml(transformation, true);
			double snapshotId = Double.NaN;
			if (xmlString != null) {
				XmlStore xmlStore = XmlStore.createXMLContent(xmlString, null);
				if (xmlStore != null) {
					xmlStore.settype("OSS");
					xmlStore.setcontext("SNAPSHOT");
					OrderAction orderAction = transformation.getOrderAction();
					if (orderAction != null) {
						xmlStore.setorderActionId(orderAction.getID());
					}
					snapshotId = xmlStore.getXML_Id();
				}
			}
			return snapshotId;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Double.NaN;
		}
	}

	/**
	 * Rules are applied in order, and each later one that matches overwrites the earlier ones:
	 * saved indicator, then migrated source sent to provisioning (AR), then parent relation CA
	 * (AC), then redo (AS). Example: a redo of an order action with relation CA ends with AS. Only
	 * non-null results are written, so otherwise the XML order action keeps its values.
	 */
	protected void setAmendIndicatorAndOrderActionReference(OrderAction xmlOrderAction, OmOrderAction orderAction, AmendIndicatorTP.AmendIndicator savedIndicator, boolean redo) {
		try {
			String referencedOrderActionId = null;
			AmendIndicatorTP.AmendIndicator amendIndicator = null;
			if (savedIndicator != null) {
				amendIndicator = savedIndicator;
				referencedOrderActionId = getReferenceOrderAction(orderAction);
			}
			// The order type name is tested against the "Migrate" and "Provide" names held in
			// migrateAndProvideCN.
			if (OaNameGroup.getInstance().isFromOAType(migrateAndProvideCN, orderAction.getOrderTypeNameVal())) {
				ListSet migratedFromOAs = ApController.getSourceMigrateOAs(EpiCollections.singletonTypedListSet(OmOrderAction.class, orderAction));
				if (!migratedFromOAs.isEmpty()) {
					// Only the first source order action returned is considered.
					OmOrderAction migratedOrderAction = (OmOrderAction) migratedFromOAs.get(0);
					if (OmHooks.wasSentToProvisioning(migratedOrderAction)) {
						amendIndicator = AmendIndicatorTP.AR;
						referencedOrderActionId = migratedOrderAction.getOrderUnitIdVal();
					}
				}
			}
			if (orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
				amendIndicator = AmendIndicatorTP.AC;
				referencedOrderActionId = getReferenceOrderAction(orderAction);
			}
			if (redo) {
				amendIndicator = AmendIndicatorTP.AS;
				referencedOrderActionId = getReferenceOrderAction(orderAction);
			}

			// Set the amendIndicator and the reference OA in the OrderAction.
			if (amendIndicator != null) {
				String amendInd = InterfaceFilter.dstAtrToSrcAtr(amendIndicator);
				xmlOrderAction.setamendIndicator(amendInd);
			}
			if (referencedOrderActionId != null) {
				xmlOrderAction.setreferenceOrderAction(referencedOrderActionId);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * try to find the first mediated orderAction in the family tree
	 */
	private String getReferenceOrderAction(OmOrderAction orderAction) {
		OrderActionParentRelationTP.OrderActionParentRelation parentRelation = orderAction.getParentRelationVal();
		if ((parentRelation != null) && (parentRelation != OrderActionParentRelationTP.NA)) {
			String refOrderActionId = orderAction.getOrderUnitIdVal();
			while (orderAction != null) {
				OmOrderUnitHolder holder = new OmOrderUnitHolder();
				orderAction.getParentOrderUnit(holder);
				if (holder.value instanceof OmOrderAction) {
					orderAction = (OmOrderAction) holder.value;
					if (OmHooks.wasSentToProvisioning(orderAction)) {
						refOrderActionId = orderAction.getOrderUnitIdVal();
						break;
					}
				} else {
					orderAction = null;
				}
			}
			return refOrderActionId;
		} else {
			return orderAction.getOrderUnitIdVal();
		}
	}

	/**
	 * One Transformation instance is stored under the previous item version's key, then the order
	 * action's key, then the item's key. Each replaces any earlier entry there, and later lookups
	 * by any of them find the same entry. The previous-version key is skipped only for an amended
	 * order action with no children whose item is in state CA.
	 */
	protected void storeOrderActionTransformation(OmOrderAction orderAction, TransformationTypeTP.TransformationType transformationType) {
		try {
			ApItem item = orderAction.getAPITEM_RELVal();
			String key = getKey(orderAction);
			// must be keyed by the Item since we override the mapping of an order action
			// that has item. While other entities are mapped we have a lock on the Version
			// so that it's gurunteed that we have no other mappings for the same item.
			String itemKey = getKey(item);
			Transformation trans = Transformation.New(orderAction, transformationType);
			boolean isAmendedOA = orderAction.getOrderActionStatusVal() == OrderActionStatusTP.AM;
			boolean isCanceledItem = item.getVersionStateVal() == APStateTP.CA;
			boolean isAmendReachedDoneMilestone = false;
			ApItem itemOld = null;
			if (isAmendedOA) {// to check the AM case of going into worker
				UniqueList childrenOAs = new UniqueList();
				ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
				orderAction.getAllChildren(childrenOAsH, true);
				// An amended order action with no children at all sets
				// isAmendReachedDoneMilestone.
				if (childrenOAsH.value == null || childrenOAsH.value.isEmpty()) {
					isAmendReachedDoneMilestone = true;
				}
			}
			if (!(isAmendReachedDoneMilestone && isAmendedOA && isCanceledItem)) {
				itemOld = (ApItem) item.getPreviousVersion();
			}
			if (itemOld != null) {
				// may be it was modified already in some completed order action
				String itemKeyOld = getKey(itemOld);
				storeTransformation(itemKeyOld, trans);
			}
			storeTransformation(key, trans);
			storeTransformation(itemKey, trans);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * An item entry lives only under the item's own key.
	 */
	protected void storeItemTransformation(ApItem item, TransformationTypeTP.TransformationType transformationType) {
		try {
			String key = getKey(item);
			Transformation trans = Transformation.New(item, transformationType);
			// no old version here
			storeTransformation(key, trans);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Any existing entry under the key is replaced; its ProductTransformation is not queued for
	 * removal here, unlike removeTransformation.
	 */
	protected void storeTransformation(String key, Transformation transformation) {
		try {
			Transformation previous = (Transformation) transformations.get(key);
			if (previous != null) {
				transformations.remove(key);
			}
			transformations.put(key, transformation);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected boolean isStored(OmOrderAction orderAction) {
		try {
			String key = getKey(orderAction);
			return isStored(key);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	protected boolean isStored(ApItem item) {
		try {
			String key = getKey(item);
			return isStored(key);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * A key of null, as returned by a failing getKey, is looked up like any other key.
	 */
	protected boolean isStored(String key) {
		try {
			Transformation trans = (Transformation) transformations.get(key);
			if (trans != null) {
				return true;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * For parent relation CA the parent's order unit id is used, so such an order action shares
	 * its entry with its parent. Example: a child of order unit "P1" with relation CA is keyed
	 * "P1". Item keys use object names in the same map.
	 */
	protected String getKey(OmOrderAction orderAction) {
		try {
			if (orderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
				return Utils.strCast(orderAction.getParentOrderUnitIdVal());
			} else {
				return Utils.strCast(orderAction.getOrderUnitIdVal());
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	protected String getKey(ApItem item) {
		try {
			return Utils.strCast(item.getObjName());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Drops the entry's object from the inherited addedObjects and queues its
	 * ProductTransformation for removal from the request. Only this key is removed, so other keys
	 * holding the same Transformation still reach it.
	 */
	protected void removeTransformation(String key) {
		try {
			Transformation trans = (Transformation) transformations.get(key);
			if (trans != null) {
				addedObjects.remove(trans.getobj());
				ProductTransformation prodTrans = trans.gettransformation();
				if (prodTrans != null) {
					transformationsToRemove.add(prodTrans);
				}
				transformations.remove(key);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	private void removeTransformationFromRequest(ProductTransformation transformation) throws DataMapException {
		try {
			obtainRequest();
			if (request != null) {
				request.getProductTransformation().remove(transformation);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Failures inside addReference are caught there, so the empty list is returned only when
	 * iterating or casting the input fails; otherwise the input list itself comes back.
	 */
	public List addSubProductReferences(List subProds) {
		try {
			Iterator itr = subProds.iterator();
			while (itr.hasNext()) {
				ApItem p = (ApItem) itr.next();
				addReference(p);
			}
			return subProds;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return Collections.EMPTY_LIST;
	}

	public List addDomProductReferences(List domProds) {
		try {
			Iterator itr = domProds.iterator();
			while (itr.hasNext()) {
				ApItem p = (ApItem) itr.next();
				addReference(p);
			}
			return domProds;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Passes true to getAllReferencedProducts; addDomProductReferencesForMapping is identical
	 * except that it passes false.
	 */
	public List addSubProductReferencesForMapping(ApItem product, ListHolder subAssociationsH) {
		try {
			List subProds = product.getAllReferencedProducts(true, subAssociationsH);
			return addSubProductReferences(subProds);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return Collections.EMPTY_LIST;
	}

	public List addDomProductReferencesForMapping(ApItem product, ListHolder domAssocH) {
		try {
			List domProducts = product.getAllReferencedProducts(false, domAssocH);
			return addDomProductReferences(domProducts);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Order type names checked in setAmendIndicatorAndOrderActionReference; filled once by the
	 * static block and never changed afterwards.
	 */
	static private final List migrateAndProvideCN = new ArrayList();

	static {
		migrateAndProvideCN.add("Migrate");
		migrateAndProvideCN.add("Provide");
	}

	
	/**
	 * Used only by loadSnapshot to record a snapshot that could not be parsed.
	 */
	private static final Log log = LogManagerFactory.get().find(InterfaceMappingContext.class);

	/**
	 * Values for productMappingType; nothing in this class branches on them, and they are only
	 * held for callers.
	 */
	public static final int NO_PRODUCT_CN = 0;
	public static final int OLD_PRODUCT_CN = 1;
	public static final int NEW_PRODUCT_CN = 2;

	/**
	 * Not reset by done(), so a value set in one mapping run carries into the next.
	 */
	private int productMappingType = NO_PRODUCT_CN;

	public int getProductMappingType() {
		return productMappingType;
	}

	public void setProductMappingType(int val) {
		productMappingType = val;
	}

}
