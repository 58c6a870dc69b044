/*
 * Defines a separate, non-transactional end-point entity that holds ISP, WAN IP address, subnet
 * mask, gateway and contract number through protected abstract accessors. Each public getter and
 * setter wraps one of those accessors, pushes an IlMessage with code 3009 on failure, and returns
 * null or errorCN instead of throwing.
 */
package mellano.oms.osact.circuit;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynISPTP;

public abstract class DispEndpoint extends mellano.oms.infra.IlEntity implements BusinessObject, NonTransactional {
    public static final String atch$DispEndpoint$NoTransaction = "yes"; // noTransaction annotation
    public static final String atch$DispEndpoint$PrimaryKey = "ObjName"; // Primary key annotation
    /**
     * Looks up by DispEndpoint.class; a null lookup result passes the cast unchanged.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispEndpoint.class, pk);
    }

    /**
     * DataManagerException from create propagates instead of being pushed onto the message stack.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DispEndpoint.class, pk);
    }

    /**
     * The accessors are protected, so outside code goes through the public wrappers below and
     * their error handling.
     */
    protected abstract DynISPTP.DynISP getisp();
    protected abstract void setisp(DynISPTP.DynISP value);

    protected abstract String getwanIPAddress();
    protected abstract void setwanIPAddress(String value);

    protected abstract String getwanSubnetmask();
    protected abstract void setwanSubnetmask(String value);

    protected abstract String getwanGateway();
    protected abstract void setwanGateway(String value);

    protected abstract String getm_contractNumber();
    protected abstract void setm_contractNumber(String value);

    /**
     * Getter of field isp
     */
    public DynISPTP.DynISP getIspVal() {
        // A null return means either a stored null or a caught failure; only the message stack
        // tells the two apart.
        try {
            return getisp();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Setter of field isp
     */
    public ErrorCode setIspVal(DynISPTP.DynISP newval) {
        // successCN is returned only if setisp completes; any exception yields errorCN with a
        // pushed message.
        try {
            setisp(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Getter of field wanIpAddress
     */
    public String getWanIpAddressV() {
        // Same null-on-failure contract as getIspVal, delegating to getwanIPAddress.
        try {
            return getwanIPAddress();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Setter of field wanIpAddress
     */
    public ErrorCode setWanIpAddressV(String newval) {
        // Same errorCN-on-failure contract as setIspVal.
        try {
            setwanIPAddress(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Getter of field wanSubnetMask
     */
    public String getWanSubnetMaskVal() {
        // Null here also covers both a stored null and a caught failure.
        try {
            return getwanSubnetmask();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Setter of field wanSubnetMask
     */
    public ErrorCode setWanSubnetMaskVal(String newval) {
        // Returns successCN only when setwanSubnetmask completes.
        try {
            setwanSubnetmask(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Getter of field wanGateway
     */
    public String getWanGatewayVal() {
        // Same null-on-failure contract, delegating to getwanGateway.
        try {
            return getwanGateway();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Setter of field wanGateway
     */
    public ErrorCode setWanGatewayVal(String newval) {
        // Returns errorCN after pushing a message when setwanGateway throws.
        try {
            setwanGateway(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Getter of field contractNumber
     */
    public String getContractNumber() {
        // Delegates to getm_contractNumber under the same null-on-failure contract.
        try {
            return getm_contractNumber();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Setter of field contractNumber
     */
    public ErrorCode setContractNumber(String newval) {
        // Delegates to setm_contractNumber; a failure yields errorCN, never an exception.
        try {
            setm_contractNumber(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
} // class DispEndpoint
