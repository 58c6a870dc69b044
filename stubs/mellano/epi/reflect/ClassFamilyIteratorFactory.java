// Stand-in for the platform's class family iterator factory (outside code, not available): the
// iterator it gives reads the class names on the class path (and its own class loader's) once and lists, for a base class, the
// base and every class there that extends or implements it.
package mellano.epi.reflect;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassFamilyIteratorFactory {
    private static final ClassFamilyIterator iterator = new ClassPathFamily();

    public static ClassFamilyIterator get() {
        return iterator;
    }

    private static final class ClassPathFamily implements ClassFamilyIterator {
        private List<String> names;

        private synchronized List<String> names() {
            if (names == null) {
                names = new ArrayList<>();
                List<String> entries = new ArrayList<>(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
                // a class loader of its own (e.g. the start run by Maven) names its class path by its URLs
                for (ClassLoader l = ClassFamilyIteratorFactory.class.getClassLoader(); l != null; l = l.getParent()) {
                    if (l instanceof URLClassLoader) {
                        for (URL url : ((URLClassLoader) l).getURLs()) {
                            if ("file".equals(url.getProtocol()) && !entries.contains(url.getPath())) {
                                entries.add(url.getPath());
                            }
                        }
                    }
                }
                for (String entry : entries) {
                    File f = new File(entry);
                    if (f.isDirectory()) {
                        scan(f, "");
                    } else if (f.isFile()) {
                        try (JarFile jar = new JarFile(f)) {
                            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                                add(e.nextElement().getName());
                            }
                        } catch (IOException e) {
                            // not a jar: nothing to list
                        }
                    }
                }
            }
            return names;
        }

        private void scan(File dir, String prefix) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    scan(f, prefix + f.getName() + "/");
                } else {
                    add(prefix + f.getName());
                }
            }
        }

        private void add(String path) {
            if (path.endsWith(".class") && (path.startsWith("mellano/") || path.startsWith("com/mellano/"))) {
                names.add(path.substring(0, path.length() - 6).replace('/', '.'));
            }
        }

        public void getClassFamily(Class base, List family) {
            ClassLoader loader = base.getClassLoader() != null ? base.getClassLoader()
                : Thread.currentThread().getContextClassLoader();
            if (!family.contains(base)) {
                family.add(base);
            }
            for (String name : names()) {
                try {
                    Class c = Class.forName(name, false, loader);
                    if (c != base && base.isAssignableFrom(c) && !family.contains(c)) {
                        family.add(c);
                    }
                } catch (Throwable e) {
                    // a class that cannot be loaded is no member of the family
                }
            }
        }
    }
}
