/*
 * Interface for one version of an AP object, through which callers read and change that version.
 * Getters expose its state, sub-state, order mode, dates, IDs, statuses, owning ApObj, order
 * action and the headers of earlier versions. Setters for dates, status, state and order action
 * report their outcome as an ErrorCode, except setOrderActionIdVal, which returns nothing.
 */
package mellano.oms.apcore;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;

/**
 * Getters end in "Val", setters that can fail return ErrorCode, and isMain, isHeader and
 * getDominantApId describe how this version relates to other AP IDs.
 */
public interface ApVersionInterface {

	public APStateTP.APState getVersionStateVal();

	public DynOrderModeTP.DynOrderMode getOrderModeVal();

	public Date getStartDateVal();

	public Date getLastSchedulingDateVal();

	public String getAPIdVal();

	public String getVersionIdVal();

	public ApObj getObjVal();

	public boolean isMain();

	public String getDominantApId();

	public Date getEndDateVal();

	public String getOrderActionIdVal();

	public Date getProvisioningDateVal();

	public APStatusTP.APStatus getItemStatusVal();
	
	public APSubStatusTP.APSubStatus getItemSubStatusVal();

	public ChargeEventTP.ChargeEvent getActionTypeVal();
	
	public String getSubordinateIDVal();

	public OmOrderAction getOrderActionVal();

	/**
	 * Two previous-version lookups exist, one of which also considers proposal versions when
	 * choosing the predecessor.
	 */
	public ApVersionHeader getPreviousVersionHeaderWithProposals();

	public ApVersionHeader getPreviousVersionHeader();

	public ErrorCode setStartDateVal(Date iStartDate);

	public ErrorCode setEndDateVal(Date iEndDate);

	public ErrorCode setItemStatusVal(APStatusTP.APStatus iItemStatus);

	public ErrorCode setVersionStateVal(APStateTP.APState iVersionState);

	public boolean isHeader();

	public void setOrderActionIdVal(String iOrderActionId);

	public ErrorCode setOrderActionVal(OmOrderAction iOmOrderAction);

	/**
	 * Overload of getVersionStateVal that takes a flag, so the state returned can depend on the
	 * caller's mode.
	 */
	public APStateTP.APState getVersionStateVal(boolean isOp);

	public APStateTP.APState getVersionSubStateVal();

	/**
	 * Receives the order action identifiers to check against and answers whether this version may
	 * be cancelled for them.
	 */
	public boolean isSuitableToBeCancelledVersion(String[] iOrderAction);

}
