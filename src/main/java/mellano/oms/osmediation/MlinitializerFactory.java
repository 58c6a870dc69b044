/*
 * Holds one process-wide Mlinitializer: set succeeds once, under the class lock, and every later
 * call throws; get returns null until set has run.
 */
package mellano.oms.osmediation;

/**
 * Holds the registered Mlinitializer instance.
 */
public final class MlinitializerFactory {

	private static Mlinitializer singleton;
	private static boolean initialized;

	private MlinitializerFactory() {

	}

	public static Mlinitializer get() {
		return singleton;
	}

	public static synchronized void set(Mlinitializer singleton) {
		if (initialized) {
			throw new mellano.epi.error.EpiIllegalStateException(
					MlinitializerFactory.class.getName()
							+ ".setSingleton(): Service is already set");
		}

		MlinitializerFactory.singleton = singleton;
		initialized = true;
	}
}
