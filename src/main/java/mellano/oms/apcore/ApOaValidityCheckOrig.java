/*
 * Decides whether an optional component may be scheduled at a date, putting the verdict in oResult
 * and returning an ErrorCode that reports processing failures. checkScheduleComponentValidity
 * accepts at once a date inside the window of the component's main item versions. Otherwise it
 * checks for ceased versions, inline for a CE action or through checkComponentValidityCE_CE for
 * other actions. It then passes the date and the order actions following the main item's version
 * at that date to ActionValidList.isActionValidity. A rejection pushes a numbered message and
 * returns successCN with oResult false, while failed lookups return errorCN.
 */
package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;
import java.util.List;

public class ApOaValidityCheckOrig
{
	/**
	 * Created lazily through Factory.CreateAnon; getInstance is synchronized so concurrent first
	 * calls create only one, and the static check reaches the protected
	 * checkComponentValidityCE_CE through it.
	 */
	private static ApOaValidityCheckOrig instance;
	public static synchronized ApOaValidityCheckOrig getInstance() {
		if (instance == null) {
			instance = (ApOaValidityCheckOrig) Factory
			      .CreateAnon( ApOaValidityCheckOrig.class);
		}

		return instance;
	}

	/**
	 * iCompAction chooses the path: CE gets the inline version checks, any other value the CE_CE
	 * neighbour check. oResult is left untouched on the errorCN paths, except after the failed
	 * future order action lookup, which sets it false. The user name set with ApContext.setUser is
	 * cleared with resetUser before each normal return.
	 */
	public static ErrorCode checkScheduleComponentValidity(
		  final ApItem iComponent,
		  final OptionalComponentActionTP.OptionalComponentAction iCompAction,
		  final Date iDate, final BooleanHolder oResult) {
		try {
			ApItem firstVersion = null;
			ApItem nextVersion = null;
			ApItem mainItem = null, currMainItem = null, prevMainItem = null, nextMainItem = null;

			ErrorCode errStatus = null;
			List msgParams = new TypedList( String.class );
			ListSet futureOAs = new TypedListSet(
			      OmOrderAction.class );
			String dummy = null;
			OmOrderAction tempOA = null;
			OmOrderAction addOA = null;
			OmOrderAction currentOA = null;

			ApContext context = null;
			Date prevDate = null;
			Date nextDate = null;


			// get current component action
			final OptionalComponentActionTP.OptionalComponentAction currentAction = OptionalComponentActionTP.SC;

			// get current order action
			currentOA = iComponent.getOrderAction();

			// finding associated withcomponent's main item
			ApContext.setUser( "checkScheduleComponentValidity" );

			// check if context is set
			context = ApContext.getContext( iComponent );
			if(context == null)
				iComponent.setContext(iComponent.getOrderAction(),null,false);
			currMainItem = iComponent.getMainItem();

			// No main item means there is no window to check against, so message 261 names the
			// component and the call fails with errorCN.
			if ( currMainItem == null ) {
				msgParams.add( Utils.strCast( iComponent ) );
				IlSession.getSession().getMESSAGE_STACKVal().push( 261,
				      msgParams, null, null, null, null, 0);
				ApContext.resetUser();
				return ErrorCode.errorCN;
			}

			// The window starts at the start date of the main item's previous version, or
			// ApDatetime.minDate when there is none, and ends at the next version's start date, or
			// ApDatetime.adjustedMaxDate.
			prevMainItem = (ApItem) currMainItem.getPreviousVersionWithProposals();

			if ( prevMainItem != null ) {
				prevDate = prevMainItem.getStartDateVal();
			} else {
				prevDate = ApDatetime.minDate;
			}

			nextMainItem = (ApItem) currMainItem.getNextVersionWithProposals();

			if ( nextMainItem != null ) {
				nextDate = nextMainItem.getStartDateVal();
			} else {
				nextDate = ApDatetime.adjustedMaxDate;
			}

			// check for date to be scheduled lies between critical dates of main item
			if ( ApDatetime.compare( iDate, prevDate ) >= 0
			      && ApDatetime.compare( iDate, nextDate ) < 0 ) {
				oResult.value=true;
				ApContext.resetUser();
				return ErrorCode.successCN;
			}


			if ( iCompAction == OptionalComponentActionTP.CE ) {


				firstVersion = (ApItem) iComponent.getFirstVersion();

				if ( firstVersion == null ) {
					msgParams.add( Utils.strCast( iComponent ) );
					IlSession.getSession().getMESSAGE_STACKVal().push( 261,
					      msgParams, null, null, null, null, 0 );
					ApContext.resetUser();
					return ErrorCode.errorCN;
				}

				// Unless the first version is in AS state, its main item must start no later than
				// iDate. Otherwise message 277 carries the order action reference, the date and
				// the catalog name, and the result is false with successCN.
				if ( firstVersion.getVersionStateVal() != APStateTP.AS ) {

					// check if context is set
					context = ApContext.getContext( firstVersion );
					if(context == null)
						firstVersion.setContext(firstVersion.getOrderAction(),null, false);

					prevMainItem = firstVersion.getMainItem();

					if ( prevMainItem == null ) {
						msgParams.add( Utils.strCast( iComponent ) );
						IlSession.getSession()
						      .getMESSAGE_STACKVal()
						      .push( 261, msgParams, null, null, null, null, 0);
						ApContext.resetUser();
						return ErrorCode.errorCN;
					}
					// main item of the first version must not start after the schedule date
					if ( ApDatetime.compare( prevMainItem.getStartDateVal(), iDate) > 0 ) {

						oResult.value = false;
						ApContext.resetUser();
						msgParams.add( Utils.strCast(
						      currentOA.getReferenceNumberVal()) );
						msgParams.add( Utils.strCast( iDate ) );
						msgParams.add( Utils.strCast(
								iComponent.getCatalogItem().getNameByPurpose( null )
								.getNameTextVal() ) );
						IlSession.getSession().getMESSAGE_STACKVal().push( 277,
						      msgParams, null, null, null, null, 0 );
						return ErrorCode.successCN;
					}


				}

				// Finds the component's version in effect at iDate by its APId; an error or a
				// missing version pushes message 381 and fails.
				ErrorCodeHolder errStatusH = new ErrorCodeHolder( errStatus );

				nextVersion = ApController.getItemByDate( iComponent.getAPId(),
				      iDate, errStatusH );
				errStatus = errStatusH.value;

				if ( errStatus != ErrorCode.successCN || nextVersion == null ) {

					IlSession.getSession()
					      .getMESSAGE_STACKVal()
					      .push( 381, new TypedList( String.class ), null, null, null, null,
					            0 );
					ApContext.resetUser();
					return ErrorCode.errorCN;
				}

				// These conditions rely on && binding tighter than ||: a version counts as ceased
				// when its final status is CE, or when its item status is CE and that attribute
				// has changed. A last version that is not ceased leaves nothing later to conflict,
				// so the schedule is valid.
				if ( nextVersion.isLastVersion()
				      && nextVersion.getFinalStatusVal() != APStatusTP.CE
				      && ( nextVersion.getItemStatusVal() != APStatusTP.CE || !nextVersion.hasChangedAttr(
						"itemStatus" ) ) ) {

					oResult.value=true;
					ApContext.resetUser();
					return ErrorCode.successCN;
				} else if ( nextVersion.getFinalStatusVal() == APStatusTP.CE
				      || nextVersion.getItemStatusVal() == APStatusTP.CE
				      && nextVersion.hasChangedAttr( "itemStatus" ) ) {


					// A ceased version in effect at iDate rejects the schedule with message 278.
					oResult.value = false;
					ApContext.resetUser();
					msgParams.add( Utils.strCast(
							currentOA.getReferenceNumberVal() ) );
					msgParams.add( Utils.strCast( iDate ) );
					msgParams.add( Utils.strCast(
							iComponent.getCatalogItem().getNameByPurpose( null )
							.getNameTextVal() ) );
					IlSession.getSession()
					.getMESSAGE_STACKVal()
					.push( 278, msgParams, null, null, null, null, 0);
					return ErrorCode.successCN;
				}

				// Steps forward to the first version starting after iDate; reaching iComponent
				// itself ends the search with null, so the component is never compared with
				// itself.
				while ( nextVersion != null
				      && ApDatetime.compare( nextVersion.getStartDateVal(),
				            iDate ) <= 0 ) {
					nextVersion = (ApItem) nextVersion.getNextVersionWithProposals();

					if ( nextVersion != null && nextVersion == iComponent ) {
						nextVersion = null;
						break;
					}
				}

				if ( nextVersion != null && ( nextVersion.getFinalStatusVal() == APStatusTP.CE
				      || nextVersion.getItemStatusVal() == APStatusTP.CE
				      && nextVersion.hasChangedAttr( "itemStatus" ) ) ) {

					oResult.value = false;
					ApContext.resetUser();
					msgParams.add( Utils.strCast(
						currentOA.getReferenceNumberVal() ) );
					msgParams.add( Utils.strCast( iDate ) );
					msgParams.add( Utils.strCast(
							iComponent.getCatalogItem().getNameByPurpose( null )
							.getNameTextVal() ) );
					IlSession.getSession()
					      .getMESSAGE_STACKVal()
					      .push( 278, msgParams, null, null, null, null, 0);
					return ErrorCode.successCN;
				}

			} else if ( getInstance().checkComponentValidityCE_CE( iComponent,
			      currentAction, iDate, currentOA ) != ErrorCode.successCN ) {

				// The helper has already pushed its own message, so only the false verdict is set,
				// and successCN is still returned.
				oResult.value =false;
				ApContext.resetUser();
				return ErrorCode.successCN;
			}


			// The main item's version at iDate supplies the order action from which the later
			// order actions are collected.
			ErrorCodeHolder errStatusH = new ErrorCodeHolder( errStatus );

			mainItem = ApController.getItemByDate( currMainItem.getAPId(), iDate,
			      errStatusH );
			errStatus = errStatusH.value;

			if ( errStatus != ErrorCode.successCN || mainItem == null ) {

				IlSession.getSession()
				      .getMESSAGE_STACKVal()
				      .push( 381, new TypedList( String.class ), null, null, null, null,
				            0 );
				ApContext.resetUser();
				return ErrorCode.errorCN;
			}

			// A version in AS state is replaced by its next version with proposals, whose order
			// action drives the search and is kept in addOA so it joins the future set; otherwise
			// addOA stays null.
			if ( mainItem.getVersionStateVal() != APStateTP.AS ) {
				tempOA = mainItem.getOrderAction();
			} else {
				mainItem = (ApItem) mainItem.getNextVersionWithProposals();
				addOA = mainItem.getOrderAction();
				tempOA = addOA;
			}

			StringHolder dummyH = new StringHolder( dummy );

			ListSetHolder futureOAsH = new ListSetHolder( futureOAs );

			errStatus = ApController.obtainFutureOAs( tempOA,
			      Boolean.FALSE, dummyH, futureOAsH );
			if ( errStatus != ErrorCode.successCN ) {
				dummy = dummyH.value;
				futureOAs = new ProtectableListSet( futureOAsH.value );
				oResult.value =false;
				IlSession.getSession()
				      .getMESSAGE_STACKVal()
				      .push( 381, new TypedList( String.class ), null, null, null, null,
				            0 );
				ApContext.resetUser();
				return ErrorCode.errorCN;
			}

			dummy = dummyH.value;
			// The set is copied into a ProtectableListSet, addOA joins it and the current order
			// action leaves it, so the component's own order action is not counted among those
			// after it.
			futureOAs = new ProtectableListSet( futureOAsH.value );
			futureOAs.add( addOA );
			futureOAs.remove( currentOA );

			BooleanHolder oResultH = new BooleanHolder( oResult.value );
			// ActionValidList gives the final verdict with SC as this action and iCompAction as
			// the requested one; its error code is returned unchanged.
			errStatus = ActionValidList.isActionValidity( iComponent,
			      OptionalComponentActionTP.SC, iCompAction,
			      currentOA, iDate, futureOAs, oResultH);
			oResult.value = oResultH.value;
			ApContext.resetUser();
			return errStatus;
		}
		catch (Exception e) {
			// Any exception is wrapped in message 3009 and reported as errorCN, with oResult left
			// as it was.
			IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}

	}


