/*
 * Provides static deep-copy and clearing helpers for the XML-bound interface objects, plus plain
 * Java serialization copying. cloneSerializable sends XmlElement instances to cloneXmlElement and
 * copies anything else by writing it to an in-memory object stream and reading it back.
 * cloneXmlElement hands the work to the shared ClientUtils instance and wraps any failure in
 * ProcessingException. The clearing methods look up the element's runtime class in
 * OmsInterfaceGrammar and call each matching set<Name> method reflectively with null. The typed
 * single-object clone methods are casts over cloneXmlElement, and the typed list clones are casts
 * over cloneXmlElementCollection.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.Content;
import mellano.epi.xml.internal.GrammarAttribute;
import mellano.epi.xml.internal.GrammarElement;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.extension.ClientUtils;
import mellano.oms.omsinterface.AbstractProductItem;
import mellano.oms.omsinterface.Attachment;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.Document;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OmsInterfaceGrammar;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductDefinition;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.Remark;
import mellano.oms.omsinterface.ValidActionsForStatus;
import mellano.oms.omsinterface.ValidValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * This class will be used to clone the configuration
 * from one level to another
 * 
 *
 */
public class CloneConfiguration
{
   /**
    * One ClientUtils shared by every method, obtained once when the class is initialised.
    */
   protected static final ClientUtils clientUtils = ClientUtils.getInstance();


   /**
    * Clone a serializable object
    * @param obj This is the Object to be cloned
    * @return Cloned object
    * @exception IOException, ClassNotFoundException, ProcessingException
    */
   public static Serializable cloneSerializable(Serializable obj) 
                  throws IOException, ClassNotFoundException, ProcessingException {
      //
      // Check to see if it is an xml element
      //
      if (obj instanceof XmlElement) {
         // XmlElement objects never reach the byte-stream copy below, so their failures come back
         // as ProcessingException instead of IOException.
         return cloneXmlElement((XmlElement)obj);
      }
      //
      // Clone an arbitrary serializable object
      //
      Serializable clone = null;
      // The copy is made wholly in memory: the entire object graph is written into this buffer, so
      // memory use grows with the size of the object being cloned.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      //
      ObjectOutputStream objOut = new ObjectOutputStream(out);
      // Every object reachable from obj must be Serializable, otherwise writeObject throws
      // NotSerializableException, which is an IOException.
      objOut.writeObject(obj);
      //
      ByteArrayInputStream input = new ByteArrayInputStream(out.toByteArray());
      ObjectInputStream objInput = new ObjectInputStream(input);
      // Reading back builds new instances of the whole graph, which gives a deep copy.
      // ClassNotFoundException comes from here if a class in the stream cannot be resolved.
      clone = (Serializable)objInput.readObject();
      //
      // Close the input and out streams
      //
      out.close();
      // Both are byte-array streams, which hold only memory, so closing them frees no outside
      // resource.
      input.close();
      //
      return clone;
   }

   /**
    * Clone XmlElement.
    * @return a clone of XmlElement
    * @exception ProcessingException
    */
   public static XmlElement cloneXmlElement(XmlElement elem)
                                                               throws ProcessingException {
      try {
         // Any exception from ClientUtils, checked or not, is wrapped in ProcessingException so
         // callers handle a single type.
         return (clientUtils.cloneXmlElement(elem));
      }
      catch (Exception e) {
         throw new ProcessingException(e);
      }
   }

   /**
    * Clone XmlElement attributes only.
    * @return a clone of XmlElement
    * @exception ProcessingException
    */
   public static XmlElement cloneXmlElementAttributesOnly(XmlElement from, XmlElement to)
                                                  throws ProcessingException {
      XmlElement cloned = null; 
      try {
         // Returns exactly what ClientUtils returns; this method adds only the exception wrapping.
         cloned = clientUtils.cloneXmlElementAttributesOnly(from,to); 
         return (cloned);
      }
      catch (Exception e) {
         throw new ProcessingException(e);
      }
   }

   /**
    * Clear XmlElement data in a element: its direct sub-elements and its attributes
    * @exception ProcessingException
    */
   public static void clearXmlElementContent(XmlElement element) 
                                                               throws ProcessingException {
       //
       // Take care of subelements first
       //
       clearXmlElementSubElements(element);
       //
       // Take care of the rest 
       //
       clearXmlElementAttributes(element);
   }
   
