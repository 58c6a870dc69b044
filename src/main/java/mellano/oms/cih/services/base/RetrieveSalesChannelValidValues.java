/*
 * Returns every sales channel valid value as code and decode pairs. executeImpl copies the ListSet
 * from OmsalesChannelRef into an array field. outputMapping then wraps that array in a new
 * DomainValidValuesOutput. The input setter stores its argument, but nothing here reads it.
 */
package mellano.oms.cih.services.base;

import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.DomainValidValuesInput;
import com.mellano.cih.services.oms.lib.DomainValidValuesOutput;
import com.mellano.cih.services.oms.rvt.domain.OrderingDomainBasicRVT;

import java.util.Iterator;

/**
 * Service name: RetrieveAllSalesChannelValues
 * Description: return all the sales channel valid values
 *
 */
public class RetrieveSalesChannelValidValues extends CihStatelessServiceBase {

	/* Service member variables */
	private DomainValidValuesInput input = null;
	private DomainValidValuesOutput output = null;
	
	/* Function member variables */
	private OrderingDomainBasicRVT[] rvts;
	/** Nothing to do here
	 */
	protected void inputMapping() throws CihBaseException {
	}
	/** Retrieves all valid valuesof the sales channel ref
	 */
	protected ErrorCode executeImpl() throws CihBaseException {
		ListSet validValues = OmsalesChannelRef.getSalesChannelValidValues();
		OmsalesChannelRef currentSalesChannel = null;
		OrderingDomainBasicRVT rvt = null;
		// The array is sized to the whole set, including null entries, so trailing slots can stay
		// null.
		rvts = new OrderingDomainBasicRVT[validValues.size()];
		Iterator it = validValues.iterator();
		int i = 0;
		while (it.hasNext()) {
			currentSalesChannel = (OmsalesChannelRef) it.next();
			if (currentSalesChannel != null){
				rvt = new OrderingDomainBasicRVT(currentSalesChannel.getSalesChannelCode(), 
						currentSalesChannel.getSalesChannelDecode());
				rvts[i] = rvt;
			}
			else
				i--;
			// After the decrement for a null entry, this increment leaves the index unchanged, so
			// non-null channels pack at the front. For example, entries A, null, B give the array
			// A, B, null.
			i++;
		}			
		return ErrorCode.successCN;
	}
	
	/**
	 * Returns the valid values to the GUI
	 */
	protected Object outputMapping() throws CihBaseException {
		output = new DomainValidValuesOutput();
		output.setValidValue(rvts);
		return output;
	}
	
	/**
	 * Returns null until outputMapping has run.
	 */
	public DomainValidValuesOutput getDomainValidValuesOutput() throws CihBaseException {
		return output;
	}
	
	public void setDomainValidValuesInput (DomainValidValuesInput domainValidValuesInput) {
		input = domainValidValuesInput;
	}
}
