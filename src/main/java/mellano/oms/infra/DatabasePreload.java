/*
 * Builds the startup data model from configuration. The constructor reads its flags and file names
 * from the settings map. It then loads retry policies, class names and open-filter attribute types
 * from classpath XML, creating only the entries whose key is not already found. Next it obtains
 * the product catalog objects, either from a binary file of serialized objects or, when that flag
 * is off, from an XML file. It can write those objects back out in the same binary layout. Any
 * failure is rethrown as a ManagementException, and the transaction is resumed if it is still
 * suspended on exit.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.xml.DatXmlReader;
import mellano.ofc.foundation.BaseDatabasePreload;
import mellano.ofc.foundation.OpenFilterAttributeType;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.apcore.ApClassName;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * This class is in charge of initializing the data model
 * by reading in all the various types of configuration
 * objects and population them into the various persistence
 * layers.
 */
public class DatabasePreload extends BaseDatabasePreload implements DatabasePreloadMBean
{
	private static final Log log = LogManagerFactory.get().find(LogMessageHandler.class);
	
	public DatabasePreload(HashMap initialSettings) throws ManagementException {
		
		super(initialSettings);
		
		try
		{
			// These casts unbox in the if tests below, so a missing ReadProductCatalogXml,
			// ReadProductCatalogBinary or WriteProductCatalogBinary entry throws
			// NullPointerException, which the outer catch wraps as "Failed to Preload Database".
			Boolean readProductCatalogXml = (Boolean)initialSettings.get("ReadProductCatalogXml");
			Boolean readProductCatalogBinary = (Boolean)initialSettings.get("ReadProductCatalogBinary");
			Boolean writeBinary = (Boolean)initialSettings.get("WriteProductCatalogBinary");
			String productCatalogFile = (String)initialSettings.get("ProductCatalogFile");
			Boolean productCatalogValidate = (Boolean)initialSettings.get("ProductCatalogValidate");
			// The three reference loads run before any catalog read; an exception from any of them
			// skips the catalog entirely.
			loadRetryPolicies();
			loadClassNames();
			loadOpenFilterAttributeTypes();
			// Stays empty when neither read flag is set, so a write with writeBinary on then
			// produces a file holding only the count 0.
			Collection prodCat = Collections.EMPTY_LIST;
			ArrayList testList = new ArrayList();
			// The binary read wins over the XML read when both flags are true.
			if(readProductCatalogBinary) {
				String binaryFileName = (String)initialSettings.get("ProductCatalogBinaryFile");
				ObjectInputStream oStream = null;
				try {
					oStream = new ObjectInputStream(
							new BufferedInputStream(new FileInputStream(binaryFileName)));
					
					
					// The file layout is one int count followed by that many serialized objects,
					// which is exactly what the writeBinary branch below produces.
					int numObjs = oStream.readInt();
					Object o = null;
					Date start = DateTime.getDate();
					log.info("Starting binary product catalog read -- "
							+ binaryFileName);
					int counter = 0;
					// Deserialization runs with the transaction suspended, and the inner finally
					// resumes it even if readObject fails partway.
					Transaction.suspend();
					try {
					    for (counter = 0; counter < numObjs; counter++) {
						o = oStream.readObject();
						testList.add(o);
					    }
					}finally {
						Transaction.resume();
					}
					prodCat = testList;
					Date end = DateTime.getDate();
					
					// Integer division truncates, so a read taking 2500 ms is logged as 2 seconds.
					log.info("Finished binary product catalog read -- "
							+ counter + " objects in "
							+ (end.getTime() - start.getTime()) / 1000
							+ " seconds");
					
					oStream.close();
				} catch (Exception e) {
					// The stream is closed before rethrowing, so the cause chain becomes "Failed
					// to Preload Database", then "Failed to Deserialize Product Catalog", then the
					// original exception.
					if(oStream!=null){
						oStream.close();
					}
					throw new ManagementException(
							"Failed to Deserialize Product Catalog", e);
				} 
			}
			else if(readProductCatalogXml) {
				log.info("Starting xml product catalog read -- " + productCatalogFile);
				DatXmlReader reader = new DatXmlReader();
				// try-with-resources closes the reader whether or not process throws.
				try (java.io.Reader source = new BufferedReader(new FileReader(productCatalogFile))) {
					prodCat = reader.process(source, productCatalogValidate);
				}
				log.info("Finished xml product catalog read -- " + prodCat.size() + " objects");
			}
			if(writeBinary) {
				String binaryFileName = (String)initialSettings.get("ProductCatalogBinaryFile");
				ObjectOutputStream oStream = null;
				try {
					log.info("Starting binary product catalog write -- " + binaryFileName);
					oStream = new ObjectOutputStream(
							new BufferedOutputStream(new FileOutputStream(
									binaryFileName)));
					// The count is written first so the reader knows how many readObject calls to
					// make.
					int numObjs = prodCat.size();
					oStream.writeInt(numObjs);
					Iterator it = prodCat.iterator();
					while(it.hasNext()) {
						Object o = it.next();
						oStream.writeObject(o);
					}
					oStream.close();
					log.info("Finished binary product catalog write -- " + binaryFileName);
				} catch (Exception e) {
					if(oStream!=null){
						oStream.close();
					}
					throw new ManagementException(
							"Failed to Serialize Product Catalog", e);
				} 
			}
		}catch (Exception e)
		{	
			throw new ManagementException("Failed to Preload Database", e);
		} finally {
			/* Clean-up */
			if (Transaction.isSuspended()){
				Transaction.resume();
			}
		}
	}

