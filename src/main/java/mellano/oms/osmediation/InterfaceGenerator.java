/*
 * Writes XML Schema text from the product catalog: a domains file of simple types and a products
 * file of complex types and element declarations. It then merges the products schema with the
 * schema files of earlier catalog versions. generate() runs these three phases in order, and the
 * domains phase fills typesMap, which the merge later reads to resolve conflicting attribute
 * types. All output goes through the shared outFile writer by way of small start/end helpers, so
 * each start must be paired with its end. Most methods catch their own exceptions, push message
 * 3009 on the session message stack and return null, errorCN or nothing.
 */
package mellano.oms.osmediation;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;
import mellano.epi.datamanager.xmldatastore.filter.XmlApplier;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.ClassFamilyIterator;
import mellano.epi.reflect.ClassFamilyIteratorFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Processor;
import mellano.epi.xml.XmlElement;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.ConstrainedDomain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlFile;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.infra.xmldatastore.MappingContext;
import mellano.oms.infra.xmldatastore.OmsXmlConverterManager;
import mellano.oms.omsinterface.OmsInterfaceGrammar;
import mellano.oms.opi.base.OpiFilter;
import mellano.oms.opi.base.OpiUtil;
import mellano.oms.osmediation.xml.Choice;
import mellano.oms.osmediation.xml.ComplexContent;
import mellano.oms.osmediation.xml.ComplexType;
import mellano.oms.osmediation.xml.Element;
import mellano.oms.osmediation.xml.Extension;
import mellano.oms.osmediation.xml.Schema;
import mellano.oms.osmediation.xml.SchemaGrammar;
import mellano.oms.osmediation.xml.Sequence;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.PcProperty;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationProperty;
import mellano.oms.pc.SourceItem;
import mellano.oms.pc.VersionManager;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * InterfaceGenerator business object class.
 */
public abstract class InterfaceGenerator implements BusinessObject, NonTransactional, AttributeStatus
{

	/**
	 * Threshold for maxOccurs in writeElementRef: any maximum of this value or more is written as
	 * "unbounded". For example 999 or 1500 give maxOccurs="unbounded", while 5 gives
	 * maxOccurs="5".
	 */
	private static final int LOGICALLY_UNBOUNDED = 999;

	/**
	 * defines the identifiers of the attributes of InterfaceGenerator
	 */
	public static final String atch$InterfaceGenerator$PrimaryKey = "ObjName";

	/**
	 * Shared class logger. The info lines mark each generation phase, and the error lines record
	 * items that are skipped without stopping the run.
	 */
	public static final Log log = LogManagerFactory.get().find(InterfaceGenerator.class);

	/**
	 * Encoding passed to the OutputStreamWriter in open(), matching the UTF-8 named in the
	 * xmlVersion declaration.
	 */
	public static final String encodingCN = "UTF-8";

	/**
	 * Getter for the 'attribute' - ObjName
	 */
	public abstract String getObjName();

	/**
	 * Setter for the 'attribute' - ObjName
	 */
	public abstract void setObjName(String value) throws ReadOnlyAttributeException;
	

	/**
	 * Getter for a reference by a Primary Key list of attributes 
	 * @return InterfaceGenerator that matches given key
	 */
	public static InterfaceGenerator find(String objName)
	{
		// Looks the record up by its ObjName primary key through the data manager and casts the
		// result to this class.
		return (InterfaceGenerator)DataManagerFactory.get().findByPrimaryKey(InterfaceGenerator.class, objName);
	}
	
	/**
	 * Creates a new instance of InterfaceGenerator and inserts it to the database
	 * @param objName.
	 * @return new InterfaceGenerator.
	 */
	public static InterfaceGenerator create(String objName)
		throws DataManagerException
	{
		// Unlike most methods here, a DataManagerException from the insert is passed to the caller
		// rather than pushed on the message stack.
		return (InterfaceGenerator)DataManagerFactory.get().create(InterfaceGenerator.class, objName);
	}

	/** The directory in which the schema files are to be written */
	public static String xsdDir = null;

	/** The name of the file which contains the product catalog domain definitions */
	public static String domainsFile;

	/** The name of the file which contains the dynamic products definitions */
	public static String productsFile;

	/** Indicates whether to generate enumerated values for each domain that has design time values */
	public static boolean generateEnums = true;

	/** Indicates whether product and component types should be generated */
	public static boolean generateProductTypes = true;

	/**
	 * Contains the versions that were generated and will be used in the resulting schema file
	 */
	public static List previousVersions = new ProtectableList(new TypedList(String.class), true);
	
	/**
	 * Singleton built by getInstance. The static sort callbacks and the code/decode methods read
	 * generator.converter and generator.getElementName, so getInstance must have succeeded before
	 * any of them runs.
	 */
	private static InterfaceGenerator generator = null;

	/**
	 * The File object referencing the output file.
	 */
	protected PrintWriter outFile;

	/**
	 * Prefix that getPropertyName(RelationProperty) puts in front of relation property names. A
	 * relation property called Speed becomes the attribute rel__Speed, which keeps it apart from
	 * an item property attribute named Speed.
	 */
	public static final String relationPrefixCN = "rel__";

	// A mapping between type name and the source (dynamic domain or encoded string type)
	private Map typesMap = new HashMap();

	/**
	 * Maps a property's XML attribute name to the union type name of its default domain.
	 * addOptionalDomains fills it while item properties are written, and getUnionType reads it
	 * when two versions give one attribute different types.
	 */
	private Map unionTypesMap = new HashMap();

	// transient map of name to attachments mapping -- for faster access
	private Map attachments = Collections.synchronizedMap(new HashMap());

	/**
	 * Element classes of the generated collections below: names are strings, while
	 * generatedReferences holds ProductRefType objects.
	 */
	public static final String atch$generatedElements$ElementType = "java.lang.String";
	public static final String atch$generatedElementsGroups$ElementType = "java.lang.String";
	public static final String atch$generatedProducts$ElementType = "java.lang.String";
	public static final String atch$definedReferences$ElementType = "java.lang.String";
	public static final String atch$generatedReferences$ElementType = "mellano.oms.osmediation.ProductRefType";

	/**
	 * Returns a new list of the type names in typesMap, so changes to the returned list do not
	 * reach the map.
	 */
	protected List getgeneratedDomains()
	{
		return new ArrayList(typesMap.keySet());
	}

	/**
	 * Clears typesMap and registers every name as its own source. getSource then yields the name
	 * string rather than a domain, and getAbstractType leaves such types unchanged.
	 */
	protected void setgeneratedDomains(List val)
	{
		typesMap.clear();
		Iterator i = val.iterator();
		while (i.hasNext())
		{
			String type = (String)i.next();
			addgeneratedDomains(type, type);
		}
	}

	/**
	 * Registers a type name with a null source.
	 */
	protected boolean addgeneratedDomains(String val)
	{
		return addgeneratedDomains(val, null);
	}

	/**
	 * Always returns true, and putting an existing name again replaces its source. The
	 * generateDomain overloads check containsKey first instead of calling this.
	 */
	protected boolean addgeneratedDomains(String typeName, Object source)
	{
		typesMap.put(typeName, source);
		return true;
	}

	/**
	 * Returns the domain or type object registered for the name. It returns null when the name is
	 * unknown or was registered with no source.
	 */
	protected Object getSource(String typeName)
	{
		return typesMap.get(typeName);
	}

	/**
	 * collections getters,setters
	 */
	protected abstract List getgeneratedElements();
	/**
	 * generatedElements and generatedElementsGroups are parallel lists: entry i of each is an
	 * element name and its substitution group, with "" for none. generateElements reads them
	 * together by index, so every add to one needs a matching add to the other.
	 */
	protected abstract void setgeneratedElements(List value);
	protected abstract boolean addgeneratedElements(String value);
	protected abstract List getgeneratedElementsGroups();
	protected abstract void setgeneratedElementsGroups(List value);
	protected abstract boolean addgeneratedElementsGroups(String value);
	/**
	 * Product element names that become members of the ProductType choice.
	 */
	protected abstract List getgeneratedProducts();
	protected abstract void setgeneratedProducts(List value);
	protected abstract boolean addgeneratedProducts(String value);
	/**
	 * Reference element names declared by reference attachments on template classes; getRefType
	 * checks names against this list.
	 */
	protected abstract List getdefinedReferences();
	protected abstract void setdefinedReferences(List value);
	protected abstract boolean adddefinedReferences(String value);
	/**
	 * Reference descriptors collected by writeRefElements. generateProductReferences writes one
	 * complex type for each distinct refName that is not predefined.
	 */
	protected abstract ListSet getgeneratedReferences();
	protected abstract void setgeneratedReferences(ListSet value);
	protected abstract boolean addgeneratedReferences(ProductRefType value);

	/**
	 * skippedComponents, skippedComponentsObjects and skippedComponentsGroups are parallel lists
	 * that generateSkippedComponents reads together by index.
	 */
	private List skippedComponents = new ArrayList();
	private List skippedComponentsObjects = new ArrayList();
	private List skippedComponentsGroups = new ArrayList();
	/**
	 * Sorted names already written as types. generateProductReference adds reference names, and
	 * generateSkippedComponents does not write a name found here again.
	 */
	private Set generatedComponents = new TreeSet();
	/**
	 * Sorted names of component elements referenced from some sequence, added by writeSubElements.
	 */
	private Set usedComponents = new TreeSet();

    /**
     * Interface names for which isToUseDynamicProductStructure answers true. It stays null until
     * set, and that method calls contains on it when the per-interface check is reached.
     */
    private static List outputDynamicProductStructureInterfaceList = null;
    
    public static List getOutputDynamicProductStructureInterfaceList()
    {
        return outputDynamicProductStructureInterfaceList;
    }

    public static void setOutputDynamicProductStructureInterfaceList(List interfaces)
    {
        outputDynamicProductStructureInterfaceList = interfaces;
    }

    /**
     * Class names of static EncodedStringType domains, loaded by generateStaticDomains.
     * addImplDomains appends interfaceDomainsImpl to this same list rather than to a copy.
     */
    private static List interfaceDomains = new ArrayList();
	public static List getInterfaceDomains()
	{
		return interfaceDomains;
	}

	public static void setInterfaceDomains(List domains)
	{
		interfaceDomains = domains;
	}
    
    /**
     * When true, isToUseDynamicProductStructure returns true without looking at the session
     * mapping context.
     */
    private static boolean outputDynamicProductStructureForAll = false;
    public static boolean getoutputDynamicProductStructureForAll()
    {
        return outputDynamicProductStructureForAll;
    }
    public static void setoutputDynamicProductStructureForAll(boolean newval)
    {
        outputDynamicProductStructureForAll = newval;
    }

    /**
     * Names of ConstrainedDomain records that generateConstrainedDomains looks up with
     * ConstrainedDomain.find; addImplDomains appends interfaceConstrainedDomainsImpl to it.
     */
    private static List interfaceConstrainedDomains = new ArrayList();
    public static List getInterfaceConstrainedDomains()
    {
        return interfaceConstrainedDomains;
    }

    public static void setInterfaceConstrainedDomains(List domains)
    {
        interfaceConstrainedDomains = domains;
    }

	// Domains that have implementations
	private static List interfaceDomainsImpl = new ArrayList();

	/**
	 * Returns the live list, so callers can add implementation domain names in place before
	 * generateDomains runs.
	 */
	public static List getInterfaceDomainsImpl()
	{
		return interfaceDomainsImpl;
	}

	public static void setInterfaceDomainsImpl(List domains)
	{
		interfaceDomainsImpl = domains;
	}

	/**
	 * Constrained domain names that addImplDomains appends to interfaceConstrainedDomains.
	 */
	private static List interfaceConstrainedDomainsImpl = new ArrayList();

	/** The name of the attachments which hold the element name attachment name */
	private static final String componentNameCN = "ComponentInterfaceName";

	/**
	 * The three attachment names select which element name a template class declares:
	 * componentNameCN for the component element, productNameCN for the product element and
	 * refNameCN for the reference element. getAttachment reads them per class.
	 */
	private static final String productNameCN = "ProductInterfaceName";

	private static final String refNameCN = "ReferenceInterfaceName";

	/**
	 * saveSchema removes this declaration from the Generator output. The files written directly
	 * through startSchema do not carry it either.
	 */
	private static final String xmlVersion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * startSchema binds this namespace to the xsd prefix. saveSchema sets it as the schema's xmlns
	 * and then renames xmlns to xmlns:xsd.
	 */
	private static final String schemaNS = "http://www.w3.org/2001/XMLSchema";

	public static List getInterfaceConstrainedDomainsImpl()
	{
		return interfaceConstrainedDomainsImpl;
	}

	public static void setInterfaceConstrainedDomainsImpl(List domains)
	{
		interfaceConstrainedDomainsImpl = domains;
	}

	/**
	 * When true, getElementName builds names from the item caption instead of the English GUI
	 * name. Names already cached on an item are not rebuilt.
	 */
	public static boolean useCaptions = false; // indicates if to use captin value instead of NameForGui

	/**
	 * Gives the locale for code/decode documentation and the language of item, property and
	 * relation descriptions.
	 */
	public static LanguageTP.Language documentationLanguage = LanguageTP.EN;

	/**
	 * Description purpose passed to getDescTextByPurposeAndLang when documenting complex types.
	 */
	public static PurposeTP.Purpose descriptionType = (PurposeTP.Purpose) PurposeTP.def.getDefaultValue();

	/**
	 * The OmsInterface converter set by getInstance. Its usingDecodes and usingDTDEnums flags
	 * shape base types and documentation, and its appliers do the code/decode conversions.
	 */
	private OmsXmlConverterManager converter = null;
	private XmlDataStoreManager xmlDsMng = null;
    
    /**
     * When true, mandatory item properties are written with use="required"; otherwise every
     * property attribute is optional.
     */
    public static boolean m_setAttributeDefinitionByPCE = false;

	/**
	 * Returns pairs of default domain name and optional domain name from both property tables.
	 * Ordering by the first column puts all rows of one default domain next to each other, which
	 * generateUnionTypes needs in order to detect where a group ends. The second branch drops rows
	 * whose optional domain is the property's own domain.
	 */
	private static final String OPT_DOMAINS_SQL = "(select p.default_domain, od.domain_name from tbproperty p, tboptional_domains od where p.property_id = od.property_id and od.tc_id = -1) union (select mp.domain_name, od.domain_name from tbmd_property mp, tboptional_domains od where mp.property_id = od.property_id and (od.tc_id = -1 or mp.tc_id = od.tc_id ) and not od.domain_name = mp.domain_name) order by 1";

	/**
	 * On the first call, creates the instance and wires the XML data store manager and the
	 * OmsInterface converter. If the converter is missing or any step throws, message 3009 is
	 * pushed, generator is reset to null and null is returned. The next call therefore tries
	 * again, and every caller must check for null.
	 */
	public static InterfaceGenerator getInstance()
	{
		try
			{
			if (generator == null)
			{
				generator = (InterfaceGenerator)Factory.CreateAnon(InterfaceGenerator.class);

				generator.xmlDsMng = XmlDataStoreManagerFactory.get();
				generator.converter =
					(OmsXmlConverterManager) generator.xmlDsMng.getConverterByName("OmsInterface");
				if (generator.converter == null)
				{
					IlMessage msg =
						new IlMessage(
							3009,
							"Cannot find XmlConverterManager for the XmlDataStore - OmsInterface");
					IlSession.getSession().getMessageStack().push(msg);
					generator = null;
					return null;
				}

			}

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			generator = null;
			return null;
		}

		return generator;
	}

	/**
	 * Resolves a file name against xsdDir. With xsdDir "out", Domains.xsd becomes out/Domains.xsd;
	 * with no xsdDir the name is used relative to the working directory.
	 */
	private String getPath(String fileName)
	{
		if (xsdDir != null)
			return xsdDir + "/" + fileName;
		return fileName;
	}

