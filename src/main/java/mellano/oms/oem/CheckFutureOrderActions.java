/*
 * Checks a list of order actions for future order actions that block or affect amending them, and
 * reports through holders, the session message stack or a list of records. executeImpl asks
 * ApController, per order action, for future committed order actions, carrying a reference string,
 * a set and a due date from one call into the next. It then either fails with message 712 or 714
 * or, when failOnAmendNotAllowed is false, records an AmendNotAllowedOA instead. Optionally it
 * gathers future not-committed order actions the same way and asks ApController to build a
 * confirmation message from both results.
 */
package mellano.oms.oem;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApController;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Check whether OrderActions that need to be amended have Future Committed Order
 * Actions - if so either create an error or add them to ListSet of
 * FutureCommitedOAs Check also whether OAs have Future Not Committed Order
 * Actions - if so - create a confirmation message for these (if Create
 * Confirmation Message = Yes)
 * 
 */
public class CheckFutureOrderActions extends InnerServiceBase {

	// input
	// whether to fail on amendment not allowed, default true
	protected boolean failOnAmendNotAllowed = true;
	// ListSet of OAs to be checked
	protected ListSet oaList;
	// whether amendment is allowed
	protected boolean isAllowAutoAmend;
	// whether to check for a future non committed
	protected boolean isCheckNotCommited;
	// whether to create a confirmation message for future non committed
	protected boolean isCreateConfirmMessage;

	// output
	protected ListSetHolder futureCommitedOAs;

	/**
	 * Reset to false at the start of each run; afterwards only
	 * createConfirmationMessageForFutureOAs receives it, and only when isCreateConfirmMessage is
	 * true.
	 */
	protected BooleanHolder isNeededConfirmation;

	/**
	 * Shared with obtainFutureCommittedOAsForAmend, which receives it on each call; false stops
	 * the scan and selects message 714. With an empty oaList it keeps the caller's value.
	 */
	protected BooleanHolder isValidForAmend;

	/**
	 * Rebuilt empty on each run and filled only by checkNotCommitted, so it stays empty when
	 * isCheckNotCommited is false.
	 */
	protected ListSet futNotCommittedOAs;

	/**
	 * Filled only when failOnAmendNotAllowed is false, one record per blocking case instead of a
	 * pushed error; it is never cleared, so records from earlier runs on the same instance remain.
	 */
	protected List<AmendNotAllowedOA> amendNotAllowedList = new ArrayList<AmendNotAllowedOA>();

	// help variables
	private String notCommittedOAs = null;
	/**
	 * Space-separated reference numbers passed to and from ApController; as an instance field, a
	 * second run on the same object seeds the holders with the previous run's value.
	 */
	private String committedOAs = null;

	public void setFailOnAmendNotAllowed(boolean failOnAmendNotAllowed) {
		this.failOnAmendNotAllowed = failOnAmendNotAllowed;
	}

	/**
	 * executeImpl dereferences oaList, futureCommitedOAs, isNeededConfirmation and isValidForAmend
	 * without null checks, so all four must be set before it runs.
	 */
	public void setOaList(ListSet iOAs) {
		oaList = iOAs;
	}

	public void setIsAllowAutoAmend(boolean isAllowAutoAmend) {
		this.isAllowAutoAmend = isAllowAutoAmend;
	}

	public void setIsCheckNotCommited(boolean isCheckNotCommited) {
		this.isCheckNotCommited = isCheckNotCommited;
	}

	public void setIsCreateConfirmMessage(boolean isCreateConfirmMessage) {
		this.isCreateConfirmMessage = isCreateConfirmMessage;
	}

	public void setFutureCommitedOAs(ListSetHolder futureCommitedOAs) {
		this.futureCommitedOAs = futureCommitedOAs;
	}

	public void setIsNeededConfirm(BooleanHolder isNeededConfirm) {
		this.isNeededConfirmation = isNeededConfirm;
	}

	public void setIsValid(BooleanHolder isValid) {
		this.isValidForAmend = isValid;
	}

	public ListSet getFutNotCommittedOAs() {
		return futNotCommittedOAs;
	}

	public List<AmendNotAllowedOA> getAmendNotAllowedList() {
		return amendNotAllowedList;
	}

