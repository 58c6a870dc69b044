package mellano.oms.opi.base;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.datamanager.xmldatastore.EncodingType;
import mellano.epi.error.Chainable;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.ClassFamilyIterator;
import mellano.epi.reflect.ClassFamilyIteratorFactory;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.Processor;
import mellano.epi.xml.XmlEncoding;
import mellano.epi.xml.internal.ISO8859Encoding;
import mellano.epi.xml.internal.UTF16Encoding;
import mellano.epi.xml.internal.UTF8Encoding;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ServiceIDPartition;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlFile;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The Class OpiUtil.
 */
public class OpiUtil {
	// ================DTD regex patters=========================//
	// whitespace
	/** The Constant wsPT. */
	final private static String wsPT = "[\t ]*";
	// name
	/** The Constant namePT. */
	final private static String namePT = "([A-Za-z0-9_\\.]+)";
	// file path separator
	/** The Constant sepPT. */
	final private static String sepPT = "/";
	// NT file path separator
	/** The Constant ntSepPT. */
	final private static String ntSepPT = "\\";

	// the NT drive root follow by : still follow by the ntSepPT
	/** The Constant ntDrivePT. */
	final private static String ntDrivePT = "([:alpha:]:\\)";

	// "
	/** The Constant qtPT. */
	final private static String qtPT = "\"";

	// a file directory path (not including file name)
	/** The Constant dirPT. */
	final private static String dirPT = ("(" + sepPT + "?" + namePT + "?("
			+ sepPT + namePT + ")*)");

	/** The nt dir pt. */
	final private static String ntDirPT = ("(" + ntDrivePT + "?" + namePT + "?(("
			+ ntSepPT + namePT + ")*)");

	// a path including the file name
	/** The Constant filePathPT. */
	final private static String filePathPT = dirPT + sepPT + namePT;

	// a path including the file name - NT
	/** The Constant ntFilePathPT. */
	final private static String ntFilePathPT = ntDirPT + ntSepPT + namePT;

	// a path including the file name - general
	/** The Constant fPathPT. */
	final private static String fPathPT = dirPT + namePT;

	// entity e.g. <!ENTITY % Generic SYSTEM "Generic.dtd">
	/** The Constant entityPT. */
	final private static String entityPT = (wsPT // possible ws
													// before <!ENTITY
			+ "<!ENTITY" + wsPT + "%" + wsPT + namePT // entity name
			+ wsPT + "SYSTEM" + wsPT + qtPT + "(" + fPathPT + ")" + qtPT // entity value
			+ wsPT + ">" + // closing of entity dtd directive
			wsPT); // possible ws after entity directive

	// entity reference e.g. %Generic;
	/** The Constant entityRefPT. */
	final private static String entityRefPT = wsPT + "%" + namePT + ";" + wsPT;

	/** The Constant refPT. */
	final private static String refPT = wsPT + "%" + namePT + ";" + wsPT;

	// entity plus reference - line from DTD file - % followed by entityRefPT
	// followed by 0 or more
	// entityRefPT, always followed by other stuff
	/** The Constant entityRefsPT. */
	final private static String entityRefsPT = (wsPT + "(%[A-Za-z0-9_\\.]+;)" + wsPT
			+ "((" + refPT + ")*)");
	// ==============end of regex patterns =========================//

	/** The sep. */
	final private static String sep = "/";

	/** The NT dir sep. */
	final private static String ntDirSep = ":\\";

	/** The nl. */
	final private static String nl = "\n";

	/** The qt. */
	final private static String qt = "\"";

	/** The xml version start. */
	final private static String xmlVersionStart = "<?xml version=" + qt;

	/** The xml version end. */
	final private static String xmlVersionEnd = qt + "?>";

	/** The xml tag start. */
	final private static String xmlTagStart = "<?xml";

	/** The xml tag end. */
	final private static String xmlTagEnd = "?>";

	/** The doc start. */
	final private static String docStart = "<!DOCTYPE ";

	/** The doc middle. */
	final private static String docMiddle = " SYSTEM ";

	/** The doc end. */
	final private static String docEnd = ">";

	/** The xsl start. */
	final private static String xslStart = "<?xml-stylesheet type=" + qt
			+ "text/xsl" + qt + " href=" + qt;

	/** The xsl end. */
	final private static String xslEnd = qt + "?>";

	/** The path sep. */
	public static String PATH_SEP = sep;

	/** The standard sep. */
	public static boolean standardSep = OpiUtil.PATH_SEP.equals(sep);

	/** The xml version. */
	public static String XML_VERSION = "1.0";

	/** The file prefix cn. */
	public static String filePrefixCN = "file:";

	/** The empty str array. */
	public static String[] emptyStrArray = new String[0];

	/** The nl cn. */
	public static char nlCN = '\n';

	/** The Constant XML_VERSION_CLOSE. */
	private static final String XML_VERSION_CLOSE = "\"";

	/** The Constant XML_VERSION_END. */
	private static final String XML_VERSION_END = "?>";

	/** The Constant XML_ENCODING_START. */
	private static final String XML_ENCODING_START = " encoding=\"";

	/** The Constant XML_ENCODING_CLOSE. */
	private static final String XML_ENCODING_CLOSE = "\"";

	/** The Constant elementRefPT. */
	private final static String elementRefPT = namePT + wsPT + "[\\?\\*\\+]?";

	/** The Constant listPT. */
	private final static String listPT = wsPT + "([^ \\t,]+)((,.*)?)";

	/** The Constant elementDeclPT. */
	// element decleration e.g. <!ELEMENT elemName ( elemNames )>
	private final static String elementDeclPT = "<!ELEMENT" + wsPT + namePT
			+ wsPT + "\\((" + listPT + ")\\)>";

	/**
	 * Set by setEncoding; null when the name given there was null or unknown.
	 */
	public static XmlEncoding xmlEncoding = null;

