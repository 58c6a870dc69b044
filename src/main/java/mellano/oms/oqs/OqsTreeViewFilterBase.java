/*
 * Holds the criteria of an order tree-view filter and turns them into SQL for a NativeQuery.
 * Concrete subclasses store each criterion through the abstract lower-case accessors, and the
 * capitalized ...Val wrappers add error reporting around them. The ...Condition methods each
 * append a WHERE fragment ending in " AND " to a string holder, add the tables it joins to a
 * table-list holder, and usually bind the criterion value as a query parameter. doFilter takes the
 * customer's cached filter and the session's locate filter from the user profile, binds the
 * duration and row-limit parameters, and applies each filter through updateQuery. It then prefixes
 * the first column with DISTINCT when the order-action table is joined. Most methods catch any
 * Exception, push IlMessage 3009 onto the session message stack and return a neutral value (false,
 * null or ErrorCode.errorCN) instead of throwing.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SalesChannelTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

/**
 * Persistent entity whose primary key is the filter's object name (see the PrimaryKey constant
 * below). OnCreate gives newly created instances a known empty state.
 */
public abstract class OqsTreeViewFilterBase extends FilterBase implements Persistent, OnCreate
{

    /**
     * Each PersistentAtrName constant maps a filter attribute to the aliased SQL column it is
     * compared against. The aliases (ORD, ORDAC, AI, AF, N) match the ones the condition methods
     * add to the table list, for example "TBORDER_ACTION ORDAC".
     */
    public static final String atch$installationAddressId$PersistentAtrName = "AI.INSTAL_ADDRESS_ID";
    /**
     * The From and To constants of each date range name the same column, so both bounds of a range
     * are compared against one field.
     */
    public static final String atch$serviceRequiredDateFrom$PersistentAtrName = "ORDAC.SERVICE_REQ_DATE";
    public static final String atch$serviceRequiredDateTo$PersistentAtrName = "ORDAC.SERVICE_REQ_DATE";
    public static final String atch$orderActionStatus$PersistentAtrName = "ORDAC.STATUS";
    public static final String atch$includeCompleted$PersistentAtrName = "a";
    public static final String atch$orderId$PersistentAtrName = "ORD.ORDER_UNIT_ID";
    public static final String atch$orderActionId$PersistentAtrName = "ORDAC.ORDER_UNIT_ID";
    public static final String atch$includeFutureOUs$PersistentAtrName = "b";
    public static final String atch$os_associatedSN$PersistentAtrName = "AF.SERVICE_ID";
    public static final String atch$os_orderActionType$PersistentAtrName = "ORDAC.ACTION_TYPE ";
    public static final String atch$os_productName$PersistentAtrName = "N.NAME_TEXT ";
    public static final String atch$os_ban$PersistentAtrName = "CUST_R.BAN";
    public static final String atch$os_extOrderRefNum$PersistentAtrName = "ORD.EXT_REF_NUM";
    public static final String atch$os_extOrderActionRefNum$PersistentAtrName = "ORDAC.EXT_REF_NUM";
    public static final String atch$os_creationDateFrom$PersistentAtrName = "ORD.CTDB_CRE_DATETIME ";
    public static final String atch$os_creationDateTo$PersistentAtrName = "ORD.CTDB_CRE_DATETIME ";
    public static final String atch$os_receptionDateFrom$PersistentAtrName = "ORD.APPLICATION_DATE ";
    public static final String atch$os_receptionDateTo$PersistentAtrName = "ORD.APPLICATION_DATE ";
    public static final String atch$custOrderRef$PersistentAtrName = "ORD.CUST_ORDER_REF ";
    public static final String atch$orderMode$PersistentAtrName = "ORD.ORDER_MODE";
    /**
     * Name of the persistent key attribute that find and create look instances up by.
     */
    public static final String atch$OqsTreeViewFilterBase$PrimaryKey = "ObjName";
    public static final String atch$salesChannel$PersistentAtrName = "ORDAC.SALES_CHANNEL";

    /**
     * Looks the filter up through the data manager, keyed on this abstract class and the primary
     * key.
     */
    public static IlEntity find (String pk)
    {
        return (IlEntity) (DataManagerFactory.get().findByPrimaryKey(OqsTreeViewFilterBase.class, pk));

    }

    /**
     * Creates a new persisted instance through the data manager. Unlike most methods here, it lets
     * DataManagerException reach the caller instead of reporting it on the message stack.
     */
    public static IlEntity create (String pk) throws DataManagerException
    {
        return (IlEntity) (DataManagerFactory.get().create(OqsTreeViewFilterBase.class, pk));
    }

    /**
     * super.onCreate runs first, so the base class state is set before this class resets each
     * criterion it declares. After this runs, every criterion is null, isActive is false, and the
     * two include flags hold Boolean false rather than the null that the ...Val setters store for
     * false.
     */
    public void onCreate ()
    {
        super.onCreate();
        this.setinstallationAddressId(null);
        this.setserviceRequiredDateFrom(null);
        this.setserviceRequiredDateTo(null);
        this.setorderActionStatus(null);
        this.setincludeCompleted(new Boolean(false));
        this.setorderId(null);
        this.setorderActionId(null);
        this.setisActive(false);
        this.setincludeFutureOUs(new Boolean(false));
        this.setos_associatedSN(null);
        this.setos_ban(null);
        this.setpayChannelDescription(null);
        this.setos_orderActionType(null);
        this.setos_productName(null);
        this.setos_extOrderRefNum(null);
        this.setos_extOrderActionRefNum(null);
        this.setos_creationDateFrom(null);
        this.setos_creationDateTo(null);
        this.setos_receptionDateFrom(null);
        this.setos_receptionDateTo(null);
        this.setinstallAddrDesc(null);
        this.setcustOrderRef(null);
        this.setorderMode(null);
        this.setsalesChannel(null);
    }