	/**
	 * Opens the output file for writing.
	 * @return True if the file could be opened.
	 */
	private boolean open(String fileName)
	{
		// Each successful call replaces outFile with a writer on a fresh file, truncating any
		// existing one. The generation phases and saveSchema close it when they finish.
		try
		{
			outFile =
				new PrintWriter(
					new OutputStreamWriter(
										   new FileOutputStream(
														getPath(fileName)),
														encodingCN));

		}
		catch (Exception e)
		{
			// On failure the error goes on the message stack, and false tells the caller to log
			// and return errorCN.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		return true;
	}

	/**
	 * @return The converter
	 */
	public XmlConverterManager getConverter()
	{
		return converter;
	}

	public Collection queryByXML(Class bizClass, Attribute[] atrs, XmlElement xml)
		throws DataManagerException, DataStoreException
	{

		// Builds an example object of bizClass from the XML through the data store manager, then
		// queries by example on the given attributes. Data manager and data store exceptions reach
		// the caller.
		Persistent example = xmlDsMng.fillPersistent(xml, bizClass);
		List objs = new ArrayList();
		DataManagerFactory.get().queryByExample(example, atrs, objs);
		return objs;
	}
	
    /**
     * Generates the domains schema file.
     * @return ErrorCode The result of the generation.
     */
    public ErrorCode generateDomains()
    {
        // Order matters here. Dynamic catalog domains go first and claim their names in typesMap,
        // so a static or constrained domain producing the same type name is skipped.
        // addImplDomains must run before generateStaticDomains so that implementation domains are
        // included.
        try
        {
            log.info("Generating domains schema file " + domainsFile);

            // The domains file name must be set beforehand; generate sets Domains.xsd. With null,
            // nothing is opened and errorCN is returned.
            if (domainsFile == null)
            {
                log.error("unknown domains file");
                return ErrorCode.errorCN;
            }

            if (!open(domainsFile))
            {
                log.error("Failed to write to file " + domainsFile);
                return ErrorCode.errorCN;
            }

            startSchema();

            // Start with the dynamic products domains
            log.info("Generating product catalog domains ...");
            generateDynamicDomains();
			// Add the domains that have implementations before generating the static ones
			log.info("Generating other domains ...");
			addImplDomains();
            generateStaticDomains();
            generateConstrainedDomains();

            endSchema();

            outFile.close();
            log.info("Domains schema file generated successfuly");
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception, when outFile may still be open; generate closes it in
        // its finally block.
        return ErrorCode.errorCN;

    }

	/**
	 * Generates the dynamic products schema file.
	 * @return ErrorCode The result of the generation.
	 */
	public ErrorCode generateDynamicProducts()
	{

		try
		{
			log.info("Generating dynamic products schema file " + productsFile);
            
			// productsFile must be set beforehand; generate derives it from the current catalog
			// version.
			if (productsFile == null)
			{
				log.error("unknown domains file");
				return ErrorCode.errorCN;
			}

			if (!open(productsFile))
			{
				log.error("Failed to write to file " + productsFile);
				return ErrorCode.errorCN;
			}

			// Clears the four collections so a second run on the singleton starts empty.
			// getStaticProducts then seeds generatedProducts and definedReferences from template
			// attachments.
			setgeneratedElements(Collections.EMPTY_LIST);
			setgeneratedElementsGroups(Collections.EMPTY_LIST);
			setgeneratedProducts(Collections.EMPTY_LIST);
			setgeneratedReferences(EpiCollections.EMPTY_LISTSET);

			startSchema();
			// The products schema includes the domains file, which holds the attribute types, and
			// a base elements schema. Both paths are relative to the output directory.
			addIncludeFile("Domains.xsd");
			addIncludeFile("../base/IntBusObjElements.xsd");

			// Components and products fill generatedElements, generatedProducts and
			// generatedReferences, and generateProductReferences then consumes the references. The
			// ProductType choice reads generatedProducts, and generateElements runs last to
			// declare an element for every collected type. With generateProductTypes false, only
			// an empty ProductType is written.
			if (generateProductTypes)
			{
				getStaticProducts();
				log.info("Generating components ...");
				generateComponents();
				log.info("Generating products ...");
				generateProducts();
				log.info("Generating product references ...");
				generateProductReferences();
			}

			log.info("Generating ProductType definition ...");
			generateProductTypeDefinition();

			log.info("Generating elements ...");
			generateElements();

			log.info("Completing elements ...");
			endSchema();
			outFile.close();
			log.info("Dynamic products schema file generated successfuly");
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * Generates the static domains.
	 */
	protected void generateStaticDomains()
	{

		try
		{

			// Each entry is a class name; OmsDomain supplies the design-time instance, and the
			// type name comes from its class. The continue after a successful write skips the
			// error line below, so a load failure, a null instance or any exception all end in the
			// same logged skip.
			Iterator i = interfaceDomains.iterator();
			while (i.hasNext())
			{
				String typeName = (String) i.next();
				try
				{
					Class typeClass = Class.forName(typeName);
					EncodedStringType type = OmsDomain.getInstanceByType(typeClass);
					if (type != null)
					{
						String baseType = getBaseType(type);
						String name = getTypeName(type);
						generateDomain(name, baseType, type);
						continue;
					}
				}
				catch (Exception ex)
				{
				}
				log.error("Domain " + typeName + " could not be loaded - it will be skipped");
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**
	 * Generates the static constrained domains.
	 */
	protected void generateConstrainedDomains()
	{
		try
		{

			// Follows the same pattern as generateStaticDomains: a name that is not found or fails
			// to load is logged and skipped. A found domain is written by the ConstrainedDomain
			// overload of generateDomain.
			Iterator i = interfaceConstrainedDomains.iterator();
			while (i.hasNext())
			{
				String domainName = (String) i.next();
				try
				{
					ConstrainedDomain domain = ConstrainedDomain.find(domainName);
					if (domain != null)
					{
						String baseType = getBaseType(domain);
						String name = getTypeName(domain);
						generateDomain(name, baseType, domain);
						continue;
					}
				}
				catch (Exception ex)
				{
				}
				log.error("Domain " + domainName + " could not be loaded - it will be skipped");
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**
	 * Generates the dynamic domains and unions.
	 */
	protected void generateDynamicDomains()
	{

		try
		{
			// Queries every catalog domain and writes one simple type per generated type name.
			// Union types are written after this loop, once all plain types are known.
			List domains = Queryagent.getDomains();
			Iterator domainIt = domains.iterator();
			while (domainIt.hasNext())
			{
				DdsDynamicDomain d = (DdsDynamicDomain) domainIt.next();

				String name = getTypeName(d);
				DdsDynamicDomain parent = d.getPARENT_DOMAINVal();

				// A parent and a child can map to one type name: domains AbsSpeed and DynSpeed
				// both lose their first Abs or Dyn and so can both end as SpeedType. The child is
				// then skipped, and the single type is written for the parent.
				if ((parent != null) && (getTypeName(parent).equals(name)))
					continue; // Same name - no child domains - the parent will be generated
				// A null base type results only from an exception in getBaseType, and such a
				// domain is skipped.
				String baseType = getBaseType(d);
				if (baseType != null)
				{
					// GE domains become a type limited by data size, RA domains a union of value
					// ranges, and every other domain type an enumeration of its design-time
					// values.
					if (d.getDomainTypeVal() == DomainTypeTP.GE)
						generateDomain(name, baseType, d.getDataSizeVal(), d);
					else if (d.getDomainTypeVal() == DomainTypeTP.RA)
						generateRangeDomain(name, baseType, d.getDDS_VALUEsVal(), d);
					else
						generateDomain(name, baseType, d);
				}
			}

			// Generate union domains
			generateUnionTypes();

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a domain.
	 * @param domain The domain that is to be generated.
	 */
	protected void generateDomain(String name, String baseType, DdsDynamicDomain domain)
	{

		try
		{
			// The first definition of a name wins; a later domain with the same type name is
			// logged and not written.
			if (typesMap.containsKey(name))
			{
				log.error("Duplicate definition for type " + name);
				return;
			}
			// The name is registered before anything is written, so a type whose writing fails
			// still blocks later definitions of that name.
			typesMap.put(name, domain);

			// Enumeration values come from the design-time domain object behind the catalog
			// domain.
			generateEnumeratedDomain(name, baseType, domain.getDynamicDomain());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a static domain.
	 * @param type The domain that is to be generated.
	 */
	protected void generateDomain(String name, String baseType, EncodedStringType type)
	{
		try
		{
			if (typesMap.containsKey(name))
			{
				log.error("Duplicate definition for type " + name);
				return;
			}
			typesMap.put(name, type);

			generateEnumeratedDomain(name, baseType, type);

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a constrained domain.
	 * @param domain The domain that is to be generated.
	 */
	protected void generateDomain(String name, String baseType, ConstrainedDomain domain)
	{
		try
		{
			// Unlike the other overloads, this one skips a duplicate constrained domain without
			// logging.
			if (typesMap.containsKey(name))
				return;
			typesMap.put(name, domain);

			// GE constrained domains become length-limited strings. All others get
			// minInclusive/maxInclusive facets, and since getBaseType gives int for them, the int
			// overload of writeBoundries is used.
			if (domain.getDomainType().equals("GE"))
				generateSimpleDomain(name, baseType, domain.getLength());
			else
			{
				startDomain(name, baseType);
				if (baseType.equals("int"))
					writeBoundries((int) domain.getMinVal(), (int) domain.getMaxVal());
				else
					writeBoundries(domain.getMinVal(), domain.getMaxVal());
				endDomain();
			}

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a domain.
	 * @param domain The domain that is to be generated.
	 */
	protected void generateDomain(String name, String baseType, int length, DdsDynamicDomain domain)
	{

		try
		{
			// Same first-wins rule as the other overloads. The domain object is kept as the source
			// so that getAbstractType can resolve it during the merge.
			if (typesMap.containsKey(name))
			{
				log.error("Duplicate definition for type " + name);
				return;
			}
			typesMap.put(name, domain);

			generateSimpleDomain(name, baseType, length);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a range domain.
	 */
	protected void generateRangeDomain(String name, String baseType, List ranges, DdsDynamicDomain domain)
	{
		try
		{
			if (typesMap.containsKey(name))
			{
				log.error("Duplicate definition for type " + name);
				return;
			}
			typesMap.put(name, domain);
			
			// Writes a named simpleType whose union holds one anonymous restriction per DDS value.
			// For example, values 1-10 and 20-30 on an int domain give two restrictions, with
			// minInclusive/maxInclusive 1/10 and 20/30.
			int len = ranges.size();
			DdsValue ddsvalue;

			startUnionDomain(name);
			writeOpenUnionTag();
			// Tag order for each range is: simpleType, restriction, bounds, close restriction,
			// close simpleType. The union tag wraps them all.
			for (int i = 0; i < len; i++)
			{	
			    writeSimpleTypeOpen();
			    writeRestrictionOpenInUnion(baseType);
				
				// Int domains read getMinInt/getMaxInt, and the others getMinVal/getMaxVal. In the
				// int case a -Integer.MAX_VALUE bound is left out.
				ddsvalue = (DdsValue) ranges.get(i);
				//generates boundries for union
				if (baseType.equals("int"))
					writeBoundriesInUnion(ddsvalue.getMinInt(), ddsvalue.getMaxInt());
				else
					writeBoundriesInUnion(ddsvalue.getMinVal(), ddsvalue.getMaxVal());
				
				//closes restriction
				writeRestrictionCloseInUnion();	
				writeSimpleTypeClose();
				
			}
			writeCloseUnionTag();
			
			endUnionDomain();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a simple domain.
	 */
	protected void generateDomain(String name, String baseType, int length)
	{
		// Registers the name with a null source, so getAbstractType keeps such a type unchanged.
		generateDomain(name, baseType, length, null);
	}

	/**
	 * Generates a simple domain.
	 */
	protected void generateSimpleDomain(String name, String baseType, int length)
	{
		try
		{
			startDomain(name, baseType);
			// maxLength applies only to textual base types; dateTime, date, int and double get an
			// empty restriction. A string domain of length 30 yields maxLength value="30".
			if ((!baseType.equals("dateTime"))
				&& (!baseType.equals("date"))
				&& (!baseType.equals("int"))
				&& (!baseType.equals("double")))
				writeLength(length);
			endDomain();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates an enumerated domain.
	 * @param type The design time domain.
	 */
	protected void generateEnumeratedDomain(String name, String baseType, EncodedStringType type)
	{
		try
		{
			startDomain(name, baseType);
			// Code/decode documentation is written only when the converter does not use decodes.
			if (!converter.usingDecodes())
				generateDocumentation(type);
			// With generateEnums false, the type is a plain restriction of the base type with no
			// enumeration facets.
			if (generateEnums)
			{
				Iterator valueIt = type.iterator();
				while (valueIt.hasNext())
				{
					EncodedStringType.EncodedString es = (EncodedStringType.EncodedString) valueIt.next();
					// Each enumeration value is the decode that getEnumValue returns for that
					// encoded string.
					writeEnumValue(getEnumValue(es));
				}
			}
			endDomain();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a range double domain.
	 * @param name The name of the domain.
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	protected void generateRangeDomain(String name, String baseType, double min, double max)
	{

		try
		{
			// Writes one restriction with the given inclusive bounds.
			startDomain(name, baseType);
			if (min != Double.NaN)
				writeBoundryValue(min, "min");
			if (max != Double.NaN)
				writeBoundryValue(max, "max");
			endDomain();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a range int domain.
	 */
	protected void generateRangeDomain(String name, String baseType, int min, int max)
	{

		try
		{
			startDomain(name, baseType);
			// -Integer.MAX_VALUE marks a missing bound: min -Integer.MAX_VALUE with max 100 writes
			// only maxInclusive value="100".
			if (min != -Integer.MAX_VALUE)
				writeBoundryValue(min, "min");
			if (max != -Integer.MAX_VALUE)
				writeBoundryValue(max, "max");
			endDomain();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a union domain.
	 * @param unionMembers The union members.
	 */
	protected void generateUnionDomain(String name, List unionMembers)
	{

		try
		{
			// The members are the named types listed in unionMembers, written as one
			// space-separated memberTypes attribute.
			startUnionDomain(name);
			writeUnionMembers(unionMembers);
			endUnionDomain();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates documentation for an enumerated domain.
	 * @param type The design time type.
	 */
	protected void generateDocumentation(EncodedStringType type)
	{

		try
		{
			// Lists one "code - decode" line per value inside a single documentation element,
			// using the locale of documentationLanguage.
			Locale loc = OmsDomain.getLocaleByLanguageCode(documentationLanguage.getCode());
			startDocumentation();
			Iterator valueIt = type.iterator();
			while (valueIt.hasNext())
			{
				EncodedStringType.EncodedString es = (EncodedStringType.EncodedString) valueIt.next();
				String code = null;
				String decode = null;
				try
				{
					// A value whose code or decode cannot be read is still listed, with NA in
					// place of the missing part.
					code = es.getCode();
					decode = es.getDecode(loc);
				}
				catch (Exception e)
				{
				}
				if (code == null)
					code = "NA";
				if (decode == null)
					decode = "NA";
				// When the converter uses DTD enums, characters a DTD enumeration cannot hold are
				// stripped from the code, so the documented code matches the emitted value.
				if (converter.usingDTDEnums())
				    code = Ilstring.removeDTDEnumIllegalChars(code, true);
				writeCodeDecode(code, decode);
			}
			endDocumentation();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Collects the products that have Templates and the predefined references.
	 */
	protected void getStaticProducts()
	{

		try
		{
			// Scans every class in the ApItem family: a product attachment adds a product element
			// name, and a reference attachment adds a defined reference name. It relies on the
			// reset done just before it in generateDynamicProducts.
			ClassFamilyIterator clsIter = ClassFamilyIteratorFactory.get();
			List clsFamily = new ArrayList();
			clsIter.getClassFamily(ApItem.class, clsFamily);
			Iterator it = clsFamily.iterator();
			while (it.hasNext())
			{
				Class cls = (Class) it.next();
				String templateName = getAttachment(cls, productNameCN);
				if (templateName != null)
					addgeneratedProducts(templateName);
				String refName = getAttachment(cls, refNameCN);
				if (refName != null)
					adddefinedReferences(refName);
			}

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Gets the predefined references.
	 */
	protected void getDefinedReferencesVal()
	{

		try
		{
			// Collects only the reference attachments; getProductRefXmlName calls it when the
			// definedReferences attribute is not yet determined.
			ClassFamilyIterator clsIter = ClassFamilyIteratorFactory.get();
			List classes = new ArrayList();
			clsIter.getClassFamily(ApItem.class, classes);
			int n = classes.size();
			for (int i = 0; i < n; i++)
			{
				Class cls = (Class) classes.get(i);
				String refName = getAttachment(cls, refNameCN);
				if (refName != null)
					adddefinedReferences(refName);
			}

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates the product catalog components (except ones with Templates).
	 */
	protected void generateComponents()
	{

		try
		{
			// Writes one complex type per catalog component returned by the query agent.
			Queryagent queryAgent = Queryagent.getPCQueryAgentObject();
			ListSet components = queryAgent.getComponentsVal();
			Iterator componentIt = components.iterator();
			while (componentIt.hasNext())
			{
				PcCatalogItem c = (PcCatalogItem) componentIt.next();
				generateCatalogItem(c);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates the product catalog component definition.
	 * If component has Template, only dynamic properties are generated.
	 * @param item The product catalog component definition.
	 */
	protected void generateCatalogItem(PcCatalogItem item)
	{
		// Delegates with forceGeneration false.
		forcedGenerateCatalogItem(item, false);
	}

	/**
	 * Generates the product catalog component definition.
	 * If component has Template, only dynamic properties are generated.
	 * @param item The product catalog component definition.
	 */
	protected void forcedGenerateCatalogItem(PcCatalogItem item, boolean forceGeneration)
	{

		try
		{

			PcProductDefinition product = null;
			Relation rootRelation = null;
			PcComponentDefinition component = null;
			String templateElementName;
			ListSet dynamicProperties = new TypedListSet(PcItemProperty.class);
			ListSet properties = new TypedListSet(PcItemProperty.class);

			// For a product, the type is built from its main component, reached through the root
			// relation, and the template name is the product attachment of that component's
			// template class. For a component, it is the component attachment.
			if (item instanceof PcProductDefinition)
			{
				product = (PcProductDefinition) item;
				rootRelation = product.getRelationToMainComponent();
				component = (PcComponentDefinition) rootRelation.getCHILDVal();
				templateElementName = getTemplateProductName(component);
			}
			else if (item instanceof PcComponentDefinition)
			{
				component = (PcComponentDefinition) item;
				templateElementName = getTemplateComponentName(component);
			}
			else
			{
				log.error("invalid use of method");
				return;
			}

			// An item is template based when its template class declares an element name for the
			// relevant attachment.
			boolean templateBased = (templateElementName != null);

			// Both branches use the component's dynamic properties; for a product, that is the
			// main component.
			dynamicProperties = new ProtectableListSet(component.getITEM_DYN_PROPERTYs());

			// in case component has Template and no dynamic properties - nothing to generate
			if ((templateBased) && (dynamicProperties.isEmpty()))
				return;

			String elementName;
			String elementDescription;
			if (product != null)
			{
				// A product named Internet yields element InternetProduct with complex type
				// InternetProductType. Its description falls back to the main component's when the
				// product has none.
				elementName = getElementName(product) + "Product";
				startComplexType(elementName + "Type");
				elementDescription = product.getDescTextByPurposeAndLang(descriptionType, documentationLanguage);
				if (elementDescription == null)
					elementDescription = component.getDescTextByPurposeAndLang(descriptionType, documentationLanguage);
			}
			else
			{
				elementName = getElementName(component);
				startComplexType(elementName + "Type");
				elementDescription = component.getDescTextByPurposeAndLang(descriptionType, documentationLanguage);
			}
			if (elementDescription != null)
				writeComplexTypeDocumentation(Utils.strCast(elementDescription));

			String baseType;
			// A template-based item extends the template's own type; for example, template Router
			// gives base RouterType. Otherwise products extend AbstractProductType and components
			// AbstractProductItemType.
			if (templateBased)
			{
				baseType = templateElementName + "Type";
			}
			else if (product != null)
				baseType = "AbstractProductType";
			else
				baseType = "AbstractProductItemType";
			startExtension(baseType);
			// A template type already carries the static content, so only dynamic properties are
			// added. Other items first get a sequence of sub elements and references, then static
			// and dynamic properties as attributes, which follows the XSD rule that a sequence
			// precedes attributes in an extension.
			if (templateBased)
			{
				// Add dynamic properties to the list of properties
				properties = new ProtectableListSet(dynamicProperties);
			}
			else
			{
				writeSubItems(elementName, component, rootRelation);
				// Add all static properties and dynamic properties to the list of properties
				properties = new ProtectableListSet(component.getItemPropertiesList());
				if (!dynamicProperties.isEmpty())
					properties.addAll(dynamicProperties);
			}
			Iterator propertyIt = properties.iterator();
			while (propertyIt.hasNext())
			{
				PcItemProperty p = (PcItemProperty) propertyIt.next();
				writeProperty(p);
				// Properties with optional domains are remembered so that the merge can fall back
				// to their union type.
				addOptionalDomains(p);
			}

			// Relation properties are written only on plain, non-template components.
			if ((product == null) && (!templateBased))
				writeRelationsProperties(component);

			endExtension();
			endComplexType();

			// The element name and group are appended as a pair. A template-based component joins
			// its template's substitution group, and everything else gets "" for none.
			addgeneratedElements(elementName);
			if ((templateBased) && (product == null))
				addgeneratedElementsGroups(templateElementName);
			else
				addgeneratedElementsGroups("");

			// Products are also recorded for the ProductType choice.
			if (product != null)
				addgeneratedProducts(elementName);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns the XML element name
	 * @param item The product catalog component definition.
	 * @return the XML element name, or null on failure
	 */
	protected String getXmlName(PcCatalogItem item, boolean contained)
	{
		try
		{
			// Returns the name chosen by getElementDefinition. For a product with contained false,
			// that is the reference attachment name when one exists.
			ElementDefinition elementdef = getElementDefinition(item, contained);
			return elementdef.getname();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the XML element defintion
	 * @param product The product catalog product definition.
	 * @return the XML element definition
	 */
	public ElementDefinition getProductElementDefinition(PcProductDefinition product)
	{
		try
		{
			// Appends Product to a generated name, matching the naming in
			// forcedGenerateCatalogItem. The definition is then marked predefined when the
			// interface grammar already declares an element of that name.
			ElementDefinition elementDef = getElementDefinition(product, true);
			if (!elementDef.getpredefined())
				elementDef.setname(elementDef.getname() + "Product");
			OmsInterfaceGrammar grammar = OmsInterfaceGrammar.create();
			if (grammar.findElement(elementDef.getname()) != null)
				elementDef.setpredefined(true);
			return elementDef;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the XML element defintion
	 * @param component The product catalog component definition.
	 * @return the XML element definition
	 */
	public ElementDefinition getComponentElementDefinition(PcComponentDefinition component)
	{
		try
		{
			// A component's name is used without a suffix, and a name already in the interface
			// grammar is marked predefined.
			ElementDefinition elementDef = getElementDefinition(component, true);

			// an element already defined in the grammar is predefined
			OmsInterfaceGrammar grammar = OmsInterfaceGrammar.create();
			if (grammar.findElement(elementDef.getname()) != null)
				elementDef.setpredefined(true);
			return elementDef;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Gets the ElementDefinition for the catalog Item
	 * @param item catalog Item
	 */
	protected ElementDefinition getElementDefinition(PcCatalogItem item, boolean contained)
	{
		try
		{
			// The template lookup depends on the role: a contained product uses the product
			// attachment, a referenced product the reference attachment, and a component the
			// component attachment.
			ElementDefinition elementDef = (ElementDefinition) Factory.CreateAnon(ElementDefinition.class);
			PcProductDefinition product = null;
			PcComponentDefinition component = null;
			String templateElementName;

			if (item instanceof PcProductDefinition)
			{
				product = (PcProductDefinition) item;
				component = (PcComponentDefinition) product.getMainComponent();
				if (contained)
					templateElementName = getTemplateProductName(component);
				else
					templateElementName = getRefProductName(component);
			}
			else if (item instanceof PcComponentDefinition)
			{
				component = (PcComponentDefinition) item;
				templateElementName = getTemplateComponentName(component);
			}
			else
			{
				log.error("invalid use of method");
				return null;
			}

			elementDef.settemplateBased(templateElementName != null);

			// Both cases read the dynamic properties of the component; for a product, that is its
			// main component.
			ListSet dynamicProperties = component.getITEM_DYN_PROPERTYs();

			// in case component has Template and no dynamic properties -
			// the element template is used as is
			if (((elementDef.gettemplateBased()) && (dynamicProperties.isEmpty())))
			{
				// A template item with no dynamic properties reuses the template element
				// unchanged, so its name is the template name and nothing new is generated.
				elementDef.setpredefined(true);
				elementDef.setname(templateElementName);
			}
			else
			{
				elementDef.setpredefined(false);
				if (product != null)
				{
					elementDef.setname(getElementName(product));
					if (elementDef.gettemplateBased())
						elementDef.setbaseName(templateElementName);
				}
				else
				{
					elementDef.setname(getElementName(component));
				}
			}
			// Sets a default base when none was set: AbstractProduct for a contained product,
			// ProductRef for a referenced one and AbstractProductItem for a component. For
			// example, a referenced product whose template declares reference X and has no dynamic
			// properties ends with name X, predefined, and base ProductRef.
			if (elementDef.getbaseName() == null)
			{
				if (product != null)
				{
					if (contained)
						elementDef.setbaseName("AbstractProduct");
					else
						elementDef.setbaseName("ProductRef");
				}
				else
				{
					elementDef.setbaseName("AbstractProductItem");
				}
			}
			return elementDef;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	protected ProductRefType getRefType(String name, String parentName, Relation relation)
	{
		try
		{

			// Builds the reference descriptor for element name name under parent element
			// parentName. Whether name is a defined reference decides the base type, substitution
			// group, element name and predefined flag.
			ProductRefType refType = (ProductRefType) Factory.CreateAnon("mellano.oms.osmediation.ProductRefType");
			ListSet properties = new TypedListSet(RelationProperty.class);
			refType.setrelation(relation);
			refType.setname(name);
			List refs = getdefinedReferences();
			// A defined reference with relation properties gets its own type: name Phone under
			// parent Line gives refName PhoneFromLine, base PhoneType and group Phone. Without
			// properties, the predefined reference Phone is used as is.
			if (Uti.strInList(name, refs))
			{
				setdefinedReferences(refs);
				properties = new ProtectableListSet(relation.getRELATION_PROPERTYsVal());
				if (!properties.isEmpty())
				{
					refType.setbaseType(name + "Type");
					refType.setgroup(name);
					refType.setrefName(name + "From" + parentName);
					refType.setpredefined(false);
				}
				else
				{
					refType.setbaseType("ProductRefType");
					refType.setgroup("");
					refType.setrefName(name);
					refType.setpredefined(true);
				}
			}
			else
			{
				setdefinedReferences(refs);
				refType.setbaseType("ProductRefType");
				refType.setgroup("");
				// An undefined reference is named RefTo plus name plus From plus parent, for
				// example RefToPhoneFromLine. sortElementsCB and isProductRefElement rely on this
				// RefTo prefix.
				refType.setrefName(
					"RefTo" + name + "From" + parentName);
				refType.setpredefined(false);
			}
			return refType;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Writes the sub items of a given component.
	 * @param component The product catalog component definition.
	 * @param previousRelation The root relation (component to product). Null in case item is
	 * a component.
	 */
	protected void writeSubItems(String parentName, PcComponentDefinition component, Relation previousRelation)
	{

		try
		{
			// Collects relations to child components and splits them into containment sub elements
			// and references. The subs are sorted by element name, and both kinds are written in
			// one sequence, subs first.
			ListSet allRelations = component.getSubRelations();
			ListSet relations = new TypedListSet(Relation.class);
			ListSet subs = new TypedListSet(Relation.class);
			ListSet refs = new TypedListSet(Relation.class);
			ListSet domRelations = new TypedListSet(Relation.class);
			ListSet previousRelations = new TypedListSet(Relation.class);
			PcComponentDefinition childComp = null;
			// A non-null previousRelation means the caller is writing a product, whose sub
			// relations must be limited to those under the product's root relation.
			boolean isProduct = (previousRelation != null);
			Relation iPreviousRelation = null;

			// If root is a prefixed offer, resolve the original product
			// root relation to find the right sub relations.
			if ((isProduct) && (previousRelation.getROOT_ITEMVal() instanceof ProductOfferDefinition))
				previousRelation = previousRelation.getOriginalRelation();

			Iterator relationIt = allRelations.iterator();
			while (relationIt.hasNext())
			{
				Relation r = (Relation) relationIt.next();
				if (r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO)
				{
					// For a component, every child component relation counts. For a product, only
					// relations directly under the root relation count, plus, for a composite root
					// component, relations with no previous relation whose root id is the
					// component's id.
					if (!isProduct)
						relations.add(r);
					else
					{
						iPreviousRelation = r.getPREVIOUS_RELATIONVal();
						if (iPreviousRelation == previousRelation)
							relations.add(r);
						else if ((iPreviousRelation == null)
							&& (component.getisCompositRootVal())
							&& (r.getrootId().equals(component.getCIdVal())))
						{
							relations.add(r);
						}
					}
				}
			}
			if (!relations.isEmpty())
			{

				Iterator relationIt1 = relations.iterator();
				while (relationIt1.hasNext())
				{
					Relation r = (Relation) relationIt1.next();
					// Reference relations are kept only for products. For each containment
					// relation of a product, references found anywhere below that child are pulled
					// up so that they appear on the product type.
					if (r.getAssociationTypeVal() == AssociationTypeTP.RE)
					{
						if (isProduct)
							refs.add(r);
					}
					else
					{
						subs.add(r);
						if (isProduct)
						{
							childComp = (PcComponentDefinition) r.getCHILDVal();
							refs.addAll(getSubRefRelations(childComp, previousRelation, r));
						}
					}
				}

				// Sort the main items by name, so they will appear in sorted order in the schema
				ListSetHolder subsH = new ListSetHolder(subs);
				// The sort goes through a holder because sortRelations refills the holder's value;
				// the sorted contents are then copied out.
				sortRelations(subsH);
				subs = new ProtectableListSet(subsH.value);

				// When a component is written, its dominant relations whose parent is a component
				// are collected. getSubElementsAndQuantities uses them to decide which children
				// may be absent.
				if (previousRelation == null)
				{
					domRelations = new ProtectableListSet(component.getRelevantDomRelations(null));
					Iterator relationIt2 = domRelations.iterator();
					while (relationIt2.hasNext())
					{
						Relation r = (Relation) relationIt2.next();
						if (r.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.CO)
						{
							previousRelations.add(r);
						}
					}
				}

				// An item with neither subs nor references gets no sequence at all.
				if ((!subs.isEmpty()) || (!refs.isEmpty()))
				{
					startSequence();

					if (!subs.isEmpty())
					{
						writeSubElements(subs, previousRelations);
					}
					if (!refs.isEmpty())
					{
						writeRefElements(parentName, refs, previousRelations);
					}
					endSequence();
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected ListSet getSubRefRelations(PcComponentDefinition component, Relation rootRelation, Relation previousRelation)
	{
		PcComponentDefinition childComp = null;
		ListSet allRelations = new TypedListSet(Relation.class);
		// Walks the containment relations below component within the product's root relation and
		// returns every reference relation found. It recurses into each contained child with that
		// relation as the new previous relation.
		ListSet relations =
			component.getRelevSubRelByParams(
				rootRelation,
				previousRelation,
				EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO),
				null,
				Collections.EMPTY_LIST,
				Collections.EMPTY_LIST,
				Collections.EMPTY_LIST);
		Iterator it = relations.iterator();
		while (it.hasNext())
		{
			Relation a = (Relation) it.next();
			if (a.getAssociationTypeVal() == AssociationTypeTP.RE)
				allRelations.add(a);
			else
			{
				childComp = (PcComponentDefinition) a.getCHILDVal();
				allRelations.addAll(getSubRefRelations(childComp, rootRelation, a));
			}

		}
		return allRelations;
	}

	/**
	 * Writes the sub elements.
	 * @param relations The relations for all the main items.
	 */
	protected void writeSubElements(ListSet relations, ListSet previousRelations)
	{

		try
		{
			// getSubElementsAndQuantities returns the names and fills the holders with lists of
			// minimums, maximums and representative relations, aligned by index with the names.
			// Each name is therefore written with its own occurrence bounds.
			List minList = new TypedList(Integer.class);
			List maxList = new TypedList(Integer.class);
			List repList = new TypedList(Relation.class);
			int i = 0;
			ListHolder minListH = new ListHolder(minList);
			ListHolder maxListH = new ListHolder(maxList);
			ListHolder repListH = new ListHolder(repList);
			List subElements =
				new ProtectableList(getSubElementsAndQuantities(relations, true, previousRelations, minListH, maxListH, repListH));
			minList = new ProtectableList(minListH.value);
			maxList = new ProtectableList(maxListH.value);
			repList = new ProtectableList(repListH.value);

			for (i = 0; i < subElements.size(); i++)
			{
				writeElementRef((String) subElements.get(i), (Integer) minList.get(i), (Integer) maxList.get(i));
				// Recording the name lets generateSkippedComponents tell which skipped components
				// are actually referenced.
				usedComponents.add(subElements.get(i));
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the sub references.
	 * @param relations The relations for all the references.
	 */
	protected void writeRefElements(String parentName, ListSet relations, ListSet previousRelations)
	{

		try
		{
			List minList = new TypedList(Integer.class);
			List maxList = new TypedList(Integer.class);
			List repList = new TypedList(Relation.class);
			ListSet refElements = new TypedListSet(ProductRefType.class);

			ListHolder minListH = new ListHolder(minList);
			ListHolder maxListH = new ListHolder(maxList);
			ListHolder repListH = new ListHolder(repList);
			// The names here are referenced product element names rather than component names.
			List subElements =
				new ProtectableList(getSubElementsAndQuantities(relations, false, previousRelations, minListH, maxListH, repListH));
			minList = new ProtectableList(minListH.value);
			maxList = new ProtectableList(maxListH.value);
			repList = new ProtectableList(repListH.value);

			ProductRefType refType;
			String name;
			Relation relation;
			int len = subElements.size();
			for (int i = 0; i < len; i++)
			{
				name = (String) subElements.get(i);
				// The representative relation is the first relation that produced this name, and
				// its properties decide the reference's type.
				relation = (Relation) repList.get(i);

				refType = getRefType(name, parentName, relation);
				refType.setminQuantity(((Integer) minList.get(i)).intValue());
				refType.setmaxQuantity(((Integer) maxList.get(i)).intValue());
				refElements.add(refType);
				// Every descriptor is kept in generatedReferences, repeats included;
				// generateProductReferences writes each refName once.
				addgeneratedReferences(refType);
			}

			// Sort the references by name, so they will appear in sorted order in the schema
			ListSetHolder refListH = new ListSetHolder(refElements);
			refListH.value = refElements;
			// Sorted by refName so that references appear in a stable order after the sub
			// elements.
			sortRefTypes(refListH);
			refElements = refListH.value;

			Iterator it = refElements.iterator();
			ProductRefType re;

			while (it.hasNext())
			{
				re = (ProductRefType) it.next();
				writeElementRef(re.getrefName(), re.getminQuantity(), re.getmaxQuantity());
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns the sub elements and quantities.
	 */
	protected List getSubElementsAndQuantities(
		ListSet relations,
		boolean containment,
		ListSet previousRelations,
		ListHolder o_minList,
		ListHolder o_maxList,
		ListHolder o_repList)
	{

		try
		{
			// forcing the creation of new collections in order to ensure that the original collections
			// will not be affected.
			o_minList.value = new ProtectableList(o_minList.value);
			o_maxList.value = new ProtectableList(o_maxList.value);
			o_repList.value = new ProtectableList(o_repList.value);
			List subElements = new TypedList(String.class);
			// relationsLists runs parallel to subElements: entry i holds the relations that
			// produced name i.
			List relationsLists = new ProtectableList(new TypedList(List.class), true);
			List relationsList = new TypedList(Relation.class);
			List sameContextRelationsList = new TypedList(Relation.class);
			PcCatalogItem child;
			ListSet products = new TypedListSet(PcProductDefinition.class);

			List nameList = new TypedList(String.class);

			// min stays 0 throughout this method, so every entry added to the minimum list is 0.
			int min = 0;
			int max;
			int i;

			Iterator relationIt = relations.iterator();
			while (relationIt.hasNext())
			{
				Relation r = (Relation) relationIt.next();
				child = r.getCHILDVal();

				if (child instanceof PcComponentDefinition)
				{
					// A containment relation gives one name, the child component's element name. A
					// reference relation gives the distinct reference names of every product it
					// can point to.
					if (containment)
					{
						nameList.clear();
						nameList.add(getXmlName((PcComponentDefinition) child, true));
					}
					else
					{
						nameList.clear();
						products = new ProtectableListSet(getAssociatedProducts(r));
						Iterator productIt = products.iterator();
						while (productIt.hasNext())
						{
							PcProductDefinition p = (PcProductDefinition) productIt.next();
							String name = getXmlName(p, false);
							if (!Uti.strInList(name, nameList))
								nameList.add(name);
						}
					}

					Iterator nameIt = nameList.iterator();
					while (nameIt.hasNext())
					{
						String n = (String) nameIt.next();
						// A name met again has its maximum recomputed over the relations in the
						// same context as this one. With an earlier same-context max of 2 and this
						// relation's max of 3, getMax gives 5, which replaces the stored 2.
						i = subElements.indexOf(n);
						if (i >= 0)
						{
							relationsList = new ProtectableList((List) relationsLists.get(i));
							sameContextRelationsList = new ProtectableList(getSameContextRelationsList(r, relationsList));
							relationsList.add(r);
							sameContextRelationsList.add(r);
							max = getMax(sameContextRelationsList);
							if (min > ((Integer) o_minList.value.get(i)).intValue())
								o_minList.value.set(i, new Integer(min));
							if (max > ((Integer) o_maxList.value.get(i)).intValue())
								o_maxList.value.set(i, new Integer(max));
						}
						else
						{
							// A new name starts its own entry, with this relation's maximum and
							// this relation as the representative.
							relationsList.clear();
							relationsList.add(r);
							max = getMax(EpiCollections.singletonTypedList(Relation.class, r));
							subElements.add(n);
							relationsLists.add(relationsList);
							o_minList.value.add(new Integer(min));
							o_maxList.value.add(new Integer(max));
							o_repList.value.add(r);
						}

					}

				}
			}

			if (!previousRelations.isEmpty())
			{
				// When the first dominant relation's child is not a composite root, a name that is
				// not reached under every dominant relation gets minimum 0.
				boolean compositeRoot = ((PcComponentDefinition) ((Relation) previousRelations.get(0)).getCHILDVal()).getisCompositRootVal();
				if (!compositeRoot)
				{
					int len = subElements.size();
					for (i = 0; i < len; i++)
					{
						if (!appearsInAll((List) relationsLists.get(i), previousRelations))
						{
							o_minList.value.set(i, new Integer(0));
						}
					}
				}
			}
			return subElements;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	private boolean appearsInAll(List relationsList, ListSet previousRelations)
	{

		// Returns true when every relation in previousRelations is the previous relation of at
		// least one relation in the list; an empty previousRelations gives true.
		try
		{
			Relation previousRelation;
			ListSet actualPreviousRelations = new TypedListSet(Relation.class);
			Relation r;
			Relation p;

			// Compute the list of actual previous relations
			Iterator relationIt = relationsList.iterator();
			// Gathers the previous relations actually present in the list; relations with none are
			// ignored.
			while (relationIt.hasNext())
			{
				r = (Relation) relationIt.next();
				previousRelation = r.getPREVIOUS_RELATIONVal();
				if (previousRelation != null)
					actualPreviousRelations.add(previousRelation);
			}

			// Make sure that all previous relations are in the list of actual previous relations
			Iterator previousIt = previousRelations.iterator();
			while (previousIt.hasNext())
			{
				p = (Relation) previousIt.next();
				if (Uti.memInList(p, actualPreviousRelations))
					continue;
				return false;
			}
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * Returns the list of sub relations in the same context.
	 * @return List the list of relations.
	 */
	protected List getSameContextRelationsList(Relation relation, List relationsList)
	{

		try
		{
			// Relations share a context when they hang under the same non-null previous relation,
			// when the candidate is a reference, or when both have no previous relation and the
			// same root id.
			Relation previousRelation = relation.getPREVIOUS_RELATIONVal();
			List sameContextRelationsList = new TypedList(Relation.class);
			Iterator relationIt = relationsList.iterator();
			while (relationIt.hasNext())
			{
				Relation r = (Relation) relationIt.next();

				boolean sameComponentInComposite =
					(previousRelation == null) && (relation.getrootId().equals(r.getrootId()));

				if (((previousRelation != null) && (r.getPREVIOUS_RELATIONVal() == previousRelation))
					|| (r.getAssociationTypeVal() == AssociationTypeTP.RE) || sameComponentInComposite)
				{
					sameContextRelationsList.add(r);
				}
			}
			return sameContextRelationsList;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Gets the minimum quantity.
	 */
	protected int getMin(List relationsList)
	{
		try
		{
			// Sums the minimum quantity of mandatory containment relations; optional relations and
			// references add 0. For a mandatory relation with minimum 2 and an optional one, the
			// result is 2.
			int total = 0;
			int min;

			Iterator relationIt = relationsList.iterator();
			while (relationIt.hasNext())
			{
				Relation r = (Relation) relationIt.next();
				if ((r.getIsMandatoryVal() == BooleanValTP._1) && (r.getAssociationTypeVal() != AssociationTypeTP.RE))
				{
					min = r.getMinimumQuantityVal();
				}
				else
					min = 0;
				if (min != -Integer.MAX_VALUE)
					total += min;
			}
			return total;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Sentinel returned on failure; writeElementRef treats the same value as no bound.
		return -Integer.MAX_VALUE;
	}

	/**
	 * Gets the maximum quantity.
	 */
	protected int getMax(List relationsList)
	{

		try
		{
			// Sums the maximum quantities, using getMaxForRef for references; for example,
			// containment maxima 2 and 3 give 5. A -Integer.MAX_VALUE maximum adds nothing.
			int total = 0;
			int max;
			Iterator relationIt = relationsList.iterator();
			while (relationIt.hasNext())
			{
				Relation r = (Relation) relationIt.next();
				if (r.getAssociationTypeVal() == AssociationTypeTP.RE)
					max = getMaxForRef(r);
				else
					max = r.getMaximumQuantityVal();
				if (max != -Integer.MAX_VALUE)
					total += max;
			}
			return total;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -Integer.MAX_VALUE;
	}

	/**
	 * Returns the maximum quantity for a reference.
	 */
	protected int getMaxForRef(Relation relation)
	{

		// Multiplies maximum quantities along the chain of previous relations until it reaches a
		// relation whose parent is a product. For example, max 2 on the reference and 3 on its
		// previous relation, with the next previous relation's parent a product, give 2 x 3 = 6. A
		// reference whose own parent is a product gives 1.
		int max = 1;
		PcCatalogItem item = relation.getPARENT();
		while (item.getItemTypeVal() != CatalogItemTypeTP.PR)
		{
			max *= relation.getMaximumQuantityVal();
			relation = relation.getPREVIOUS_RELATIONVal();
			item = relation.getPARENT();
		}
		return max;
	}

	/**
	 * Writes the dominant relations properties for a given component.
	 */
	protected void writeRelationsProperties(PcComponentDefinition component)
	{

		try
		{
			// Writes each property of every dominant non-reference relation as an attribute. The
			// shared name list stops two relations from writing the same attribute twice.
			ListSet relations = component.getDomRelations();
			ListSet relationProperties = new TypedListSet(RelationProperty.class);
			List properties = new TypedList(String.class);

			Iterator relationIt = relations.iterator();
			while (relationIt.hasNext())
			{
				Relation r = (Relation) relationIt.next();
				if (r.getAssociationTypeVal() != AssociationTypeTP.RE)
				{
					relationProperties = new ProtectableListSet(r.getRELATION_PROPERTYsVal());
					Iterator relationPropIt = relationProperties.iterator();
					while (relationPropIt.hasNext())
					{
						RelationProperty rp = (RelationProperty) relationPropIt.next();
						ListHolder propertiesH = new ListHolder(properties);
						writeRelationProperty(rp, propertiesH);
						properties = new ProtectableList(propertiesH.value);
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns the products related to a given relation.
	 * @param The relation
	 * @return ListSet List of associated products
	 */
	protected ListSet getAssociatedProducts(Relation relation)
	{
		try
		{
			// Resolves which products a relation can point to, returned as a UniqueList with
			// duplicates removed.
			List<PcProductDefinition> products = new ArrayList<PcProductDefinition>();
			PcProductDefinition product;
			ProductOfferDefinition offer = null;
			ListSet sourceItems;
			// offers the relation is applied to, used for prefixed offers
			UniqueList applieToOffers = new UniqueList();
			UniqueList applieToOfferPCRelations = new UniqueList();
			PcProductDefinition tmpProd = null;

			// Source items limit the relation to specific items. Product items are taken directly,
			// and offer items are collected so that the relation's instances under those offers
			// can be resolved to products.
			sourceItems = new ProtectableListSet(relation.getSOURCE_ITEMsVal());
			// Is there a direct relation to the product?
			if (!sourceItems.isEmpty())
			{

				Iterator sourceIt = sourceItems.iterator();
				while (sourceIt.hasNext())
				{
					SourceItem s = (SourceItem) sourceIt.next();
					// Is this source item an offer instance ?
					if (s.getItemType() == CatalogItemTypeTP.OF)
					{
						offer = ((ProductOfferDefinition)s.getAFFECTED_ITEMVal());
						applieToOffers.add(offer);
					}
					else // Take this object to be the product instance (product or offer prefixed product)
					{
						product = (PcProductDefinition) s.getAFFECTED_ITEMVal();
						products.add(product);
					}
				}

				// For offers, the method finds the relation instances that contain the relation's
				// child under any collected offer and adds each instance's child as a product.
				if (applieToOffers != null && !applieToOffers.isEmpty())
				{
					// A relation can be associated to several offers.
					// We choose all of the relation's instances which contain the object or it's child, and
					// are associated with one of the offers in applieToOffers.

					applieToOfferPCRelations =
						new UniqueList(
							ProductOfferDefinition.filterApplieToOffer(relation.getCHILDVal().getCIdVal(), applieToOffers));

					Iterator relationIt = applieToOfferPCRelations.iterator();
					while (relationIt.hasNext())
					{
						tmpProd = (PcProductDefinition) ((Relation) relationIt.next()).getCHILDVal();
						products.add(tmpProd);
					}
				}
			}
			else
			{ // We need to come from the top of the AP structure
				// Without source items, the catalog is queried for every product containing the
				// child as a component.
				BrowserInput browserInput = (BrowserInput) Factory.CreateAnon(BrowserInput.class);
				ArrayList<String> childItemList = new ArrayList<String>(1);
				childItemList.add(relation.getCHILDVal().getCIdVal());
				browserInput.setContainingItemsVal(childItemList);
				browserInput.setitemType(CatalogItemTypeTP.PR);
				List<CatalogItemTypeTP.CatalogItemType> catalogTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
				catalogTypes.add(CatalogItemTypeTP.CO);
				products = Queryagent.getRelevantProductsByBrowserInput(browserInput, null, null, catalogTypes);
			}
			return new UniqueList(products);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// On failure an empty set is returned, so the caller writes no names for the relation.
		return EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Writes the documentation, and attribute for a property.
	 * @param property The property.
	 */
	protected void writeProperty(PcItemProperty property)
	{
		try
		{
			// The attribute name comes from getPropertyName, and its type is the type name of the
			// property's dynamic domain, matching the simple types in the domains file.
			String name = getPropertyName(property);
			DdsDynamicDomain domain = property.getDYNAMIC_DOMAINVal();

			String typeName = getTypeName(domain);

			String desc = property.getDescriptionByLanguage(documentationLanguage);
            // use="required" is written only when the property is mandatory and
            // m_setAttributeDefinitionByPCE is also set.
            if(property.getIsMandatoryVal() == BooleanValTP.TRUE && m_setAttributeDefinitionByPCE)
                startRequiredAttribute(name, typeName);
            else
                startAttribute(name, typeName);
            
			if (desc != null)
				writeAttributeDocumentation(Utils.strCast(desc));

			endAttribute();

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the relation property.
	 * @param property The relation property.
	 */
	protected void writeRelationProperty(RelationProperty property, ListHolder io_properties)
	{

		try
		{
			// Copies the caller's list, so names added here reach the caller only through the
			// holder.
			io_properties.value = new ProtectableList(io_properties.value);
			String name = getPropertyName(property);
			ListSet duplicateProperties = new TypedListSet(String.class);

			// Skips names already written; two relations that both carry a property Speed yield a
			// single rel__Speed attribute.
			if (!Uti.strInList(name, io_properties.value))
			{
				DdsDynamicDomain domain = property.getDYNAMIC_DOMAINVal();

				String typeName = getTypeName(domain);

				String desc = property.getDescriptionByLanguage(documentationLanguage);
				startAttribute(name, typeName);

				if (desc != null)
					writeAttributeDocumentation(Utils.strCast(desc));
				endAttribute();
				io_properties.value.add(name);

			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * @param catalogItem The product catalog component / product definition.
	 * @return String The element name.
	 */
	public String getElementName(PcCatalogItem catalogItem)
	{

		try
		{
			// A null item pushes message 254 and throws; the catch below turns that into message
			// 3009 and a null result.
			if (catalogItem == null)
			{
				IlMessage msg = new IlMessage(254);
				IlSession.getSession().getMessageStack().push(msg);
				throw new AssertionException(msg.localize());
			}

			// The derived name is cached on the item via setXmlName. Later calls return it without
			// rebuilding, even if useCaptions has changed.
			String name = catalogItem.getXmlName();

			if (name == null)
			{
				if (useCaptions)
					name = catalogItem.getCaptionVal();
				else
					name = catalogItem.getNameForGUIVal(LanguageTP.EN);

				//replace known illegal chars
				name = name.replace('/', '-');
				// Slashes and backslashes become hyphens before the illegal-character pass, so
				// ADSL/VDSL becomes ADSL-VDSL first.
				name = name.replace('\\', '-');

				name = Ilstring.removeIllegalChars(name, true);

				catalogItem.setXmlName(name);
			}

			return name;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * @return The product element name for a component that has Templates.
	 * @param component The product catalog component definition.
	 * @return String null if no element name is found.
	 */
	protected String getTemplateProductName(PcComponentDefinition component)
	{
		try
		{
			// Returns null when the template class cannot be loaded (the exception is reported
			// here) or when the class declares no product attachment.
			Class cls = getTemplateClass(component);
			return getAttachment(cls, productNameCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Gets the Template class.
	 * @param component The product catalog component definition.
	 * @exception ClassNotFoundException
	 */
	protected Class getTemplateClass(PcComponentDefinition component) throws ClassNotFoundException
	{
		String className = component.getImplementedComponentNameVal();
		// A constant component's template is the class named without the trailing Constant part;
		// for example, a.b.RouterConstant loads a.b.Router.
		if (component.getisConstant())
			className = className.substring(0, className.lastIndexOf("Constant"));
		return Class.forName(className);
	}

	/**
	 * @return The component element name for a component that has Templates.
	 * @param component The product catalog component definition.
	 * @return String null if no element name is found.
	 */
	protected String getTemplateComponentName(PcComponentDefinition component)
	{
		try
		{
			// Returns null when the template class cannot be loaded or declares no component
			// attachment.
			Class cls = getTemplateClass(component);
			return getAttachment(cls, componentNameCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * @return The reference element name for a component that has Templates.
	 * @param component The product catalog component definition.
	 * @return String null if no element name is found.
	 */
	protected String getRefProductName(PcComponentDefinition component)
	{
		try
		{
			// Returns null when the template class cannot be loaded or declares no reference
			// attachment.
			Class cls = getTemplateClass(component);
			return getAttachment(cls, refNameCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Finds the attachment with the given name.
	 * @param cls The entity class.
	 * @param attachmentName The name of the attachment to search for.
	 * @return String The attachment with the given name, or null if not found.
	 */
	private String getAttachment(Class cls, String attachmentName)
	{
		try
		{
			if (cls == null)
				return null;

			// Attachments are cached per simple class name, so each class's attachment table is
			// read once.
			String fullName = cls.getName();
			String entityName = fullName.substring(fullName.lastIndexOf('.') + 1, fullName.length());
			Map classAttachments = (Map) attachments.get(entityName);
			if (classAttachments == null)
			{
				classAttachments = new HashMap();
				Collection atchs = Attachment.findAttachments(cls);
				Iterator it = atchs.iterator();
				while (it.hasNext())
				{
					Attachment atch = (Attachment) it.next();
					// Only attachments whose entity name equals the class's simple name are kept.
					if (atch.getEntityName().equals(entityName))
						classAttachments.put(atch.getName(), atch.getValue());
				}
				attachments.put(entityName, classAttachments);
			}
			// The cache also stores an empty map for classes with no attachments, so a missing
			// name simply returns null.
			return (String) classAttachments.get(attachmentName);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Generates the products.
	 */
	protected void generateProducts()
	{

		try
		{
			// Writes a complex type for every catalog product, through the same path used for
			// components.
			Queryagent queryAgent = Queryagent.getPCQueryAgentObject();
			ListSet products = queryAgent.getProductsVal();

			Iterator productIt = products.iterator();
			while (productIt.hasNext())
			{
				PcCatalogItem p = (PcCatalogItem) productIt.next();
				generateCatalogItem(p);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates the references.
	 */
	protected void generateProductReferences()
	{

		try
		{
			// Tracks the refNames already written, so a reference produced by several relations is
			// written once. Predefined references are skipped.
			List references = new TypedList(String.class);
			Collection col = getgeneratedReferences();
			if (col != null)
			{
				Iterator refIt = col.iterator();
				ProductRefType r;
				while (refIt.hasNext())
				{
					r = (ProductRefType) refIt.next();
					if (!r.getpredefined())
					{
						if (!Uti.strInList(r.getrefName(), references))
						{ 
							generateProductReference(r);
							references.add(r.getrefName());
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates a reference to a product has a containment child of another product.
	 * @param The reference.
	 */
	protected void generateProductReference(ProductRefType refType)
	{

		try
		{
			List properties = new TypedList(String.class);

			// Writes the type refName plus Type, extending the descriptor's base type, with the
			// relation's properties as attributes.
			startComplexType(refType.getrefName() + "Type");
			writeComplexTypeDocumentation("A reference to a " + refType.getname());
			startExtension(refType.getbaseType());

			ListSet relationProperties = new ProtectableListSet(refType.getrelation().getRELATION_PROPERTYsVal());
			Iterator relationPropIt = relationProperties.iterator();
			while (relationPropIt.hasNext())
			{
				RelationProperty rp = (RelationProperty) relationPropIt.next();
				ListHolder propertiesH = new ListHolder(properties);
				writeRelationProperty(rp, propertiesH);
				properties = new ProtectableList(propertiesH.value);
			}

			endExtension();
			endComplexType();

			// Records the element with its substitution group for generateElements, and adds the
			// name to generatedComponents.
			addgeneratedElements(refType.getrefName());
			generatedComponents.add(refType.getrefName());
			addgeneratedElementsGroups(refType.getgroup());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates the ProductType element and its possible members.
	 *
	 */
	protected void generateProductTypeDefinition()
	{
		try
		{
			startComplexType("ProductType");
			writeComplexTypeDocumentation("A product is one of the predefined product types.");
			// With no generated products, the type holds only documentation; otherwise the choice
			// lists DynamicProduct followed by every product element.
			if (!getgeneratedProducts().isEmpty())
			{
				startChoice();

				Collection col = getgeneratedProducts();
				if (col != null)
				{
					// DynamicProduct is only added when there is at least one generated product
					writeChoiceMember("DynamicProduct");
					Iterator productIt = col.iterator();
					while (productIt.hasNext())
					{
						String p = (String) productIt.next();
						writeChoiceMember(p);
					}
				}
				
				endChoice();
			}

			endComplexType();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates the element definitions.
	 */
	protected void generateElements()
	{

		try
		{
			if (!getgeneratedElements().isEmpty())
			{
				// Writes one element per collected name, typed as the name plus Type and paired
				// with the group at the same index.
				int len = getgeneratedElements().size();
				for (int i = 0; i < len; i++)
					writeElement((String) getgeneratedElements().get(i), (String) getgeneratedElementsGroups().get(i));
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Generates the components that were skipped and have indeed been used.
	 */
	protected void generateSkippedComponents()
	{

		try
		{
			// A skipped component is written only when some sequence references it and it has not
			// been written yet.
			if ((!skippedComponents.isEmpty()) && (!usedComponents.isEmpty()))
			{
				String elem;
				int len = skippedComponents.size();
				for (int i = 0; i < len; i++)
				{
					elem = (String) skippedComponents.get(i);
					if ((usedComponents.contains(elem)) && (!generatedComponents.contains(elem)))
					{
						// The same index in the three parallel lists gives the name, the catalog
						// item and the group.
						forcedGenerateCatalogItem((PcCatalogItem) skippedComponentsObjects.get(i), true);
						writeElement(elem, (String) skippedComponentsGroups.get(i));
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Starts a schema by writing the header.
	 */
	protected void startSchema()
	{
		try
		{
			// Opens the schema root with the xsd prefix bound to schemaNS; endSchema must close
			// it.
			outFile.println(
				"<xsd:schema xmlns:xsd=\""
					+ schemaNS
					+ "\" elementFormDefault=\"qualified\" attributeFormDefault=\"unqualified\" version=\"1.0\">");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Terminates a schema by writing the bottom.
	 */
	protected void endSchema()
	{

		try
		{
			outFile.println("</xsd:schema>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Inserts an include file.
	 * @param fileName The file name.
	 */
	protected void addIncludeFile(String fileName)
	{
		try
		{
			// Include paths are resolved relative to the output schema's own location.
			outFile.println("\t<xsd:include schemaLocation=\"" + fileName + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Starts a domain definition by writing the top.
	 * @param name The domain name.
	 */
	protected void startDomain(String name, String baseType)
	{

		try
		{
			// Opens a named simpleType with a restriction on the xsd base type; endDomain closes
			// both.
			outFile.println("\t<xsd:simpleType name=\"" + name + "\">");
			outFile.println("\t\t<xsd:restriction base=\"xsd:" + baseType + "\">");

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Terminates a domain definition by writing the bottom.
	 */
	protected void endDomain()
	{
		try
		{
			outFile.println("\t\t</xsd:restriction>");
			outFile.println("\t</xsd:simpleType>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the length for a free domain.
	 */
	protected void writeLength(int length)
	{
		try
		{
			// A facet written inside a restriction opened by startDomain.
			outFile.println("\t\t\t<xsd:maxLength value=\"" + length + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes an enumeration value.
	 * @param value The value.
	 */
	protected void writeEnumValue(String value)
	{
		try
		{
			// Invalid characters in the value are converted before it is placed in the attribute.
			value = OpiFilter.convertInvalidCharacters(value);
			outFile.println("\t\t\t<xsd:enumeration value=\"" + value + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the min - max values for a range domain.
	 */
	protected void writeBoundries(double min, double max)
	{

		try
		{
			if (min != Double.NaN)
				writeBoundryValue(min, "min");
			if (max != Double.NaN)
				writeBoundryValue(max, "max");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeBoundries(int min, int max)
	{

		try
		{
		    if (min != -Integer.MAX_VALUE)
		        writeBoundryValue(min, "min");
		    if (max != -Integer.MAX_VALUE)
			    writeBoundryValue(max, "max");
		    
		}
		
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes a boundry value (min or max) for a range domain.
	 */
	protected void writeBoundryValue(double value, String boundaryType)
	{

		try
		{
			// Whole numbers drop the .0 that Double.toString adds: 100.0 is written as 100, while
			// 2.5 stays 2.5.
			String val = Double.toString(value);
			if (val.endsWith(".0"))
				val = val.substring(0, val.indexOf('.'));
			outFile.println("\t\t\t<xsd:" + boundaryType + "Inclusive value=\"" + val + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeBoundryValue(int value, String boundaryType)
	{

		try
		{
			String val = Integer.toString(value);
			if (val.endsWith(".0"))
				val = val.substring(0, val.indexOf('.'));
			outFile.println("\t\t\t<xsd:" + boundaryType + "Inclusive value=\"" + val + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the min - max values for a union range domain.
	 */
	protected void writeBoundriesInUnion(double min, double max)
	{

		try
		{
			// Same bounds as writeBoundries, written at the deeper indent of a restriction nested
			// in a union.
			if (min != Double.NaN)
				writeBoundryValueInUnion(min, "min");
			if (max != Double.NaN)
				writeBoundryValueInUnion(max, "max");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeBoundriesInUnion(int min, int max)
	{

		try
		{
		    if (min != -Integer.MAX_VALUE)
		        writeBoundryValueInUnion(min, "min");
		    if (max != -Integer.MAX_VALUE)
			    writeBoundryValueInUnion(max, "max");
		    
		}
		
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes a boundry value (min or max) for a union range domain.
	 */
	protected void writeBoundryValueInUnion(double value, String boundaryType)
	{

		try
		{
			String val = Double.toString(value);
			if (val.endsWith(".0"))
				val = val.substring(0, val.indexOf('.'));
			outFile.println("\t\t\t\t\t<xsd:" + boundaryType + "Inclusive value=\"" + val + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeBoundryValueInUnion(int value, String boundaryType)
	{

		try
		{
			String val = Integer.toString(value);
			if (val.endsWith(".0"))
				val = val.substring(0, val.indexOf('.'));
			outFile.println("\t\t\t\t\t<xsd:" + boundaryType + "Inclusive value=\"" + val + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Starts the documentation for a domain.
	 */
	protected void startDocumentation()
	{

		try
		{
			// Opens the annotation block that writeCodeDecode fills and endDocumentation closes.
			outFile.println("\t\t\t<xsd:annotation>");
			outFile.println("\t\t\t\t<xsd:documentation>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Terminates documentation for a domain.
	 */
	protected void endDocumentation()
	{

		try
		{
			outFile.println("\t\t\t\t</xsd:documentation>");
			outFile.println("\t\t\t</xsd:annotation>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the documentation for a complex type.
	 */
	protected void writeComplexTypeDocumentation(String txt)
	{

		try
		{
		    // Invalid characters in the text are converted before it is placed in the
		    // documentation element.
		    txt = OpiFilter.convertInvalidCharacters(txt);
		    
			outFile.println("\t\t<xsd:annotation>");
			outFile.println("\t\t\t<xsd:documentation>" + txt + "</xsd:documentation>");
			outFile.println("\t\t</xsd:annotation>");

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the documentation for an attribute.
	 */
	protected void writeAttributeDocumentation(String txt)
	{

		try
		{
		    txt = OpiFilter.convertInvalidCharacters(txt);
		    
			outFile.println("\t\t\t\t\t<xsd:annotation>");
			outFile.println("\t\t\t\t\t\t<xsd:documentation>" + txt + "</xsd:documentation>");
			outFile.println("\t\t\t\t\t</xsd:annotation>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes a code / decode value.
	 */
	protected void writeCodeDecode(String code, String decode)
	{
		try
		{
		    code = OpiFilter.convertInvalidCharacters(code);
		    decode = OpiFilter.convertInvalidCharacters(decode);
		    
			// One plain text line per value inside the documentation element, for example A -
			// Active.
			outFile.println("\t\t\t\t" + code + " - " + decode);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Starts a union domain definition by writing the top.
	 * @param name The domain name.
	 */
	protected void startUnionDomain(String name)
	{
		try
		{
			// Unlike startDomain, this opens no restriction; the union content follows, and
			// endUnionDomain closes the simpleType.
			outFile.println("\t<xsd:simpleType name=\"" + name + "\">");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the union members.
	 * @param namesList The members names.
	 */
	protected void writeUnionMembers(List namesList)
	{

		try
		{
			boolean first = true;
			String n;
			// Joins the names with single spaces, so ColorType and ShadeType give
			// memberTypes="ColorType ShadeType". An empty list gives an empty attribute.
			String memberTypes = "";
			Iterator nameIt = namesList.iterator();
			while (nameIt.hasNext())
			{
				n = (String) nameIt.next();
				if (!first)
					memberTypes += " ";
				else
					first = false;
				memberTypes += n;
			}
			outFile.println("\t\t<xsd:union memberTypes=\"" + memberTypes + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Terminates a union domain definition by writing the bottom.
	 */
	protected void endUnionDomain()
	{

		try
		{
			outFile.println("\t</xsd:simpleType>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**
	 * Starts a complex type definition.
	 * @param name The name of the complex type.
	 */
	protected void startComplexType(String name)
	{
		try
		{
			// endComplexType closes this tag, and an extension or choice goes in between.
			outFile.println("\t<xsd:complexType name=\"" + name + "\">");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Termiantes a complex etype definition.
	 */
	protected void endComplexType()
	{
		try
		{
			outFile.println("\t</xsd:complexType>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Starts an extension definition.
	 * @param base The base type.
	 */
	protected void startExtension(String base)
	{
		try
		{
			// Opens complexContent and extension; endExtension closes both in reverse order.
			outFile.println("\t\t<xsd:complexContent>");
			outFile.println("\t\t\t<xsd:extension base=\"" + base + "\">");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Terminates an extension definition.
	 */
	protected void endExtension()
	{
		try
		{
			outFile.println("\t\t\t</xsd:extension>");
			outFile.println("\t\t</xsd:complexContent>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the sequence tag.
	 */
	protected void startSequence()
	{

		try
		{
			outFile.println("\t\t\t\t<xsd:sequence>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the sequence closing tag.
	 */
	protected void endSequence()
	{

		try
		{
			outFile.println("\t\t\t\t</xsd:sequence>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the choice tag.
	 */
	protected void startChoice()
	{

		try
		{
			outFile.println("\t\t<xsd:choice>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes the choice closing tag.
	 */
	protected void endChoice()
	{

		try
		{
			outFile.println("\t\t</xsd:choice>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes an element reference.
	 * @param name The name of the element.
	 * @param minOccurs The minimum occurances.
	 * @param maxOccurs The maximum occurances.
	 */
	protected void writeElementRef(String name, int minOccurs, int maxOccurs)
	{

		try
		{
			// Occurrence attributes are omitted for 1, the XSD default, and for the
			// -Integer.MAX_VALUE sentinel. Min 0 with max 5 gives minOccurs="0" maxOccurs="5". A
			// max of 0 or less, or of LOGICALLY_UNBOUNDED or more, gives maxOccurs="unbounded".
			String occurStr = "";
			if ((minOccurs != -Integer.MAX_VALUE) && (minOccurs != 1))
				occurStr += " minOccurs=\"" + Utils.strCast(minOccurs) + "\"";
			if ((maxOccurs != -Integer.MAX_VALUE) && (maxOccurs != 1))
			{
				if (maxOccurs >= LOGICALLY_UNBOUNDED)
					occurStr += " maxOccurs=\"unbounded\"";
				else if (maxOccurs > 0)
					occurStr += " maxOccurs=\"" + Utils.strCast(maxOccurs) + "\"";
				else
					occurStr += " maxOccurs=\"unbounded\"";
			}
			outFile.println("\t\t\t\t\t<xsd:element ref=\"" + name + "\"" + occurStr + "/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Writes an choice member reference.
	 * @param name The name of the element.
	 */
	protected void writeChoiceMember(String name)
	{

		try
		{
			// Choice members are plain references with the default occurrence.
			outFile.println("\t\t\t<xsd:element ref=\"" + name + "\"/>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Starts an attribute definition.
	 * @param name The name of the attribute.
	 * @param typeName The type of the attribute.
	 */
	protected void startAttribute(String name, String typeName)
	{
		try
		{
			outFile.println("\t\t\t\t<xsd:attribute name=\"" + name + "\" type=\"" + typeName + "\">");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
    
    /** Starts an mandatory attribute definition.
     * @param name The name of the attribute
     * @param typeName The type of the attribute
     */
    protected void startRequiredAttribute(String name, String typeName) {
        try {
            // Same as startAttribute plus use="required"; endAttribute closes it too.
            outFile.println("\t\t\t\t<xsd:attribute name=\"" + name + "\" type=\"" + typeName + "\" use=\"required\">");
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
	/**
	 * Terminates an attribute definition.
	 */
	protected void endAttribute()
	{
		try
		{
			outFile.println("\t\t\t\t</xsd:attribute>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Defines an element.
	 * @param name The element name.
	 * @param group The substitution group, if any.
	 */
	protected void writeElement(String name, String group)
	{

		try
		{
			
			// Name Router with group Device gives an element of type RouterType with
			// substitutionGroup Device. A null or empty group adds no attribute.
			String elementLine = "\t<xsd:element name=\"" + name + "\" type=\"" + name + "Type\"";
			if ((group != null) && (!group.equals("")))
				elementLine += " substitutionGroup=\"" + group + "\"";
			elementLine += "/>";
			outFile.println(elementLine);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Gets the type name for a given enumerated domain.
	 * @param type The Enumerated domain.
	 * @return String The type name.
	 */
	protected String getTypeName(EncodedStringType type)
	{

		try
		{
			// Takes the simple class name, and dynamic domain classes lose their first Dyn. The
			// common rule then applies, so class StatusTP becomes StatusType.
			String className = type.getClass().getName();
			String name = className.substring(className.lastIndexOf('.') + 1);
			if (type instanceof OmsDynamicDomain)
				name = Ilstring.replaceFirst(name, "Dyn", "");
			return getTypeName(name);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Gets the type name for a given constrained domain.
	 * @param domain The constrained domain.
	 * @return String The type name.
	 */
	protected String getTypeName(ConstrainedDomain domain)
	{

		try
		{
			return getTypeName(domain.getDomainName());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Gets the type name for a name.
	 * @param name The name.
	 * @return String The type name.
	 */
	protected String getTypeName(String name)
	{

		try
		{
			// The last TP becomes Type, the name is capitalized and illegal characters are
			// removed.
			name = Ilstring.replaceLast(name, "TP", "Type");
			name = Ilstring.capitalizeId(name);
			name = Ilstring.removeIllegalChars(name, true);
			return name;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Gets the type name for a given dynamic domain.
	 * @param domain The dynamic domain.
	 * @return String The type name.
	 */
	protected String getTypeName(DdsDynamicDomain domain)
	{

		try
		{
			// The result is the domain name plus Type, with the first Abs and the first Dyn
			// removed; domain AbsSpeed gives SpeedType.
			String name = Utils.strCast(domain.getDomainNameVal()) + "Type";
			name = Ilstring.replaceFirst(name, "Abs", "");
			name = Ilstring.replaceFirst(name, "Dyn", "");
			name = Ilstring.capitalizeId(name);
			name = Ilstring.removeIllegalChars(name, true);
			return name;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Gets the union type name for a given dynamic domain.
	 * @param domain The dynamic domain.
	 * @return String The type name.
	 */
	protected String getUnionTypeName(DdsDynamicDomain domain)
	{

		try
		{
			// Applies the same rules with UnionType appended, so domain Speed gives
			// SpeedUnionType. addOptionalDomains records this same name for properties.
			String name = Utils.strCast(domain.getDomainNameVal()) + "UnionType";
			StringHolder nameH = new StringHolder(name);
			Ilstring.replaceFirst(nameH, "Abs", "");
			name = nameH.value;
			nameH = new StringHolder(name);
			Ilstring.replaceFirst(nameH, "Dyn", "");
			name = nameH.value;
			name = Ilstring.capitalizeId(name);
			name = Ilstring.removeIllegalChars(name, true);
			return name;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Retrieves the enum value for a given encoded string.
	 * @param es The encoded string.
	 * @return String The enum value.
	 */
	protected String getEnumValue(EncodedStringType.EncodedString es)
	{

		try
		{
			// A null code is only logged here; the decode is still sought from the encoded string
			// itself.
			String code = es.getCode();
			if (code == null)
			{
				log.error("unknown code for " + Utils.strCast(es));
				code = "NA";
			}
			// codeToDecode throws DataMapException when no applier yields a decode; the catch
			// below reports it and returns null.
			String decode = (String) codeToDecode(es);
			if (decode == null)
			{
				log.error("unknown decode for " + Utils.strCast(es));
				decode = code;
			}
			return decode;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Gets the base type for a given type.
	 * @param type The type to be mapped.
	 * @return String The base type.
	 */
	protected String getBaseType(EncodedStringType type)
	{
		// Static enumerated domains are always string based.
		return "string";
	}

	/**
	 * Gets the base type for a given domain.
	 * @param domain The domain to be mapped.
	 * @return String The base type.
	 */
	protected String getBaseType(ConstrainedDomain domain)
	{
		// GE constrained domains are strings, and all others are int.
		if (domain.getDomainType().equals("GE"))
			return "string";
		return "int";
	}

	/**
	 * Gets the base type for a given dynamic domain.
	 * @param domain The domain.
	 * @return String The base type.
	 */
	protected String getBaseType(DdsDynamicDomain domain)
	{

		try
		{
			DdsDataTypeTP.DdsDataType dataType = domain.getDataTypeVal();
			// Date domains stay dateTime even when decodes are used. Every other domain becomes
			// string when the converter uses decodes.
			if (dataType == DdsDataTypeTP.DT)
				return "dateTime";
			if (converter.usingDecodes()) //decodes display.
				return "string";
			// Without decodes, CH and BL map to string, NU to int, DB to double and anything else
			// to string.
			if ((dataType == DdsDataTypeTP.CH) || (dataType == DdsDataTypeTP.BL))
			{
				return "string";
			}
			if (dataType == DdsDataTypeTP.NU)
			{
				return "int";
			}
			if (dataType == DdsDataTypeTP.DB)
				return "double";
			return "string";
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Generates union type domains.
	 */
	protected void generateUnionTypes()
	{
		// Reads the optional-domain pairs and writes one type per default domain, named by
		// getUnionTypeName. A DI default domain whose optional domains are all DI becomes a union:
		// DI Color with DI option Shade gives ColorUnionType over ColorType and ShadeType. Any
		// other case becomes a string limited to the largest data size: a default of size 20 with
		// an option of size 40 gives maxLength 40.
		Statement stmt = null;
		java.sql.Connection conn = null;
		ResultSet rs = null;

		try
		{
			String current = null;
			ListSet unionMembers = new UniqueList();
			// -Integer.MAX_VALUE means no length has been recorded yet.
			int maxLength = -Integer.MAX_VALUE;
			DdsDynamicDomain domain = null;
			DdsDynamicDomain optionalDomain = null;
			String unionName = null;
			try
			{
				conn = DbUtil.getConnection();
				stmt = conn.createStatement();
				rs = stmt.executeQuery(OPT_DOMAINS_SQL);
				while (rs.next())
				{
					// Is this the start of a new set?
					String domainName = rs.getString(1);
					String optionalDomainName = rs.getString(2);
					// A change in the first-column value ends the previous group, which is written
					// before the new one starts; this relies on the query's ordering.
					if ((current == null) || (!current.equals(domainName)))
					{
						current = domainName;

						// Generate the current union
						if (domain != null)
						{
							if (!unionMembers.isEmpty())
							{ // Generate the union
								generateUnionDomain(unionName, unionMembers);
							}
							else
							{ // Generate the string domain
								generateSimpleDomain(unionName, "string", maxLength);
							}
						}
						// Get the dynamic domain object
						domain = (DdsDynamicDomain) Uti.isMem("mellano.oms.pc.DdsDynamicDomain", domainName);
						// When the default domain cannot be resolved, domain stays null, so every
						// row of that group is logged as a failure and no type is written for it.
						if (domain != null)
						{

							unionName = getUnionTypeName(domain);

							// A DI default starts the member list with its own type. Any other
							// default starts with an empty list and its own data size as the
							// length so far.
							if (domain.getDomainTypeVal() == DomainTypeTP.DI)
							{
								String typeName = getTypeName(domain);
								unionMembers.clear();
								unionMembers.add(typeName);
								maxLength = -Integer.MAX_VALUE;
							}
							else
							{
								unionMembers.clear();
								maxLength = domain.getDataSizeVal();
							}
						}
					}
					optionalDomain = (DdsDynamicDomain) Uti.isMem("mellano.oms.pc.DdsDynamicDomain", optionalDomainName);
					if ((domain != null) && (optionalDomain != null))
					{
						// A non-DI option, or any option once the list is empty, switches the
						// group to the string form: the members are cleared and the largest data
						// size is kept. A DI option adds its type name only while the list is
						// non-empty.
						if ((unionMembers.isEmpty()) || (optionalDomain.getDomainTypeVal() != DomainTypeTP.DI))
						{
							unionMembers.clear();
							int length = optionalDomain.getDataSizeVal();
							if ((maxLength == -Integer.MAX_VALUE) || (length > maxLength))
								maxLength = length;
						}
						else
						{
							String typeName = getTypeName(optionalDomain);
							unionMembers.add(typeName);
						}
					}
					else
						log.error("Failed to obtain optional domain: " + domainName);
				}

			}
			catch (Exception b)
			{
				IlMessage msg = new IlMessage(3009, b, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			finally
			{
				// The result set and statement are closed separately, so a failure on one still
				// lets the other close. Failures are pushed as message 1000507 naming the
				// resource.
				try
				{
					if (null != rs)
					{
						rs.close();
					}
				}
				catch (Exception e)
				{
					IlMessage msg = new IlMessage(1000507, "ResultSet", e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
				try
				{
					if ( stmt != null )
					{
						stmt.close();
					}
				}
				catch (Exception c)
				{
					IlMessage msg = new IlMessage(1000507, "Statement", c, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
				
				if ( conn != null )
				{
					// The connection is passed to the application server's cleanup before it is
					// closed.
					AppServerInfoFactory.get().cleanupConnection( conn );
					
					try
					{
					    conn.close();
					}
					catch (SQLException c)
					{
						IlMessage msg = new IlMessage(1000507, "Connection", c, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}
			}
			// Generate the last union
			if (domain != null)
			{
				// The last group has no following row to end it, so it is written here, after the
				// loop and the cleanup.
				if (!unionMembers.isEmpty())
				{ // Generate the union
					generateUnionDomain(unionName, unionMembers);
				}
				else
				{ // Generate the string domain
					generateSimpleDomain(unionName, "string", maxLength);
				}
			}

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public Object codeToDecode(Object code) throws DataMapException
	{
		// Decodes to a String.
		return codeToDecode(code, null);
	}

	public Object codeToDecode(Object code, Class decodeType) throws DataMapException
	{
		// A null code decodes to null. Otherwise the singleton's converter applier for the code's
		// class is used, and a missing applier or a null result throws DataMapException built from
		// message 1058.
		if (code == null)
			return null;

		if (decodeType == null)
			decodeType = String.class;

		XmlApplier codeToDecode = generator.converter.getApplier(code.getClass(), decodeType);
		if (codeToDecode != null)
		{
			Object decode = codeToDecode.toXmlData(code, decodeType);
			if (decode != null)
				return decode;
		}

		IlMessage msg = new IlMessage(1058, code.toString(), code.getClass().getName());
		throw new DataMapException(msg.getMsgText());
	}

	public Object decodeToCode(String decode, Class codeClass) throws DataMapException
	{
		// A null or empty decode maps to null without any lookup. Otherwise a failed conversion
		// throws DataMapException built from message 1059.
		if ((decode != null) && (decode.length() >= 1))
		{
			XmlApplier decodeToCode = generator.converter.getApplier(codeClass, String.class);
			if (decodeToCode != null)
			{
				Object code = decodeToCode.toBizData(decode, codeClass);
				if (code != null)
					return code;
			}
			
			IlMessage msg = new IlMessage(1059, decode, codeClass.getName());
			throw new DataMapException(msg.getMsgText());
		}
		return null;
	}

	public String codeToDecodeForDynamicAttribute(Apattribute atr, String code) throws DataStoreException
	{
		try
		{

			Object codeObj;
			// Date attributes always decode their date value. Other attributes are decoded only
			// when the converter uses decodes or DTD enums; otherwise the code is returned
			// unchanged.
			if (atr.isDateAtr())
				codeObj = atr.getDateValue();
			else
			{
				if ((converter.usingDecodes()) || (converter.usingDTDEnums()))
					codeObj = code;
				else
					return code;
			}

			if (codeObj == null)
			{
				if (log.canLogDebug())
					log.debug("If codeObj is null, decode will also be null. so returning null. The code is: " + code);
				return null;
			}

			DdsDynamicDomain domain = atr.getDomain();
			StringHolder decodeH = new StringHolder();
			// A failed decode becomes a DataStoreException, and every exception here is rethrown
			// as DataStoreException carrying only its message.
			if (codeToDecodeForDynamicDomain(domain, codeObj, decodeH) != ErrorCode.successCN)
				throw new DataStoreException("Cannot find a decode for the " + atr.toString() + " - " + code);

			return decodeH.value;
		}
		catch (Exception e)
		{
			throw new DataStoreException(e.getMessage());
		}

	}

	public ErrorCode codeToDecodeForDynamicDomain(DdsDynamicDomain domain, Object code, StringHolder o_decode)
	{
		// A null domain or code gives errorCN with a null decode.
		if ((domain == null) || (code == null))
		{
			o_decode.value = null;
			return ErrorCode.errorCN;
		}

		DomainTypeTP.DomainType domainType = domain.getDomainTypeVal();
		EncodedStringType.EncodedString domainObj = null;
		o_decode.value = null;
		try
		{
			// For a DI domain, a String code is looked up in the design-time domain. An
			// EncodedString code is used as is.
			if (((code instanceof String) && (domainType == DomainTypeTP.DI))) //regular domain
			{
				OmsDomain dds = domain.getDynamicDomain();
				if (dds == null)
					throw new EpiIllegalArgumentException(
						"Cannot find the OmsDomain from the " + domain.toString());
				domainObj = dds.findByCode((String) code);
			}

			if (code instanceof EncodedStringType.EncodedString)
				domainObj = (EncodedStringType.EncodedString) code;

			// A found value is decoded by the converter, and a Date by the converter's date
			// applier.
			if (domainObj != null)
			{
				Class domainCls = domainObj.getClass();
				XmlApplier codeToDecode = generator.converter.getApplier(domainCls, String.class);
				if (codeToDecode != null)
					o_decode.value = (String) codeToDecode.toXmlData(domainObj, String.class);
			}
			else if (code instanceof Date)
			{
				XmlApplier dateApplier = generator.converter.getApplier(Date.class, String.class);
				if (dateApplier != null)
					o_decode.value = (String) dateApplier.toXmlData(code, String.class);
			}

			//leaf code, domain is range, or none of the above
			if (o_decode.value == null)
				o_decode.value = Utils.strCast(code);
			// Success also covers the string fallback; errorCN comes only from the null checks
			// above or from an exception.
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * Gets the default value of a property for a given item.
	 * @param item The catalog item.
	 * @param propertyName The name of the property.
	 * @return String The default value, or null if there is not default value defined for the property.
	 */
	public String getPropertyDefaultValue(PcCatalogItem item, String propertyName)
	{
		try
		{
			String decode = null;
			// Returns null when the item has no property of that name or the property has no
			// default value.
			PcItemProperty property = item.getPropertyByName(propertyName);
			if (property != null)
			{
				String defaultValue = property.getDefaultValueVal();
				if (defaultValue != null)
				{
					DdsDynamicDomain domain = property.getDYNAMIC_DOMAINVal();
					StringHolder decodeH = new StringHolder(decode);
					// A failed decode pushes message 1058 with the value and the property name,
					// and the holder's value is returned as is.
					if (codeToDecodeForDynamicDomain(domain, Utils.strCast(defaultValue), decodeH)
						!= ErrorCode.successCN)
						{
						IlMessage msg = new IlMessage(1058, defaultValue, propertyName);
						IlSession.getSession().getMessageStack().push(msg);
					}
					decode = decodeH.value;
				}
			}
			return decode;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the name of the product reference.
	 * @param referencedProduct The referenced product.
	 * @param parentName The name of the parent element of the reference.
	 * @param relation The relation to the product from the parent element.
	 * @param o_predefined True if the reference was already defined in a predefined element. False otherwise.
	 * @return String The name of the reference.
	 */
	public String getProductRefXmlName(
		PcProductDefinition referencedProduct,
		String parentName,
		Relation relation,
		BooleanHolder o_predefined)
	{
		try
		{
			Attribute atr = Attribute.getAttribute(getClass(), "definedReferences");
			// Loads the defined reference names first when isDetermined reports definedReferences
			// as not set, since getRefType depends on them.
			if (!isDetermined(atr))
				getDefinedReferencesVal();
			// The referenced product's name is taken in its reference role, with contained false.
			String definedRefName = getXmlName(referencedProduct, false);

			ProductRefType refType = getRefType(definedRefName, parentName, relation);
			// A refName already declared in the interface grammar is reported as predefined, even
			// if getRefType built a new name.
			OmsInterfaceGrammar grammar = OmsInterfaceGrammar.create();
			if (grammar.findElement(refType.getrefName()) != null)
				refType.setpredefined(true);
			o_predefined.value = refType.getpredefined();
			return refType.getrefName();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Sorts a set of main AP items.
	 * @param io_items The list set of items.
	 */
	public void sortItems(ListSetHolder io_items) throws Exception
	{
		try
		{
			// Lists with fewer than two items are left untouched; otherwise a sorted copy is put
			// back into the holder's own collection. Errors are pushed and rethrown.
			if ((io_items.value != null) && (io_items.value.size() > 1))
			{
				List ul = new ArrayList(io_items.value);
				Collections.sort(ul, new Comparator()
				{
					public int compare(Object o1, Object o2)
					{
						return InterfaceGenerator.sortItemsCB((ApItem) o1, (ApItem) o2);
					}
				});
				io_items.value.clear();
				io_items.value.addAll(ul);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw e;
		}
	}

	/**
	 * Sorts a set of associations.
	 * @param io_associations The list set of associations.
	 */
	public void sortAssociations(ListHolder io_associations) throws Exception
	{

		try
		{

			// Sorts by the element name of each association's main product and refills the
			// holder's list in place.
			if ((io_associations.value != null) && (io_associations.value.size() > 1))
			{
				List ul = new ArrayList(io_associations.value);
				Collections.sort(ul, new Comparator()
				{
					public int compare(Object obj1, Object obj2)
					{
						return InterfaceGenerator.sortAssociationsCB((ApAssociation) obj1, (ApAssociation) obj2);
					}
				});
				io_associations.value.clear();
				io_associations.value.addAll(ul);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw e;
		}
	}

	/**
	 * Sorts a set of relations.
	 * @param io_relations The list set of relations.
	 */
	public void sortRelations(ListSetHolder io_relations) throws Exception
	{

		try
		{

			// Sorts relations by the element name of their child item.
			if ((io_relations.value != null) && (io_relations.value.size() > 1))
			{
				List ul = new ArrayList(io_relations.value);
				Collections.sort(ul, new Comparator()
				{
					public int compare(Object obj1, Object obj2)
					{
						return InterfaceGenerator.sortRelationsCB((Relation) obj1, (Relation) obj2);
					}
				});
				io_relations.value.clear();
				io_relations.value.addAll(ul);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw e;
		}
	}

	/**
	 * Sorts a set of reference types.
	 * @param io_refTypes The list set of reference types.
	 */
	public void sortRefTypes(ListSetHolder io_refTypes) throws Exception
	{

		try
		{

			// Sorts reference descriptors by refName.
			if ((io_refTypes.value != null) && (io_refTypes.value.size() > 1))
			{
				List ul = new ArrayList(io_refTypes.value);
				Collections.sort(ul, new Comparator()
				{
					public int compare(Object obj1, Object obj2)
					{
						return InterfaceGenerator.sortRefTypesCB((ProductRefType) obj1, (ProductRefType) obj2);
					}
				});
				io_refTypes.value.clear();
				io_refTypes.value.addAll(ul);
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			throw e;
		}
	}

	private static int sortItemsCB(ApItem item1, ApItem item2)
	{
		try
		{
			PcCatalogItem catalogItem1 = item1.getCatalogItem();
			PcCatalogItem catalogItem2 = item2.getCatalogItem();

			// Compares the element names of the two catalog items; a null first name sorts first.
			String name1 = generator.getElementName(catalogItem1);
			String name2 = generator.getElementName(catalogItem2);

			if (name1 == null)
				return -1;
			return name1.compareTo(name2);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -Integer.MAX_VALUE;
	}

	private static int sortRelationsCB(Relation rel1, Relation rel2)
	{
		try
		{
			// Compares the element names of the two relations' children; a null first name sorts
			// first.
			PcCatalogItem child1 = rel1.getCHILDVal();
			PcCatalogItem child2 = rel2.getCHILDVal();

			String name1 = generator.getElementName(child1);
			String name2 = generator.getElementName(child2);

			if (name1 == null)
				return -1;
			return name1.compareTo(name2);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -Integer.MAX_VALUE;
	}

	private static int sortAssociationsCB(ApAssociation a1, ApAssociation a2)
	{

		ApItem item1 = a1.getSubordinateItem();
		ApItem item2 = a2.getSubordinateItem();
		// Each association must have a subordinate item (message 178), and that item must have a
		// main item (message 261). Otherwise an AssertionException is thrown, which the sort
		// method pushes and rethrows.
		if (item1 == null)
		{
			IlMessage msg = new IlMessage(178, a1.getAPId(), a1.getVersionIdVal());
			IlSession.getSession().getMessageStack().push(msg);
			throw new AssertionException(msg.localize());
		}
		if (item2 == null)
		{
			IlMessage msg = new IlMessage(178, a2.getAPId(), a2.getVersionIdVal());
			IlSession.getSession().getMessageStack().push(msg);
			throw new AssertionException(msg.localize());
		}

		ApItem mainItem1 = item1.getMainItem();
		ApItem mainItem2 = item2.getMainItem();
		if (mainItem1 == null)
		{
			IlMessage msg = new IlMessage(261, "subordinate item with apId " + item1.getAPId());
			IlSession.getSession().getMessageStack().push(msg);
			throw new AssertionException(msg.localize());
		}
		if (mainItem2 == null)
		{
			IlMessage msg = new IlMessage(261, "subordinate item with apId " + item2.getAPId());
			IlSession.getSession().getMessageStack().push(msg);
			throw new AssertionException(msg.localize());
		}

		PcProductDefinition prodDef1 = mainItem1.getProductDefinition();
		PcProductDefinition prodDef2 = mainItem2.getProductDefinition();

		// Orders by the element name of each main item's product definition.
		String name1 = generator.getElementName(prodDef1);
		String name2 = generator.getElementName(prodDef2);

		if (name1 != null)
			return name1.compareTo(name2);
		return -1;
	}

	private static int sortRefTypesCB(ProductRefType r1, ProductRefType r2)
	{
		// Orders by refName; a null first refName sorts first.
		if (r1.getrefName() != null)
			return r1.getrefName().compareTo(r2.getrefName());
		return -1;
	}

	/**
	 * Returns the name of the property XML attribute.
	 * @param property The property.
	 * @return String The name of the property's XML attribute.
	 */
	protected String getPropertyName(PcItemProperty property)
	{

		try
		{
			// The name is derived once from the property name, with illegal characters removed,
			// and cached on the property.
			String name = property.getXmlName();
			if (name == null)
			{
				name = Utils.strCast(property.getPropertyName());
				name = Ilstring.removeIllegalChars(name, false);
				property.setXmlName(name);
			}
			return name;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the name of the relation property XML attribute.
	 * @param property The property.
	 * @return String The name of the property's XML attribute.
	 */
	protected String getPropertyName(RelationProperty property)
	{

		try
		{
			String name = property.getXmlName();
			if (name == null)
			{
				// Relation properties get the rel__ prefix before cleaning, so Speed becomes
				// rel__Speed.
				name = relationPrefixCN + Utils.strCast(property.getPropertyName());
				name = Ilstring.removeIllegalChars(name, false);
				property.setXmlName(name);
			}
			return name;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the name of the given attribute.
	 * @param name The attribute name to be modified according to the rules.
	 * @return String The modified name for the property.
	 */
	public String getAttributeName(String name)
	{

		try
		{
			// Applies the same attribute-name cleaning as getPropertyName.
			name = Ilstring.removeIllegalChars(name, false);
			return name;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private ErrorCode mergeVersions(String mergedFile)
	{

		try
		{
			Schema current;
			ListSet previousSchemas = new TypedListSet(Schema.class);

			log.info("Generating merged schema file " + mergedFile);

			// With no previous versions there is nothing to merge. IlFile.copy is given the merged
			// and current file paths, and its result decides success.
			if (previousVersions.isEmpty())
			{
				if (IlFile.copy(getPath(mergedFile), getPath(productsFile)) == ErrorCode.successCN)
					return ErrorCode.successCN;
				log.error("Failed to write to file " + mergedFile);
				return ErrorCode.errorCN;
			}

			SchemaGrammar.create();

			// The current file and every previous version must load; any load failure ends the
			// merge before anything is written.
			current = loadSchema(productsFile);
			if (current == null)
				return ErrorCode.errorCN;

			Iterator versionIt = previousVersions.iterator();
			while (versionIt.hasNext())
			{
				String p = (String) versionIt.next();
				Schema schema = loadSchema(getSchemaFileName(p));
				if (schema == null)
					return ErrorCode.errorCN;
				previousSchemas.add(schema);
			}

			// Previous schemas are merged into the current one in list order, so later versions
			// see types already widened by earlier ones.
			Iterator schemaIt = previousSchemas.iterator();
			while (schemaIt.hasNext())
			{
				Schema s = (Schema) schemaIt.next();
				mergeSchema(current, s);
			}

			// The merged schema is written under mergedFile.
			return saveSchema(current, mergedFile);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	private Schema loadSchema(String fileName)
	{

		try
		{
			// Prefixes the file text with a schema DTD declaration, then removes the xsd: prefixes
			// and renames xmlns:xsd to xmlns, so the validating Processor sees plain element
			// names.
			String xml = OpiUtil.getXMLPrefix("schema", "/schema.dtd", null);
			xml += getFileText(getPath(fileName));
			if (xml != null)
			{
				StringHolder xmlH = new StringHolder(xml);
				Utils.replaceAll(xmlH, "xsd:", "");
				Utils.replaceAll(xmlH, "xmlns:xsd", "xmlns");
				xml = xmlH.value;
				Processor p = new Processor();
				p.setValidating(true);
				// Every .dtd system id is served from the schema.dtd resource on the class path;
				// other ids return null and use default resolution.
				p.setEntityResolver(new EntityResolver()
				{
					private final String pathInEar = "/xml/mellano/oms/osmediation/schema.dtd";			
					public InputSource resolveEntity(String publicId, String systemId)
					{
						try
						{
							if (!systemId.endsWith(".dtd"))
								return null;
							return new InputSource(InterfaceGenerator.class.getResourceAsStream(pathInEar));
						}
						catch (Exception e)
						{
						    IlMessage msg = new IlMessage(3009, e, true);
						    IlSession.getSession().getMessageStack().push(msg);
						}
						return null;
					}
				});

				// Parsing yields the Schema object tree that mergeSchema edits.
				Schema schema = (Schema) p.process(new StringReader(xml));
				if (schema != null)
					return schema;
			}
			log.error("Failed to load schema file " + fileName);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private static String getFileText(String path)
	{

		// Reads the whole file with a newline after each line and closes the reader in every case;
		// returns null when reading fails.
		BufferedReader r = null;
		StringBuffer b = new StringBuffer();
		try
		{
			r = new BufferedReader(new FileReader(path));
			String line = null;
			while ((line = r.readLine()) != null)
			{
				b.append(line);
				b.append("\n");
			}

			return b.toString();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		finally
		{
			try
			{
				if (r != null)
				{
					r.close();
				}
			}
			catch (Exception ex)
			{
				IlMessage msg = new IlMessage(1000507, "BufferedReader", ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

		}

		return null;
	}

	private ErrorCode saveSchema(Schema schema, String fileName)
	{

		try
		{
			//set schema name space
			schema.setxmlns(schemaNS);
			// Generator writes only the data of the schema tree, without prefixes.
			Generator g = new Generator();
			g.setJustXmlData(true);
			CharArrayWriter output = new CharArrayWriter();
			PrintWriter writer = new PrintWriter(output);
			g.generate(schema, writer);
			String xml = output.toString();

			StringHolder xmlH = new StringHolder(xml);
			// Reverses loadSchema: the declaration is dropped, each < gains xsd:, closing tags are
			// fixed and xmlns becomes xmlns:xsd. For example, </sequence> becomes <xsd:/sequence>
			// and then </xsd:sequence>, and <element ref="A"/> becomes <xsd:element ref="A"/>.
			Utils.replaceAll(xmlH, xmlVersion, "");
			Utils.replaceAll(xmlH, "<", "<xsd:");
			Utils.replaceAll(xmlH, "xsd:/", "/xsd:");
			Utils.replaceAll(xmlH, "xmlns", "xmlns:xsd");
			xml = xmlH.value;
			// The result goes to the same outFile writer used during generation, opened afresh on
			// fileName.
			if (open(fileName))
			{
				outFile.print(xml);
				outFile.close();
				return ErrorCode.successCN;
			}
			log.error("Failed to write to file " + fileName);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	protected void mergeSchema(Schema to, Schema from)
	{

		try
		{
			// A complex type whose name already exists is merged into the existing type; new ones
			// are appended.
			Collection col = from.getcomplexType();
			if (col != null)
			{
				Iterator complexIt = col.iterator();
				while (complexIt.hasNext())
				{
					ComplexType c = (ComplexType) complexIt.next();
					ComplexType previousType = getComplexType(to, c.getname());
					if (previousType != null)
					{
						mergeComplexType(previousType, c);
						continue;
					}
					to.addcomplexType(c);
				}
			}

			// A top-level element is added only when its name is missing; an existing element is
			// kept unchanged.
			col = from.getelement();
			if (col != null)
			{
				Iterator elementIt = col.iterator();
				while (elementIt.hasNext())
				{
					Element e = (Element) elementIt.next();
					Element previousElement = getElement(to, e.getname());
					if (previousElement == null)
					{
						to.addelement(e);
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void mergeComplexType(ComplexType to, ComplexType from)
	{

		try
		{
			// On each side, the sequence and attributes sit under complexContent and extension,
			// and either level may be missing.
			ComplexContent toContent = to.getcomplexContent();
			ComplexContent fromContent = from.getcomplexContent();

			Choice toChoice = to.getchoice();
			Choice fromChoice = from.getchoice();

			Extension toExtension = null;
			Extension fromExtension = null;

			Sequence toSequence = null;
			Sequence fromSequence = null;

			if (toContent != null)
				toExtension = toContent.getextension();

			if (fromContent != null)
				fromExtension = fromContent.getextension();

			if (toExtension != null)
				toSequence = toExtension.getsequence();

			if (fromExtension != null)
				fromSequence = fromExtension.getsequence();

			// Elements from the other version are matched by ref. A match widens its occurrence
			// bounds; a new element is appended with minOccurs 0, creating any missing
			// complexContent, extension and sequence on the way.
			if (fromSequence != null)
			{
				Collection col = fromSequence.getelement();
				if (col != null)
				{
					Iterator elementIt = col.iterator();
					while (elementIt.hasNext())
					{
						Element e = (Element) elementIt.next();
						Element previousElement;
						if (toSequence != null)
							previousElement = getElement(toSequence, e.getref());
						else
							previousElement = null;
						if (previousElement != null)
							mergeElement(previousElement, e);
						else
						{
							if (toSequence == null)
							{
								if (toExtension == null)
								{
									if (toContent == null)
									{
										toContent = new ComplexContent();
										to.setcomplexContent(toContent);
									}
									toExtension = new Extension();
									toContent.setextension(toExtension);
								}
								toSequence = new Sequence();
								toExtension.setsequence(toSequence);
							}
							toSequence.addelement(e);
							e.setminOccurs("0");
						}
					}
				}
			}

			// An element of the current type that is missing from the other version also becomes
			// optional. This runs only when the other type has a sequence.
			if (toSequence != null)
			{
				Collection col = toSequence.getelement();
				if (col != null)
				{
					Iterator elementIt = col.iterator();
					while (elementIt.hasNext())
					{
						Element e = (Element) elementIt.next();
						if (fromSequence != null)
						{
							Element previousElement = getElement(fromSequence, e.getref());
							if (previousElement == null)
							{
								e.setminOccurs("0");
							}
						}
					}
				}
			}

			// Plain elements come first and RefTo references after, each group ordered
			// alphabetically by ref.
			if (toSequence != null)
			{
				Collection col = toSequence.getelement();
				if ((col != null) && (col.size() > 1))
				{
					TypedList ul = new TypedList(Element.class);
					ul.addAll(toSequence.getelement());
					Collections.sort(ul, new Comparator()
					{
						public int compare(Object o1, Object o2)
						{
							return InterfaceGenerator.sortElementsCB((Element) o1, (Element) o2);
						}
					});
					toSequence.setelement(ul);
				}
			}

			// A new attribute is added as is. When both versions have it with different types, a
			// shared abstract type is used if both resolve to the same one, otherwise the union
			// type recorded for that attribute name. With neither, an AssertionException ends the
			// merge of this type and is reported below.
			if (fromExtension != null)
			{
				Collection col = fromExtension.getattribute();
				if (col != null)
				{
					Iterator attributeIt = col.iterator();
					while (attributeIt.hasNext())
					{
						mellano.oms.osmediation.xml.Attribute a = (mellano.oms.osmediation.xml.Attribute) attributeIt.next();
						mellano.oms.osmediation.xml.Attribute previousAttribute;
						if (toExtension != null)
							previousAttribute = getAttribute(toExtension, a.getname());
						else
							previousAttribute = null;
						if (previousAttribute == null)
						{
							if (toExtension == null)
							{
								if (toContent == null)
								{
									toContent = new ComplexContent();
									to.setcomplexContent(toContent);
								}
								toExtension = new Extension();
								toContent.setextension(toExtension);
							}
							toExtension.addattribute(a);
						}
						else
						{
							if (!previousAttribute.gettype().equals(a.gettype()))
							{
								String abstractType = getAbstractType(previousAttribute.gettype());
								String previousAbstractType = getAbstractType(a.gettype());
								if (abstractType.equals(previousAbstractType))
									previousAttribute.settype(abstractType);
								else
								{
									String unionType = getUnionType(previousAttribute.getname());
									if (unionType == null)
										throw new AssertionException(
											"Failed to determine the correct type for attribute "
												+ previousAttribute.getname());
									else
										previousAttribute.settype(unionType);
								}
							}
						}
					}
				}
			}

			if (fromChoice != null)
			{
				Collection col = fromChoice.getelement();
				if (col != null)
				{
					Iterator elementIt = col.iterator();
					while (elementIt.hasNext())
					{
						Element e = (Element) elementIt.next();
						Element previousElement;
						if (toChoice != null)
							previousElement = getElement(toChoice, e.getref());
						else
							previousElement = null;
						if (previousElement == null)
						{
							if (toChoice == null)
							{
								toChoice = new Choice();
								to.setchoice(toChoice);
							}
							toChoice.addelement(e);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	private String getAbstractType(String type)
	{
		// A type whose source is a dynamic domain maps to the type name of its abstract domain,
		// which is the domain itself when it is abstract. Unknown names and other sources are
		// returned unchanged. This relies on generateDomains having filled typesMap on the same
		// instance earlier in the run.
		Object source = getSource(type);
		if (source instanceof DdsDynamicDomain)
		{
			DdsDynamicDomain domain = (DdsDynamicDomain)source;
			DdsDynamicDomain abstractDomain;
			if (domain.getIsAbstractVal() == BooleanValTP.TRUE)
				abstractDomain = domain;
			else
				abstractDomain = domain.getABS_DOMAINVal();
			return getTypeName(abstractDomain);
		}
		return type;
	}

	private static int sortElementsCB(Element element1, Element element2)
	{
		try
		{
			// Non-reference elements sort before RefTo references, and within each group elements
			// are ordered by ref.
			boolean isProductRef1 = generator.isProductRefElement(element1);
			boolean isProductRef2 = generator.isProductRefElement(element2);

			if ((!isProductRef1) && (isProductRef2))
				return -1;
			if ((isProductRef1) && (!isProductRef2))
				return 1;

			return element1.getref().compareTo(element2.getref());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -Integer.MAX_VALUE;
	}

	private boolean isProductRefElement(Element element)
	{
		try
		{

			// RefTo is the prefix that getRefType gives to undefined references.
			return element.getref().startsWith("RefTo");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	protected void mergeElement(Element to, Element from)
	{

		try
		{
			// Bounds only widen, so the smaller minimum and the larger maximum win. With a current
			// min of 1 (absent) and max 3, and another min 0 and max unbounded, the result is
			// minOccurs 0 and maxOccurs unbounded.
			int fromMin = getQuantityInt(from.getminOccurs());
			int toMin = getQuantityInt(to.getminOccurs());
			int fromMax = getQuantityInt(from.getmaxOccurs());
			int toMax = getQuantityInt(to.getmaxOccurs());
			if (fromMin < toMin)
				to.setminOccurs(getQuantityStr(fromMin));
			if (fromMax > toMax)
				to.setmaxOccurs(getQuantityStr(fromMax));
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	private int getQuantityInt(String quantityStr)
	{
		try
		{
			// An absent attribute means 1, the XSD default, and "unbounded" means Integer.MAX_VALUE.
			// Other text that is not an integer pushes message 3009 and yields the
			// -Integer.MAX_VALUE sentinel.
			if (quantityStr == null)
				return 1;
			if ("unbounded".equals(quantityStr))
				return Integer.MAX_VALUE;
			return Integer.parseInt(quantityStr);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return -Integer.MAX_VALUE;
	}

	private String getQuantityStr(int quantity)
	{
		try
		{
			// Inverse of getQuantityInt: 1 maps to null, the XSD default, Integer.MAX_VALUE maps
			// to unbounded, and anything else to its decimal text.
			if (quantity == 1)
				return null;
			if (quantity == Integer.MAX_VALUE)
				return "unbounded";
			return Utils.strCast(quantity);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private ComplexType getComplexType(Schema schema, String name)
	{
		try
		{

			// Returns the first complex type with that name, or null.
			Collection col = schema.getcomplexType();
			if (col != null)
			{
				Iterator complexIt = col.iterator();
				while (complexIt.hasNext())
				{
					ComplexType c = (ComplexType) complexIt.next();
					if (c.getname().equals(name))
						return c;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private Element getElement(Schema schema, String name)
	{
		try
		{

			// Looks up a top-level element by name; the sequence and choice lookups below match by
			// ref instead.
			Collection col = schema.getelement();
			if (col != null)
			{
				Iterator elementIt = col.iterator();
				while (elementIt.hasNext())
				{
					Element e = (Element) elementIt.next();
					if (e.getname().equals(name))
						return e;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private Element getElement(Sequence sequence, String ref)
	{
		try
		{

			Collection col = sequence.getelement();
			if (col != null)
			{
				Iterator elementIt = col.iterator();
				while (elementIt.hasNext())
				{
					Element e = (Element) elementIt.next();
					if (e.getref().equals(ref))
						return e;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private Element getElement(Choice choice, String ref)
	{
		try
		{

			Collection col = choice.getelement();
			if (col != null)
			{
				Iterator elementIt = col.iterator();
				while (elementIt.hasNext())
				{
					Element e = (Element) elementIt.next();
					if (e.getref().equals(ref))
						return e;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private mellano.oms.osmediation.xml.Attribute getAttribute(Extension ext, String name)
	{
		try
		{

			Collection col = ext.getattribute();
			if (col != null)
			{
				Iterator attributeIt = col.iterator();
				while (attributeIt.hasNext())
				{
					mellano.oms.osmediation.xml.Attribute a = (mellano.oms.osmediation.xml.Attribute) attributeIt.next();
					if (a.getname().equals(name))
						return a;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the name of the schema file that was generated/merged for a given version.
	 */
	protected String getSchemaFileName(String versionId)
	{
		// A version id containing a dot after its first character is first turned into a version
		// number; any other id is used as is, so 3 gives DynamicProducts_v3.xsd. A dotted id that
		// cannot be resolved throws AssertionException.
		if (versionId.indexOf('.') > 0)
		{
			int versionNum = getVersionNumber(versionId);
			if (versionNum != -Integer.MAX_VALUE)
				versionId = Utils.strCast(versionNum);
			else
				throw new AssertionException("Invalid version ID " + versionId);
		}

		return "DynamicProducts_v" + versionId + ".xsd";
	}

	private int getVersionNumber(String version)
	{
		// Temporarily sets the version manager's static number and type so that it computes the
		// number for this string, then restores the saved values.
		String savedVersion = VersionManager.versionNumber;
		String savedType = VersionManager.versionType;
		int correctVersion;

		// Help PC build the number for this string
		// depending upon it's type

		VersionManager.versionNumber = version;
		VersionManager.versionType = "Number";

		correctVersion = VersionManager.getPCVersionManager().getCorrectVersionNum();

		VersionManager.versionNumber = savedVersion;
		VersionManager.versionType = savedType;

		return correctVersion;
	}

	public void generate()
	{
		// Salability checks are turned off for the whole run, and the saved setting is restored in
		// finally.
		boolean salability = ApController.performSalabilityChecks;

		try
		{
			ApController.performSalabilityChecks = false;

			// The phases run in order: domains into Domains.xsd, products into the file named by
			// the current version, then the merge into DynamicProducts.xsd. Each failure is
			// logged, and the next phase still runs.
			domainsFile = "Domains.xsd";
			generateEnums = true;
			if (generateDomains() != ErrorCode.successCN)
				log.error("Failed to generate domains schema");

			int currentVersion = VersionManager.getPCVersionManager().getCorrectVersionNum();
			productsFile = getSchemaFileName(Utils.strCast(currentVersion));
			generateProductTypes = true;
			if (generateDynamicProducts() != ErrorCode.successCN)
				log.error("Failed to generate products schema");

			if (mergeVersions("DynamicProducts.xsd") != ErrorCode.successCN)
				log.error("Failed to merge schema files");

			log.info("Done generating schema files");

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		finally
		{
			// Closes the writer in case a phase stopped before closing it.
			if (outFile != null)
				outFile.close();
			ApController.performSalabilityChecks = salability;
		}
	}

	private void addImplDomains()
	{
		// Appends the implementation domains to the live lists, so they are written along with the
		// other static and constrained domains.
		interfaceDomains.addAll(interfaceDomainsImpl);
		interfaceConstrainedDomains.addAll(interfaceConstrainedDomainsImpl);
	}

	protected void writeRestrictionOpen(String baseType)
	{

		try
		{
			// Restriction at the indent of a named simpleType, for use outside unions.
			outFile.println("\t\t<xsd:restriction base=\"xsd:" + baseType + "\">");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeRestrictionOpenInUnion(String baseType)
	{
		try
		{
			// Restriction nested inside an anonymous simpleType within a union, hence the deeper
			// indent.
			outFile.println("\t\t\t\t<xsd:restriction base=\"xsd:" + baseType + "\">");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeRestrictionCloseInUnion()
	{
		try
		{
			outFile.println("\t\t\t\t</xsd:restriction>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	protected void writeRestrictionClose()
	{
		try
		{
			outFile.println("\t\t</xsd:restriction>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	protected void writeSimpleTypeOpen()
	{
		try
		{
			// Anonymous simpleType, one for each range member of a union.
			outFile.println("\t\t\t<xsd:simpleType>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	protected void writeSimpleTypeClose()
	{
		try
		{
			outFile.println("\t\t\t</xsd:simpleType>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeOpenUnionTag()
	{
		try
		{
			// Union with inline members, used by the list form of generateRangeDomain;
			// writeUnionMembers writes the memberTypes form instead.
			outFile.println("\t\t<xsd:union>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	protected void writeCloseUnionTag()
	{
		try
		{
			outFile.println("\t\t</xsd:union>");
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	private void addOptionalDomains(PcItemProperty property)
	{
		// Only properties whose catalog property has optional domains are recorded, keyed by the
		// attribute name that getPropertyName gives.
		PcProperty pcProp = property.getPROPERTYVal();
		ListSet optionalDomains = pcProp.getITEM_OPTIONAL_DOMAINs();

		if (!optionalDomains.isEmpty())
		{
			DdsDynamicDomain defaultDomain = pcProp.getDEFAULT_DOMAINVal();
			// The union name matches the one generateUnionTypes writes for the same default
			// domain.
			String unionName = getUnionTypeName(defaultDomain);
			String key = getPropertyName(property);

			unionTypesMap.put(key, unionName);
		}
	}

	private String getUnionType(String attribute)
	{
		// Returns null when no union was recorded for the attribute.
		return (String) unionTypesMap.get(attribute);
	}

    public boolean isToUseDynamicProductStructure()
    {
        // The global flag wins. Otherwise the answer depends on whether the session's mapping
        // context names an interface in the configured list, and any other context type gives
        // false.
        boolean isToUseDynamicProductStructure = getoutputDynamicProductStructureForAll();
        if(!isToUseDynamicProductStructure)
        {
            XmlMappingContext mappingContext = IlSession.getSession().getMappingContext();
            if(mappingContext instanceof MappingContext)
            {
                String interfaceName = ((MappingContext)mappingContext).getInterfaceName();
                isToUseDynamicProductStructure = getOutputDynamicProductStructureInterfaceList().contains(interfaceName);
            }
        }
        return isToUseDynamicProductStructure;
    }
}
