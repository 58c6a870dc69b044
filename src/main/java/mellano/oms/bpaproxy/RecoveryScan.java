package mellano.oms.bpaproxy;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
 * Escort of a recovery scan: the mode of the scan, whether it looks for regular or quantity steps,
 * and the server whose steps it takes (all servers when null).
 */
public abstract class RecoveryScan extends IlEntity implements BusinessObject, NonTransactional {

    public abstract Mode getscanMode();
    public abstract void setscanMode(Mode newval);
    public abstract boolean getisRegular();
    public abstract void setisRegular(boolean newval);
    public abstract boolean getisQuantity();
    public abstract void setisQuantity(boolean newval);
    public abstract String getscannedServer();
    public abstract void setscannedServer(String newval);
    public abstract String getreferenceText();
    public abstract void setreferenceText(String newval);

    /** Sets up the scan. */
    public void initEscort(Mode mode, boolean regular, String scannedServer, String referenceText, Boolean isQuantity) {
        setscanMode(mode);
        setisRegular(regular);
        setscannedServer(scannedServer);
        setreferenceText(referenceText);
        setisQuantity(isQuantity != null && isQuantity.booleanValue());
    }

    public boolean getIsQuantityVal() {
        return getisQuantity();
    }

    public String getScannedServerVal() {
        return getscannedServer();
    }
}