    /**
     * Public mutable static, so a change through setShowFutureOUInFilter is seen by every instance
     * and session in the same JVM.
     */
    public static boolean showFutureOUInFilter = true;
    public static final String atch$loadFilter$Signature = "ErrorCode loadFilter( mellano.oms.infra.domains.FilterTypeIndicatorTP$FilterTypeIndicator, java.lang.String, mellano.oms.oqs.FilterBase[])";

    public static boolean getShowFutureOUInFilter()
    {
        return showFutureOUInFilter;
    }

    public static void setShowFutureOUInFilter(boolean val)
    {
        showFutureOUInFilter = val;
    }

    /**
     * Raw storage accessors that concrete subclasses implement. Callers outside the class normally
     * use the ...Val wrappers below, which report exceptions instead of throwing them.
     */
    public abstract java.lang.String getinstallationAddressId();

    public abstract void setinstallationAddressId( java.lang.String value);

    public abstract java.util.Date getserviceRequiredDateFrom();

    public abstract void setserviceRequiredDateFrom( java.util.Date value);

    public abstract java.util.Date getserviceRequiredDateTo();

    public abstract void setserviceRequiredDateTo( java.util.Date value);

    public abstract OrderActionStatusTP.OrderActionStatus getorderActionStatus();

    public abstract void setorderActionStatus( OrderActionStatusTP.OrderActionStatus value);

    public abstract java.lang.Boolean getincludeCompleted();

    public abstract void setincludeCompleted( java.lang.Boolean value);

    public abstract java.lang.String getorderId();

    public abstract void setorderId( java.lang.String value);

    public abstract java.lang.String getorderActionId();

    public abstract void setorderActionId( java.lang.String value);

    /**
     * isActive is protected. Several condition methods raise it when they join the order-action
     * table, and onCreate lowers it. Outside code reads it through getIsActiveVal.
     */
    protected abstract boolean getisActive();

    protected abstract void setisActive( boolean value);

    public abstract java.lang.Boolean getincludeFutureOUs();

    public abstract void setincludeFutureOUs( java.lang.Boolean value);

    public abstract java.lang.String getos_associatedSN();

    public abstract void setos_associatedSN( java.lang.String value);

    public abstract ActionTypeTP.ActionType getos_orderActionType();

    public abstract void setos_orderActionType( ActionTypeTP.ActionType value);

    public abstract java.lang.String getos_productName();

    public abstract void setos_productName( java.lang.String value);

    public abstract java.lang.String getos_ban();

    public abstract void setos_ban( java.lang.String value);

    public abstract java.lang.String getpayChannelDescription();

    public abstract void setpayChannelDescription( java.lang.String value);

    public abstract java.lang.String getos_extOrderRefNum();

    public abstract void setos_extOrderRefNum( java.lang.String value);

    public abstract java.lang.String getos_extOrderActionRefNum();

    public abstract void setos_extOrderActionRefNum( java.lang.String value);

    public abstract java.util.Date getos_creationDateFrom();

    public abstract void setos_creationDateFrom( java.util.Date value);

    public abstract java.util.Date getos_creationDateTo();

    public abstract void setos_creationDateTo( java.util.Date value);

    public abstract java.util.Date getos_receptionDateFrom();

    public abstract void setos_receptionDateFrom( java.util.Date value);

    public abstract java.util.Date getos_receptionDateTo();

    public abstract void setos_receptionDateTo( java.util.Date value);

    public abstract java.lang.String getinstallAddrDesc();

    public abstract void setinstallAddrDesc( java.lang.String value);

    public abstract java.lang.String getcustOrderRef();

    public abstract void setcustOrderRef( java.lang.String value);

    public abstract DynOrderModeTP.DynOrderMode getorderMode();

    public abstract void setorderMode( DynOrderModeTP.DynOrderMode value);

    public abstract SalesChannelTP.SalesChannel getsalesChannel();

    public abstract void setsalesChannel( SalesChannelTP.SalesChannel value);

