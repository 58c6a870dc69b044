/*
 * Holds the criteria a user sets for the team order pool and turns some of them into SQL text and
 * parameters for the pool's native query. The abstract get/set pairs are the stored attributes,
 * and each atch$...$PersistentAtrName constant maps one of them to a column name. The ...Val
 * wrappers call those accessors and turn any exception into an error message on the session's
 * message stack plus a neutral return value. The ...Condition methods receive the WHERE clause,
 * the FROM list and the query through holders and append to them in place. onCreate marks
 * rowNumber as unset, initFilter or initEntity later fill it from the user profile, and
 * TeamOrderPool.getRowNum reads it back while the filter is not disabled.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.OrderActionStatusTP;

/**
 * The attribute accessors are abstract, so instances are obtained through find and create below,
 * which go to DataManagerFactory keyed on the ObjName primary key.
 */
public abstract class TeamOrderPoolFilter extends OrderPoolFilterBase
    implements Persistent, OnCreate
{
  
     /**
      * Each of these constants names the column for one attribute, written as a table alias and a
      * column; the aliases AF and EXC are the ones the condition methods below add or check for.
      */
     public static final String atch$itemCaption$PersistentAtrName = "NAME.NAME_TEXT";
      public static final String atch$oaStatus$PersistentAtrName = "ORDAC.STATUS";
      public static final String atch$performer$PersistentAtrName = "ASS.PERFORMER_ID";
      public static final String atch$creator$PersistentAtrName = "ORDAC.CREATOR_ID";
      public static final String atch$customer$PersistentAtrName = "CUST.LAST_NAME ";
      public static final String atch$extOrderRefNum$PersistentAtrName = "ORD.EXT_REF_NUM";
      public static final String atch$extOrderActionRefNum$PersistentAtrName = "ORDAC.EXT_REF_NUM";
      public static final String atch$associatedSubscriptionNumber$PersistentAtrName = "AF.SERVICE_ID";
      public static final String atch$manualExceptionIndicator$PersistentAtrName = "EXC.MANUAL_EXCEPTION_IND";
      public static final String atch$custOrderRef$PersistentAtrName = "ORD.CUST_ORDER_REF";
      /**
       * rowNumber maps to a bare name with no table alias, and rowNumberCondition adds nothing for
       * it, so it sets how many rows the pool shows instead of filtering them.
       */
      public static final String atch$rowNumber$PersistentAtrName = "listCounter";
      public static final String atch$TeamOrderPoolFilter$PrimaryKey = "ObjName";

public static IlEntity find( String pk )
{
// Looks up a stored filter by its primary key; the result is cast to IlEntity.
return (IlEntity)( DataManagerFactory.get().findByPrimaryKey(TeamOrderPoolFilter.class,pk));
}

public static IlEntity create( String pk ) throws DataManagerException
{
// Unlike most methods here, a DataManagerException is not turned into a pushed message but reaches
// the caller.
return (IlEntity)( DataManagerFactory.get().create(TeamOrderPoolFilter.class,pk));
}

    @Override
    public void onCreate()
    {
        // The base class sets up its own attributes first, and every attribute of this class is
        // then cleared.
        super.onCreate();
        setitemCaption(null);
        setoaStatus(null);
        setperformer(null);
        setcreator(null);

        setcustomer(null);
        setextOrderRefNum(null);
        setextOrderActionRefNum(null);
        setassociatedSubscriptionNumber(null);
        // The indicator is a primitive boolean, so false stands in for cleared.
        setmanualExceptionIndicator(false);

        // -2147483647 marks rowNumber as not chosen yet. initFilter looks for exactly this value
        // and replaces it with the profile's pool row count, so a profile count of 50 becomes a
        // rowNumber of 50.
        setrowNumber(-2147483647);

        setcustOrderRef(null);
    }

    // type: Zero to one value
    // the order item's caption
    public abstract String getitemCaption();

    public abstract void setitemCaption(String itemCaption);

    // type: Zero to one value
    // the order action status
     
    public abstract OrderActionStatusTP.OrderActionStatus getoaStatus();

    public abstract void setoaStatus(OrderActionStatusTP.OrderActionStatus oaStatus) ;

    // type: Zero to one value
    // the User Id for the Order action performer
    public abstract String getperformer();

    public abstract void setperformer(String performer);

    // type: Zero to one value
    // the User Id for the Order action creator
    public abstract String getcreator();

    public abstract void setcreator(String creator);

    // type: Zero to one value
    // the customer of the order
    public abstract String getcustomer();

    public abstract void setcustomer(String customer);

    // type: Zero to one value
    // the external reference number of the Order
    public abstract String getextOrderRefNum();

    public abstract void setextOrderRefNum(String extOrderRefNum);

    // type: Zero to one value
    // the external reference number of the Order action
    public abstract String getextOrderActionRefNum();

    public abstract void setextOrderActionRefNum(String extOrderActionRefNum);

    // type: Zero to one value
    // the subscription number of associated cartridge of item
    public abstract String getassociatedSubscriptionNumber();

    public abstract void setassociatedSubscriptionNumber(String associatedSubscriptionNumber);

    // type: Zero to one value
    // if there is a manual exception -- action falls to exception pool
     
    public abstract boolean getmanualExceptionIndicator();

    public abstract void setmanualExceptionIndicator(boolean manualExceptionIndicator);

    // type: Zero to one value
    // the number of order which will appear in pool
    public abstract int getrowNumber();
    
    public abstract void setrowNumber(int rowNumber);

    // type: Zero to one value
    // customer order reference number 
    public abstract String getcustOrderRef();
    
    public abstract void setcustOrderRef(String custOrderRef);

    /**
     * Like the other Val getters, a thrown exception becomes a pushed message and the getter
     * returns null, so callers cannot tell a failed read from an unset reference.
     */
    public String getCustOrderRefVal()
    {
        try
        {
            return getcustOrderRef();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    

    public void setCustOrderRefVal( String newval )
    {
        try
        {
            setcustOrderRef( newval );
        }
        catch( Exception e)
        {
            // Among the Val setters in this class, only this one also clears the set-field
            // indicator when the write fails.
            setsetFieldInd( false );
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }  

    /**
     * Adds nothing to the query's ordering.
     */
    @Override
    public void setQueryOrderBy(NativeQueryHolder ioQuery)
    {

    }

    /**
     * Sets no hint; associatedSubscriptionNumberCondition only extends a hint that is already on
     * the query.
     */
    @Override
    public void setQueryHint(NativeQueryHolder ioQuery)
    {

    }

    /**
     * Rejects the filter when both the associated subscription number and the service id are set,
     * pushing message 595 with an empty argument list. Any other combination is allowed. An
     * exception also returns false, so a failure blocks the search in the same way as a rejected
     * combination.
     */
    @Override
    public boolean isCombinationAllowed()
    {
        try
        {
            new TypedList(String.class);

            if((getassociatedSubscriptionNumber() != null) && (getserviceId() != null))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(595,new TypedList( String.class), null,
                                                                   null, null, null, 0);

                return false;
            }

            return true;

        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Copies the profile's pool row count into rowNumber every time, whereas initFilter does so
     * only while rowNumber still holds the unset marker.
     */
    protected ErrorCode initEntity()
    {
        try
        {
            IlSession session = IlSession.getSession();
            UpUserProfile userProfile = (UpUserProfile) session.getGuiUserProfileVal();
            this.setrowNumber( userProfile.getUserPoolRownumVal() );
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    @Override
    public void getAdditionalAttrsForGui( QsDynamicBaseHolder ioGuiObj )
    {
        try
        {
            // If the holder carries some other type, the ClassCastException goes to the outer
            // handler and nothing is copied.
            TeamOrderPoolFilter obj = (TeamOrderPoolFilter) ioGuiObj.value;

            // Every copy runs through the Val wrappers, so an attribute that fails is reported and
            // copied as its neutral value, and the copies after it still run.
            obj.setItemCaptionVal( this.getItemCaptionVal() );
            obj.setOAStatusVal( this.getOAStatusVal() );
            obj.setPerformerVal( this.getPerformerVal() );
            obj.setCreatorVal( this.getCreatorVal() );
            obj.setCustomerVal( this.getCustomerVal() );
            obj.setExtOrderRefNumVal( this.getExtOrderRefNumVal() );
            obj.setExtOrderActionRefNumVal( this.getExtOrderActionRefNumVal() );
            obj.setAssociatedSubscriptionNumberVal(this.getAssociatedSubscriptionNumberVal());
            obj.setManualExceptionIndicatorVal(this.getManualExceptionIndicatorVal());
            obj.setRowNumberVal(this.getRowNumberVal());
            obj.setCustOrderRefVal(this.getCustOrderRefVal());

        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Adds a condition only when the FROM list already holds the exception table under alias EXC;
     * otherwise the indicator is left out of the query.
     */
    public void manualExceptionIndicatorCondition(StringHolder io_oWhereClause
                                                  , ListHolder io_iTableFrom
                                                  , String iValue
                                                  , String iAttch
                                                  , String iStrLikeEqual
                                                  , NativeQueryHolder io_iQuery
                                                  )
    {
        try
        {
            String newTable = "TBASSIGN_EXC EXC";
            if (Uti.strInList(newTable, io_iTableFrom.value))
            {
                // Column and comparison are appended with a trailing AND, so later conditions can
                // be added straight after; the parameter added below binds to this condition.
                io_oWhereClause.value += iAttch+iStrLikeEqual+" AND ";
                // Only the exact text "true" binds 1; "false", "TRUE" and any other text bind 0. A
                // null iValue throws here and ends up as a pushed message.
                if (iValue.equals("true"))
                {
                    iValue = "1";
                }
                else
                {
                    iValue = "0";
                }
                io_iQuery.value.addParameter(iValue);
            }
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
   }

    public void customerCondition(StringHolder io_oWhereClause
                                  ,ListHolder io_iTableFrom
                                  ,String iValue
                                  ,String iAttch
                                  ,String iStrLikeEqual
                                  ,NativeQueryHolder io_iQuery )
    {
        try
        {
            String value = Utils.strCast(iValue);
            String tempiAttch = iAttch.toUpperCase(IlSession.getSession().getLocale());
            tempiAttch = tempiAttch.trim();
            // A value containing % uses LIKE, so "Smi%" gives UPPER(column) LIKE UPPER(%s) and
            // "Smith" gives UPPER(column) = UPPER(%s). Both sides are upper-cased, which makes the
            // match ignore case. iStrLikeEqual is not used here.
            if (value.indexOf("%") != -1)
            {
                iValue = "LIKE UPPER(%s)";
            }
            else
            {
                iValue = "= UPPER(%s)";
            }

            // The raw iAttch is used here, with no upper-casing or trimming, and the customer
            // value is bound as a parameter rather than written into the text.
            io_oWhereClause.value += " UPPER("+iAttch+") " + iValue + " AND ";

            AnyObjectHolder valueH = new AnyObjectHolder(value);
            io_iQuery.value.addParameter(valueH);
            value =(String) valueH.value;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Adds no condition, so rowNumber never reaches the WHERE clause; the pool gets it only
     * through getrowNumber.
     */
    public void rowNumberCondition(StringHolder io_oWhereClause,
                                ListHolder io_iTableFrom,
                                String iValue,
                                String iAttch,
                                String iStrLikeEqual,
                                NativeQueryHolder io_iQuery)
    {

    return;
    }

    /**
     * Applies only when the FROM list already holds the item table as AI. AI is then linked
     * through TBAP_ASSOCIATION AA, as the dominant side, to a second item AF, as the subordinate
     * side, and iAttch is compared against the subscription value.
     */
    public void associatedSubscriptionNumberCondition(StringHolder io_oWhereClause,
                                ListHolder io_iTableFrom,
                                String iValue,
                                String iAttch,
                                String iStrLikeEqual,
                                NativeQueryHolder io_iQuery)
    {
        try
        {
            // The FROM list is wrapped in a new ProtectableList before anything is added to it.
            io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
            String newTable = "TBAP_ITEM AI";
            // The hint is read before any change so that the join hint below can be added to it.
            String hint = io_iQuery.value.gethint();

            // The requested date is written straight into the SQL text, so iValue is the only
            // parameter this method binds.
            String sysdate = DateTime.getRequestedDateToOracle(null);
            ListHolder io_iTableFrom_valueH = new ListHolder(io_iTableFrom.value);
            // Returns with the WHERE clause and the query left as they were when AI is absent;
            // only the FROM list has been rewrapped by then.
            if (!Uti.strInList(newTable, io_iTableFrom_valueH.value))
                return;
            io_iTableFrom.value = new ProtectableList(io_iTableFrom_valueH.value);
            // The comparison on iAttch comes first; the conditions after it use the AA and AF
            // aliases added to the FROM list just below.
            io_oWhereClause.value += iAttch+iStrLikeEqual+" AND ";

            io_iTableFrom.value.add("TBAP_ASSOCIATION AA");
            io_iTableFrom.value.add("TBAP_ITEM AF");
            io_oWhereClause.value += "AF.MAIN_ITEM_ID = AA.AP_ID_SUBORDINATE AND ";
            // AF must not have ended before the requested date, AA's period must lie within AF's,
            // and AI's period must lie within AA's.
            io_oWhereClause.value += "AF.END_DATE >= " + sysdate + " AND ";
            io_oWhereClause.value += "AA.START_DATE >= AF.START_DATE AND ";
            io_oWhereClause.value += "AF.END_DATE >= AA.END_DATE AND ";

            io_oWhereClause.value += "AA.START_DATE <= AI.START_DATE AND ";
            io_oWhereClause.value += "AI.END_DATE <= AA.END_DATE AND ";
            io_oWhereClause.value += "AI.AP_ID =AA.AP_ID_DOMINANT AND ";

            AnyObjectHolder iValueH = new AnyObjectHolder(iValue);
            io_iQuery.value.addParameter(iValueH);
            iValue = iValueH.value.toString();
            // The nested-loop hint for aa and af is added only when the query already had a hint;
            // without one, no hint is set.
            if (hint != null)
            {
                io_iQuery.value.sethint(hint+" use_nl(aa, af)");
            }
            return;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * init Filter params.
     * @param iCustomerId - customer Id
     * @return ErrorCode (success or error)
     */
    @Override
    public ErrorCode initFilter(String iCustomerId)
    {
     // Sets the organization owner to the current session user and replaces the customer id only
     // when one is passed in. Because rowNumber is filled only while it still holds the unset
     // marker from onCreate, a row count the user already chose survives a second call.
     try
     {
        IlSession session = IlSession.getSession();
        UpUserProfile userProfile = (UpUserProfile) session.getGuiUserProfileVal();

        this.setOrganizationOwnerIdVal( Utils.strCast( session.getUserId()));

        if(iCustomerId!=null)
            setCustomerIdVal(iCustomerId);

        if (getrowNumber() == -2147483647)
            setrowNumber( userProfile.getUserPoolRownumVal() );

         return ErrorCode.successCN;
     }
     catch(Exception e)
     {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
     }
    }

    /**
     * The Val accessors from here on each wrap one abstract accessor. A thrown exception is pushed
     * as a message, and the getter then returns null, false or the unset row-count value.
     */
    public String getItemCaptionVal()
    {
        try
        {
            return getitemCaption();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setItemCaptionVal( String iItemCaption )
    {
        try
        {
            // The setters push the message and do not rethrow, so the caller sees no failure.
            this.setitemCaption( iItemCaption );
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public OrderActionStatusTP.OrderActionStatus getOAStatusVal()
    {
        try
        {
            return getoaStatus();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOAStatusVal( OrderActionStatusTP.OrderActionStatus iOrderActionStatus )
    {
        try
        {
            this.setoaStatus( iOrderActionStatus );
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getPerformerVal()
    {
        try
        {
            return getperformer();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setPerformerVal( String iPerformerId )
    {
        try
        {
            this.setperformer( iPerformerId );
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getCreatorVal()
    {
        try
        {
            return getcreator();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCreatorVal( String iCreatorId )
    {
        try
        {
            this.setcreator( iCreatorId );
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getCustomerVal()
    {
        try
        {
            return getcustomer();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCustomerVal( String iCustomerName )
    {
        try
        {
            this.setcustomer( iCustomerName );
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getExtOrderRefNumVal()
    {
        try
        {
            return getextOrderRefNum();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setExtOrderRefNumVal( String iOrderRef )
    {
        try
        {
            this.setextOrderRefNum( iOrderRef );
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getExtOrderActionRefNumVal()
    {
        try
        {
            return getextOrderActionRefNum();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setExtOrderActionRefNumVal( String iOrderRef )
    {
        try
        {
            this.setextOrderActionRefNum( iOrderRef );
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getAssociatedSubscriptionNumberVal()
    {
        try
        {
            return getassociatedSubscriptionNumber();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setAssociatedSubscriptionNumberVal(String iSn)
    {
        try
        {
            this.setassociatedSubscriptionNumber(iSn);
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getManualExceptionIndicatorVal()
    {
        try
        {
            return getmanualExceptionIndicator();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            // When the read fails, false is returned, which is also the value onCreate gives the
            // indicator.
            return false;
        }
    }

    public void setManualExceptionIndicatorVal(boolean ind)
    {
        try
        {
            this.setmanualExceptionIndicator(ind);
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public int getRowNumberVal()
    {
        try
        {
            return getrowNumber();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            // When the read fails, this returns the same value onCreate uses to mark an unset row
            // count.
            return -2147483647;
        }
    }

    public void setRowNumberVal( int ind )
    {
        try
        {
            this.setrowNumber( ind );
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * For rowNumber the default is the profile's pool row count, not a fixed value. The stored
     * number is read as text through the attribute's accessor, parsed, and counts as default only
     * when it equals that count: with a profile of 50, a stored 50 is default and 100 is not.
     * Other attributes go to the base class.
     */
    @Override
    public boolean isAttributeHasDefValue(Attribute atr)
    {
    try
    {

        if( atr.getName().equals( "rowNumber" ) )
        {
            IlSession session = IlSession.getSession();
            UpUserProfile userProfile = (UpUserProfile) session.getGuiUserProfileVal();
            if (Integer.parseInt(atr.getAccessor().toString(this)) == userProfile.getUserPoolRownumVal())
                return true;
            return false;
        }
        else
            return super.isAttributeHasDefValue(atr);

      }
      catch( Exception e )
      {
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          // Any exception, including a failed parse, reports the attribute as holding its default.
          return true;
      }
    }

}
