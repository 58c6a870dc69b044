/*
 * Adds a street-number check on top of the inherited installation-address validation.
 * checkEntityData runs the superclass check first, then parses the street number from the details
 * tab. For numbers 50001–74999 or 75000–99999 it reports a functional error, whose continue flag
 * decides between failing and overriding the completion status. find and create reach stored
 * instances by their ObjName primary key.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.osact.general.NegotiateInstallationAddress;

public abstract class NegotiateInstallationAddressImpl extends NegotiateInstallationAddress
implements BusinessObject, NeedsAssignment  {

    // PERSISTENT

    // _PrimaryKey
    public static final String atch$NegotiateInstallationAddressImpl$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiateInstallationAddressImpl.class,
                                                                    pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(NegotiateInstallationAddressImpl.class, pk);
    }


    /**  Reports functional errors for street numbers in the ranges 50001-74999 and 75000-99999.
     *
     */
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try {

            // The superclass result is the default return value; the street-number check can only
            // turn it into errorCN, never into success.
            ErrorCode res = super.checkEntityData(oStatus);

            mellano.oms.infra.Error err = null;
            int iStreetNum = 0;
            try {
            // A street number that is null or not an integer is treated as 0, which falls in no
            // range and raises no error.
            iStreetNum = Integer.valueOf(this.getm_detailsTab().getStreetNumberVal()).intValue();
            } catch  (NumberFormatException e) {
                iStreetNum = 0;
            }

            // Example: 60000 gives error "1"; 80000 pushes message 3131 and then error "2"; 50000
            // and 100000 give none, since both bounds exclude them.
            if ((iStreetNum > 50000) && (iStreetNum < 75000)) {
            	err = mellano.oms.infra.Error.reportError("1", "FUN", this);
            } else if ((iStreetNum >= 75000) && (iStreetNum < 100000)) {
                IlSession.getSession().getMessageStack().push(new IlMessage(3131));
                err = mellano.oms.infra.Error.reportError("2", "FUN", this);
            }

            if (err != null) {
                // A non-continuing error forces errorCN; a continuing one keeps res and sets the
                // completion status from the error instead.
                if (err.isContinue() == false) {
                    res = ErrorCode.errorCN;
                } else {
                    oStatus.value = err.getRetValue();
                }
            }
            return res;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


}