    public static boolean isShowFutureOUInFilter() 
{
				try
			
				{
					return showFutureOUInFilter;
				}
				catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return false;
				}
			
			}


    /**
     * A filter counts as disabled when its disabled flag is set or when checkObjIfEmpty(false,
     * ...) returns true. doFilter ignores any filter for which this returns true.
     */
    public boolean getIsDisabledVal() 
{
        try
        
        {
            ErrorCode stat = null;
            ErrorCodeHolder statH = new ErrorCodeHolder(stat);

            // The || short-circuits, so checkObjIfEmpty runs only when the disabled flag is not
            // set. The status it writes into statH is not read afterwards.
            return getisDisabled() || checkObjIfEmpty(false, statH);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


    /**
     * Enforces one combination rule. An associated service number cannot be used together with a
     * service id, a product name or a billing account number. When it is, message 592 is pushed
     * and false is returned.
     */
    public boolean isCombinationAllowed() 
{
				try
				
				{
					TypedList fields;
					fields = new TypedList(java.lang.String.class);
                  // With no associated service number set, no combination is restricted, so every
                  // other criterion may be set.
                  if (this.getos_associatedSN() == null)
                  {
					return true;
				   }  

				   // Example: associated SN "X" with only serviceId set leads to the else branch,
				   // so message 592 is pushed and the method returns false. Associated SN "X"
				   // alone returns true.
				   if (this.getserviceId() == null && this.getos_productName() == null && this.getos_ban() == null)
				   {
					  return true;
				   }
				   else
				   {
					  IlSession.getSession().getMESSAGE_STACKVal().push(592,new TypedList(java.lang.String.class),null,null,null,null,0);    
					   return false;
				   }
				}
				catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return false;
				}
			
			}


    /**
     * Shared parameter contract of the ...Condition methods. io_oWhereClause gains the fragment,
     * io_iTableFrom gains the joined tables, iAttch is the column expression, iStrLikeEqual is the
     * operator-and-placeholder text, and iValue is bound to io_iQuery.
     */
    public void orderActionReferenceNumberCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
            try 
				{
                // The holder receives a new ProtectableList built from its current value, and the
                // table added below goes into that new list.
                io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					 // Example: iAttch "ORDAC.EXT_REF_NUM" with iStrLikeEqual " = %s" appends
					 // "ORDAC.EXT_REF_NUM = %s AND ". The trailing AND lets the next fragment be
					 // appended directly.
					 io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
                io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
                setisActive(true);
					 // Joins each order action to its order, so the action-level condition above
					 // restricts which orders are returned.
					 io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
                io_iQuery.value.addParameter(iValue);
            } catch (Exception e) 
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Builds the same fragment, join and parameter as orderActionReferenceNumberCondition, and
     * also marks the filter active.
     */
    public void orderActionIdCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try 
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					setisActive(true);
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e) 
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
	
            }
		 }


    public void customerIdCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{

    }


    /**
     * Restricts to main items (AP_ID equal to MAIN_ITEM_ID). The item is matched to the order
     * action by both AP_ID and AP_VERSION_ID, so only the item version the action refers to is
     * joined.
     */
    public void serviceIdCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					io_iTableFrom.value.add("TBAP_ITEM AI");
					// The comparison column appended above, built from iAttch, refers to alias AI,
					// which is why TBAP_ITEM AI is added to the table list.
					io_oWhereClause.value += "AI.AP_ID = AI.MAIN_ITEM_ID AND AI.AP_ID = ORDAC.AP_ID AND ";
					io_oWhereClause.value += "AI.AP_VERSION_ID = ORDAC.AP_VERSION_ID AND ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					setisActive(true);
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Same joins as serviceIdCondition, except that main items are selected by the MAIN_IND column
     * equal to '1' rather than by comparing AP_ID with MAIN_ITEM_ID.
     */
    public void serviceTypeCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					io_iTableFrom.value.add("TBAP_ITEM AI");
					io_oWhereClause.value += "AI.MAIN_IND = '1' AND AI.AP_ID = ORDAC.AP_ID AND ";
					io_oWhereClause.value += "AI.AP_VERSION_ID = ORDAC.AP_VERSION_ID AND ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					setisActive(true);
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e) 
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Joins the order group of each order through GROUP_ID. This method does not touch isActive or
     * the order-action table.
     */
    public void projectNameCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_GROUP ORDGR");
					io_oWhereClause.value += "ORDGR.GROUP_ID = ORD.GROUP_ID AND ";
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e) 
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Links the item to the order action through ORDER_ACTION_ID, unlike the service conditions
     * above, which link through AP_ID and version. isActive is not changed here.
     */
    public void installationAddressIdCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
               io_iTableFrom.value.add("TBAP_ITEM AI");
					io_oWhereClause.value += "AI.ORDER_ACTION_ID = ORDAC.ORDER_UNIT_ID AND ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			 
        }


    /**
     * Adds the status comparison and the ORDAC-to-ORD join, and leaves isActive unchanged.
     */
    public void orderActionStatusCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * The comparison text for the date comes from the inherited addDateCondition, given the
     * attribute name "serviceRequiredDateFrom". iStrLikeEqual is not used. The ORDAC join is
     * appended after that comparison.
     */
    public void serviceRequiredDateFromCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);    
					addDateCondition(io_oWhereClause, io_iTableFrom, iAttch, "serviceRequiredDateFrom", iValue, io_iQuery);
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					setisActive(true);
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Same as the From variant, except that addDateCondition receives the attribute name
     * "serviceRequiredDateTo" for the upper bound.
     */
    public void serviceRequiredDateToCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					addDateCondition(io_oWhereClause, io_iTableFrom, iAttch, "serviceRequiredDateTo", iValue, io_iQuery);
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					setisActive(true);
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public void includeCompletedCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{

    }


    /**
     * Rewrites the order-status test already in the WHERE clause instead of appending a new
     * fragment. When CollapsedTree.showFutureOUInTree is set, "true" leaves the clause as it is
     * and "false" narrows "ORD.STATUS IN ('TC','FU')" back to "ORD.STATUS = 'TC'". In every other
     * case the clause is widened to the IN form.
     */
    public void includeFutureOUsCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					// Example: with the tree flag off, iValue "false" skips this block and still
					// reaches the widening replace below.
					if (CollapsedTree.showFutureOUInTree)
					{
						if (iValue.equals("true"))
						{
						  return;
						}

						if (iValue.equals("false"))
						{
						  StringHolder io_oWhereClause_valueH = new StringHolder(io_oWhereClause.value);
						  // Ilstring.replaceFirst works on a StringHolder, so the clause is copied
						  // into one, rewritten, and copied back. Only the first occurrence is
						  // replaced. When the text is absent, the clause stays unchanged.
						  Ilstring.replaceFirst(io_oWhereClause_valueH, "ORD.STATUS IN ('TC','FU')", "ORD.STATUS = 'TC'");
						  io_oWhereClause.value = io_oWhereClause_valueH.value;
						  return;
						}
					}

					StringHolder io_oWhereClause_valueH = new StringHolder(io_oWhereClause.value);
					// doFilter applies the same widening before the filters run. When it has
					// already done so, this search finds no "= 'TC'" text and nothing changes.
					Ilstring.replaceFirst(io_oWhereClause_valueH, "ORD.STATUS = 'TC'", "ORD.STATUS IN ('TC','FU')");
					io_oWhereClause.value = io_oWhereClause_valueH.value;
				}
		       catch (Exception e)
			    {
			       IlMessage msg = new IlMessage(3009, e, true);
			       IlSession.getSession().getMessageStack().push(msg);
			    }
        }


    /**
     * Finds orders whose action item (AI) is the dominant side of an association. The subordinate
     * side (AF) is matched either by its main item or by its own AP_ID, and that subordinate holds
     * the given service id.
     */
    public void os_associatedSNCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
				  // The current date is built once and written into the SQL text, so both END_DATE
				  // checks below compare against the same moment. It is not bound as a parameter.
				  String sysdate = DateTime.getRequestedDateToOracle(null);

					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					io_iTableFrom.value.add("TBAP_ITEM AI");
					io_iTableFrom.value.add("TBAP_ITEM AF");
					io_iTableFrom.value.add("TBAP_ASSOCIATION AA");

					// The parentheses keep the OR inside one condition. Without them, the AND
					// chain that follows would bind to the second alternative only.
					io_oWhereClause.value += "(  AF.MAIN_ITEM_ID = AA.AP_ID_SUBORDINATE ";
					io_oWhereClause.value += " OR AF.AP_ID = AA.AP_ID_SUBORDINATE ) AND ";
					io_oWhereClause.value += "AI.AP_ID = AA.AP_ID_DOMINANT AND ";
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					io_oWhereClause.value += "AI.ORDER_ACTION_ID =  ORDAC.ORDER_UNIT_ID AND ";
					// END_DATE on or after today keeps only items and associated items that are
					// still valid.
					io_oWhereClause.value += "AF.END_DATE >= " + sysdate + " AND ";
					io_oWhereClause.value += "AI.END_DATE >= " + sysdate + " AND ";
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
      }


    /**
     * Appends the action-type comparison and the order-to-action join. isActive stays unchanged.
     */
    public void os_orderActionTypeCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_oWhereClause.value += "ORD.ORDER_UNIT_ID = ORDAC.ORDER_ID AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Compares case-insensitively by wrapping both the column and the bound value in UPPER.
     * iStrLikeEqual is ignored, and the operator is chosen from the value itself.
     */
    public void os_productNameCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					String likeEqual = null;
					String tempiAttch = iAttch.toUpperCase(IlSession.getSession().getLocale());
					tempiAttch = tempiAttch.trim();
					// Example: iValue "abc%" contains '%', so " UPPER(<col>) LIKE UPPER(%s) AND "
					// is appended. Plain "abc" gives "= UPPER(%s)" instead. Either way the value
					// is bound unchanged.
					if (iValue.indexOf('%') != -1)
					{
					  likeEqual = "LIKE UPPER(%s)";
					  io_oWhereClause.value += " UPPER(" +iAttch+") "+ likeEqual + " AND ";
					  io_iQuery.value.addParameter(iValue);
					} 
					else
					{
						likeEqual = "= UPPER(%s)";
						io_oWhereClause.value += " UPPER(" +iAttch+") "+ likeEqual + " AND ";
						io_iQuery.value.addParameter(iValue);
					}
					// Chains order to action, action to item, and item to the name row of its
					// product definition, matching both id and version.
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					io_oWhereClause.value += "AI.ORDER_ACTION_ID = ORDAC.ORDER_UNIT_ID AND ";   
					io_oWhereClause.value += "N.CID = AI.PRODUCT_DEF_ID AND N.PCVERSION_ID = AI.PRODUCT_DEF_VER AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					io_iTableFrom.value.add("TBAP_ITEM AI");
					io_iTableFrom.value.add("TBNAME  N ");
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Matches the billing account number through the item's payer reference. iAttch is not used,
     * and the column is fixed to PAYER_R.BAN.
     */
    public void os_banCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
				  String sysdate = DateTime.getRequestedDateToOracle(null);
				  io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					io_iTableFrom.value.add("TBAP_ITEM AI");
					io_iTableFrom.value.add("TBAP_CUSTOMER_REF PAYER_R");

					// The column text is built here instead of taken from iAttch, so the alias
					// PAYER_R must match the table entry added above.
					io_oWhereClause.value += "PAYER_R.BAN " + iStrLikeEqual + " AND ";
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					io_oWhereClause.value += "AI.ORDER_ACTION_ID =  ORDAC.ORDER_UNIT_ID AND ";
					// Restricts to payer-reference rows of the given entity type in state 'OR',
					// belonging to the order's own customer, linked to an item also in state 'OR',
					// and current on the date computed above.
					io_oWhereClause.value += "PAYER_R.ENTITY_TYPE = 'mellano.oms.apcore.ApPayerReference' AND ";
					io_oWhereClause.value += "PAYER_R.STATE = 'OR' AND ";
					io_oWhereClause.value += "PAYER_R.AP_ITEM_ID = AI.AP_ID AND ";
					io_oWhereClause.value += "AI.STATE = 'OR' AND ";
					io_oWhereClause.value += "PAYER_R.CUSTOMER_ID = ORD.CUSTOMER_ID AND ";
					io_oWhereClause.value += "AI.END_DATE >= " + sysdate + " AND "; 
					io_oWhereClause.value += "PAYER_R.START_DATE <= AI.END_DATE AND ";
					io_oWhereClause.value += "PAYER_R.END_DATE >= " + sysdate + " AND ";
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
				
            }
        }


    /**
     * Same fragment shape as the other single-column conditions. The join text and its trailing
     * AND are appended as two separate pieces.
     */
    public void os_extOrderActionRefNumCondition (StringHolder io_oWhereClause, ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery) 
{
				try
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";        
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID ";
					io_oWhereClause.value += " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");

					io_iQuery.value.addParameter(iValue);  

				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
        }


    /**
     * Applies both active filters to the tree query and reports success or failure. Parameters are
     * bound in this order: the completed/cancelled duration, then the row limit, then whatever the
     * main filter's updateQuery and the locate filter's updateQuery add.
     */
    public ErrorCode doFilter (NativeQueryHolder io_iQuery, String iCustomerId) 
{
				try
				{
					IlSession 		session           = IlSession.getSession();
					UpUserProfile 	userProfile       = (UpUserProfile)session.getGuiUserProfileVal();
					OqsTreeViewFilterBase	currObj	          = null;
					int 		    zeroDuration      = 0;
					int 		    userTreeRownum    = userProfile.getUserTreeRownumVal();
					String 		    originalWhereClause = "";       
					String 		    updatedWhereClause  = "";
					String  	    tempWhereClause		= "";
					OqsTreeViewFilterBase mainFilter = null;
					OqsTreeViewFilterBase locateFilter = null;

					// With future units shown in the tree, the base status test is widened before
					// the original clause is recorded, so the widening alone does not count as a
					// filter change below.
					if (CollapsedTree.showFutureOUInTree)
					{
						
					  tempWhereClause = io_iQuery.value.getwhereClause();
					  StringHolder tempWhereClauseH = new StringHolder(tempWhereClause);
					  Ilstring.replaceFirst(tempWhereClauseH, "ORD.STATUS = 'TC'", "ORD.STATUS IN ('TC','FU')");
					  tempWhereClause = tempWhereClauseH.value;
					  io_iQuery.value.setwhereClause(tempWhereClause);
					}
					/* WHERE clause of the query before any filter conditions are added */
					originalWhereClause = io_iQuery.value.getwhereClause();

					// Gets or creates the per-customer filter cached in the user profile. A
					// disabled filter is skipped.
					currObj = getFilter(iCustomerId);
					if ((currObj != null) && (!currObj.getIsDisabledVal()))
						mainFilter = currObj;

					// The locate filter is used only when it belongs to the same customer. A
					// filter for another customer is left in the profile untouched.
					currObj = userProfile.getLocateOrdersVal();
					if ((currObj != null) && (!currObj.getIsDisabledVal())&& (currObj.getCustomerIdVal().equals(iCustomerId)))
						locateFilter = currObj;
					/* Completed/cancelled duration parameter (0 when completed units are excluded),
					followed by the tree row limit
					*/
					boolean includeCompleted = shouldIncludeCompleted(mainFilter,locateFilter);
					// Completed and cancelled units are included when either filter asks for them.
					// Otherwise a duration of zero is bound in the same parameter position.
					if( includeCompleted ) 
					{
						io_iQuery.value.addParameter( new Integer( OrderPool.completedCancelledDuration ) );
					} 
					else 
					{
						io_iQuery.value.addParameter( new Integer(  zeroDuration ) );
					}
					// The user's tree row limit is always bound second, whether or not any filter
					// applies.
					io_iQuery.value.addParameter( new Integer( userTreeRownum ) );
						// A failure in the main filter returns before the locate filter is
						// applied, so the locate filter stays in the profile for the next call.
						if (mainFilter != null)
							if (mainFilter.updateQuery(io_iQuery.value) != ErrorCode.successCN) 
							{   
								IlSession.getSession().getMessageStack().push(new IlMessage(587));
								return ErrorCode.errorCN;
							}
					if (locateFilter != null) 
		    {    
			      if (locateFilter.updateQuery(io_iQuery.value) != ErrorCode.successCN) 
			      {   
				        IlSession.getSession().getMessageStack().push(new IlMessage(587));
				        return ErrorCode.errorCN;
			      }
			          // The locate filter is consumed once. After it has been applied successfully
			          // it is removed from the profile, so later calls use only the customer
			          // filter.
			          userProfile.setLocateOrdersVal(null);
		    }
			
					updatedWhereClause = io_iQuery.value.getwhereClause();
					// Only a changed clause shows that a filter added conditions. Only in that
					// case is the DISTINCT check made.
					if( originalWhereClause.compareTo(updatedWhereClause) != 0 ) 
					{
						io_iQuery.value.setwhereClause( updatedWhereClause ); 
						this.checkIfDistinctNeeded(io_iQuery.value);
					}
			
					return ErrorCode.successCN;
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
            }
        }


    /**
     * A null filter counts as false, and so does a null flag, because Boolean.TRUE.equals(null) is
     * false. Example: main filter null and locate filter TRUE gives true.
     */
    private boolean shouldIncludeCompleted(OqsTreeViewFilterBase mainFilter, OqsTreeViewFilterBase locateFilter){
        boolean mainVal = (mainFilter != null) ? Boolean.TRUE.equals(mainFilter.getIncludeCompletedVal()) : false;
        boolean locateVal = (locateFilter != null) ? Boolean.TRUE.equals(locateFilter.getIncludeCompletedVal()) : false;
        return mainVal || locateVal;
    }
    /**
     * iQueryName is not used. The save always goes through the inherited saveFilter with the fixed
     * name "UniqueTreeViewFilterName".
     */
    public ErrorCode saveFilter (String iFilterName, String iFilterDesc, String iQueryName) 
{
				try
				{
					return super.saveFilter(iFilterName, iFilterDesc, "UniqueTreeViewFilterName");
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
            }
        }


    /**
     * Loads through the inherited loadFilter with the fixed name "QueryTreeViewFilters" in place
     * of iQueryName. The result passes through a copy holder and comes back in a new
     * ProtectableListSet.
     */
    public ErrorCode loadFilter (FilterTypeIndicatorTP.FilterTypeIndicator iQueryIndicator, String iQueryName, ListSetHolder ioFilters) 
{
				 try
				 {
				 ErrorCode tmpStatus = null;
				 ListSetHolder ioFilters_valueH = new ListSetHolder(ioFilters.value);    
				 // A non-success status from the base loadFilter is returned as it is. ioFilters
				 // is still replaced with the holder's content.
				 tmpStatus = super.loadFilter(iQueryIndicator, "QueryTreeViewFilters", ioFilters_valueH);
				 ioFilters.value = new ProtectableListSet(ioFilters_valueH.value);
				 return tmpStatus;
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return ErrorCode.errorCN;
            }
        }


    /**
     * Rebuilds the profile's tree-view filter set without this filter and stores it back. If this
     * filter is not in the set, the stored set keeps the same members and success is still
     * returned.
     */
    public ErrorCode removeFilterFromSession () 
{
				try
				{
				  IlSession session       = IlSession.getSession();
				  UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
				  ListSet sessionFilters = null;
            
				  /*-------------------------------------------------------------
				   * Remove the filter from the session
				   */
				  sessionFilters = new ProtectableListSet(userProfile.getTreeViewFiltersVal());
				  // Removal works on the new set built above, and the profile changes only through
				  // setTreeViewFiltersVal.
				  sessionFilters.remove(this);
					userProfile.setTreeViewFiltersVal(sessionFilters);
            
				  return ErrorCode.successCN;
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				} 
			}


    /**
     * Returns the locate filter cached in the user profile, creating and initializing one on first
     * use. It stays cached until doFilter applies and clears it.
     */
    public static OqsTreeViewFilterBase getLocateObj() 
{
				 try
				 {
				 IlSession session = IlSession.getSession();
				 UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
				 OqsTreeViewFilterBase locateObj = null;
            
				 if (session == null) 
				 {
				 return null;
				 }    
				 // A locate filter already in the profile is returned without being initialized
				 // again.
				 locateObj = userProfile.getLocateOrdersVal();
				 if (locateObj != null) 
				 {    
				 return locateObj;
				 }
				 else 
				 {    
				 // The instance comes from QsDynamicBase.getObj by class name, and
				 // initFilter(null) initializes it without a customer. If initialization fails,
				 // message 381 is pushed, null is returned and nothing is cached.
				 locateObj = (OqsTreeViewFilterBase)(QsDynamicBase.getObj("mellano.oms.oqs.OqsTreeViewFilterBase"));
				 if (locateObj.initFilter(null) == ErrorCode.errorCN) 
				 {
				 IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(java.lang.String.class),null,null,null,null,0);
				 return null;
				 }    
				 else{
				 userProfile.setLocateOrdersVal(locateObj);
				 return locateObj;
				 }
				 }    
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    /**
     * Returns the profile's cached filter for this customer, or creates, initializes and caches
     * one. At most one filter per customer is created while it stays cached.
     */
    public static OqsTreeViewFilterBase getFilter(String customerId) 
{
				try
				{
					IlSession session = IlSession.getSession();
					UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
					OqsTreeViewFilterBase treeViewFilter = null;
  
					if (session == null)
					{
					  return null;
					}    
            
					// Once a filter exists for the customer, it is returned as it is, so changes
					// made to it earlier in the session are kept.
					if (userProfile.isTreeViewFilterExists(customerId))
					{
					    return userProfile.getTreeViewFilterForCustomer(customerId);
					}

					// A new filter is initialized with the customer id. If that fails, message 381
					// is pushed and null is returned without caching, so the next call tries
					// again.
					treeViewFilter = (OqsTreeViewFilterBase)(QsDynamicBase.getObj("mellano.oms.oqs.OqsTreeViewFilterBase"));
					if (treeViewFilter.initFilter(customerId) == ErrorCode.errorCN) 
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(java.lang.String.class),null,null,null,null,0);
						return null;
					}
					// The filter is cached only after initFilter succeeds.
					userProfile.addTreeViewFilterForCustomer(treeViewFilter);
					return treeViewFilter;
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
            }
		}


    public static OqsTreeViewFilterBase getLocateForImplClass (String iImplClassName) 
{
				throw new AssertionException("Function mellano.oms.oqs.OqsTreeViewFilterBase.getLocateForImplClass() is not migrated yet");
    }


    public static OqsTreeViewFilterBase getFilterForImplClass (String customerId, String iImplClassName) 
{
        throw new AssertionException("Function mellano.oms.oqs.OqsTreeViewFilterBase.getFilterForImplClass() is not migrated yet");
    }


    /**
     * Joining order actions can return one order row per matching action row, so DISTINCT is added
     * to the first column whenever the order-action table appears in the query.
     */
    protected void checkIfDistinctNeeded(NativeQuery iQuery) 
{
				try
				{
					String		 cols[] = iQuery.getcolumnNames();

					// A column list that already starts with DISTINCT is left alone, so repeated
					// calls never add the keyword twice.
					if (cols[0].indexOf("DISTINCT ") >= 0)
					{
						return;
					}
					String tablesName[] = iQuery.gettableNames();
					for (int i = 0; i < tablesName.length; i++)
					{    
						// The table name must start with exactly "TBORDER_ACTION ORDAC". Example:
						// cols[0] "ORD.ORDER_UNIT_ID" becomes "DISTINCT ORD.ORDER_UNIT_ID", and
						// the loop stops at the first match.
						if (tablesName[i].indexOf("TBORDER_ACTION ORDAC") == 0)
						{
							cols[0] = "DISTINCT " + cols[0];
							iQuery.setcolumnNames( cols);
							return;
						} 
					}
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			 
        }


    /**
     * The ...Val getters return the raw accessor's value. On an exception they push message 3009
     * and return null, or false for the boolean getter.
     */
    public java.lang.String getInstallationAddressIdVal() 
{
				 try
				 {
				 return this.getinstallationAddressId();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    /**
     * The ...Val setters pass the value to the raw setter. On an exception they call
     * setsetFieldInd(false) before pushing message 3009.
     */
    public void setInstallationAddressIdVal (java.lang.String newval) 
{
				try
				{
					this.setinstallationAddressId( newval);
				} catch (Exception e)
				{
					// setFieldInd is cleared only on this failure path. A successful set leaves it
					// as it was.
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * May return null after setIncludeCompletedVal(false), which stores null, or Boolean false
     * after onCreate. shouldIncludeCompleted treats both as false.
     */
    public java.lang.Boolean getIncludeCompletedVal() 
{
				 try
				 {
				 return this.getincludeCompleted();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setIncludeCompletedVal (java.lang.Boolean newval) 
{
				try
				{
					/* false is stored as null */
					if (newval ==null || !newval.booleanValue())
						newval = null;
					this.setincludeCompleted(newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.Boolean getIncludeFutureOUsVal() 
{
				 try
				 {
				 return this.getincludeFutureOUs();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    /**
     * Applies the same false-to-null rule as setIncludeCompletedVal.
     */
    public void setIncludeFutureOUsVal (java.lang.Boolean newval) 
{
				try
				{
					// Both null and FALSE end as null, so only TRUE is ever stored through this
					// setter.
					if (newval ==null || !newval.booleanValue())
						newval = null;
					this.setincludeFutureOUs(newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.util.Date getServiceRequiredDateFromVal() 
{
				 try
				 {
				 return this.getserviceRequiredDateFrom();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setServiceRequiredDateFromVal (java.util.Date newval) 
{
				try
				{
					this.setserviceRequiredDateFrom( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.util.Date getServiceRequiredDateToVal() 
{
				 try
				 {
				 return this.getserviceRequiredDateTo();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setServiceRequiredDateToVal (java.util.Date newval) 
{
				try
				{
					this.setserviceRequiredDateTo( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public OrderActionStatusTP.OrderActionStatus getOrderActionStatusVal() 
{
				 try
				 {
				 return this.getorderActionStatus();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOrderActionStatusVal (OrderActionStatusTP.OrderActionStatus newval) 
{
				try
				{
					this.setorderActionStatus( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.String getOrderIdVal() 
{
				 try
				 {
				 return this.getorderId();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOrderIdVal (java.lang.String newval) 
{
				try
				{
					this.setorderId( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.String getOrderActionIdVal() 
{
				 try
				 {
				 return this.getorderActionId();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOrderActionIdVal (java.lang.String newval) 
{
				try
				{
					this.setorderActionId( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    /**
     * Reports whether a condition method that joins the order-action table has marked this filter
     * active since onCreate reset the flag.
     */
    public boolean getIsActiveVal() 
{
				 try
				 {
				 return this.getisActive();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return false;
            }
        }


    public java.lang.String getOs_AssociatedSNVal() 
{
				 try
				 {
				 return this.getos_associatedSN();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_AssociatedSNVal (java.lang.String newval) 
{
				try
				{
					this.setos_associatedSN( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public ActionTypeTP.ActionType getOs_OrderActionTypeVal() 
{
				 try
				 {
				 return this.getos_orderActionType();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_OrderActionTypeVal (ActionTypeTP.ActionType newval) 
{
				try
				{
					this.setos_orderActionType( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.String getOs_ProductNameVal() 
{
				 try
				 {
				 return this.getos_productName();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_ProductNameVal (java.lang.String newval) 
{
				try
				{
					this.setos_productName( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.String getOs_BanVal() 
{
				 try
				 {
				 return this.getos_ban();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }



    /**
     * Returns the stored pay channel description, or null after reporting an exception. No
     * condition method in this class adds SQL for this field.
     */
    public java.lang.String getPayChannelDescritionVal() 
{
				 try
				 {
				 return this.getpayChannelDescription();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }



    public void setOs_BanVal (java.lang.String newval) 
{
				try
				{
					this.setos_ban( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }

		
    public void setPayChannelDescriptionVal (java.lang.String newval) 
{
				try
				{
					this.setpayChannelDescription( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }

    public java.lang.String getOs_ExtOrderRefNumVal() 
{
				 try
				 {
				 return this.getos_extOrderRefNum();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_ExtOrderRefNumVal (java.lang.String newval) 
{
				try
				{
					this.setos_extOrderRefNum( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.String getOs_ExtOrderActionRefNumVal() 
{
				 try
				 {
				 return this.getos_extOrderActionRefNum();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_ExtOrderActionRefNumVal (java.lang.String newval) 
{
				try
				{
					this.setos_extOrderActionRefNum( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.util.Date getOs_CreationDateFromVal() 
{
				 try
				 {
				 return this.getos_creationDateFrom();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_CreationDateFromVal (java.util.Date newval) 
{
				try
				{
					this.setos_creationDateFrom( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.util.Date getOs_CreationDateToVal() 
{
				 try
				 {
				 return this.getos_creationDateTo();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_CreationDateToVal (java.util.Date newval) 
{
				try
				{
					this.setos_creationDateTo( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.util.Date getOs_ReceptionDateFromVal() 
{
				 try
				 {
				 return this.getos_receptionDateFrom();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_ReceptionDateFromVal (java.util.Date newval) 
{
				try
				{
					this.setos_receptionDateFrom( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.util.Date getOs_ReceptionDateToVal() 
{
				 try
				 {
				 return this.getos_receptionDateTo();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setOs_ReceptionDateToVal (java.util.Date newval) 
{
				try
				{
					this.setos_receptionDateTo( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public void setInstallAddrDescVal (java.lang.String newval) 
{
				try
				{
					this.setinstallAddrDesc( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.String getInstallAddrDescVal() 
{
				 try
				 {
				 return this.getinstallAddrDesc();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    public void setCustOrderRefVal (java.lang.String newval) 
{
				try
				{
					this.setcustOrderRef( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public java.lang.String getCustOrderRefVal() 
{
				 try
				 {
				 return this.getcustOrderRef();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    /**
     * Stores the order mode. This class has no orderModeCondition, so any SQL for the
     * ORD.ORDER_MODE column is built outside the shown methods.
     */
    public void setorderModeVal (mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode newval) 
{
				try
				{
					this.setorderMode( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }


    public mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getorderModeVal() 
{
				 try
				 {
				 return this.getorderMode();
				 } catch (Exception e)
				 {
				 IlMessage msg = new IlMessage(3009, e, true);
				 IlSession.getSession().getMessageStack().push(msg);
				 return null;
            }
        }


    /**
     * Returns the stored sales channel, which salesChannelCondition compares against
     * ORDAC.SALES_CHANNEL.
     */
    public SalesChannelTP.SalesChannel getSalesChannelVal() 
{
				try
				{
					return this.getsalesChannel();
				} catch (Exception e)
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
            }
 }


    public void setSalesChannelVal (SalesChannelTP.SalesChannel newval) 
{
				try
				{
					this.setsalesChannel( newval);
				} catch (Exception e)
				{
					this.setsetFieldInd(false);
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
            }
        }

		
    /**
     * Adds the sales-channel comparison, joins the order-action table to the order, binds the
     * value and marks the filter active, in the same way as orderActionIdCondition.
     */
    public void salesChannelCondition (
	   StringHolder io_oWhereClause, 
	   ListHolder io_iTableFrom, 
	   String iValue, 
	   String iAttch, 
	   String iStrLikeEqual, 
	   NativeQueryHolder io_iQuery
	)
    {
				try 
				{
					io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
					io_oWhereClause.value += iAttch + iStrLikeEqual + " AND ";
					io_iTableFrom.value.add("TBORDER_ACTION ORDAC");
					setisActive(true);
					io_oWhereClause.value += "ORDAC.ORDER_ID = ORD.ORDER_UNIT_ID AND ";
					io_iQuery.value.addParameter(iValue);
				} catch (Exception e) 
				{
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
	
            }
		 }
	}
