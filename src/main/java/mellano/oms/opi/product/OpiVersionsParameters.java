/*
 * Carries the required apId request attribute for versions services. OpiVersionsBody casts its
 * parameters to this type to read apId before querying versions.
 */
package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiParameters;

public   class OpiVersionsParameters extends OpiParameters
{
	public static final String atch$apId$XMLAttributeName = "apId";
	public static final String atch$apId$XMLAttributeType = "CDATA";
	public static final String atch$apId$XMLAtrType = "REQUIRED";
	public static final String atch$OpiVersionsParameters$XMLElementName = "parameters";
	public static final String atch$OpiVersionsParameters$DOCTYPE = "@@abstract@@";

		public   java.lang.String getapId()
		{ return apId ; }
		public   void setapId(java.lang.String val)
		{ apId = val ; }
	public java.lang.String	apId ;
}