	/**
	 * Rejects the schedule when both neighbouring versions, taken with proposals, are ceased, or
	 * when there is no previous version and the next one is ceased. Rejection pushes message 279
	 * with the decoded action, the order action reference, the date and the catalog name, and
	 * returns errorCN. An active previous version with a ceased next one passes.
	 */
	protected ErrorCode checkComponentValidityCE_CE(
		ApItem iComponent,
		OptionalComponentActionTP.OptionalComponentAction iCurrentAction,
		Date iDate,
		OmOrderAction iOA) {

		try{
		    ApItem prevVersion = null ;
		    ApItem nextVersion = null ;
		    List msgParams = new TypedList(String.class);

		    prevVersion = (ApItem)iComponent.getPreviousVersionWithProposals();
		    nextVersion =(ApItem) iComponent.getNextVersionWithProposals();

		    boolean isPrevVersionCeased = false;
		    boolean isNextVersionCeased = false;

			if (prevVersion != null)
			{
				// Same ceased test as in the schedule check; a missing neighbour counts as not
				// ceased.
				isPrevVersionCeased = ((  prevVersion.getFinalStatusVal() == APStatusTP.CE ) || (( prevVersion.getItemStatusVal() == APStatusTP.CE ) && ( prevVersion.hasChangedAttr("itemStatus") )));
			}


			if (nextVersion != null)
			{
				isNextVersionCeased = ((  nextVersion.getFinalStatusVal() == APStatusTP.CE ) || (( nextVersion.getItemStatusVal() == APStatusTP.CE ) && ( nextVersion.hasChangedAttr("itemStatus") )));
			}


		    if(isPrevVersionCeased && isNextVersionCeased) {

		    	msgParams.add(Utils.strCast(ApController.getDecodeByValidValue(iCurrentAction)));
		    	msgParams.add(Utils.strCast(iOA.getReferenceNumberVal()));
		    	msgParams.add(Utils.strCast(iDate));
		    	msgParams.add( Utils.strCast(
				      iComponent.getCatalogItem().getNameByPurpose( null )
				      .getNameTextVal() ) );
		    	
		        IlSession.getSession().getMESSAGE_STACKVal().push(279,msgParams,null,null, null, null, 0);
        return ErrorCode.errorCN;
      }
      else if (prevVersion == null && isNextVersionCeased){
      	msgParams.add(Utils.strCast(ApController.getDecodeByValidValue(iCurrentAction)));
      	msgParams.add(Utils.strCast(iOA.getReferenceNumberVal()));
      	msgParams.add(Utils.strCast(iDate));
      	msgParams.add( Utils.strCast(
			      iComponent.getCatalogItem().getNameByPurpose( null )
			      .getNameTextVal() ) );
      	
        IlSession.getSession().getMESSAGE_STACKVal().push(279,msgParams,null,null, null, null, 0);
        return ErrorCode.errorCN;
      }

			return ErrorCode.successCN;
		}
		catch (Exception e) {
			// Exceptions become message 3009 and errorCN, which the caller handles like a
			// rejection.
			IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}

	}
}
