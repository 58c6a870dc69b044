/*
 * Checks MainClass.checkForVersionArg in two ways. The print-property argument is run in this JVM.
 * The version argument is run in a child JVM whose class path is a jar built here with a chosen
 * manifest. run swaps System.out for a buffer for a single call and returns the trimmed printed
 * text.
 */
package mellano.epi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainClassTest {

  private static String run(String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The print stream autoflushes, so everything written during the call is in the buffer before
    // it is read.
    System.setOut(new PrintStream(buf, true));
    try {
      assertTrue(MainClass.checkForVersionArg(args));
    } finally {
      // Restored in finally, so a failed assertion does not leave System.out redirected.
      System.setOut(out);
    }
    return buf.toString().trim();
  }

  @Test
  void printPropertyPrintsTheValueOrNull() {
    // Both -PRINTPROPERTY and -printProperty are accepted, and an unset property prints null.
    assertEquals(System.getProperty("java.version"), run("-PRINTPROPERTY", "java.version"));
    assertEquals("null", run("-printProperty", "no.such.property"));
    // Without a property name, the argument is not handled and the method returns false.
    assertFalse(MainClass.checkForVersionArg(new String[] {"-printProperty"}));
  }

  @Test
  void versionPrintsTheJarManifest(@TempDir File dir) throws Throwable {
    Manifest manifest = new Manifest();
    Attributes attrs = manifest.getMainAttributes();
    attrs.put(Attributes.Name.MANIFEST_VERSION, "1.0");
    // The product and version attributes are what -version prints; no build date is set, so it
    // prints as null.
    attrs.putValue("Mellano-Product", "OMS");
    attrs.putValue("Mellano-Version", "7.1");
    File jar = new File(dir, "oms.jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
        InputStream cls = MainClass.class.getResourceAsStream("MainClass.class")) {
      // The jar holds only MainClass, so the child runs that class alone and reads this jar's
      // manifest.
      out.putNextEntry(new JarEntry("mellano/epi/util/MainClass.class"));
      cls.transferTo(out);
    }
    String java = System.getProperty("java.home") + "/bin/java";
    Process p = new ProcessBuilder(java, "-cp", jar.getPath(), MainClass.class.getName(), "-version")
        .redirectErrorStream(true).start();
    String printed = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    assertEquals("Product:OMS Version:7.1 Build-Date:null", printed);
    // Given a Java home and the jar path, the method is expected to report the running JVM's
    // specification version.
    assertEquals(System.getProperty("java.specification.version"),
        MainClass.getJavaSpecificationVersion(System.getProperty("java.home"), jar.getPath()));
  }
}
