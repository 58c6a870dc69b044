/*
 * Validates the dates on an order action and reports the first rule it breaks. The caller sets the
 * application date, locale, order action and service required date through the setters, then calls
 * execute. execute first works out which product the action affects and looks for other pending
 * actions on that product that are due after the requested date; any such action stops the check
 * with an error result. Otherwise it runs a fixed chain of date checks. The first check that fails
 * pushes a message onto the session's message stack and returns an informational result, and if
 * every check passes it returns success.
 */
package mellano.oms.oem;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.oshooks.OmHooks;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * State lives in the four protected fields, which the setters fill and execute reads. execute
 * dereferences orderAction, serviceRequiredDate and applicationDate, so they must be set before it
 * runs; locale may be left null.
 */
public class ValidateOrderActionDates

{
    /**
     * Application Date const
     */
    private static final String applicationDateCN = "Application Date";

    /**
     * Service Require Date const
     */
    private static final String serviceRequireDateCN = "Service Require Date";

    /**
     * Current date const
     */
    private static final String currentDateCN = "Current date";

    /**
     * Application Date.<br>
     * Type: Date
     */
    protected Date applicationDate;

    /**
     * Locale. The language in which a message issued should be presented to
     * the user.<br>
     * Type: Locale
     */
    protected Locale locale;

    /**
     * Order Action. <br>
     * Order Action which the activity is being executed for.<br>
     * Type: OmOrderAction<br>
     */
    protected OmOrderAction orderAction;

    /**
     * Service Required Date.<br>
     * Type: Date
     */
    protected Date serviceRequiredDate;

    public void setApplicationDate(Date pApplicationDate)
        {
            applicationDate = pApplicationDate;
        }

    public void setLocale(Locale pLocale)
        {
            locale = pLocale;
        }

    public void setOrderAction(OmOrderAction pOrderAction)
        {
            orderAction = pOrderAction;
        }

    public void setServiceRequiredDate(Date pServiceRequiredDate)
        {
            serviceRequiredDate = pServiceRequiredDate;
        }

