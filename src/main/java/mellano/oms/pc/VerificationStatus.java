/*
 * Type-safe enumeration of three verification outcomes (failure, error and success) with int
 * values -1, 0 and 1. A static block fills the objects array in declaration order after the
 * constants exist. Both valueOf overloads map a name or an int back to the shared constant and
 * throw NoSuchElementException when nothing matches. readResolve returns the shared constant after
 * deserialization, so identity comparisons keep working.
 */
package mellano.oms.pc;

public final class VerificationStatus implements java.io.Serializable,mellano.epi.reflect.Enum{
	public final int value;
	private final String name;
	public final static int verificationFailureEnumValCN = -1;

    public final static VerificationStatus verificationFailureCN = new VerificationStatus("verificationFailure",verificationFailureEnumValCN);

	public final static int verificationErrorEnumValCN = 0;

    public final static VerificationStatus verificationErrorCN = new VerificationStatus("verificationError",verificationErrorEnumValCN);

	public final static int verificationSuccessEnumValCN = 1;

    public final static VerificationStatus verificationSuccessCN = new VerificationStatus("verificationSuccess",verificationSuccessEnumValCN);


	/**
	 * Sized for exactly the three constants. The static block runs after the constant fields above
	 * are initialized, so init stores non-null references.
	 */
	private static final VerificationStatus[] objects = new VerificationStatus[3];

	static {
		init();
	}
	private static void init() {
		int i =  -1;
		objects[++i] = verificationFailureCN;
		objects[++i] = verificationErrorCN;
		objects[++i] = verificationSuccessCN;
	}

	private VerificationStatus(String name, int value) {
		this.value = value;
		this.name = name;
	}

	public String toString() {
		return name;
	}

	/**
	 * Matching is exact and case-sensitive. A null argument matches nothing and ends in the
	 * exception.
	 */
	public static VerificationStatus valueOf( String s ) {
	    for ( int i = 0, num = objects.length; i < num; i++ ) {
	        if ( objects[i].name.equals ( s ) ) {
		        return objects[i];
	        }
	    }
	    throw new java.util.NoSuchElementException ( "VerificationStatus.valueOf " + s );
	}

	public static VerificationStatus valueOf( int val ) {
	    VerificationStatus retVal = null;
		switch ( val ) {
	        case verificationFailureEnumValCN: {
			    retVal = verificationFailureCN;
			    break;
		    }
	        case verificationErrorEnumValCN: {
			    retVal = verificationErrorCN;
			    break;
		    }
	        case verificationSuccessEnumValCN: {
			    retVal = verificationSuccessCN;
			    break;
		    }
	 		default: {
			    throw new java.util.NoSuchElementException ( "VerificationStatus.valueOf " + val );
			}
		}
		return retVal;
	}


	/**
	 * Returns a new copy, so callers cannot change the internal array's contents or order.
	 */
	public static final VerificationStatus[] getObjects () {
		VerificationStatus [ ] retVal = new VerificationStatus [ objects.length ];
		for ( int i = 0; i < objects.length; i++ ) {
		    retVal [ i ] = objects [ i ];
		}
		return retVal;
	}


	public int getValue(){
		return value;
	}

	/**
	 * Replaces a deserialized copy with the matching constant. An unknown value throws
	 * NoSuchElementException.
	 */
	private Object readResolve() throws java.io.ObjectStreamException
	{
		return valueOf(value);
	}


}
