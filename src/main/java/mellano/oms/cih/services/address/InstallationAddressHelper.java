package mellano.oms.cih.services.address;

import com.mellano.cih.services.address.lib.PhysicalAddressHeader;

public class InstallationAddressHelper {
	

	public static String composeAddress(PhysicalAddressHeader physicalAddressHeader) {
		StringBuffer addressBuffer = new StringBuffer();
		
		// These empty defaults send a null header down the else branch with nothing to append, so
		// the result is an empty string.
		String formattedAddress1 = "", formattedAddress2 = "", 
			     formattedAddress3 = "", formattedAddress4 = "";
		
		if (null != physicalAddressHeader) {
			formattedAddress1 = physicalAddressHeader.getFormattedAddress1();
			formattedAddress2 = physicalAddressHeader.getFormattedAddress2();
			formattedAddress3 = physicalAddressHeader.getFormattedAddress3();
			formattedAddress4 = physicalAddressHeader.getFormattedAddress4();
		}
		
		if ((null != formattedAddress3) && !formattedAddress3.trim().equals("") &&
			(null != formattedAddress4) && !formattedAddress4.trim().equals("")) {
			if ((null != formattedAddress1) && !formattedAddress1.trim().equals("")) {
				addressBuffer.append(formattedAddress1).append(", ");
			}
			if ((null != formattedAddress2) && !formattedAddress2.trim().equals("")) {
				addressBuffer.append(formattedAddress2).append(", ");
			}
			if ((null != formattedAddress3) && !formattedAddress3.trim().equals("")) {
				addressBuffer.append(formattedAddress3).append(", ");
			}
			if ((null != formattedAddress4) && !formattedAddress4.trim().equals("")) {
				addressBuffer.append(formattedAddress4).append(", ");
			}
		} else {
			String city = "", postalCode = "", country = "", stateProv = "";
			
			if (null != physicalAddressHeader) {
				city = physicalAddressHeader.getCity();
				postalCode = physicalAddressHeader.getPostcode();
				country = physicalAddressHeader.getCountry().getValueAsString();
				stateProv = physicalAddressHeader.getState().getValueAsString();
			}
			
			// Each part is tested after trimming but appended untrimmed, so inner whitespace in a
			// kept part stays.
			if ((null != formattedAddress1) && !formattedAddress1.trim().equals("")) {
				addressBuffer.append(formattedAddress1).append(", ");
			}
			if ((null != formattedAddress2) && !formattedAddress2.trim().equals("")) {
				addressBuffer.append(formattedAddress2).append(", ");
			}
			if ((null != city) && !city.trim().equals("")) {
				addressBuffer.append(city).append(", ");
			}
			if ((null != stateProv) && !stateProv.trim().equals("")) {
				addressBuffer.append(stateProv).append(", ");
			}
			if ((null != postalCode) && !postalCode.trim().equals("")) {
				addressBuffer.append(postalCode).append(", ");
			}
			if ((null != country) && !country.trim().equals("")) {
				// Country is appended without a separator because it is the last part in this
				// branch.
				addressBuffer.append(country);
			}
		}
		
		// Every other part leaves a trailing ", ", so only one needs stripping. For example, a
		// blank country leaves the postcode's separator at the end.
		if (addressBuffer.toString().endsWith(", ")) {
			addressBuffer.delete(addressBuffer.length() - 2, addressBuffer.length());
		}
		
		return addressBuffer.toString();
	}
}