    /**
     * Returns errorCN only for blocking pending actions, informationalCN for the first failed date
     * rule, and successCN otherwise. Each pushed message carries orderAction under the key
     * "processObject".
     */
    public ErrorCode execute()
        {
            OmOrder omOrder = null;
            Date maximumSRD = null;
            Date productTemporaryEndDate = null;
            DynOrderModeTP.DynOrderMode orderActionMode = null;
            String maxDueDateText = null;
            String blockingOARefs = null;
            String blockingOADueDates = null;
            DateHolder minSrdHolder = null;
            DateHolder maxSrdHolder = null;
            DateFormat dtFormat = null;
            IlMessage msg = null;

            // The current date is read once so that every comparison below uses the same instant.
            Date currentDate = DateTime.getDate();
            // A null locale is replaced by the default and written back to the field, so later
            // calls on this instance keep it.
            if (locale == null)
                {
                    locale = Locale.getDefault();
                }
            // This short locale format is used only for messages 784 (group level) and 785
            // (maximum date); the other messages format dates with DateTime.toGUIDateFormat.
            dtFormat = DateFormat.getDateInstance( DateFormat.SHORT, locale );
            // Read up front but used only by the final check on ceasing a temporary product.
            productTemporaryEndDate = orderAction.getAPITEM_RELVal()
                .getRequestedExpirationDateVal();
            omOrder = orderAction.getorder();
            orderActionMode = omOrder.getOrderModeVal();
            // Starts at the requested date and only moves later, so it ends as the latest due date
            // among the requested date and the blocking actions.
            Date maxDueDate = serviceRequiredDate;
            ArrayList blockingOAs = new ArrayList();
            ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();

            // The product id depends on the action type: change of ownership uses the related
            // item's id; a global move uses the first implemented item; the provide part of a move
            // uses the moved-from item; the cease part of a move uses its own item. Any other type
            // leaves the id null and skips the blocking check.
            String productApID = null;
            if( OaNameGroup.getInstance().isChangeOwnershipOA( actionType )
                )
                {
                    productApID = orderAction.getAPITEM_REL().getAPId();
                }
            else if( OaNameGroup.getInstance().isMoveOA( actionType ) )
                {
                    if( OaNameGroup.getInstance().isGlobalOnAPOA(
                        actionType ) )
                        {
                            // Takes element 0 without a size check, so a global move needs at
                            // least one implemented item.
                            productApID = (String) orderAction
                                .getimplementedItems().get( 0 );
                        }
                    else
                        {
                            if( OaNameGroup.getInstance()
                                .isProvidePartOfMoveOA( actionType ) )
                                {
                                    productApID = orderAction.getAPITEM_RELVal()
                                        .getService_Move()
                                        .getMovedFromItemVal().getAPIdVal();
                                }
                            else
                                if( OaNameGroup.getInstance()
                                    .isCeasePartOfMoveOA( actionType ) )
                                    {
                                        productApID = orderAction
                                            .getAPITEM_RELVal().getAPIdVal();
                                    }
                        }
                }

            // Pending order actions on the same product that are due after the requested date block this one
            if( productApID != null )
                {
                    ListSet pendingOAs = ApManager
                        .getPendingOAs( productApID );
                    Iterator it = pendingOAs.iterator();
                    while( it.hasNext() )
                        {
                            OmOrderAction omOrderActionIt = (OmOrderAction) it
                                .next();
                            // Skipped: this action itself; the provide and cease halves of a move,
                            // paired in either direction; and any action due on or before the
                            // requested date, since !before means due <= SRD.
                            if( omOrderActionIt == orderAction
                                || ( OaNameGroup.getInstance()
                                    .isProvidePartOfMoveOA( actionType )
                                    && OaNameGroup.getInstance()
                                        .isCeasePartOfMoveOA(
                                        omOrderActionIt
                                            .getOrderTypeNameVal() ) )
                                || ( OaNameGroup.getInstance()
                                    .isProvidePartOfMoveOA(
                                    omOrderActionIt.getOrderTypeNameVal() )
                                    && OaNameGroup.getInstance()
                                        .isCeasePartOfMoveOA( actionType ) )
                                || !serviceRequiredDate
                                    .before( omOrderActionIt.getDueDateVal() )
                                )
                                {
                                    continue;
                                }
                            // Example: SRD 10 Jan, pending actions due 15 Jan and 20 Jan; both are
                            // added as blocking and maxDueDate ends as 20 Jan.
                            if( maxDueDate.before( omOrderActionIt
                                .getDueDateVal() ) )
                                {
                                    maxDueDate = omOrderActionIt.getDueDateVal();
                                }
                            blockingOAs.add( omOrderActionIt );
                        }
                    // Reset to empty strings so that the first entry is added without the "' "
                    // separator that goes before every later entry.
                    blockingOARefs = "";
                    blockingOADueDates = "";
                    if( !blockingOAs.isEmpty() )
                        {
                            maxDueDateText = DateTime.toGUIDateFormat( maxDueDate );
                            Iterator it2 = blockingOAs.iterator();
                            while( it2.hasNext() )
                                {
                                    OmOrderAction oa = (OmOrderAction) it2
                                        .next();
                                    if( blockingOARefs.length() != 0 )
                                        {
                                            blockingOARefs += "' ";
                                            blockingOADueDates += "' ";
                                        }
                                    blockingOARefs += oa.getReferenceNumberVal()
                                        + " (" + oa.getOrderTypeNameVal()
                                            .getDecode( locale ) + ")";
                                    blockingOADueDates += DateTime
                                        .toGUIDateFormat( oa.getDueDateVal() );
                                }
                            // The message gets the latest due date, the references with the
                            // decoded type names, and the due dates. Returning errorCN here skips
                            // every date check below.
                            msg = new IlMessage( 3233, maxDueDateText,
                                blockingOARefs, blockingOADueDates );
                            msg.addMessageRefObject( "processObject",
                                orderAction );
                            IlSession.getSession().getMESSAGE_STACKVal()
                                .push( msg );
                            return ErrorCode.errorCN;
                        }
                }

            // An application date later than today (compareDate returns 1) is reported, with the
            // two labels as arguments.
            if( DateTime
                .compareDate( applicationDate, currentDate ) == 1 )
                {
                    msg = new IlMessage( 785, applicationDateCN,
                        currentDateCN );
                    msg.addMessageRefObject( "processObject", orderAction );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return ErrorCode.informationalCN;
                }

            // The hook supplies the maximum requested date; only maxSrdHolder is read afterwards.
            minSrdHolder = new DateHolder();
            maxSrdHolder = new DateHolder();
            if( OmHooks.getMinMaxSRD( minSrdHolder, maxSrdHolder,
                applicationDate,
                orderAction ) == ErrorCode.successCN )
                {
                    maximumSRD = maxSrdHolder.value;

                }
            else
                {
                    // Fallback when the hook does not return success: the application date plus
                    // the foundation's maximum delay in months. Example: 1 Mar plus 6 months gives
                    // 1 Sep.
                    maxSrdHolder = new DateHolder( applicationDate );
                    DateTime.addMonths( maxSrdHolder,
                        FoundationServices.getm_maxDelayPeriod() );
                    maximumSRD = (Date) maxSrdHolder.getValue();
                }

            // Applies to group-level items unless the action is in initial processing with a
            // fictitious item. An SRD before today is reported with today's date in the short
            // locale format.
            if( !( orderAction.isCurrentlyInInitialProcess()
                && orderAction.getAPITEM_RELVal().isFictitious() )
                && orderAction.getAPITEM_RELVal().isGroupLevel()
                && DateTime
                    .compareDate( serviceRequiredDate, currentDate ) == -1 )
                {

                    msg = new IlMessage( 784, serviceRequireDateCN,
                        dtFormat.format( currentDate ) );
                    msg.addMessageRefObject( "processObject", orderAction );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return ErrorCode.informationalCN;
                }

            // A requested date earlier than the application date is reported with no arguments.
            if( DateTime
                .compareDate( serviceRequiredDate,
                    applicationDate ) == -1 )
                {
                    msg = new IlMessage( 287 );
                    msg.addMessageRefObject( "processObject", orderAction );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return ErrorCode.informationalCN;
                }

            // A requested date after maximumSRD is reported with that limit as the argument.
            if( DateTime
                .compareDate( serviceRequiredDate,
                    maximumSRD ) == 1 )
                {
                    msg = new IlMessage( 785, serviceRequireDateCN,
                        dtFormat
                            .format( maximumSRD ) );
                    msg.addMessageRefObject( "processObject", orderAction );
                    IlSession.getSession().getMESSAGE_STACKVal().push( msg );
                    return ErrorCode.informationalCN;
                }

            // Checks that apply only outside retroactive mode. They repeat the SRD-before-today
            // rule for items that were not caught at group level.
            if( OmOrder.retroActiveModeCN != orderActionMode )
                {
                    if( DateTime
                        .compareDate( serviceRequiredDate, currentDate ) == -1 )
                        {

                            msg = new IlMessage( 784, serviceRequireDateCN,
                                DateTime.toGUIDateFormat( currentDate ) );
                            msg.addMessageRefObject( "processObject",
                                orderAction );
                            IlSession.getSession().getMESSAGE_STACKVal()
                                .push( msg );
                            return ErrorCode.informationalCN;
                        }
                    else
                        {
                            // Ceasing a temporary product later than its requested expiration date
                            // is rejected. This check runs only when the SRD is not before today.
                            if( orderAction.getAPITEM_RELVal()
                                .getTemporaryIndVal()
                                && OaNameGroup.getInstance()
                                    .isCeaseOA( orderAction
                                        .getOrderTypeNameVal() )
                                && DateTime.compareDate(
                                    serviceRequiredDate,
                                    productTemporaryEndDate ) == 1 )
                                {
                                    msg = new IlMessage( 795 );
                                    msg.addMessageRefObject( "processObject",
                                        orderAction );
                                    IlSession.getSession()
                                        .getMESSAGE_STACKVal().push( msg );
                                    return ErrorCode.informationalCN;
                                }
                        }
                }

            // Reached only when no check above returned.
            return ErrorCode.successCN;
        }

}