	/**
	 * Fix file path.
	 * 
	 * @param io_path
	 *            the io_path
	 */
	public static void fixFilePath(StringHolder io_path) {
		// if the file path is not the standard one, then we need to change it
		if (!standardSep) {
			// replace "/" with the standard separator for the current system
			// for example, if the file path is in Unix-style (/../..),
			// but the current system is NT, replace all "/" with "\"
			try {
				// Runs only while standardSep is false. standardSep is set once at class load from
				// the initial PATH_SEP, so assigning PATH_SEP later does not by itself enable
				// this. A failure pushes message 3009 and leaves io_path unchanged.
				StringHolder io_path_valueH = new StringHolder(io_path.value);
				Utils.replaceAll(io_path_valueH, sep, PATH_SEP);
				io_path.value = io_path_valueH.value;
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
	}

	/**
	 * Process an XML string.
	 * 
	 * @param xml
	 *            the xml
	 * @param validate
	 *            the is validating
	 * 
	 * @return the xml element cls
	 */
	public static XmlElementCls processXMLString(String xml,
			boolean validate) {
		// Returns null on any failure. The cause goes on the session message stack: message 575
		// with both messages for Chainable errors, 3009 otherwise.
		XmlElementCls xmlObj = null;

		try {
			Processor proc = new Processor(validate);
			xmlObj = (XmlElementCls) proc.process(new StringBuffer(xml));
		} catch (Exception e) {
			if (e instanceof Chainable) {
				String text = e.getMessage() + " - "
						+ ((Chainable) e).getCause().getMessage();
				IlMessage msg = new IlMessage(575,
						text);
				IlSession.getSession().getMessageStack().push(msg);
			} else {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
		return xmlObj;
	}

	/**
	 * Process xml string.
	 * 
	 * @param xml
	 *            the xml
	 * @param serviceInfo
	 *            the service info
	 * @param direction
	 *            the direction
	 * @param validate
	 *            the is validating
	 * 
	 * @return the xml element cls
	 */
	public static XmlElementCls processXMLString(String xml,
			OpiServiceInfo serviceInfo, Direction direction,
			boolean validate) {
		XmlElementCls xmlObj = null;
		try {
			// OpiProcessor ties the DTD to the service's request or response grammar.
			Processor proc = new OpiProcessor(serviceInfo, direction,
					validate);
			xmlObj = (XmlElementCls) proc.process(new StringBuffer(xml));
		} catch (Exception e) {
			if (e instanceof Chainable && ((Chainable) e).getCause() != null) {
				String text = e.getMessage() + " - "
						+ ((Chainable) e).getCause().getMessage();
				IlMessage msg = new IlMessage(575,
						text);
				IlSession.getSession().getMessageStack().push(msg);
			} else {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
		return xmlObj;
	}

	/**
	 * Process xml string with a given system id.
	 * 
	 * @param xml
	 *            the xml
	 * @param validate
	 *            the is validating
	 * @param systemId
	 *            the system id
	 * 
	 * @return the xml element cls
	 */
	public static XmlElementCls processXMLString(String xml,
			boolean validate, String systemId) {
		XmlElementCls xmlObj = null;
		try {
			Processor proc = new Processor(validate);
			// systemId gives the parser a base for resolving relative references such as the DTD
			// path.
			InputStream stream = new StringBufferInputStream(xml);
			xmlObj = (XmlElementCls) proc.process(stream, systemId);
		} catch (Exception e) {
			if (e instanceof Chainable) {
				String text = e.getMessage() + " - "
						+ ((Chainable) e).getCause().getMessage();
				IlMessage msg = new IlMessage(575,
						text);
				IlSession.getSession().getMessageStack().push(msg);
			} else {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}

		return xmlObj;
	}

	/**
	 * Process an XML file.
	 * 
	 * @param fileName
	 *            the file name
	 * @param validate
	 *            the is validating
	 * 
	 * @return the xml element cls
	 */
	public static XmlElementCls processXMLFile(String fileName,
			boolean isValidating) {
		XmlElementCls xmlObj = null;

		try {
			Processor proc = new Processor(isValidating);
			xmlObj = (XmlElementCls) proc.process(fileName);
		} catch (Exception e) {
			if (e instanceof Chainable) {
				String text = e.getMessage() + " - "
						+ ((Chainable) e).getCause().getMessage();
				IlMessage msg = new IlMessage(575,
						text);
				IlSession.getSession().getMessageStack().push(msg);
			} else {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
		return xmlObj;
	}

	/**
	 * Process an XML file.
	 * 
	 * @param fileName
	 *            the file name
	 * @param serviceInfo
	 *            the service info
	 * @param direction
	 *            the direction
	 * @param validate
	 *            the is validating
	 * 
	 * @return the xml element cls
	 */
	public static XmlElementCls processXMLFile(String fileName,
			OpiServiceInfo serviceInfo, Direction direction,
			boolean isValidating) {
		XmlElementCls xmlObj = null;
		try {
			Processor proc = new OpiProcessor(serviceInfo, direction,
					isValidating);
			xmlObj = (XmlElementCls) proc.process(fileName);
		} catch (Exception e) {
			if (e instanceof Chainable) {
				String text = e.getMessage() + " - "
						+ ((Chainable) e).getCause().getMessage();
				IlMessage msg = new IlMessage(575,
						text);
				IlSession.getSession().getMessageStack().push(msg);
			} else {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
		return xmlObj;
	}

	/**
	 * Process xml from an EAR.
	 * 
	 * @param pathInEar
	 *            the path in ear
	 * @param serviceInfo
	 *            the service info
	 * @param direction
	 *            the direction
	 * @param validate
	 *            the is validating
	 * 
	 * @return the xml element cls
	 */
	public static XmlElementCls processXMLInEar(String pathInEar,
			OpiServiceInfo serviceInfo, Direction direction,
			boolean validate) {
		XmlElementCls xmlObj = null;
		String xml = null;
		try {
			String dtdFile = null;

			// Any direction other than requestCN uses the response DTD.
			if (direction == Direction.requestCN) {
				dtdFile = serviceInfo.getfiles().getrequest();
			} else {
				dtdFile = serviceInfo.getfiles().getresponse();
			}
			// Read xml from the Ear, with the DTD reference pointing to the dtd file
			xml = readXMLFromEar(pathInEar, dtdFile);
			// Null means the read has already pushed its own message.
			if (xml == null)
				return null;
			xmlObj = processXMLString(xml, serviceInfo, direction, validate);
		} catch (Exception e) {
			if (e instanceof Chainable) {
				String text = e.getMessage() + " - "
						+ ((Chainable) e).getCause().getMessage();
				IlMessage msg = new IlMessage(575,
						text);
				IlSession.getSession().getMessageStack().push(msg);
			} else {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
		return xmlObj;
	}

	/**
	 * Read XML from EAR.
	 * 
	 * @param pathInEar
	 *            the path in ear
	 * @param dtdFile
	 *            the dtd file
	 * 
	 * @return the string
	 */

	public static String readXMLFromEar(String pathInEar, String dtdFile) {

		// Replaces the whole first line containing "DOCTYPE" with a DOCTYPE whose root is
		// "service" and whose system id is "file:" plus dtdFile. If no such line exists, an xml
		// declaration and that DOCTYPE are prepended. The resource is read with the platform
		// default charset, and a missing resource ends in the catch, returning null.
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(OpiUtil.class
					.getResourceAsStream(pathInEar)));

			// Read the xml line by line, replacing the first doctype line
			StringBuffer buffer = new StringBuffer();
			String line = null;

			boolean found = false;

			while ((line = in.readLine()) != null) {
				if (!found) {
					int i = line.indexOf("DOCTYPE");
					if (i >= 0) {
						line = getDTDReference("service", dtdFile);
						found = true;
					}
				}
				buffer.append(line);
				buffer.append(nl);
			}
			if (!found) {
				buffer.insert(0, OpiUtil.getXMLPrefix("service", dtdFile, null));
			}

			return buffer.toString();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} finally {
			try {
				if(in!=null)
					in.close();
			} catch (IOException ioe) {
				IlMessage msg = new IlMessage(
						1000507,
						"BufferedReader", ioe, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
	}

	/**
	 * Generate an XML string from an XML object.
	 * 
	 * @param rootObj
	 *            the root obj
	 * 
	 * @return the string
	 */
	public static String generateXMLString(XmlElementCls rootObj) {
		try {
			Generator gen = new Generator();
			StringWriter stringWriter = new StringWriter();

			gen.setJustXmlData(true);
			// The grammar must be loaded before generating. OpiXmlData loads it through
			// getGrammarFromHashMap rather than getGrammar().
			if(rootObj instanceof OpiXmlData){				
				((OpiXmlData)rootObj).getGrammarFromHashMap(); 
			}else{
			rootObj.getGrammar(); // assure grammar
			}
			gen.generate(rootObj, new PrintWriter(stringWriter));
			return stringWriter.toString();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the rank in str list.
	 * 
	 * @param s
	 *            the s
	 * @param l
	 *            the l
	 * 
	 * @return the rank in str list
	 */
	private static int getRankInStrList(String s, List l) {
		// Zero-based index of the first equal entry, or -1. s must not be null.
		int ret = 0;
		for (Iterator it = l.iterator(); it.hasNext();) {
			if (s.equals((String) it.next())) {
				return ret;
			} else {
				ret++;
			}
		}
		return -1;
	}

	/**
	 * Read DTD file.
	 * 
	 * @param path
	 *            the path
	 * 
	 * @return the string
	 */
	public static String readDTDFile(String path) {
		// Returns the DTD text with each parameter-entity file inlined, recursively, where it is
		// referenced. The entity declarations and reference lines themselves are dropped. Returns
		// null when the file cannot be opened, and an empty string after any other failure.
		IlFile f = new IlFile();
		String line = null;
		String ret = "";
		try {
			List entities = new TypedList(String.class);
			List files = new TypedList(String.class);
			String entity = null;
			String entityRef = null;
			String fileName = null;
			String entityRefLine = null;
			boolean addLine = false;
			int i = -2147483647;
			String dir = null;
			// regex objects to be used for pattern matching
			RE entityPTRE = new RE(entityPT);
			RE entityRefsPTRE = new RE(entityRefsPT);
			RE entityRefPTRE = new RE(entityRefPT);

			if (!f.open(path, 0))
				return null;
			while (!f.eof()) {
				// the line is stored in the StringHolder object lineH
				StringHolder lineH = new StringHolder(line);
				f.readLine(lineH);
				line = lineH.value;
				addLine = true;
				if (line == null) {
					continue;
				}

				// if the next token could be an entity statement
				if (entityPTRE.match(line) && entityPTRE.getParenCount() > 2) {
					addLine = false;
					entity = entityPTRE.getParen(1);
					fileName = entityPTRE.getParen(2);
					if ((entity != null) && (fileName != null)) {

						// make the file path conform to the standard used by
						// the
						// current system
						StringHolder fileNameH = new StringHolder(fileName);
						// fixFilePath changes "/" only while standardSep is false.
						fixFilePath(fileNameH);
						fileName = fileNameH.value;
						entities.add(entity);
						// entities and files stay index-aligned, so a position found in entities
						// is used to read files.
						files.add(fileName);
					}
				} else {
					// Group 1 is the first "%name;" on the line and group 2 the remaining
					// references. Each pass consumes one reference by making the rest the new
					// line.
					while (entityRefsPTRE.match(line)
							&& entityRefsPTRE.getParenCount() > 2) {
						addLine = false;
						entityRefLine = entityRefsPTRE.getParen(1);
						line = entityRefsPTRE.getParen(2);
						if (!entityRefPTRE.match(entityRefLine))
							continue;
						if (entityRefPTRE.getParenCount() > 1) {
							entityRef = entityRefPTRE.getParen(1);
							// An unknown name gives -1 and its reference is dropped without a
							// message. With duplicate declarations, the first one wins.
							i = getRankInStrList(entityRef, entities);
							if (i >= 0) {
								// Relative entity paths are resolved against the directory of the
								// DTD being read, not the working directory.
								dir = getDir(path);
								fileName = getAbsolutePath(dir, ((String) files
										.get(i)));
								ret += readDTDFile(fileName);
							}
						}
					}
				}

				// addLine is false when the line was a declaration or reference and has already
				// been consumed.
				if (addLine)
					ret += line + nl;
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			ret = "";
		} finally {
			f.close();
		}

		return ret;
	}

	/**
	 * Read DTD file from an EAR.
	 * 
	 * @param pathInEar
	 *            the path in ear
	 * 
	 * @return the string
	 */
	public static String readDTDFileInEar(String pathInEar) {
		// Does the same inlining as readDTDFile but reads classpath resources. Each referenced
		// path is resolved by fixRefDtdFilePath when its declaration is read. Any failure,
		// including a missing resource, gives an empty string.
		String line = null;
		String ret = "";
		BufferedReader reader = null;

		try {
			List entities = new TypedList(String.class);
			List files = new TypedList(String.class);
			String entity = null;
			String entityRef = null;
			String fileName = null;
			String entityRefLine = null;
			boolean addLine = false;
			int i = -2147483647;

			// regex objects to be used for pattern matching
			RE entityPTRE = new RE(entityPT);
			RE entityRefsPTRE = new RE(entityRefsPT);
			RE entityRefPTRE = new RE(entityRefPT);
			String pathInEar_NoFName = null;

			reader = new BufferedReader(new InputStreamReader(OpiUtil.class
					.getResourceAsStream(pathInEar)));
			
			// Remove the file name string from the in_arg to obtain the path
			if (pathInEar.lastIndexOf('/') != -1) {
				// For "/dtd/svc.dtd" this gives "/dtd". A name without '/' leaves it null, and
				// fixRefDtdFilePath then keeps referenced paths unchanged.
				pathInEar_NoFName = pathInEar.substring(0, pathInEar
						.lastIndexOf('/'));
			}

			// Process each line from the ear while we get to the end of the
			// file

			while ((line = reader.readLine()) != null) {
				addLine = true;

				// if the next token could be an entity statement
				if (entityPTRE.match(line) && entityPTRE.getParenCount() > 2) {
					addLine = false;
					entity = entityPTRE.getParen(1);
					fileName = entityPTRE.getParen(2);
					if ((entity != null) && (fileName != null)) {
						// resolve the referenced file path relative to the
						// location of this DTD in the ear
						fileName = fixRefDtdFilePath(fileName, pathInEar_NoFName);
						entities.add(entity);
						files.add(fileName);
					}
				} else {
					// Else if we had an entity reference
					while (entityRefsPTRE.match(line)
							&& entityRefsPTRE.getParenCount() > 2) {
						addLine = false;
						entityRefLine = entityRefsPTRE.getParen(1);
						line = entityRefsPTRE.getParen(2);
						if (!entityRefPTRE.match(entityRefLine))
							continue;
						if (entityRefPTRE.getParenCount() > 1) {
							entityRef = entityRefPTRE.getParen(1);
							i = getRankInStrList(entityRef, entities);
							if (i >= 0) {
								fileName = (String) files.get(i);
								// The stored path is already resolved, so the nested read needs no
								// directory.
								ret += readDTDFileInEar(fileName);
							}
						}
					}
				}
				if (addLine)
					ret += line + nl;
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			ret = "";
		} finally {
			// free the reader
			try {
				// Close failures here are ignored.
				if (reader != null)
					reader.close();
			} catch (IOException ioe) {
			}
		}
		return ret;
	}

	/**
	 * Clear an attribute in an object.
	 * 
	 * @param obj
	 *            the obj
	 * @param atr
	 *            the atr
	 * 
	 * @return true, if successful
	 */
	public static boolean clearAtr(Object obj, Attribute atr) {
		try {
			Class type = atr.getType();
			AttributeAccessor acc = atr.getAccessor();

			// Boolean wrapper attributes become false, primitive double becomes NaN and primitive
			// int becomes -2147483647. Collections are emptied in place, so the collection must
			// already exist. Every other type is set to null.
			if (type == Boolean.class) {
				acc.setBoolean(obj, false);
			} else if (type == Double.TYPE) {
				acc.setDouble(obj, Double.NaN);
			} else if (type == Integer.TYPE) {
				acc.setInt(obj, -2147483647);
			} else if (Collection.class.isAssignableFrom(type)) {
				((Collection) acc.get(obj)).clear();
			} else {
				acc.set(obj, null);
			}
			return true;
		} catch (Exception e) {
			// cannot clear attribute
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Sets the attribute of a parent object to a child object. If the attribute
	 * is a collection, it adds the child to the collection.
	 * 
	 * @param parentObj
	 *            the parent obj
	 * @param atr
	 *            the atr
	 * @param childObj
	 *            the child obj
	 * 
	 * @return true, if successful
	 */
	public static boolean setOrAddToAtr(Object parentObj, Attribute atr,
			Object childObj) {
		try {
			Class type = atr.getType();
			Class childCls = childObj.getClass();
			AttributeAccessor acc = atr.getAccessor();

			// A collection attribute receives a non-collection child by add, while a collection
			// child replaces the whole attribute. A null child fails at getClass() and returns
			// false.
			if (Collection.class.isAssignableFrom(type)
					&& !Collection.class.isAssignableFrom(childCls)) {
				// get the collection obj and add a child to it
				Collection coll = (Collection) acc.get(parentObj);
				coll.add(childObj);
			} else {
				acc.set(parentObj, childObj);
			}
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Search among the attributes of an object, find an attribute with
	 * particular attachment.
	 * 
	 * @param obj
	 *            the obj
	 * @param attachmentName
	 *            the attachment name
	 * @param attachmentValue
	 *            the attachment value
	 * 
	 * @return the attribute by attachment
	 */
	public static Attribute getAtrByAttachment(Object obj,
			String attachmentName, String attachmentValue) {
		try {
			Class cls = obj.getClass();
			Attribute[] atrs = Attribute.getAttributes(cls);

			// Returns the first attribute, in getAttributes order, whose attachment matches. A
			// null attachmentValue ends in the catch and returns null.
			for (int i = 0, c = atrs.length; i < c; i++) {
				Attribute atr = atrs[i];
				if (attachmentValue.equals(getAttachment(atr, attachmentName)))
					return atr;
			}
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Find a function in an object.
	 * 
	 * @param obj
	 *            the obj
	 * @param functionName
	 *            the function name
	 * 
	 * @return true, if successful
	 */
	private static boolean findFunction(Object obj, String functionName) {
		try {
			Class cls = obj.getClass();
			Method[] methods = cls.getMethods();

			// Matches by name only, among public methods including inherited ones, so any overload
			// counts.
			for (int i = 0; i < methods.length; i++) {
				if (functionName.equals((methods[i].getName()))) {
					// met the requested function
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Capitalize the first letter of a given string.
	 * 
	 * @param s
	 *            the s
	 * 
	 * @return the string
	 */
	public static String capitalize(String s) {
		try {
			if ((s == null) || (s.length() == 0))
				return s;

			if (s.length() == 1) {
				return s.toUpperCase(IlSession.getSession().getLocale());
			}

			return s.substring(0, 1).toUpperCase() + s.substring(1);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the XML prefix.
	 * 
	 * @param docType
	 *            the doc type
	 * @param dtdFile
	 *            the dtd file
	 * @param xslFile
	 *            the xsl file
	 * 
	 * @return the XML prefix
	 */
	public static String getXMLPrefix(String docType, String dtdFile,
			String xslFile) {
		return getXmlTag() + nl + getXMLRefs(docType, dtdFile, xslFile);
	}

	/**
	 * Gets the XML references.
	 * 
	 * @param docType
	 *            the doc type
	 * @param dtdFile
	 *            the dtd file
	 * @param xslFile
	 *            the xsl file
	 * 
	 * @return the XML references
	 */
	public static String getXMLRefs(String docType, String dtdFile,
			String xslFile) {
		try {
			StringBuffer buffer = new StringBuffer();
			String dtdRef = null;
			String xslRef = null;

			// The DTD line needs both docType and dtdFile. With neither reference, the result is
			// an empty string.
			if ((docType != null) && (dtdFile != null)) {
				dtdRef = getDTDReference(docType, dtdFile);
				buffer.append(dtdRef).append(nl);
			}

			if (xslFile != null) {
				xslRef = getXSLReference(xslFile);
				buffer.append(xslRef).append(nl);
			}

			return buffer.toString();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the xml tag.
	 * 
	 * @return the xml tag
	 */
	public static String getXmlTag() {
		// Example: with no encoding set this yields <?xml version="1.0"?>; otherwise '
		// encoding="..."' goes before "?>".
		String prefix = getXMLVersion(XML_VERSION);
		String encoding = getXMLEncoding();
		StringBuffer buffer = new StringBuffer(prefix.length()
				+ encoding.length() + XML_VERSION_END.length());
		buffer.append(prefix);
		buffer.append(encoding);
		buffer.append(XML_VERSION_END);
		return buffer.toString();
	}

	/**
	 * Inserts the XML prefix into the XML.
	 * 
	 * @param xml
	 *            the xml
	 * @param docType
	 *            the doc type
	 * @param dtdFile
	 *            the dtd file
	 * @param xslFile
	 *            the xsl file
	 * 
	 * @return the string
	 * 
	 * @throws SAXParseException
	 *             the SAX parse exception
	 */
	public static String insertXMLPrefix(String xml, String docType,
			String dtdFile, String xslFile) throws SAXParseException {
		String refs = getXMLRefs(docType, dtdFile, xslFile);
		StringBuffer buffer = new StringBuffer(xml.length() + refs.length()
				+ 64);
		// An existing xml declaration is kept and the references go right after it. Without one, a
		// new declaration is prepended. A declaration start with no closing "?>" raises
		// SAXParseException.
		int ix = xml.indexOf(xmlTagStart);
		if (ix >= 0) {
			ix = xml.indexOf(xmlTagEnd, ix);
			if (ix < 0)
				throw new SAXParseException("Invalid XML prefix", null);

			ix += xmlTagEnd.length();
			buffer.append(xml.substring(0, ix)).append(nl);
			buffer.append(refs);
			buffer.append(xml.substring(ix));
		} else {
			String xmlTag = getXmlTag();
			buffer.append(xmlTag).append(nl).append(refs).append(nl).append(
					xml);
		}
		return buffer.toString();
	}

	/**
	 * Gets the XML version.
	 * 
	 * @param version
	 *            the version
	 * 
	 * @return the XML version
	 */
	public static String getXMLVersion(String version) {
		try {
			return xmlVersionStart + version + XML_VERSION_CLOSE;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the DTD reference.
	 * 
	 * @param docType
	 *            the doc type
	 * @param dtdFile
	 *            the dtd file
	 * 
	 * @return the DTD reference
	 */
	public static String getDTDReference_NEW(String docType, String dtdFile) {

		try {
			return "<!ENTITY % " + docType + " SYSTEM " + qt + filePrefixCN
					+ dtdFile + qt + ">";
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the DTD reference.
	 * 
	 * @param docType
	 *            the doc type
	 * @param dtdFile
	 *            the dtd file
	 * 
	 * @return the DTD reference
	 */
	public static String getDTDReference(String docType, String dtdFile) {
		// <!DOCTYPE servicename SYSTEM "file:/path/xxx.dtd">
		try {
			// dtdFile follows "file:" directly, so the absolute path "/opt/x.dtd" gives
			// "file:/opt/x.dtd".
			return docStart + docType + docMiddle + qt + filePrefixCN + dtdFile
					+ qt + docEnd;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the XSL reference.
	 * 
	 * @param xslFile
	 *            the xsl file
	 * 
	 * @return the XSL reference
	 */
	public static String getXSLReference(String xslFile) {
		// <?xml-stylesheet type="text/xsl" href="qqq.xsl"?>
		try {
			return xslStart + xslFile + xslEnd;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Decode to a date.
	 * 
	 * @param decode
	 *            the date decode
	 * 
	 * @return the date
	 */
	public static Date decodeToDate(String decode) {
		if (decode == null)
			return null;

		// Parsing uses the session's date-time format and language code, and always the GUI system
		// type; dateToDecode uses the same settings.
		ExternalSystemTypeTP.ExternalSystemType extType = ExternalSystemTypeTP.GUI;
		IlSession session = IlSession.getSession();
		LanguageCodeTP.LanguageCode max = session.getLanguageCodeVal();
		String dateTimeFormat = session.getDateTimeFormatVal();
		return DateTime.dateTimeFromFormat(decode, dateTimeFormat, extType, max);
	}

	/**
	 * Convert a date to date decode.
	 * 
	 * @param code
	 *            the date code
	 * 
	 * @return the string
	 */
	public static String dateToDecode(Date code) {
		if (code == null)
			return null;

		IlSession session = IlSession.getSession();
		LanguageCodeTP.LanguageCode max = session.getLanguageCodeVal();
		String dateTimeFormat = session.getDateTimeFormatVal();
		ExternalSystemTypeTP.ExternalSystemType extType = ExternalSystemTypeTP.GUI;

		return DateTime.dateTimeToFormat(code, dateTimeFormat, extType, max);
	}

	/**
	 * Gets the domain name by attribute.
	 * 
	 * @param atr
	 *            the atr
	 * 
	 * @return the domain name by attribute
	 */
	public static String getDomainNameByAtr(Attribute atr) {
		try {
			return getBaseClassName(atr.getType());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Checks if is same name.
	 * 
	 * @param childElementName
	 *            the child element name.
	 * @param parentElementName
	 *            the parent element name.
	 * 
	 * @return true, if is same name
	 */
	public static boolean isSameName(String childElementName,
			String parentElementName) {
		try {
			int i = 0;
			int j = 0;
			int childLen;
			int parentLen;

			if ((childElementName == null) || (parentElementName == null)) {
				return false;
			}

			childLen = childElementName.length();
			parentLen = parentElementName.length();

			// Walks both names together. The parent may carry one extra 's' just before a point
			// where both names continue with an uppercase letter. Example: child "OrderItem" and
			// parent "OrdersItem" match, skipping the 's' before 'I'. A trailing 's' is not
			// accepted: "Order" against "Orders" gives false.
			while ((i < childLen) && (j < parentLen)) {
				if (childElementName.charAt(i) == parentElementName.charAt(j)) {
					i++;
					j++;
				} else if (parentElementName.charAt(j) == 's') {
					j++;
					if ((i < childLen) && (j < parentLen)) {
						if ((('A' <= childElementName.charAt(i))
								&& (childElementName.charAt(i) <= 'Z')
								&& ('A' <= parentElementName.charAt(j)) && (parentElementName
								.charAt(j) <= 'Z'))) {
							// compare the characters at the new positions
							continue;
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			// Both names must be used up; a leftover character on either side means no match.
			if ((i == childLen) && (j == parentLen)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Find the value of an attribute in an xml string. It scans the xml string
	 * linearly. It can handle the case where multiple occurrences of attributes
	 * with the same name, but they must appear after the element name in the
	 * xml.
	 * 
	 * @param xml
	 *            the xml string.
	 * @param elemName
	 *            the element containing the attribute value to be found.
	 * @param attrName
	 *            the name of the attribute.
	 * 
	 * @return the string value for the attribute.
	 */
	public static String findAttributeValue(String xml, String elemName,
			String attrName) {
		try {
			String ret = null;
			int i;
			int pos;

			if ((elemName == null) || (attrName == null)) {
				return null;
			}

			i = xml.indexOf(elemName);
			if (i > 0) {
				pos = xml.indexOf(attrName, i + 1);
				if (pos > 0) {
					i = pos + 1;
					pos = xml.indexOf(qt, i);
					if (pos > 0) {
						i = pos + 1;
						pos = xml.indexOf(qt, i);
						if (pos > 0) {
							ret = xml.substring(i, pos);
						}
					}
				}
			}
			return ret;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the obj attachment text.
	 * 
	 * @param obj
	 *            the obj
	 * @param attachmentName
	 *            the attachment name
	 * 
	 * @return the obj attachment text
	 */
	public static String getObjAttachmentText(Object obj, String attachmentName) {
		return getAttachment(obj.getClass(), attachmentName);
	}

	/**
	 * Gets the atr attachment text.
	 * 
	 * @param atr
	 *            the atr
	 * @param attachmentName
	 *            the attachment name
	 * 
	 * @return the atr attachment text
	 */
	public static String getAtrAttachmentText(Attribute atr,
			String attachmentName) {
		return getAttachment(atr, attachmentName);
	}

	/**
	 * Gets the class by attachment.
	 * 
	 * @param baseClass
	 *            the base class
	 * @param attachmentName
	 *            the attachment name
	 * @param attachmentValue
	 *            the attachment value
	 * 
	 * @return the class by attachment
	 */
	public static String getClassByAttachment(Class baseClass,
			String attachmentName, String attachmentValue) {
		try {
			ClassFamilyIterator clsIter = ClassFamilyIteratorFactory.get();
			List clsFamily = new ArrayList();
			clsIter.getClassFamily(baseClass, clsFamily);
			for (Iterator it = clsFamily.iterator(); it.hasNext();) {
				Class cls = (Class) it.next();
				if (attachmentValue.equals(getAttachment(cls, attachmentName)))
					return cls.getName();
			}
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Gets the static atr val.
	 * 
	 * @param className
	 *            the class name
	 * @param atrName
	 *            the atr name
	 * 
	 * @return the static atr val
	 */
	public static String getStaticAtrVal(String className, String atrName) {
		try {
			Class cls = Class.forName(className);
			Attribute atr = Attribute.getAttribute(cls, atrName);
			// Instance attributes give null. The static value must be a String, or the cast fails
			// and null is returned.
			if (!atr.isStatic())
				return null;
			AttributeAccessor acc = atr.getAccessor();
			return (String) (acc.get(null));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Checks if the attribute of type implements a collection.
	 * 
	 * @param atr
	 *            the atr
	 * 
	 * @return true, if is an obj set
	 */
	public static boolean isAnObjSet(Attribute atr) {
		try {
			return Collection.class.isAssignableFrom(atr.getType());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Gets the absolute of a file.
	 * 
	 * @param currentPath
	 *            the current path
	 * @param relativePath
	 *            the relative path
	 * 
	 * @return the absolute path
	 */
	public static String getAbsolutePath(String currentPath, String relativePath) {
		try {
			// Absolute paths pass through. With a null currentPath, as getDir returns for a bare
			// file name, java.io.File resolves relativePath against the working directory.
			if (isAbsolutePath(relativePath))
				return relativePath;
			File f = new File(currentPath, relativePath);
			return f.getAbsolutePath();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Get the direcotry of a file.
	 * 
	 * @param path
	 *            the path
	 * 
	 * @return the dir
	 */
	public static String getDir(String path) {
		try {
			// Returns null when the path has no parent part, for example "x.dtd".
			File f = new File(path);
			return f.getParent();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Checks if a file is absolute.
	 * 
	 * @param path
	 *            the path
	 * 
	 * @return true, if file is absolute
	 */
	public static boolean isAbsolutePath(String path) {
		try {
			File f = new File(path);
			return f.isAbsolute();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Return a key for a field from a db, of an item that has certain value in
	 * a "unique" field.
	 * 
	 * @param table
	 *            the table name from which to return the key.
	 * @param keyField
	 *            the field that contains the key.
	 * @param uniqueField
	 *            the field that is supposed to hold a unique value.
	 * @param uniqueValue
	 *            the value that is held by the unique field.
	 * 
	 * @return the key by unique field
	 */
	public static String getKeyByUniqueField(String table, String keyField,
			String uniqueField, String uniqueValue) {
		return getKeyByUniqueField(table, keyField, uniqueField, uniqueValue,
				null);
	}

	/**
	 * Return a key for a field from a db, of an item that has certain value in
	 * a "unique" field.
	 * 
	 * @param table
	 *            the table name from which to return the key.
	 * @param keyField
	 *            the field that contains the key.
	 * @param uniqueField
	 *            the field that is supposed to hold a unique value.
	 * @param uniqueValue
	 *            the value that is held by the unique field.
	 * @param extendedWhereClause
	 *            the extended where clause.
	 * 
	 * @return the key by unique field
	 */
	public static String getKeyByUniqueField(String table, String keyField,
			String uniqueField, String uniqueValue, String extendedWhereClause) {
		String where = " where ";
		String eq = " = ";
		// Example: table T, keyField K and uniqueField F give "select K from T where F = ?". Only
		// uniqueValue is bound; the table and field names go into the SQL text as given.
		String sql = "select " + keyField + " from " + table + where
				+ uniqueField + eq + "?";

		// The extra clause is appended right after the "?", so it must begin with a space and a
		// connector, such as " and ...".
		if (extendedWhereClause != null) {
			sql += extendedWhereClause;
		}
		
		return getQueryExecuted(sql, new String[] { uniqueValue });
	}

	/**
	 * Executes the query and returns the key (first column). When several rows
	 * are found, the first row with active status (second column) is preferred,
	 * otherwise the first row is used.
	 * 
	 * @param sql
	 *            the query
	 * 
	 * @return the key value
	 */
	protected static String getQueryExecuted(String sql){
		// No parameters are bound, so the query must contain no "?" placeholders.
		return getQueryExecuted(sql, emptyStrArray);
	}

	/**
	 * Executes the query with the given values bound to its parameters and
	 * returns the key (first column), as described for getQueryExecuted(String).
	 * 
	 * @param sql
	 *            the query
	 * @param params
	 *            the values for the query parameters, in order
	 * 
	 * @return the key value
	 */
	private static String getQueryExecuted(String sql, String[] params){
		String keyValue = null;
		String ap_status = null;
		try {
			DataStore store = DataStore.find("GEN_DS");
			JdbcConnector jdbc = (JdbcConnector) store.getConnector();
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			int count = 0;
			
			try {

				conn = jdbc.getConnection();
				stmt = conn.prepareStatement(sql,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				// JDBC parameter indexes start at 1, so params[0] fills the first "?".
				for (int p = 0; p < params.length; p++) {
					stmt.setString(p + 1, params[p]);
				}
				rs = stmt.executeQuery();
				// Counting needs a scrollable result set, hence the scroll-insensitive statement.
				// last() moves to the final row so its number can be read, and beforeFirst()
				// rewinds. With no rows, last() returns false and count stays 0.
				if (rs.last()) {
					count = rs.getRow();
					rs.beforeFirst();
				}

				// A single row is taken whatever its status. With zero or several rows, the first
				// row whose second column equals the active status wins, and the first row overall
				// is the fallback. Zero rows end with null.
				if (count == 1) {
					if (rs.next()) {
						keyValue = rs.getString(1);
					}
				} else {
					// This branch reads column 2, so a query that can return several rows must
					// select the status as its second column.
					while (rs.next()) {
						ap_status = rs.getString(2);
						if (!ap_status.equals(APStatusTP.AC.toString()))
							continue;

						keyValue = rs.getString(1);
						break;
					}

					if (keyValue == null) {
						rs.beforeFirst();
						if (rs.next()) {
							keyValue = rs.getString(1);
						}
					}
				}

			} catch (SQLException sqle) {
				// SQL failures are reported as message 590 and give null. Anything else, such as a
				// failure finding the data store, falls to the outer catch with message 3009.
				IlMessage msg = new IlMessage(
						590, sqle);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			} finally {

				// Each resource is closed in its own try, so a failure closing one still lets the
				// others be closed.
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException sqle) {
						IlMessage msg = new IlMessage(
								1000507,
								"ResultSet", sqle, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}

				if (stmt != null) {
					try {
						stmt.close();
					} catch (SQLException sqle) {
						IlMessage msg = new IlMessage(
								1000507,
								"Statement", sqle, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}

				if (conn != null) {
					try {
						AppServerInfoFactory.get().cleanupConnection(conn);
						conn.close();
					} catch (SQLException sqle) {

						IlMessage msg = new IlMessage(
								1000507,
								"Connection", sqle, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

		return keyValue;

	}

	/**
	 * Get the short name of a class of a given object (i.e. the name without
	 * package).
	 * 
	 * @param cls
	 *            - the class.
	 * 
	 * @return the base class name
	 */
	public static String getBaseClassName(Class cls) {
		try {
			String clsName = cls.getName();
			// "java.util.List" gives "List". A nested class keeps its '$' part, so "a.B$C" gives
			// "B$C". A default-package name is returned whole.
			int lastDot = clsName.lastIndexOf(".");
			if (lastDot == -1) {
				return clsName;
			}
			return clsName.substring(lastDot + 1);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Get the short name of the class of a given object (i.e. the name without
	 * package).
	 * 
	 * @param obj
	 *            the obj.
	 * 
	 * @return the base class name
	 */
	public static String getBaseClassName(Object obj) {
		try {
			return getBaseClassName(obj.getClass());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Copy a tree structure into another tree (the pointer to the copy is
	 * returned). The copy should be complete in the sense that if a family of
	 * objects is referred to more than once in the original tree then so it
	 * will be refered to in the copy. That is, if for example obj_1 and obj_2
	 * are of the same class ( or subclass) and obj_1 has a attribute that
	 * refers to obj_2 then so does the copy of obj_1 refer to the copy of
	 * obj_2.
	 * 
	 * The implementation is very simple -- serialize the tree into a pipe and
	 * de-serialize from the other side directly to the copy.
	 * 
	 * @param obj
	 *            the obj.
	 * 
	 * @return the object
	 */
	public static Object CopyTreeComplete(final Serializable obj) {
		// The whole object graph must be Serializable. Objects shared inside the graph stay shared
		// in the copy, because one serialization stream writes each instance once and refers back
		// to it after that.
		final PipedInputStream pipein = new PipedInputStream();
		Object ret;
		ObjectInputStream inStream = null;
		try {
			final PipedOutputStream pipeout = new PipedOutputStream(pipein);
			// The pipe needs a separate writer thread. Piped streams block once the pipe buffer is
			// full, so writing and reading on one thread would stall on any object graph larger
			// than that buffer.
			Thread outThread = new Thread() {
				public void run() {
					ObjectOutputStream outStream = null;
					try {
						outStream = new ObjectOutputStream(pipeout);
						outStream.writeObject(obj);
					} catch (Throwable t) {
						System.out
								.println("outStream.writeObject(obj) failed. obj: "
										+ obj.toString());
						System.out.println("The exception was: "
								+ t.getMessage());
					} finally {
						try {
							if(outStream!=null)
							outStream.close();
						} catch (Exception e) {
							System.out.println("Not able to close "
									+ outStream.toString());							
						}
					}
				}
			};
			outThread.start();
			// the writer thread serializes the object into the pipe while
			// this thread reads the copy from it

			inStream = new ObjectInputStream(pipein);
			// When writing fails on the other thread, this read fails too, and the method returns
			// null.
			ret = inStream.readObject();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			ret = null;
		} finally {
			// free the stream
			try {
				if(inStream!=null)
				inStream.close();
			} catch (IOException ioe) {
				System.out.println("Not able to close " + inStream.toString());
			}
		}

		return ret;

	}

	/**
	 * Checks whether a field has the attachment that marks it as an
	 * xml-attribute.
	 * 
	 * @param atr
	 *            the atr
	 * 
	 * @return true, if the field is an xml-attribute
	 */
	public static boolean isXMLAttribute(Attribute atr) {
		// Only the presence of the attachment counts, not its value.
		if (getAttachment(atr, "XMLAttributeName") != null) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the value of the named attachment of an attribute.
	 * 
	 * @param atr
	 *            the atr
	 * @param atchName
	 *            the atch name
	 * 
	 * @return the attachment value, or null if not found
	 */
	public static String getAttachment(Attribute atr, String atchName) {
		// Attachments are looked up on the declaring class under the attribute's name; the first
		// one with a matching name wins.
		Class cls = atr.getDeclaringClass();
		Collection atchs = Attachment.findAttachments(cls, atr.getName());
		for (Iterator it = atchs.iterator(); it.hasNext();) {
			Attachment atch = (Attachment) it.next();
			if (atch.getName().equals(atchName)) {
				return atch.getValue();
			}
		}
		return null;
	}

	/**
	 * Gets the attachment.
	 * 
	 * @param cls
	 *            the cls
	 * @param atchName
	 *            the atch name
	 * 
	 * @return the attachment
	 */
	public static String getAttachment(Class cls, String atchName) {
		// Class-level attachments are filed under the short class name.
		String entName = getBaseClassName(cls);
		Collection atchs = Attachment.findAttachments(cls, entName);
		for (Iterator it = atchs.iterator(); it.hasNext();) {
			Attachment atch = (Attachment) it.next();
			if (atch.getName().equals(atchName)) {
				return atch.getValue();
			}
		}
		return null;
	}

	/**
	 * Reads the next line in a stream.
	 * 
	 * @param reader
	 *            a Reader
	 * 
	 * @return a string containing 1. (index 0) the next line in the stream
	 *         (with no newline character) and 2. (index 1) the rest of the
	 *         last chunk read after the newline character.
	 */
	private static String[] getNextLineFromReader(Reader reader)
			throws IOException {
		int read;

		if (reader == null)
			return emptyStrArray;

		String[] ret = new String[2];
		StringBuffer buf = new StringBuffer();
		StringBuffer buf_extra = new StringBuffer();
		// Reads five characters at a time, so characters after the newline in the last chunk are
		// already consumed; they are returned as ret[1]. Example: "ab\ncd" read as one chunk gives
		// "ab" and "cd".
		char[] cbuf = new char[5];
		boolean addedToBuf = false;
		while ((read = reader.read(cbuf)) != -1) {
			// find the first newline position
			int nlIndex = read;
			for (int i = 0; i < read; i++) {
				if (cbuf[i] == nlCN) {
					nlIndex = i;
					break;
				}
			}

			// add the chunk up to the newline position (first occurence of
			// it) or up to its end
			buf.append(cbuf, 0, nlIndex);
			if (!addedToBuf) {
				addedToBuf = true;
			}

			// if we found a newline then append anything after that and get out
			// of reading loop
			if (nlIndex != read) {
				buf_extra.append(cbuf, nlIndex + 1, read - 1 - nlIndex);
				break;
			}
		}

		// if didn't read anything
		if (!addedToBuf) {
			// Returns an empty array at end of stream. A line that is only a newline still returns
			// "" in ret[0].
			return emptyStrArray;
		}

		// return the two strings
		ret[0] = buf.toString();
		ret[1] = buf_extra.toString();

		return ret;
	}

	/**
	 * Fix file path.
	 * 
	 * @param origRefDtdPath
	 *            the orig ref dtd path
	 * @param ownerDtdEarPath
	 *            the owner dtd ear path
	 * 
	 * @return the string
	 */

	private static String fixRefDtdFilePath(String origRefDtdPath,
			String ownerDtdEarPath) {
		// Example with owner directory "/dtd/svc": "../x.dtd" becomes "/dtd/x.dtd", since
		// substring(2) keeps the leading '/', and "x.dtd" becomes "/dtd/svc/x.dtd". Only one
		// leading "../" is resolved. Other paths containing '/' are returned unchanged.
		String ret = origRefDtdPath;

		// If any of the inputs is null return the input value
		if (origRefDtdPath != null && ownerDtdEarPath != null) {
			// If we have a relative path - root of install = "/"
			if (origRefDtdPath.startsWith("../")) {
				int indx = 0;
				if ((indx = ownerDtdEarPath.lastIndexOf('/')) != -1) {
					ret = ownerDtdEarPath.substring(0, indx)
							+ origRefDtdPath.substring(2, origRefDtdPath
									.length());
				}
			} else {
				if (origRefDtdPath.indexOf('/') == -1) {
					ret = ownerDtdEarPath + "/" + origRefDtdPath;
				}
			}
		}
		return ret;
	}

	/**
	 * Gets the XML encoding string.
	 * 
	 * @return the XML encoding
	 */

	protected static String getXMLEncoding() {
		String ret = "";
		if (OpiService.encoding != null && xmlEncoding != null) {
			ret += XML_ENCODING_START + xmlEncoding.getEncoding()
					+ XML_ENCODING_CLOSE;
		}
		return ret;
	}

	/**
	 * Find and the child xml elements for an xml element defined in the given
	 * line directly.
	 * 
	 * @param element
	 *            the element.
	 * 
	 * @param dtdLine
	 *            the dtd line.
	 * 
	 * @return the child elements
	 */
	public static List getChildElements(String element, String dtdLine) {
		try {
			// A null element accepts any declaration. A different name, a line that is not an
			// element declaration, or any failure gives an empty list.
			RE re = new RE(elementDeclPT);

			// see if we have an element decleration
			if (re.match(dtdLine)) {
				// get its name
				String name = re.getParen(1);
				if (element != null && !name.equals(element))
					return Collections.EMPTY_LIST;

				RE listRe = new RE(listPT);
				RE refRe = new RE(elementRefPT);
				List childList = new ArrayList();

				// second group contains the list of children
				String strList = re.getParen(2);
				// go through the list of children
				while (listRe.match(strList)) {
					// find a given child
					String listElement = listRe.getParen(1);
					// if a name exists, add it to list
					if (refRe.match(listElement)) {
						String child = refRe.getParen(1);
						childList.add(child);
					}
					// if there are more elements in list
					if (listRe.getParenCount() > 1) {
						strList = listRe.getParen(2);
					} else {
						// get out of loop
						break;
					}
				}
				return childList;
			}
			return Collections.EMPTY_LIST;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	public static XmlEncoding getEncoding(String encodingStr) {
		Object o = null;
		if (encodingStr != null) {
			EncodingType encodingType = null;
			try {
				encodingType = EncodingType.valueOf(encodingStr);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			// Only values 0, 1 and 2 map to an encoding. An unknown name pushes 3009 and returns
			// null, and a null name or any other value also gives null.
			switch (encodingType.getValue()) {
			case 0:
				o = new ISO8859Encoding();
				break;
			case 1:
				o = new UTF16Encoding();
				break;
			case 2:
				o = new UTF8Encoding();
				break;
			}
		}
		return (XmlEncoding) o;
	}

	public static synchronized void setEncoding(String encodingstr) {
		xmlEncoding = getEncoding(encodingstr);
	}

	/**
	 * The Class OpiProcessor.
	 */
	private static class OpiProcessor extends Processor {

		/** The opi grammar. */
		private Grammar opiGrammar;

		/**
		 * Instantiates a new opi processor.
		 * 
		 * @param serviceInfo
		 *            the service info
		 * @param direction
		 *            the direction
		 * @param validate
		 *            the is validating
		 */
		public OpiProcessor(OpiServiceInfo serviceInfo, Direction direction,
				boolean validating) {
			super(validating);
			// serviceInfo serves as the entity resolver for this parse.
			setEntityResolver(serviceInfo);

			if (direction == Direction.requestCN) {
				opiGrammar = serviceInfo.getRequestGrammar();
			} else {
				opiGrammar = serviceInfo.getResponseGrammar();
			}
		}

		/**
		 * SAX DTD event handler; called when parser starts to read <DOCTYPE
		 * clause.
		 * 
		 * @param name
		 *            <code>String</code> name of the document type.
		 * @param publicId
		 *            <code>String</code> representing the public id.
		 * @param systemId
		 *            <code>String</code> representing the system id.
		 */
		public void startDTD(String name, String publicId, String systemId) {
			// The document's own system id is replaced by the selected grammar's name, whatever
			// the document declares.
			super.startDTD(name, publicId, opiGrammar.getName());
		}

		/**
		 * Error.
		 * 
		 * @param e
		 *            the e
		 * 
		 * @throws SAXException
		 *             the SAX exception
		 */
		public void error(SAXParseException e) throws SAXException {
			// Rethrowing makes every recoverable SAX error end process(), so the callers' catch
			// reports it and they return null.
			throw e;
		}
	}
	
	public static List<String> getQueryExecutedUsingPreparedStatment(String serviceId){
		List<String> apIds = new ArrayList<String>();
		int count = 0;
		String ap_status = null;
		StringBuffer sql = new StringBuffer("SELECT AP_ID, STATUS FROM TBAP_ITEM where service_id = ? ");
		String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);
		List<ServiceIDPartition> serviceIDPartitionList= ServiceIDPartition.findByServiceID(serviceId);
		/**
		 * Get the list of partition key for the service id, if the list is not empty then add the the service id in were clause of sql with the partition key
		 */
		StringBuffer partitionKeyClause = new StringBuffer();
		// An empty partition list adds no partition filter. Example: keys 3 and 7 give " AND
		// TBAP_ITEM.PARTITION_KEY in (3,7)".
		int partitionListSize = serviceIDPartitionList.size();
		if(partitionListSize>0){		
			partitionKeyClause.append(" AND TBAP_ITEM.PARTITION_KEY in (");		
			for(int i=0;i<partitionListSize;i++){
				ServiceIDPartition sip = serviceIDPartitionList.get(i);
				partitionKeyClause.append(sip.getPartitionKey());
				if (i!=((partitionListSize)-1))
				{
					partitionKeyClause.append(",");	
				}
			}				
			partitionKeyClause.append(")");
		}
		
		StringBuffer extendedWhereClause = new StringBuffer();		
		// Rows in state CA or FI are excluded. END_DATE must be at or after the adjusted maximum
		// date, which is formatted to match the YYYYMMDDHH24MISS mask.
		extendedWhereClause.append(" AND state not in ('CA' , 'FI') AND END_DATE >= TO_date('"+oracleMaxDate +"','YYYYMMDDHH24MISS') ");
		extendedWhereClause=extendedWhereClause.append(partitionKeyClause);
		sql.append(extendedWhereClause);
		

		Connection conn = null;
		ResultSet rs=null;
		PreparedStatement stmt = null;
		try {
			conn = DbUtil.getConnection();
			// A scrollable result set is required by last() and beforeFirst() below.
			stmt = conn.prepareStatement(sql.toString(),ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY); 
			// serviceId is the only bound parameter; the partition keys and the date are part of
			// the SQL text.
			stmt.setString(1, serviceId);
			rs = stmt.executeQuery();

			if (rs.last()) {
				count = rs.getRow();
				rs.beforeFirst();
			}

			// One row is returned whatever its status. With several rows, every row whose status
			// is not CE is returned in query order; if all are CE, only the first row is returned.
			// Zero rows give an empty list.
			if (count == 1) {
				if (rs.next()) {
					apIds.add(rs.getString(1));
				}
			} else {
				while (rs.next()) {
					ap_status = rs.getString(2);
					if (!ap_status.equals(APStatusTP.CE.toString())){
						apIds.add(rs.getString(1));
					}
				}
				if(apIds.isEmpty()){
					rs.beforeFirst();
					if (rs.next()) {						
						apIds.add(rs.getString(1));
					}
				}
			}

			return apIds;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(590, e);
			IlSession.getSession().getMessageStack().push(msg);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqle) {
					IlMessage msg = new IlMessage(1000507, "ResultSet", sqle, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					IlMessage msg = new IlMessage(1000507, "Statement", e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			if (conn != null) {
				try {
					AppServerInfoFactory.get().cleanupConnection(conn);
					conn.close();										
				} catch (SQLException sqle) {
					
					IlMessage msg = new IlMessage(1000507, "Connection", sqle, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
		}
		// Reached only after a failure. Callers get null on error, and a list, possibly empty, on
		// success.
		return null;		
	}

}
