package mellano.oms.io;

/**
 * Whether the server compresses with GZip the documents it sends. One flag for the whole JVM.
 */
public class GZIPUsageManager {
    public static boolean compressUsingGZip = false;
}
