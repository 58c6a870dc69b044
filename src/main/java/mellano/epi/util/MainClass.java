package mellano.epi.util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * Handles the -version and -printProperty command-line arguments, and can launch itself in a child
 * JVM to read that JVM's java.specification.version.
 */
public class MainClass {

  // Arguments
  private static final String m_printPropertyArgCN = "-printProperty";

  /**
   * Main entry point for this class.
   * Passes the arguments on to checkForVersionArg.
   *
   * @param args String[]
   */
  public static void main(String[] args) {
    checkForVersionArg(args);
  }

  /**
   * Will check arguments in the args array for the arguments defined in this class
   * constants section and execute the appropriate code.
   *
   * @param args java.lang.String[]
   * @return true if a known argument was handled
   */
  public static boolean checkForVersionArg(String[] args) {
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];

      if (arg.equals("-version")) {
        try {
          // The class path must name exactly one jar file. Any other value makes the open or the
          // manifest read fail, and the catch below reports that version information is not
          // available.
          JarFile jf = new JarFile(new File(System.getProperty("java.class.path")));
          Attributes attrs = jf.getManifest().getMainAttributes();

          String buildNumberVal = "";
          String buildNumberMsg = "";

          // Build-Number is optional and is printed only when present. The other attributes are
          // printed even when missing and then show as "null".
          buildNumberVal = attrs.getValue("Build-Number");
          if (buildNumberVal != null) {
            buildNumberMsg = " Build-Number:" + buildNumberVal;
          }

          System.out.println(
              "Product:" + attrs.getValue("Mellano-Product") +
              " Version:" + attrs.getValue("Mellano-Version") +
              " Build-Date:" + attrs.getValue("Build-Date") +
              buildNumberMsg);

        } catch (Exception ex) {
          ex.printStackTrace();
          System.err.println(" Version information is not available. The jar file or manifest is corrupted");
        }

        // Returns true even when the manifest could not be read, so -version always counts as
        // handled.
        return true;
      } else if (m_printPropertyArgCN.equalsIgnoreCase(arg)) {
        // Unlike -version, this argument is matched case-insensitively. When it is the last
        // argument and has no property name after it, it is ignored and the scan goes on.
        if (i + 1 < args.length) {
          i++;
          arg = args[i];

          String val = System.getProperty(arg);
          // An undefined property prints as "null".
          System.out.println(String.valueOf(val));
          return true;
        }
      }
    }
    // No known argument was found in the array.
    return false;
  }

  /**
   * This method runs MainClass in a new java process with
   * the -printProperty argument.
   *
   * Parameters
   * <ul>
   * <li> javaHome (String): mandatory. Specifies the directory where the
   * bin directory that contains the java executable is.
   * </ul>
   * The class path from the java system property java.class.path is used
   * to locate the MainClass class.
   *
   * @param javaHome String
   * @return String
   */
  public static String getJavaSpecificationVersion(String javaHome) throws Throwable {
    return getJavaSpecificationVersion(javaHome, System.getProperty("java.class.path"));
  }

  /**
   * This method runs MainClass in a new java process with
   * the -printProperty argument.
   *
   * Parameters
   * <ul>
   * <li> javaHome (String): mandatory. Specifies the directory where the
   * bin directory that contains the java executable is.
   * <li> classpath (String): mandatory. Specifies the classpath to use
   * to locate the MainClass class.
   * </ul>
   *
   * @param javaHome String
   * @param classpath String
   * @return String
   */
  public static String getJavaSpecificationVersion(String javaHome, String classpath)
      throws Throwable {

    if (javaHome == null || javaHome.trim().length() == 0) {
      throw new RuntimeException("ERROR: javaHome argument is missing a value.");
    }

    if (classpath == null || classpath.trim().length() == 0) {
      throw new RuntimeException("ERROR: classpath argument is missing a value.");
    }

    // A class path containing a space is trimmed and wrapped in double quotes. Other class paths
    // pass unchanged.
    if (classpath.indexOf(" ") >= 0) {
      classpath = "\"" + classpath.trim() + "\"";
    }

    String javaBinDirectory = javaHome + File.separator + "bin";

    String javaExecutableFileName = javaBinDirectory + File.separator + "java";

    File parentFile = new File(javaBinDirectory);
    // Only the bin directory is checked here. A missing java executable shows up as an IOException
    // from start().
    if (!parentFile.exists()) {
      throw new RuntimeException("ERROR: Directory does not exist: " + parentFile.getAbsolutePath());
    }

    ProcessBuilder pb = new ProcessBuilder(new ArrayList());
    pb.environment();
    List argsList = new ArrayList();
    argsList.add(javaExecutableFileName);
    argsList.add("-classpath");
    argsList.add(classpath);
    // Resolving the class first makes a missing MainClass fail here with NoClassDefFoundError,
    // before any process is started.
    argsList.add(classForName("mellano.epi.util.MainClass").getName());
    argsList.add(m_printPropertyArgCN);
    argsList.add("java.specification.version");
    pb.command(argsList);
    // The child's error output is merged into the same stream, so it is read and returned along
    // with the property value.
    pb.redirectErrorStream(true);

    Process mainClassProcess = pb.start();

    StringBuffer buf = new StringBuffer();
    InputStream stdout = mainClassProcess.getInputStream();
    // All whitespace is dropped from the output, so a child printing "17\n" yields "17".
    char nextChar = (char) stdout.read();
    while (stdout.available() > 0) {
      if (!Character.isWhitespace(nextChar)) {
        buf.append(nextChar);
      }
      nextChar = (char) stdout.read();
    }

    if (!Character.isWhitespace(nextChar)) {
      buf.append(nextChar);
    }

    // The child is waited on only after its output has been read. A nonzero exit raises an error
    // that includes the full command line.
    int exitValue = mainClassProcess.waitFor();

    if (exitValue != 0) {
      StringBuffer cmdBuf = new StringBuffer();
      for (int i = 0; i < argsList.size(); i++) {
        cmdBuf.append(argsList.get(i));
        cmdBuf.append(" ");
      }
      throw new RuntimeException("ERROR: Unable to run the following command (return code=" + exitValue +
                                 "): " +
                                 cmdBuf);
    }

    return buf.toString();
  }

  /**
   * @throws NoClassDefFoundError
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // The checked ClassNotFoundException becomes an unchecked error, and the original exception
      // is kept as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
