/*
 * Holds a reason type and its captured reason text as two strings, read and written through plain
 * getters and setters.
 */
package mellano.oms.api.services;

public class ReasonCapture {

		
		private String reasonType;
		private String  reasonCapture;
		
		
		public String getReasonCapture() {
			return reasonCapture;
		}
		public void setReasonCapture(String reasonCapture) {
			this.reasonCapture = reasonCapture;
		}
		public String getReasonType() {
			return reasonType;
		}
		public void setReasonType(String reasonType) {
			this.reasonType = reasonType;
		}


}
