/*
 * Two constants whose toString returns a readable phrase instead of the constant name.
 */
package mellano.oms.osact.services;

public enum ForbiddenActionOnBlockedCeasedItems {

	TRANSFER{
		@Override
		public String toString() {
			return "transferred";
		}
	},
	REVERT_TO_ORIGINAL{
		@Override
		public String toString() {
			return "reverted to original state";
		}
	},
}
