/*
 * Forms a base for query-service entities that hold an item, a catalog item id, a product
 * definition id and a context id, which onCreate sets to "QS". An item is attached from an order
 * action id, or from an assignment id resolved to its order action id; in both cases the order
 * action's main item is stored. getValidValuesCb dispatches by property name. A null name gives an
 * empty set, "orderMode" gives the dynamic order modes, and any other name is resolved by
 * getPropertyValidValues and converted to encoded strings. returnNumberOfResults trims a result
 * list to a row limit taken from the user profile or from a team pool filter. Most failures push
 * message 3009 and return false, null or errorCN.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ViewTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oqs.OrderPoolFilterBase;
import mellano.oms.oqs.TeamOrderPoolFilter;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * Defines the base class for the query service entries.
 * 
 */
public abstract class QsEntity extends IlEntity implements BusinessObject, NonTransactional, OnCreate,
        ValidValuesCb {

    /**
     * Looks up the persisted entity by primary key through the data manager, using QsEntity as the
     * type.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(QsEntity.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(QsEntity.class, pk);
    }

    public static final String atch$QsEntity$NoTransaction = "yes";

    protected abstract ApItem getITEM();

    protected abstract void setITEM(ApItem _ITEM);

    public abstract String getcatalogItemId();

    public abstract void setcatalogItemId(String m_catalogItemId);

    public abstract String getproductDefinitionId();

    public abstract void setproductDefinitionId(String m_productDefinitionId);

    public abstract String getcontextId();

    protected abstract void setcontextId(String _contextId);

    public static final String atch$productDefinitionId$PersistentAtrName = "AI.PRODUCT_DEF_ID";

    public static final String atch$QsEntity$PrimaryKey = "ObjName";

    /**
     * Sources are tried in this order: catalog item id, product definition id, the stored item,
     * then the first version of the search result's object. The first source that has the property
     * wins. A source that is found but lacks the property falls through to the next one.
     */
    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName) {

        try {
            PcCatalogItem item = null;
            PcItemProperty property = null;
            ApItem apItem = null;
            SearchResultApBase apBase = null;
            ApObj apObj = null;
            ApVersion apVer = null;

            if (getcatalogItemId() != null) {
                item = PcCatalogItem.getCatalogItemByKey(getcatalogItemId());
                if (item == null) {

                } else {
                    property = item.getPropertyByName(propertyName);
                    if (property == null) {

                    } else {
                        ioValidValues.value = property.getPropertyValidValues();
                        return true;
                    }
                }// end else item null

            }// end if getcatalogItemId()!=null

            if (getproductDefinitionId() != null) {
                item = PcCatalogItem.getCatalogItemByKey(getproductDefinitionId());
                if (item == null) {

                } else {
                    property = item.getPropertyByName(propertyName);
                    if (property == null) {

                    } else {
                        ioValidValues.value = property.getPropertyValidValues();
                        return true;
                    }
                }// end else item null

            }// end if getproductDefinitionId()!=null

            // getITEMVal is used rather than getITEM, so a failing getter yields null and the
            // search falls through to the search-result branch.
            apItem = this.getITEMVal();
            if (apItem != null) {
                return apItem.getPropertyValidValues(ioValidValues, propertyName);
            }

            else if (this instanceof SearchResultApBase) {

                apBase = (SearchResultApBase) this;
                apObj = ApObj.getObjById(apBase.getapId());

                if (apObj != null) {
                    apVer = apObj.getFirstVersion();
                    if (apVer != null) {
                        // The first version is cast to ApItem; a version of any other type throws
                        // and is reported as 3009.
                        apItem = (ApItem) apVer;
                        return apItem.getPropertyValidValues(ioValidValues, propertyName);
                    }
                }

            }

            // When no source supplies values, message 164 is pushed, false is returned and
            // ioValidValues is left untouched.
            IlSession.getSession().getMESSAGE_STACKVal().push(164,
                                                              new TypedList(String.class), null, null, null, null, 0);
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }// getPropertyValidValues

    /**
     * This wrapper and each *Val accessor below it turn an exception from the abstract accessor
     * into a pushed 3009 message plus a null, errorCN or no-op result.
     */
    public ApItem getITEMVal() {
        try {
            return getITEM();
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setITEMVal(ApItem newval) {
        try {
            setITEM(newval);
            return ErrorCode.successCN;
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * get order action id and use it to create apItem.
     */
    protected ErrorCode initItemByOAId(String iOaId) {

        try {
            OmOrderAction oa = null;
            ErrorCode oStatus = null;
            boolean getActive = false;

            // Get order action.
            OmOrderActionHolder oaH = new OmOrderActionHolder(oa);

            oStatus = OmOrderAction.getOrderActionByUnitId(iOaId, getActive, oaH);

            oa = oaH.value;

            // A missing order action is reported with message 388 naming the id, and the lookup's
            // own status is returned, or errorCN when that status was success.
            if ((oStatus != ErrorCode.successCN) || (oa == null)) {

                // Report that the order action could not be found.
                IlMessage msg = new IlMessage(388, "mellano.oms.oem.OmOrderAction", iOaId);
                IlSession.getSession().getMessageStack().push(msg);
                return (oStatus != ErrorCode.successCN) ? oStatus : ErrorCode.errorCN;
            }// End of if (oStatus != ErrorCode.successCN) or order action missing
            else {
                // Main-item resolution runs as this entity's context user. The finally block
                // resets the user even if getMainItem throws.
                ApContext.setUser(this.getcontextId());
                try {
                    setITEM(ApController.getMainItem(oa));
                } finally {
                    ApContext.resetUser();
                }
                // Success requires a main item. If none is found, errorCN is returned without any
                // message being pushed in this method.
                if (getITEM() != null) {
                    return ErrorCode.successCN;
                } else {
                    return ErrorCode.errorCN;
                }
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }// end initItemByOAId

    /**
     * return the main item by order action.
     */
    protected static ApItem initMainItemByOA(OmOrderAction iOrderAction) {
        try {
            ApItem mainItem = null;
            if (iOrderAction == null) {

                // A null order action is reported with message 164 and yields null.
                IlSession.getSession().getMESSAGE_STACKVal().push(164,
                                                                  new TypedList(String.class), null, null, null, null,
                                                                  0);
                return null;
            }

            mainItem = ApController.getMainItem(iOrderAction);

            return mainItem;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }// end initMainItemByOA

    protected ErrorCode initItemByAssignmentId(String iAssignmentId) {
        try {
            Object resObject = null;

            AnyObjectHolder resObjectH = new AnyObjectHolder(resObject);

            ErrorCode res = IlQuery.getEntityByKey(Assignment.class, Utils.strCast(iAssignmentId), resObjectH);
            // A failed or empty assignment lookup returns errorCN without pushing a message here.
            if (res != ErrorCode.successCN || resObjectH.value == null) {
                resObject = resObjectH.value;
                return ErrorCode.errorCN;
            }

            resObject = resObjectH.value;
            // The found entity is cast to Assignment, and its order action id goes through the
            // same path as a direct order action id.
            return initItemByOAId(((Assignment) resObject).getOrderActionIdVal());

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }// end initItemByAssignmentId

    public void onCreate() {
        // The parent's creation hook runs first. Then the item is cleared and the context becomes
        // "QS", which initItemByOAId later uses as the user.
        super.onCreate();
        setITEM(null);
        setcontextId("QS");
    }// end OnCreate

    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
        try {
            if (propertyName == null) {
                // A null property name is treated as a request for description text, which yields
                // the shared empty set.
                return getDescTextValidValues(ioValidValues, propertyName);
            }

            if (propertyName.equals("orderMode")) {
                return getOrderModeValidValues(ioValidValues, propertyName);
            }

            return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }

    } // end getValidValuesCb

    public static final String atch$getOrderModeValidValues$Signature = "boolean getOrderModeValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";

    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {
        List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
        ListSetHolder validValuesH = new ListSetHolder();
        boolean rc = getPropertyValidValues(validValuesH, propertyName);
        // There is no catch here. If the lookup left validValuesH.value null, this call throws up to
        // getValidValuesCb, which reports it and returns false. Every value must be a DdsValue or
        // the cast throws.
        for (Iterator _itr_vv = validValuesH.value.iterator(); _itr_vv.hasNext();) {
            DdsValue dv = (DdsValue) _itr_vv.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            encodedValues.add(es);
        }
        // rc is passed through from the lookup unchanged, so a caller can see false even though
        // ioValidValues has been replaced.
        ioValidValues.value = new UniqueList(encodedValues);
        return rc;
    }

    public boolean getOrderModeValidValues(ListSetHolder ioValidValues, String dummy) {
        try {

            // The existing value is wrapped before adding, so anything already present is kept and
            // the order modes are appended to it.
            ioValidValues.value = new ProtectableListSet(ioValidValues.value);
            ioValidValues.value.addAll(DynOrderModeTP.def.getValidValues());
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

    } // end getOrderModeValidValues

    public static final String atch$getDescTextValidValues$Signature = "boolean getDescTextValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";

    public boolean getDescTextValidValues(ListSetHolder ioValidValues, String dummy) {
        try {

            ioValidValues.value = EpiCollections.EMPTY_LISTSET;
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

    } // end getDescTextValidValues

    public static final String atch$ProductDefinitionIdVal$ExportAsMethod = null;

    public String getProductDefinitionIdVal() {
        try {
            return getproductDefinitionId();
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setProductDefinitionIdVal(String newval) {
        try {
            setproductDefinitionId(newval);
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getContextIdVal() {
        try {
            return getcontextId();
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setContextIdVal(String newval) {
        try {
            setcontextId(newval);
            return ErrorCode.successCN;
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Trims io_resultObjs in place to a row limit. The default limit is the user's pool row
     * number. A pool view with an enabled TeamOrderPoolFilter uses that filter's row number
     * instead, and plan and tree views use the tree row number.
     */
    public static void returnNumberOfResults(ListHolder io_resultObjs, ViewTypeTP.ViewType view) {
        try {

            int index = 0;
            List tempList = new ProtectableList(new TypedList(Object.class), true);

            int rownum = 0;
            // A null profile, or one of another type, throws; the catch reports it and the list
            // stays as it was.
            UpUserProfile userProfile = (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();

            rownum = userProfile.getUserPoolRownumVal();

            if (view == ViewTypeTP.pool) {
                OrderPoolFilterBase filterObj = OrderPoolFilterBase.getFilter();
                // The instanceof test also rejects null, so the explicit null check adds nothing
                // to the outcome.
                if ((filterObj != null) && (filterObj instanceof TeamOrderPoolFilter) && (!filterObj.getIsDisabledVal())) {
                    rownum = ((TeamOrderPoolFilter) filterObj).getrowNumber();
                }
            } else if ((view == ViewTypeTP.plan) || (view == ViewTypeTP.tree)) {
                rownum = userProfile.getUserTreeRownumVal();
            }

            int numOfObjs = io_resultObjs.value.size();

            // For example, a limit of 50 with 120 results keeps entries 0 to 49, and 50 or fewer
            // results leave the list unchanged. A limit of 0 empties any non-empty list.
            if (numOfObjs > rownum) {
                for (; index < rownum; index++) {
                    tempList.add(io_resultObjs.value.get(index));
                }
                // The trimmed copy is wrapped in a new ProtectableList and replaces the holder's
                // value, so the caller's original list object is not modified.
                io_resultObjs.value = new ProtectableList(tempList);
            }

        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    } // end returnNumberOfResults
}
