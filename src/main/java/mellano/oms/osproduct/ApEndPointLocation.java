/*
 * Abstract persistent endpoint-location entity that keeps an endpoint type, an ISP, a WAN address,
 * subnet mask and gateway, and a contract number behind abstract accessors that a concrete
 * subclass supplies. Public getters read through those accessors, and public setters write through
 * setField with the matching Attribute handle. Each wrapper turns any exception into message 3009
 * on the session message stack and returns null, false, an empty set or ErrorCode.errorCN instead
 * of throwing. The charge, component and sub-tree overrides do no work here. getDisplayTabs picks
 * tabs from the main item's service-type group and the endpoint type, and compareChanges tests a
 * DispEndpoint for a different ISP or contract number.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ServiceTypeGrTP;
import mellano.oms.infra.domains.dynamic.DynEndPointTypeTP;
import mellano.oms.infra.domains.dynamic.DynISPTP;
import mellano.oms.osact.circuit.DispEndpoint;
import mellano.oms.pc.Relation;

import java.util.List;

public abstract class ApEndPointLocation extends ApTech implements Persistent {
	/**
	 * @label EndPoint
	 */
	public static final String atch$ApEndPointLocation$ComponentInterfaceName = "EndPoint";
	/**
	 * Names ObjName as the primary-key attribute; find and create take that key as a string.
	 */
	public static final String atch$ApEndPointLocation$PrimaryKey = "ObjName";

	/**
	 * Looks the entity up by key through the data manager from DataManagerFactory and casts the
	 * result to IlEntity; unlike the instance wrappers, nothing here catches exceptions.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApEndPointLocation.class, pk);
	}

	/**
	 * Creates a record with the given key; a DataManagerException goes straight to the caller
	 * rather than onto the message stack.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApEndPointLocation.class, pk);
	}

	/**
	 * @label End Point Type
	 */
	protected abstract DynEndPointTypeTP.DynEndPointType getendPointType();

	protected abstract void setendPointType(DynEndPointTypeTP.DynEndPointType value);

	/**
	 * @label ISP
	 */
	protected abstract DynISPTP.DynISP getisp();

	protected abstract void setisp(DynISPTP.DynISP value);

	/**
	 * @label WAN IP Address
	 */
	protected abstract String getwanIPAddress();

	protected abstract void setwanIPAddress(String value);

	/**
	 * @label WAN Subnetmask
	 */
	protected abstract String getwanSubnetmask();

	protected abstract void setwanSubnetmask(String value);

	/**
	 * @label WAN Gateway
	 */
	protected abstract String getwanGateway();

	protected abstract void setwanGateway(String value);

	protected abstract String getm_contractNumber();

	protected abstract void setm_contractNumber(String value);

	/**
	 * Each Attribute handle is resolved once, at class initialisation, from its property name
	 * string; the setters below pass these handles to setField, so each name must match the stored
	 * property it writes.
	 */
	public static final Attribute _endPointType = Utils.requireAttribute(ApEndPointLocation.class, "endPointType");

	public static final Attribute _isp = Utils.requireAttribute(ApEndPointLocation.class, "isp");

	public static final Attribute _wanIPAddress = Utils.requireAttribute(ApEndPointLocation.class, "wanIPAddress");

	public static final Attribute _wanSubnetmask = Utils.requireAttribute(ApEndPointLocation.class, "wanSubnetmask");

	public static final Attribute _wanGateway = Utils.requireAttribute(ApEndPointLocation.class, "wanGateway");

	public static final Attribute _m_contractNumber = Utils.requireAttribute(ApEndPointLocation.class, "m_contractNumber");

	/**
	 * Returns null both when no ISP is set and when reading it throws; in the second case message
	 * 3009, carrying the exception, is pushed on the session message stack, so callers tell the
	 * two apart by checking that stack.
	 */
	public DynISPTP.DynISP getIspVal() {
		try {
			return getisp();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns setField's ErrorCode; if anything throws, message 3009 is pushed and
	 * ErrorCode.errorCN comes back, so the caller sees a failure code, not an exception.
	 */
	public ErrorCode setIspVal(DynISPTP.DynISP newval) {
		try {
			return setField(_isp, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Reads and writes the same wanIPAddress field as getWanIPAddressVal and setWanIPAddressVal;
	 * both spellings behave alike, as do the two subnet-mask pairs.
	 */
	public String getWanIpAddressV() {
		try {
			return getwanIPAddress();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setWanIpAddressV(String newval) {
		try {
			return setField(_wanIPAddress, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getWanSubnetMaskVal() {
		try {
			return getwanSubnetmask();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setWanSubnetMaskVal(String newval) {
		try {
			return setField(_wanSubnetmask, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getWanGatewayVal() {
		try {
			return getwanGateway();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setWanGatewayVal(String newval) {
		try {
			return setField(_wanGateway, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * A null result from a failed read reaches getDisplayTabs as a null type, which is not treated
	 * as CU there.
	 */
	public DynEndPointTypeTP.DynEndPointType getEndPointTypeVal() {
		try {
			return getendPointType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setEndPointTypeVal(DynEndPointTypeTP.DynEndPointType newval) {
		try {
			return setField(_endPointType, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getContractNumber() {
		try {
			return getm_contractNumber();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setContractNumber(String newval) {
		try {
			return setField(_m_contractNumber, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @label Get All Charges
	 */
	@Override
	public ListSet getAllCharges(APStatusTP.APStatus iStatus) {
		// Contributes no charges for any status: the normal path and the catch both return the
		// shared EpiCollections.EMPTY_LISTSET.
		try {
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * @label Get All Components
	 */
	@Override
	public ListSet getAllComponents(APStatusTP.APStatus iStatus) {
		// Likewise reports no child components for any status.
		try {
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * @label Create Sub Tree
	 */
	@Override
	protected ErrorCode createSubTree(Relation iRootRelation, Relation iPreRelation) {
		// Builds nothing under the given relations and reports ErrorCode.successCN, so a caller
		// checking for success carries on.
		try {
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getWanIPAddressVal() {
		try {
			return getwanIPAddress();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setWanIPAddressVal(String newval) {
		try {
			return setField(_wanIPAddress, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public String getWanSubnetmaskVal() {
		try {
			return getwanSubnetmask();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setWanSubnetmaskVal(String newval) {
		try {
			return setField(_wanSubnetmask, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @label Get Display Tabs
	 * 
	 * @return typed-as="DisplayedTab"
	 */
	@Override
	public ListSet getDisplayTabs() {
		try {
			// Every failure path below returns the empty list set, never a partly filled tabs set.
			ListSet tabs = new TypedListSet(DisplayedTab.class);
			DisplayedTab typeTab = null;
			DisplayedTab ispTab = null;
			ErrorCode stat = null;
			IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
			List msgParam = new TypedList(String.class);
			// Resolves the main item's service-type code to a ServiceTypeGr so its membership in
			// groups 1SS, POP and SDSL can select the tabs.
			ServiceTypeGrTP.ServiceTypeGr dummy = (ServiceTypeGrTP.ServiceTypeGr) ServiceTypeGrTP.def.findByCode(getMainItem().getServiceTypeVal().getCode());
			DynEndPointTypeTP.DynEndPointType endPointType = getEndPointTypeVal();
			// A CU endpoint shows no tabs, whatever the service-type group.
			if (endPointType != null && endPointType == DynEndPointTypeTP.CU)
				return tabs;
			// Services in group 1SS or POP get an SP tab first; if naming it fails, message 283
			// with parameter SP is pushed and no tabs are returned.
			if (Domain.isBelongToGroup(dummy, "1SS") || Domain.isBelongToGroup(dummy, "POP")) {
				ispTab = (DisplayedTab) Factory.CreateAnon("mellano.oms.apqs.DisplayedTab");
				stat = ispTab.setTabNameVal(APTabNameTP.SP);
				if (stat != ErrorCode.successCN) {
					msgStack.push(283, EpiCollections.singletonTypedList(String.class, "SP"), null, null, null, null, 0);
					return EpiCollections.EMPTY_LISTSET;
				}
				tabs.add(ispTab);
			}
			// POP and SDSL stop here: POP keeps just the SP tab, SDSL returns an empty set.
			if (Domain.isBelongToGroup(dummy, "POP") || Domain.isBelongToGroup(dummy, "SDSL"))
				return tabs;
			// 1SS also stops here with its SP tab, so only services in none of the three groups
			// reach the TP tab; for example a 1SS service yields [SP] and an ungrouped one yields
			// [TP].
			if (Domain.isBelongToGroup(dummy, "POP") || Domain.isBelongToGroup(dummy, "SDSL") || Domain.isBelongToGroup(dummy, "1SS"))
				return tabs;
			typeTab = (DisplayedTab) Factory.CreateAnon("mellano.oms.apqs.DisplayedTab");
			// If the anonymous DisplayedTab cannot be created, message 394 gets the class name and
			// anonymous as parameters and no tabs are returned.
			if (typeTab == null) {
				msgParam.add("mellano.oms.apqs.DisplayedTab");
				msgParam.add("anonymous");
				msgStack.push(394, msgParam, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			// Returns a set holding only the TP tab when naming succeeds; otherwise message 283
			// with parameter TP is pushed and the empty set comes back.
			stat = typeTab.setTabNameVal(APTabNameTP.TP);
			if (stat == ErrorCode.successCN) {
				tabs.add(typeTab);
				return tabs;
			}
			msgStack.push(283, EpiCollections.singletonTypedList(String.class, "TP"), null, null, null, null, 0);
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * @label Compare Changes
	 */
	public boolean compareChanges(DispEndpoint newEndPoint) {
		try {
			// The ISP is compared by reference: the same ISP instance on both sides counts as
			// unchanged, and a null on exactly one side counts as changed.
			DynISPTP.DynISP newIsp = newEndPoint.getIspVal();
			if ((newIsp == null && getisp() != null) || newIsp != getisp() || (getisp() == null && newIsp != null))
				return true;
			// Contract numbers compare with equals, and two nulls count as equal; stored null with
			// new "A1" gives true, while "A1" on both sides falls through to false.
			String newContractNumber = newEndPoint.getContractNumber();
			if ((newContractNumber == null && getm_contractNumber() != null)
					|| (newContractNumber != null && !newContractNumber.equals(getm_contractNumber())))
				return true;
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// An exception is reported as message 3009 and counted as no change.
			return false;
		}
	}

	/**
	 * @label Get ISP Decode
	 */

	public String getIspDecode() {
		try {
			String ispDecode = null;
			// The decode text uses the session locale. With no ISP set, this returns null.
			DynISPTP.DynISP isp = getisp();
			if (isp == null)
				return null;
			ispDecode = isp.getDecode(IlSession.getSession().getLocale());
			return ispDecode;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
