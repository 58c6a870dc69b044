package mellano.oms.crmconnector;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

/**
 * Resolves stylesheet and resource names inside the deployed archive by loading them from the
 * classpath under a fixed base path.
 */
public class UriResolverFromEar implements URIResolver {
	/**
	 * Logs under the CrmClient category, so that logger's debug level governs these messages.
	 */
	private static final Log _log = LogManagerFactory.get().find(CrmClient.class);
	private String m_basePath;

	public UriResolverFromEar(String basePath) {
		m_basePath = basePath;
	}

	/**
	 * URIResolver's resolve is derived from this one.
	 * 
	 * @param fileName
	 * @return <code>InputSteam</code> <code>null</code> if file doesn't exist or no read permissions are supplied
	 */
	public InputStream resolve(String fileName) {
		if (_log.canLogDebug()) {
			_log.debug("UriResolverFromEar::resolve(" + fileName + ")");
		}

		// A missing resource comes back as null rather than an exception.
		return getStreamFromResourceName(m_basePath, fileName);
	}

	/**
	 * Implements interface URIResolver by loading href relative to the base path; base is ignored.
	 * 
	 * @param href
	 * @param base
	 * @return <code>Source</code>
	 */
	public Source resolve(String href, String base) {
		// The stream is null when the resource is absent, and null is returned so the processor falls back.
		InputStream is = resolve(href);
		if (is == null) {
			return null;
		}
		InputSource i = new InputSource(is);
		// The system id uses the platform separator, while the lookup itself always joins with
		// '/'.
		i.setSystemId(m_basePath + File.separator + href);
		return new SAXSource(i);
	}

	/**
	 * Accesses EAR file for the file at hands.
	 * 
	 * @param path
	 * @param name
	 * @return <code>InputStream</code> if file doesn't exist should return null
	 */
	public static InputStream getStreamFromResourceName(String path, String name) {
		InputStream is = null;
		// Class.getResourceAsStream treats a leading '/' as the classpath root, otherwise relative
		// to this class's package. For example, "/xsl" and "a.xsl" give "/xsl/a.xsl".
		String fullName = path + "/" + name;
		is = UriResolverFromEar.class.getResourceAsStream(fullName);
		// A missing resource is reported only at debug level.
		if ((is == null) && _log.canLogDebug()) {
			_log.debug("ERROR: UriResolverFromEar::resolve()\n" + "\tFile '" + fullName + "' doesn't exist in ear file!");
		}
		return is;
	}

	/**
	 * Reads from file system.
	 * 
	 * @param path
	 * @param name
	 * @return <code>InputStream</code> if file doesn't exist throws <code>java.io.FileNotFoundException</code>
	 * @throws FileNotFoundException
	 */
	private static InputStream getStreamFromFile(String path, String name) throws FileNotFoundException {
		InputStream is = null;
		is = new FileInputStream(path + File.separator + name);
		return is;
	}
}
