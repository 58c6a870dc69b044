/*
 * Lists the GUI valid values of a named domain as an array of code/decode pairs. The caller sets
 * the domain name directly or through DomainValidValuesInput and then executes. executeImpl fills
 * the rvts array from Domain. The result is read through getOuput or getDomainValidValuesOutput
 * rather than through the base class output, which outputMapping leaves null.
 */
package mellano.oms.cih.services.base;

import mellano.epi.util.ListSet;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.DomainValidValuesInput;
import com.mellano.cih.services.oms.lib.DomainValidValuesOutput;
import com.mellano.cih.services.oms.rvt.domain.OrderingDomainBasicRVT;

import java.util.Iterator;

public class DomainsValidValuesService extends CihStatelessServiceBase {
    protected String domainName;
    protected OrderingDomainBasicRVT[] rvts;

    protected void inputMapping() throws CihBaseException {
    }

    /**
     * A null or empty value set ends the call with InvalidUsageException, whose text comes from
     * message 1000663 filled with the domain name.
     */
    protected ErrorCode executeImpl() throws CihBaseException {
        ListSet validValues = Domain.getGUIValidValuesByDomain(domainName);
        if (validValues == null || validValues.isEmpty()) {
            IlMessage msg = new IlMessage(1000663, domainName, domainName);
            throw new InvalidUsageException(msg.getMsgText());
        }
        // Sized to the set, so the index below fills each slot exactly once, in the set's
        // iteration order.
        rvts = new OrderingDomainBasicRVT[validValues.size()];
        com.mellano.cih.services.oms.rvt.domain.OrderingDomainBasicRVT rvt = null;
        GuiValidValue gvv = null;
        int index = 0;
        Iterator it = validValues.iterator();
        while (it.hasNext()) {
            gvv = (GuiValidValue) it.next();
            // Each entry keeps the value's code and its decode.
            rvt = new OrderingDomainBasicRVT(gvv.getcode(), gvv.getdecode());
            rvts[index] = rvt;
            index++;
        }

        return ErrorCode.successCN;
    }

    /**
     * Same result as getDomainValidValuesOutput. Both wrap the current array in a new output
     * object on each call, and the array is null before a successful execute.
     */
    public DomainValidValuesOutput getOuput() throws CihBaseException {
        DomainValidValuesOutput output = new DomainValidValuesOutput();
        output.setValidValue(rvts);
        return output;
    }

    public DomainValidValuesOutput getDomainValidValuesOutput() throws CihBaseException {
        DomainValidValuesOutput output = new DomainValidValuesOutput();
        output.setValidValue(rvts);
        return output;

    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Returning null leaves the base output null, so the caller-supplied mask is skipped.
     */
    protected Object outputMapping() throws CihBaseException {
        return null;
    }

    /**
     * Method to set the DomainValidValuesInput object 
     * @param domainValidValuesInput - containing domain name (rvt)
     */
    public void setDomainValidValuesInput(DomainValidValuesInput domainValidValuesInput) {
        // Only the domain name is taken from the input object.
        setDomainName(domainValidValuesInput.getDomainName());
    }


}
