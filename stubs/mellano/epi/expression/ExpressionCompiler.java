// Stand-in for the platform's expression compiler (outside code, not available): compiles one
// source in memory with the JDK compiler and loads it in a loader of its own.
package mellano.epi.expression;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

final class ExpressionCompiler {

    private ExpressionCompiler() {
    }

    static Class compile(String className, String src, ClassLoader parent) throws Exception {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new IllegalStateException("no Java compiler in this runtime");
        }
        Map<String, ByteArrayOutputStream> out = new HashMap<>();
        JavaFileManager fm = new ForwardingJavaFileManager<JavaFileManager>(
                compiler.getStandardFileManager(null, null, null)) {
            public JavaFileObject getJavaFileForOutput(Location l, String name, JavaFileObject.Kind k, FileObject s) {
                return new SimpleJavaFileObject(URI.create("mem:///" + name.replace('.', '/') + k.extension), k) {
                    public OutputStream openOutputStream() {
                        return out.computeIfAbsent(name, x -> new ByteArrayOutputStream());
                    }
                };
            }
        };
        JavaFileObject file = new SimpleJavaFileObject(URI.create("string:///" + className.replace('.', '/')
                + JavaFileObject.Kind.SOURCE.extension), JavaFileObject.Kind.SOURCE) {
            public CharSequence getCharContent(boolean ignore) {
                return src;
            }
        };
        // the class path names the JVM's; a class loader of its own (e.g. the start run by Maven) names its by its URLs
        StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
        for (ClassLoader l = parent; l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) l).getURLs()) {
                    if ("file".equals(url.getProtocol())) {
                        cp.append(File.pathSeparator).append(new File(url.toURI()).getPath());
                    }
                }
            }
        }
        StringWriter diag = new StringWriter();
        if (!compiler.getTask(diag, fm, null, Arrays.asList("-classpath", cp.toString(),
                "-proc:none", "-nowarn"), null, Collections.singletonList(file)).call()) {
            throw new Exception(diag.toString());
        }
        return new ClassLoader(parent) {
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                ByteArrayOutputStream b = out.get(name);
                if (b == null) {
                    throw new ClassNotFoundException(name);
                }
                return defineClass(name, b.toByteArray(), 0, b.size());
            }
        }.loadClass(className);
    }
}