	/** The retry policies, by id with their interval in minutes and attempts, as /db/retry-policies.xml gives them. */
	private static void loadRetryPolicies() throws Exception {
		// A missing resource leaves the stream null and parsing fails, which aborts the whole
		// constructor.
		try (InputStream in = DatabasePreload.class.getResourceAsStream("/db/retry-policies.xml")) {
			NodeList policies = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getElementsByTagName("retryPolicy");
			for (int i = 0; i < policies.getLength(); i++) {
				Element p = (Element) policies.item(i);
				String id = p.getAttribute("retryPolicyId");
				// Existing policies are left untouched, so re-running the preload never overwrites
				// values already stored.
				if (RetryPolicy.getById(id) == null) {
					RetryPolicy policy = (RetryPolicy) DataManagerFactory.get().create(RetryPolicy.class, id);
					policy.setretryPolicyId(id);
					// A non-numeric retryInterval or retryAttempts makes parseInt throw, aborting
					// the preload.
					policy.setretryInterval(Integer.parseInt(p.getAttribute("retryInterval")));
					policy.setretryAttempts(Integer.parseInt(p.getAttribute("retryAttempts")));
				}
			}
		}
	}

	/** The data types of the saved searches' fields, by id, as /db/open-filter-attribute-types.xml gives them. */
	private static void loadOpenFilterAttributeTypes() throws Exception {
		try (InputStream in = DatabasePreload.class.getResourceAsStream("/db/open-filter-attribute-types.xml")) {
			NodeList types = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getElementsByTagName("openFilterAttributeType");
			for (int i = 0; i < types.getLength(); i++) {
				Element t = (Element) types.item(i);
				String id = t.getAttribute("id");
				// Existence is checked by primary key, so a duplicate id in the XML creates only
				// its first occurrence.
				if (DataManagerFactory.get().queryByPrimaryKey(OpenFilterAttributeType.class, id) == null) {
					OpenFilterAttributeType type = (OpenFilterAttributeType) DataManagerFactory.get()
							.create(OpenFilterAttributeType.class, id);
					type.setName(t.getAttribute("name"));
				}
			}
		}
	}

	/** The class names of each catalog item type, keyed by its code, as /db/class-names.xml gives them. */
	private static void loadClassNames() throws Exception {
		try (InputStream in = DatabasePreload.class.getResourceAsStream("/db/class-names.xml")) {
			NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getElementsByTagName("className");
			for (int i = 0; i < names.getLength(); i++) {
				Element n = (Element) names.item(i);
				String type = n.getAttribute("itemType");
				// Each itemType code is both the primary key and, through findByCode, the catalog
				// item type stored on the record.
				if (ApClassName.find(type) == null) {
					ApClassName name = (ApClassName) ApClassName.create(type);
					name.setitemType((CatalogItemTypeTP.CatalogItemType) CatalogItemTypeTP.def.findByCode(type));
					// hasAttribute separates an absent implementedName, stored as null, from one
					// given in the XML.
					name.setimplementedName(n.hasAttribute("implementedName") ? n.getAttribute("implementedName") : null);
					name.setimplementedObjName(n.getAttribute("implementedObjName"));
				}
			}
		}
	}
}