   /**
    * Clear XmlElement attributes in a element
    * @exception ProcessingException
    */
   public static void clearXmlElementAttributes(XmlElement element) 
                                                               throws ProcessingException {
       // The runtime class, not the declared type, drives both the grammar lookup and the setter
       // search, so a subclass is cleared by its own grammar entry.
       Class cls = ((Object)element).getClass();
       //
       Class strParam[] = {String.class};
       // Single-element argument array holding null; invoke passes it as the one String argument
       // of each setter.
       Object nullValue[] = {null};
       //
       // Find the element in the grammar definition 
       //
       try {
           OmsInterfaceGrammar grammar = OmsInterfaceGrammar.create();
           // Any failure in the grammar lookup or in the reflective calls below is reported as
           // ProcessingException.
           GrammarElement elem = grammar.findElementByClass(cls);
           //
           // Retrieve all attributes in the element
           //
           List attributes = elem.getAttributes();
           //
           // Clear the attributes
           //
           for (Iterator it = attributes.iterator(); it.hasNext(); ) {
               GrammarAttribute atr = (GrammarAttribute)it.next();
               String name = atr.getTagName();
               // The setter name is set plus the tag name, e.g. tag Name gives setName(String). A
               // missing setter raises NoSuchMethodException and ends the loop, and attributes
               // already visited stay nulled.
               Method m = cls.getMethod("set"+name,strParam);
               m.invoke(element,nullValue); // Set attribute to null
           }
       }
       catch (Exception e) {
           throw new ProcessingException(e);
       }
   }
   
   /**
    * Clear XmlElement subelements in a element by setting each one to null
    * @exception ProcessingException
    */
   public static void clearXmlElementSubElements(XmlElement element) 
                                                               throws ProcessingException {
       Class cls = ((Object)element).getClass();
       //
       Object nullValue[] = {null};
       //
       // Find the element in the grammar definition 
       //
       try {
           OmsInterfaceGrammar grammar = OmsInterfaceGrammar.create();
           GrammarElement elem = grammar.findElementByClass(cls);
           //
           // Retrieve all subelements in the element
           //
           List elements = elem.getContent();
           //
           // Clear the subelements
           //
           for (Iterator it = elements.iterator(); it.hasNext(); ) {
              Content content = (Content)it.next();
              String name = content.getTagName();
              // The parameter type is the implementation class the grammar records for the
              // sub-element, e.g. content tag Foo looks up setFoo with that class. Setters taking
              // another type are not found.
              Method m = cls.getMethod("set"+name,content.getElement().getImplClass());
              // Setting null detaches the sub-element; nothing of it is cloned or kept.
              m.invoke(element,nullValue); // Set subelement to null
           }
       }
       catch (Exception e) {
           throw new ProcessingException(e);
       }
   }
   
   /**
    * Clones the contents of the specified collection by cloning each element
    * with cloneXmlElement into a new TypedList of the same content type.
    */
	public static TypedCollection cloneXmlElementCollection(TypedCollection col) throws ProcessingException
	{
		// The result is always a TypedList, whatever concrete TypedCollection was passed, with the
		// same content type and an initial capacity of the source size.
		TypedCollection clone = new TypedList(col.getContentType(), col.size());
        //
		for (Iterator itr2 = col.iterator(); itr2.hasNext();)
		{
			// Every entry must be an XmlElement, otherwise a ClassCastException escapes without
			// the ProcessingException wrapping.
			XmlElement content = (XmlElement)itr2.next();
	        // Entries are cloned one by one in iteration order, so order is kept. An empty
	        // collection gives an empty list.
	        clone.add(cloneXmlElement(content));
		}
		
		return clone;
	}

	/**
	 * Returns a clone of <I>oldObject</I>; <I>newObject</I> is not used.
	 */
    public  static AbstractProductItem cloneAbstractProductItem(AbstractProductItem oldObject, Component newObject)
	 throws ClassNotFoundException, IOException, ProcessingException
      {
        // A cast failure here is not wrapped; only errors inside cloneXmlElement become
        // ProcessingException.
        return (AbstractProductItem) cloneXmlElement(oldObject);
      }

	/**
	 * Returns a clone of <I>oldObject</I>; <I>nc</I> is not used.
	 * Same as cloneXmlElement(XmlElement).
	 */
    
	public static Component cloneComponent(Component oldObject, Component nc)
	 throws ClassNotFoundException, IOException, ProcessingException
      {
        return (Component) cloneXmlElement(oldObject);
      }
	
	/**
	 * Returns a clone of the specified DynamicProduct.
	 * Same as cloneXmlElement(XmlElement).
	*/	
	public static DynamicProduct cloneDynamicProduct(DynamicProduct oldObject)
	 throws ClassNotFoundException, IOException, ProcessingException
	  {
        return (DynamicProduct) cloneXmlElement(oldObject);
      }

	/**
	 * The cast to TypedList always holds because cloneXmlElementCollection builds a TypedList; the
	 * entries are cloned as plain XmlElements and are not checked to be Attachment objects.
	 */
	public static TypedList cloneAttachments(TypedList collection)
	throws ClassNotFoundException, IOException, ProcessingException
	{
	 return (TypedList) cloneXmlElementCollection(collection);
	}
	