	@Override
	protected ErrorCode executeImpl() {
		// The holder's value is replaced before anything is added, so results must be read back
		// through the holder.
		futureCommitedOAs.value = new ProtectableListSet(
				futureCommitedOAs.value);

		ErrorCode retStatus = ErrorCode.successCN;
		ListSet futureCommitOAs = new TypedListSet(OmOrderAction.class);
		Date maxDueDate = null;
		this.futNotCommittedOAs = new TypedListSet(OmOrderAction.class);
		this.isNeededConfirmation.value = false;
		// Holders start from what earlier iterations returned, so each call builds on the previous
		// order actions' results.
		for (Iterator oaIterator = oaList.iterator(); oaIterator.hasNext(); ) {
			OmOrderAction iOA = (OmOrderAction) oaIterator.next();

			// prepare holder
			StringHolder committedOAsH = new StringHolder(committedOAs);
			ListSetHolder futureCommitOAsH = new ListSetHolder(futureCommitOAs);
			DateHolder maxDueDateH = new DateHolder(maxDueDate);

			// run apcore
			retStatus = ApController.obtainFutureCommittedOAsForAmend(iOA, committedOAsH, futureCommitOAsH, isValidForAmend, maxDueDateH);

			// collect
			committedOAs = committedOAsH.value;
			futureCommitOAs = new ProtectableListSet(futureCommitOAsH.value);
			maxDueDate = maxDueDateH.value;

			// Any non-success status ends the run with message 381 and no parameters; outputs
			// filled by earlier iterations stay in their holders.
			if (retStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						381,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			// Breaking here skips the addAll below, so the set from the call that reported not
			// valid is not copied into the output.
			if (!isValidForAmend.value) {
				break;
			}
			futureCommitedOAs.value.addAll(futureCommitOAs);
		}// for

		// Valid but blocked by future committed order actions goes to the 712 path; not valid goes
		// to the 714 path with the collected due date.
		if (!futureCommitedOAs.value.isEmpty() || !this.isValidForAmend.value) {
			if (isValidForAmend.value) {
				retStatus = prepareMessageForFutureCommittedAutoAmendNotAllowed();
				if (retStatus != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			} else {
				retStatus = prepareMessageForFutureCommittedNotValidForAmend(maxDueDate);
				if (retStatus != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
		}

		if (isCheckNotCommited) {
			retStatus = checkNotCommitted();
			if (retStatus != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}

		// committedOAs is as rebuilt by the 712 path, or as last returned by ApController
		// otherwise.
		if (isCreateConfirmMessage) {
			ApController.createConfirmationMessageForFutureOAs(this.futNotCommittedOAs, futureCommitedOAs, isNeededConfirmation, notCommittedOAs, committedOAs);

		}// if

		return ErrorCode.successCN;

	}

	/**
	 * When auto-amend is not allowed, pushes 712 and fails or records it; otherwise it rebuilds
	 * committedOAs from the output set, e.g. references A1 and A2 give "A1 A2 ".
	 */
	private ErrorCode prepareMessageForFutureCommittedAutoAmendNotAllowed() {
		ErrorCode retStatus = ErrorCode.successCN;
		if (!isAllowAutoAmend) {
			if (failOnAmendNotAllowed) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						712,
						EpiCollections.singletonTypedList(
								java.lang.String.class, committedOAs), null,
						null, null, null, 0);
				return ErrorCode.errorCN;
			} else {// in this case - need to add one record to this.amendNotAllowedList
				// String.split drops trailing empty strings, so "A1 A2 " yields [A1, A2]; a
				// leading space would still give an empty first entry.
				String[] refNumsArr = committedOAs.split(" ");
				List<String> refNumsList = new ArrayList<String>(Arrays.asList(refNumsArr));

				@SuppressWarnings("rawtypes") AmendNotAllowedOA amendNotAllowedOA = new AmendNotAllowedOA(712,
						refNumsList, Collections.EMPTY_LIST);
				this.amendNotAllowedList.add(amendNotAllowedOA);
			}
		}

		committedOAs = "";
		// collect info about the future committed OAs
		for (Iterator fcoaIterator = futureCommitedOAs.value.iterator(); fcoaIterator
				.hasNext(); ) {
			OmOrderAction fcoa = (OmOrderAction) fcoaIterator.next();
			committedOAs = committedOAs + fcoa.getReferenceNumberVal() + " ";
		}
		return retStatus;
	}

	/**
	 * Unlike the 712 path, the recorded entry carries the reference string and formatted due date
	 * as parameters, and committedOAs is not rebuilt.
	 */
	private ErrorCode prepareMessageForFutureCommittedNotValidForAmend(
			Date maxDueDate) {
		ErrorCode retStatus = ErrorCode.successCN;
		if (failOnAmendNotAllowed) {
			List msgParamsForAutoAmend = new TypedList(String.class);
			msgParamsForAutoAmend.add(committedOAs);
			msgParamsForAutoAmend.add(Utils.strCast(maxDueDate));
			IlSession.getSession().getMESSAGE_STACKVal().push(
					714,
					msgParamsForAutoAmend, null, null, null, null, 0);
			return ErrorCode.errorCN;
		} else {// in this case - need to add one record to this.amendNotAllowedList
			String[] refNumsArr = committedOAs.split(" ");
			List<String> refNumsList = new ArrayList<String>(Arrays.asList(refNumsArr));
			List<String> msgParams = new ArrayList<String>();
			msgParams.add(committedOAs);
			msgParams.add(Utils.strCast(maxDueDate));
			@SuppressWarnings("rawtypes") AmendNotAllowedOA amendNotAllowedOA = new AmendNotAllowedOA(714,
					refNumsList, msgParams);
			this.amendNotAllowedList.add(amendNotAllowedOA);
		}
		return retStatus;

	}

	/*
	 * Collects the future not committed OAs of the checked OAs and their
	 * reference numbers.
	 */
	private ErrorCode checkNotCommitted() {
		ErrorCode retStatus = ErrorCode.successCN;
		for (Iterator oaIterator = oaList.iterator(); oaIterator.hasNext(); ) {
			OmOrderAction iOA = (OmOrderAction) oaIterator.next();

			// prepare holders
			StringHolder notCommittedOAsH = new StringHolder(notCommittedOAs);
			ListSetHolder futNotCommittedOAsH = new ListSetHolder(this.futNotCommittedOAs);

			// run apcore
			retStatus = ApController.obtainFutureNotCommittedOAs(iOA, notCommittedOAsH, futNotCommittedOAsH);

			// collect
			notCommittedOAs = notCommittedOAsH.value;
			futNotCommittedOAs = new ProtectableListSet(futNotCommittedOAsH.value);

			if (retStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						381,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
		}// for
		// Rebuilt from the final set, one reference plus a space each; an empty result gives an
		// empty string.
		notCommittedOAs = "";

		// collect info about the future non committed OAs
		for (Iterator fncoaIterator = futNotCommittedOAs.iterator(); fncoaIterator
				.hasNext(); ) {
			OmOrderAction fncoa = (OmOrderAction) fncoaIterator.next();
			notCommittedOAs = notCommittedOAs + fncoa.getReferenceNumberVal()
					+ " ";
		}
		return retStatus;
	}
	
	/**
	 * One blocked amendment recorded instead of a pushed error: message number 712 or 714,
	 * references split from committedOAs, and parameters, empty for 712.
	 */
	public static class AmendNotAllowedOA{
		private int messageID;
		private List<String> orderActionRefNumbers;
		private List<String> messageParameters;
		
		public int getMessageID(){
			return messageID;
		}
		public void setMessageID(int messageID){
			this.messageID = messageID;
		}
		public List<String> getMessageParameters() {
			return messageParameters;
		}
		public List<String> getOrderActionRefNumbers() {
			return orderActionRefNumbers;
		}
		public void setOrderActionRefNumbers(List<String> orderActionRefNumbers) {
			this.orderActionRefNumbers = orderActionRefNumbers;
		}
		public void setMessageParameters(List<String> messageParameters) {
			this.messageParameters = messageParameters;
		}
		public AmendNotAllowedOA(int messageID, List<String> orderActionRefNumbers, List<String> messageParameters){
			this.messageID = messageID;
			this.orderActionRefNumbers = orderActionRefNumbers;
			this.messageParameters = messageParameters;
		}
	}

}