	public static Attachment cloneAttachment(Attachment oldObject)
	 throws ClassNotFoundException, IOException, ProcessingException
	  {
        return (Attachment) cloneXmlElement(oldObject);
      }

	/**
	 * Same list copy as cloneAttachments; entries are not checked to be Remark objects.
	 */
	public static TypedList cloneRemarks(TypedList collection)
	throws ClassNotFoundException, IOException, ProcessingException
	{
	 return (TypedList) cloneXmlElementCollection(collection);
	}
	
	public static Remark cloneRemark(Remark element)
	throws ClassNotFoundException, IOException, ProcessingException
	{
		return (Remark) cloneXmlElement(element);
	}	
	
	public static TypedList cloneValidActionsForStatuses(TypedList collection)
	throws ClassNotFoundException, IOException, ProcessingException
	{
		return (TypedList) cloneXmlElementCollection(collection);
	}
	
	public static ValidActionsForStatus cloneValidActionsForStatus(ValidActionsForStatus element)
	throws ClassNotFoundException, IOException, ProcessingException
	{
		return (ValidActionsForStatus) cloneXmlElement(element);
	}	
	
	public static ProductDefinition cloneProductDefinition(ProductDefinition pd)
     throws ClassNotFoundException, IOException, ProcessingException 
    {
		return (ProductDefinition) cloneXmlElement(pd);
	}
	
	public static RelationDefinition cloneRelationDefinition(RelationDefinition oldObj)
	 throws ClassNotFoundException, IOException, ProcessingException
	 {
		return (RelationDefinition) cloneXmlElement(oldObj);
      }
	
	public static CatalogItem cloneCatalogItem(CatalogItem oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (CatalogItem) cloneXmlElement(oldObj);
      }
	
	public static DisplayView cloneDisplayView(DisplayView oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (DisplayView) cloneXmlElement(oldObj);
      }
	
	public static TypedList cloneDocuments(TypedList collection)
	throws ClassNotFoundException, IOException, ProcessingException
	{
	 return (TypedList) cloneXmlElementCollection(collection);
	}
	
	public static Document cloneDocument(Document element)
	throws ClassNotFoundException, IOException, ProcessingException
	{
		return (Document) cloneXmlElement(element);
	}
	
	/**
	 * Same list copy as cloneAttachments; the result keeps the content type of the input list.
	 */
	public static TypedList cloneChargeInfos(TypedList collection)
	 throws ClassNotFoundException, IOException, ProcessingException
	{
	  return (TypedList) cloneXmlElementCollection(collection);
	}

	public static ChargeInfo cloneChargeInfo(ChargeInfo oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (ChargeInfo) cloneXmlElement(oldObj);
      }
	
	public static TypedList clonePricePlans(TypedList collection)
	throws ClassNotFoundException, IOException, ProcessingException
	{
	 return (TypedList) cloneXmlElementCollection(collection);
	}
	
	public static PricePlan clonePricePlan(PricePlan oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (PricePlan) cloneXmlElement(oldObj);
      }
	
	public static TypedList clonePayers(TypedList collection)
	 throws ClassNotFoundException, IOException, ProcessingException
	{
	  return (TypedList) cloneXmlElementCollection(collection);
	}

	public static Payer clonePayer(Payer oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (Payer) cloneXmlElement(oldObj);
      }
	
	public static ItemDetails cloneItemDetails(ItemDetails oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (ItemDetails) cloneXmlElement(oldObj);
      }
	
	/**
	 * Same list copy as cloneAttachments; each property is cloned independently, in list order.
	 */
	public static TypedList cloneItemProperties(TypedList collection)
	 throws ClassNotFoundException, IOException, ProcessingException
	{
	 return (TypedList) cloneXmlElementCollection(collection);
	}
	
	public static ItemProperty cloneItemProperty(ItemProperty oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
      {
		return (ItemProperty) cloneXmlElement(oldObj);
      }
	
	public static PropertyDefinition clonePropertyDefinition(PropertyDefinition oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (PropertyDefinition) cloneXmlElement(oldObj);
      }
	
	public static Domain cloneDomain(Domain oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (Domain) cloneXmlElement(oldObj);
      }
	
	public static TypedList cloneValidValues(TypedList collection)
	 throws ClassNotFoundException, IOException, ProcessingException
	{
	  return (TypedList) cloneXmlElementCollection(collection);
	}

	public static ValidValue cloneValidValue(ValidValue oldObj)
     throws ClassNotFoundException, IOException, ProcessingException
       {
		return (ValidValue) cloneXmlElement(oldObj);
      }
	
	/**
	 * Same list copy as cloneAttachments; entries are cloned as plain XmlElements, so the list is
	 * not checked to hold only Component objects.
	 */
	public static TypedList cloneComponents(TypedList collection)
	throws ClassNotFoundException, IOException, ProcessingException
	{
	 return (TypedList) cloneXmlElementCollection(collection);
	}
	
}
