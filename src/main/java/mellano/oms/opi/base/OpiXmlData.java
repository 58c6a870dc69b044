/*
 * Builds typed data objects from parsed XML by matching XML element and attribute names against
 * reflected attributes that carry name attachments. New resolves a concrete class through
 * getClassName, createAndCopy fills a fresh instance from the node's attributes, and convert walks
 * the tree to turn the remaining unmapped elements into typed children. The parent field links
 * children to their owner, so getRoot and getSameClassAncestor can walk up and the clone methods
 * can rebuild the links. Failures are not thrown to callers: each method pushes a message onto the
 * session stack and returns ErrorCode.errorCN, null or false. Grammars are cached in a static
 * synchronized map shared by all instances.
 */
package mellano.oms.opi.base;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.util.Duplicatable;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlVariant;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omsxml.OmsXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for XML data objects whose XML elements and attributes
 * are mapped onto reflected attributes through attachments.
 */
public class OpiXmlData extends OmsXml implements Serializable {

	/**
	 * Attachment naming the XML element of a class or attribute; getElementName, getAtrByElement,
	 * getAtrByVariant and getChildName all look it up.
	 */
	public static final String elementAttachmentName = "XMLElementName";
	/**
	 * Attachment naming the XML attribute a field maps to; getAtrByAttribute, getAttributeName and
	 * the decoding branch of serialize look it up.
	 */
	public static final String attributeAttachmentName = "XMLAttributeName";
	public static final String typeAttachmentName = "DOCTYPE";
	/**
	 * Attachment on a collection-typed attribute giving the fully qualified element class, which
	 * getClassName loads with Class.forName because the collection type does not say what it
	 * holds.
	 */
	public static final String elementTypeCN = "ElementType";
	/**
	 * Owner in the tree, null at the root; removeAllChildren and getElementAtrs skip it by name so
	 * the link upward is never treated as a child relation.
	 */
	public OpiXmlData parent;
	// caches created grammars per class and encoding so they can be reused for reading
	// several XML files in the same schema
	protected static final Map OpiGrammars = Collections.synchronizedMap(new HashMap());

	/**
	 * get the value of the 'parent' elements
	 *
	 * @return Return the value of the 'parent' elements
	 */
	public OpiXmlData getparent() {

		return this.parent;
	}


	/**
	 * set the value of the 'parent' elements
	 *
	 * @param val The new value of the 'parent' elements
	 */

	public void setparent(OpiXmlData val) {
		this.parent = val;
	}

	/**
	 * @return the top most parent element, found by walking up the parent chain
	 */
	public OpiXmlData getRoot() {
		// Walks up until it reaches a node whose parent is null and returns that node, which is
		// this object when it has no parent.
		try {
			OpiXmlData root = this;
			while (root.getparent() != null) {
				root = root.getparent();
			}
			return root;
		} catch (Exception ex) {
			// Every catch block in this class follows this pattern: it wraps the exception in
			// message 3009, pushes it onto the session stack and returns a failure value instead
			// of rethrowing.
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Builds the typed object for a parsed node, stores it in attr on contextObj (even when
	 * creation returned null), then converts its subtree; a null attr or an unresolved class is
	 * reported as message 585.
	 */
	public static ErrorCode New(String docType, XmlVariant var, Object contextObj,
								Attribute attr) {
		try {
			String className = null;
			if (attr != null) {
				className = getClassName(attr, docType);
				if (className != null) {
					OpiXmlData newObj = createAndCopy(className, var);
					attr.getAccessor().set(contextObj, newObj);
					if (newObj != null) {
						return newObj.convert(docType);
					}
					return ErrorCode.errorCN;
				}
			}
			IlSession.getSession().getMESSAGE_STACKVal().push(585, new TypedList(String.class), null, null, null,
					null, 0);
			return ErrorCode.errorCN;

		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Runs in two phases: first it recursively converts the children that are already typed, then
	 * it turns each leftover extra element into a typed child and converts that child as well. It
	 * returns at the first failure, so earlier children may already be converted and attached.
	 */
	public ErrorCode convert(String docType) {
		try {
			OpiXmlData apiChild = null;
			Iterator it = getGoodChildData().iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof OpiXmlData) {
					apiChild = (OpiXmlData) obj;
					if (apiChild.convert(docType) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
				}
			}
			// Extra elements are the nodes the parser could not map; each one is matched by its
			// name against the XMLElementName attachments of this class.
			Collection extraElements = getExtraElements();
			Iterator extraIt = extraElements.iterator();
			while (extraIt.hasNext()) {
				apiChild = null;
				XmlVariant variant = (XmlVariant) extraIt.next();
				Attribute atr = getAtrByVariant(variant);
				// If no attribute matched, atr is null and getClassName fails inside its own catch
				// (pushing 3009) and returns null, so message 585 is pushed here as well.
				String className = getClassName(atr, docType);
				if (className == null) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage
							(585));
					return ErrorCode.errorCN;
				} else {
					apiChild = createAndCopy(className, variant);
					if (apiChild == null) {
						return ErrorCode.errorCN;
					}
					// The parent is set before the child is stored, so the link is already in
					// place even when setOrAddToAtr then rejects the child.
					apiChild.setparent(this);
					if (!OpiUtil.setOrAddToAtr(this, atr, apiChild)) {
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage
								(585));
						return ErrorCode.errorCN;
					}
				}
				// The new child came from createAndCopy with its own extra elements, so converting
				// it here is what turns the nested levels into typed objects.
				if (apiChild.convert(docType) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
			// Clearing the extra elements after success means a second convert call does not build
			// the same children again.
			setExtraElements(XmlElementCls.getEmptyTypedList());
			return ErrorCode.successCN;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Finds the attribute whose XMLElementName attachment equals the child's element name; the
	 * thrown exception only serves to put a descriptive text on the message stack.
	 */
	public ErrorCode addChild(OpiXmlData child) {
		try {
			Attribute atr = getAtrByElement(child);
			if (atr == null) {
				throw new Exception("OpiXmlData.getAtrByElement(child) returned null.\n" +
						"Can't find an attribue in class " + getClass().getName() +
						" with an attatchment named as " + elementAttachmentName +
						" and value being " + child.getElementName());
			}
			return addChildToAtr(child, atr);
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The child's parent is set only after OpiUtil.setOrAddToAtr reports success, so a rejected
	 * child keeps its previous parent.
	 */
	protected ErrorCode addChildToAtr(OpiXmlData child, Attribute atr) {
		try {
			if (!OpiUtil.setOrAddToAtr(this, atr, child)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(585, new TypedList(String.class), null, null, null,
						null, 0);
				return ErrorCode.errorCN;
			}
			child.setparent(this);
			return ErrorCode.successCN;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * When no attribute matches the child, atr is null and removeChildFromAtr fails on
	 * atr.getType, which is reported there as message 3009.
	 */
	public ErrorCode removeChild(OpiXmlData child) {
		try {
			Attribute atr = getAtrByElement(child);

			return removeChildFromAtr(child, atr);
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Assumes that 'child' is the same class as
	 * the attribute value declared by 'atr'
	 * in the caller.
	 * @param child the xml node to be removed
	 * @param atr an attribute of the class getAtributes(this.getClass())
	 * of the object who's value is a : * String, * XmlElement, or * ListSet of (or List of)
	 * String/XmlElement objects.
	 */
	public ErrorCode removeChildFromAtr(OpiXmlData child, Attribute atr) {
		// For a collection attribute the child is removed with Collection.remove; for a
		// single-valued attribute the child is not compared at all, and OpiUtil.clearAtr clears
		// whatever the attribute holds.
		try {
			boolean res = false;
			if (Collection.class.isAssignableFrom(atr.getType())) {
				res = ((Collection) atr.getAccessor().get(this)).remove(child);
			} else {
				res = OpiUtil.clearAtr(this, atr);
			}
			if (res) {
				// The inherited modifyElements flag is raised only when something was actually
				// removed.
				this.modifyElements = true;
				return ErrorCode.successCN;
			}
			IlSession.getSession().getMESSAGE_STACKVal().push(585, new TypedList(String.class), null, null, null, null,
					0);
			return ErrorCode.errorCN;

		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Clears every attribute whose type, or element type for collections, is an OpiXmlData
	 * subclass, using the same skip list as getElementAtrs. The removed children keep their own
	 * parent links.
	 */
	public ErrorCode removeAllChildren() {
		try {
			Attribute[] atrs = Attribute.getAttributes(getClass());
			int atrCount = atrs.length;
			for (int i = 0; i < atrCount; ++i) {
				Attribute atr = atrs[i];
				String atrName = atr.getName();
				// As in getElementAtrs, "parent" is in this skip list.
				if (atrName.equals("parameters")) {
					continue;
				}
				if (atrName.equals("parent")) {
					continue;
				}
				if (atrName.equals("expansion")) {
					continue;
				}
				Class relClass = atr.getType();
				boolean isCollection = Collection.class.isAssignableFrom(relClass);
				if (isCollection) {
					relClass = atr.getElementType();
				}
				if (OpiXmlData.class.isAssignableFrom(relClass)) {
					AttributeAccessor acc = atr.getAccessor();
					// A collection is emptied in place, so the attribute keeps the same collection
					// instance.
					if (isCollection) {
						((Collection) acc.get(this)).clear();
					} else {
						acc.set(this, null);
					}
				}
			}
			this.modifyElements = true;
			return ErrorCode.successCN;

		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns String representation of the current object
	 * @returns String representation of the current object
	 */
	@Override
	public String toString() {
		// getIdentifier and equals(OpiXmlData) are built on this text, so changing the format of
		// serialize also changes how objects compare.
		return serialize(false);
	}

	/**
	 * Returns String representation of the current object
	 * in which encoded values are shown as their decodes in the session locale
	 * and dates are shown in their decoded text form
	 * @returns String representation of the current object
	 */
	public String toDecodedString() {
		return serialize(true);
	}

	/**
	 * Produces the element name followed by name='value' pairs in the iteration order of
	 * getAttributes, then any context text. For example, element Order with id 7 and state open
	 * and a null context gives "Order [id='7' state='open']". Child elements are not included.
	 */
	protected String serialize(boolean decode) {
		try {
			StringBuffer buf = new StringBuffer();
			Collection xmlAtrs = getAttributes().values();
			boolean first = true;
			String context = getContext();
			Locale locale = null;
			buf.append(getElementName());
			buf.append(" [");
			Iterator it = xmlAtrs.iterator();
			while (it.hasNext()) {
				if (!first) {
					buf.append(" ");
				} else {
					first = false;
				}
				NameValuePair item = (NameValuePair) it.next();
				buf.append(item.getName());
				buf.append("='");
				Object value = item.getValue();
				// With decode set, each value is looked up through its XML attribute name: an
				// EncodedString is shown by its decode in the session locale, which is fetched
				// once and reused, and a Date through OpiUtil.dateToDecode; any other value is
				// printed unchanged.
				if (decode) {
					Attribute atr = OpiUtil.getAtrByAttachment(this, OpiXmlData
							.attributeAttachmentName, item.getName());
					if (atr != null) {
						Class type = atr.getType();
						if (EncodedStringType.EncodedString.class.isAssignableFrom(
								type)) {
							if (locale == null) {
								locale = IlSession.getSession().getLocale();
							}
							value = ((EncodedStringType.EncodedString) value).getDecode
									(locale);
						} else if (Date.class.isAssignableFrom(type)) {
							value = OpiUtil.dateToDecode((Date) value);
						}
					}
				}
				buf.append(value);
				buf.append("'");
			}
			// Subclasses can override getContext to append extra text inside the brackets.
			if (context != null) {
				buf.append(" ");
				buf.append(context);
			}
			buf.append("]");
			return buf.toString();
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * The default adds nothing to the serialized form.
	 */
	public String getContext() {
		return null;
	}


	public String getIdentifier() {
		try {
			return toString();
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public String getDecodedIdentifier() {
		try {
			return toDecodedString();
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * This overloads equals rather than overriding equals(Object), so collections and hash maps do
	 * not use it. Two objects count as equal when their serialized forms match, which ignores
	 * children; a null other fails and is reported, returning false.
	 */
	public boolean equals(OpiXmlData other) {
		try {
			return this.getIdentifier().equals(other.getIdentifier());
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Creates an instance of className and fills its typed fields from the node's extra XML
	 * attributes. It then carries the extra elements over unconverted and, when obj is itself
	 * data, copies its string XML attributes. It returns null on any failure, after pushing a
	 * message.
	 */
	private static OpiXmlData createAndCopy(String className, XmlElementCls obj) {
		try {
			OpiXmlData newObj = (OpiXmlData) Factory.CreateAnon(Class.forName(className))
					;
			Locale locale = null;

			Iterator attrIt = obj.getExtraAttributes().iterator();
			while (attrIt.hasNext()) {
				XmlAttribute a = (XmlAttribute) attrIt.next();
				// An attribute with no matching field leaves atr null, so the next line fails and
				// the whole creation returns null with message 3009.
				Attribute atr = newObj.getAtrByAttribute(a);
				AttributeAccessor accessor = atr.getAccessor();
				String aVal = a.getValue();
				Class type = atr.getType();
				// For a null or empty value, a double field gets NaN and any other non-int type
				// receives the raw value unparsed.
				if ((aVal == null) || aVal.equals("")) {
					if (type == Integer.TYPE) {
						// marker value for an empty integer attribute
						accessor.setInt(newObj, -2147483647);
					} else if (type == Double.TYPE) {
						accessor.setDouble(newObj, Double.NaN);
					} else {
						accessor.set(newObj, aVal);
					}
				} else {
					// The domain instance for the field type resolves the text either as a decode
					// in the session locale or as a code.
					if (EncodedStringType.EncodedString.class.isAssignableFrom(type)) {
						if (locale == null) {
							locale = IlSession.getSession().getLocale();
						}
						EncodedStringType def = (EncodedStringType) OmsDomain
								.getInstance(atr.getType());
						EncodedStringType.EncodedString encodedVal = def.findByDecodeOrCode
								(locale, aVal);
						accessor.set(newObj, encodedVal);
					} else if (Date.class.isAssignableFrom(type)) {
						Date date = null;
						// The literal "now" means the current time from DateTime.getDate. Any
						// other text goes through OpiUtil.decodeToDate, and text it cannot read
						// gets message 582, naming the attribute and the expected
						// OpiService.dateTimeFormat, and aborts creation.
						if (aVal.equals("now")) {
							date = DateTime.getDate();
						} else {
							date = OpiUtil.decodeToDate(aVal);
						}
						if (date != null) {
							accessor.set(newObj, date);
						} else {
							IlMessage msg = new IlMessage(582,
									a.getName(), OpiService.dateTimeFormat);
							IlSession.getSession().getMESSAGE_STACK().push(msg);
							return null;
						}
					} else if (type == Integer.TYPE) {
						// "12" sets 12. "12.5" or "abc" throws NumberFormatException, which pushes
						// message 581 with the attribute name and "int" and aborts creation.
						try {
							int num = Integer.parseInt(aVal);
							accessor.setInt(newObj, num);
						} catch (NumberFormatException e) {
							IlMessage msg = new IlMessage(581,
									a.getName(), type.toString());
							IlSession.getSession().getMESSAGE_STACK().push(msg);
							return null;
						}
					} else if (type == Double.TYPE) {
						// Double.parseDouble accepts forms such as "1e3", giving 1000.0; text it
						// cannot parse is reported as message 581, like an int.
						try {
							double num = Double.parseDouble(aVal);
							accessor.setDouble(newObj, num);
						} catch (NumberFormatException e) {
							IlMessage msg = new IlMessage(581,
									a.getName(), type.toString());
							IlSession.getSession().getMESSAGE_STACK().push(msg);
							return null;
						}
					} else {
						accessor.set(newObj, aVal);
					}
				}
			}
			// The extra elements are copied as they are; convert later turns them into typed
			// children.
			Collection extrElmntCol = obj.getExtraElements();
			Iterator elementIt = extrElmntCol.iterator();
			while (elementIt.hasNext()) {
				newObj.addExtraElement((XmlElement) elementIt.next());
			}
			// A failed attribute copy is reported as message 585 and discards the new object.
			if (obj instanceof OpiXmlData) {
				if (!newObj.copyXmlAtrs((OpiXmlData) obj)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(585, new TypedList(String.class), null, null, null,
							null, 0);
					return null;
				}
			}
			return newObj;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * For each attribute of this class that OpiUtil.isXMLAttribute accepts, it reads the value
	 * from other as a String and writes it through the same-named attribute of other's class. Null
	 * values are skipped, so they don't overwrite fields already set from extra attributes; a
	 * missing same-named attribute makes the whole copy fail.
	 */
	private boolean copyXmlAtrs(OpiXmlData other) {
		try {
			if (other == null) {
				return false;
			}
			Class thisCls = this.getClass();
			Class otherCls = other.getClass();
			if ((thisCls == null) || (otherCls == null)) {
				return false;
			}
			Attribute[] attrs = Attribute.getAttributes(thisCls);
			int atrNum = attrs.length;
			for (int i = 0; i < atrNum; i++) {
				Attribute atr = attrs[i];
				if ((atr != null) && (OpiUtil.isXMLAttribute(atr))) {
					// A value that is not a String fails this cast; the catch reports it and
					// returns false.
					String value = (String) atr.getAccessor().get(other);
					if (value != null) {
						atr = Attribute.getAttribute(otherCls, atr.getName());
						if (atr != null) {
							atr.getAccessor().set(this, value);
						} else {
							return false;
						}
					}
				}
			}
			return true;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * The same child objects, not copies, are added; addChild resets each one's parent to this,
	 * while the source still holds them in its own attributes.
	 */
	public ErrorCode copyChildren(OpiXmlData source) {
		try {
			Iterator sourceIt = source.getGoodChildData().iterator();
			while (sourceIt.hasNext()) {
				// Every typed child of the source is cast to OpiXmlData; any other value ends the
				// copy with message 3009.
				XmlElementCls child = (XmlElementCls) sourceIt.next();
				if (addChild((OpiXmlData) child) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
			return ErrorCode.successCN;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * Matches the child's element name against the XMLElementName attachments of this class's
	 * attributes; the result is null when none matches.
	 */
	protected Attribute getAtrByElement(OpiXmlData element) {
		try {
			String elementName = element.getElementName();
			return OpiUtil.getAtrByAttachment(this, elementAttachmentName, elementName);
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Same lookup as getAtrByElement, but keyed by the variant's own name, for unconverted extra
	 * elements.
	 */
	protected Attribute getAtrByVariant(XmlVariant variant) {
		try {
			return OpiUtil.getAtrByAttachment(this, elementAttachmentName, variant.getName
					());
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	protected Attribute getAtrByAttribute(XmlAttribute xmlAtr) {
		try {
			return OpiUtil.getAtrByAttachment(this, attributeAttachmentName, xmlAtr
					.getName());
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Reads this object's XMLElementName attachment through OpiUtil.
	 */
	public String getElementName() {
		return OpiUtil.getObjAttachmentText(this, OpiXmlData.elementAttachmentName);
	}

	/**
	 * Returns the attribute name for a OpiXMlData object's attribute
	 * @param atr attribute that might have an XMLAttributeName attchment
	 */
	public static String getAttributeName(Attribute atr) {
		try {
			return OpiUtil.getAtrAttachmentText(atr, OpiXmlData.attributeAttachmentName);
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * A null atr or a null value counts as missing; if reading the value throws, the result is
	 * false, meaning present.
	 */
	public boolean isMissing(Attribute atr) {
		try {
			if (atr == null) {
				return true;
			}
			return atr.getAccessor().get(this) == null;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Returns the corresponding element name of the current object
	 * using an attachment of the instance
	 *
	 * @param atr Attribute of an xmlobject whose value is either:
	 * * String
	 * * XMLElementCls
	 * * Collection of either of the above
	 *
	 * @return String - the element name associated with this attribute
	 */
	public String getChildName(Attribute atr) {
		// Set-valued attributes get an "s" appended, so an attachment text of Item on a set
		// attribute yields Items.
		try {
			String name = OpiUtil.getAtrAttachmentText(atr, elementAttachmentName);
			if (OpiUtil.isAnObjSet(atr)) {
				name += "s";
			}
			return name;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public static String getClassName(Attribute atr, String docType) {
		try {
			String className = null;
			Class cls = atr.getType();
			if (Collection.class.isAssignableFrom(cls)) {
				String elementType = OpiUtil.getAttachment(atr, elementTypeCN);
				if (elementType == null) {
					String msg = "Can't find " + elementTypeCN + " atch for atr: " +
							atr.getName() + " in class " + atr.getDeclaringClass().getName();
					throw new Exception(msg);
				}
				cls = Class.forName(elementType);
			}
			// abstract classes are resolved to the concrete class registered for the doc type
			if (OpiUtil.getAttachment(cls, OpiXmlData.typeAttachmentName).equals(
					"@@abstract@@")) {
				return OpiUtil.getClassByAttachment(cls, typeAttachmentName, docType);
			} else {
				className = cls.getName();
			}
			return className;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Starts from the parent, so it never returns this. It needs an exact class match: an ancestor
	 * of a subclass or superclass is skipped.
	 */
	public OpiXmlData getSameClassAncestor() {
		try {
			OpiXmlData p = getparent();
			Class thisClass = this.getClass();
			while (p != null) {
				if (thisClass == p.getClass()) {
					return p;
				}
				p = p.getparent();
			}
			return null;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Collects the nearest descendants of exactly this class; the search does not go below a
	 * match, so matches nested inside other matches are left out.
	 */
	public ListSet getSameClassDescendents() {
		try {
			ListSet objList = new TypedListSet(OpiXmlData.class);
			getDescendentsByClass(objList, this.getClass());
			return objList;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Appends matches to the given set and recurses only into children that did not match.
	 */
	private void getDescendentsByClass(ListSet io_objList, Class cls) {
		try {
			Iterator it = getGoodChildData().iterator();
			while (it.hasNext()) {
				OpiXmlData child = (OpiXmlData) it.next();
				if (cls == child.getClass()) {
					io_objList.add(child);
				} else {
					child.getDescendentsByClass(io_objList, cls);
				}
			}
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Copies every reflected attribute into a new instance of the same class. Primitives are
	 * copied through their typed accessors, and array attributes fall through every branch, so
	 * they stay unset in the copy. With cloneParent false, the parent is nulled for the duration,
	 * so the parent attribute reads as null and the copy starts detached.
	 */
	public OpiXmlData cloneObj(boolean cloneParent) {
		OpiXmlData myParent = getparent();
		try {
			if (!cloneParent) {
				setparent(null);
			}
			Class cls = this.getClass();
			OpiXmlData copy = (OpiXmlData) Factory.CreateAnon(cls);
			Attribute[] atrs = Attribute.getAttributes(cls);
			for (int i = 0; i < atrs.length; i++) {
				AttributeAccessor aa = AttributeAccessor.find(cls, atrs[i].getName());
				if (aa.isPrimitive() == false && aa.isArray() == false) {
					Object atrVal = aa.get(this);
					Object copyAtrVal = null;
					if (atrVal != null) {
						if (OpiXmlData.class.isAssignableFrom(atrVal.getClass())) {
							// The parent link is cloned with cloneParent true; other nested data
							// objects are cloned without their parent and attached to the copy.
							// Values that are neither data objects nor collections are shared
							// between original and copy, not duplicated.
							if (atrVal == myParent) {
								copyAtrVal = ((OpiXmlData) atrVal).cloneObj(true);
							} else {
								OpiXmlData childCopy = ((OpiXmlData) atrVal).cloneObj(false);
								if (childCopy != null) {
									childCopy.setparent(copy);
								}
								copyAtrVal = childCopy;
							}
						} else if (Collection.class.isAssignableFrom(atrVal.getClass())) {
							copyAtrVal = cloneCollection((Collection) atrVal, copy);
						} else {
							copyAtrVal = atrVal;
						}
						aa.set(copy, copyAtrVal);
					}
				} else if (atrs[i].getType() == Byte.TYPE) {
					aa.setByte(copy, aa.getByte(this));
				} else if (atrs[i].getType() == Short.TYPE) {
					aa.setShort(copy, aa.getShort(this));
				} else if (atrs[i].getType() == Integer.TYPE) {
					aa.setInt(copy, aa.getInt(this));
				} else if (atrs[i].getType() == Long.TYPE) {
					aa.setLong(copy, aa.getLong(this));
				} else if (atrs[i].getType() == Double.TYPE) {
					aa.setDouble(copy, aa.getDouble(this));
				} else if (atrs[i].getType() == Float.TYPE) {
					aa.setFloat(copy, aa.getFloat(this));
				} else if (atrs[i].getType() == Boolean.TYPE) {
					aa.setBoolean(copy, aa.getBoolean(this));
				} else if (atrs[i].getType() == Character.TYPE) {
					aa.setChar(copy, aa.getChar(this));
				}
			}
			// The parent link is restored on success here and also in the catch block, so the
			// original is never left detached.
			if (!cloneParent) {
				setparent(myParent);
			}
			return copy;
		} catch (Exception ex) {
			if (!cloneParent) {
				setparent(myParent);
			}
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Builds an empty collection of the same kind, through duplicateEmpty or the no-argument
	 * constructor. Data elements are cloned and attached to aParent, and other elements are
	 * shared. On any exception, including a null clone, the original collection is returned and
	 * shared, without a message.
	 */
	private static Object cloneCollection(Collection col, OpiXmlData aParent) {
		Object ret = null;
		if (col == null) {
			return null;
		}
		try {
			Class cls = col.getClass();
			if (Duplicatable.class.isAssignableFrom(cls)) {
				ret = ((Duplicatable) col).duplicateEmpty();
			} else {
				ret = cls.newInstance();
			}
			Iterator it = col.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (OpiXmlData.class.isAssignableFrom(obj.getClass())) {
					OpiXmlData copy = ((OpiXmlData) obj).cloneObj(false);
					copy.setparent(aParent);
					((Collection) ret).add(copy);
				} else {
					((Collection) ret).add(obj);
				}
			}
			return ret;
		} catch (Exception e) {
			return col;
		}
	}

	/**
	 * Like cloneCollection but always builds a TypedList, expects only data elements and lets
	 * exceptions reach the caller.
	 */
	private Collection cloneSet(Collection aSet, OpiXmlData aParent) {
		Collection ret = new TypedList(OpiXmlData.class);
		Iterator it = aSet.iterator();
		while (it.hasNext()) {
			OpiXmlData obj = ((OpiXmlData) it.next()).cloneObj(false);
			obj.setparent(aParent);
			ret.add(obj);
		}
		return ret;
	}

	/**
	 * Deep copies the children of this object, with all their descendents,
	 * into each of the given objects.
	 *
	 * This is used to cut and paste sub-trees.
	 * @param objs set of 0 or more objects that receive the copied children
	 */
	public void multiDeepCopyChildren(ListSet objs) {
		// Gives each target its own deep copy of this object's element pairs, stored under the
		// same names with putElement. The copies carry element structure only:
		// cloneObj_WithChildElmnts does not copy attribute values.
		if ((objs == null) || (objs.size() == 0)) {
			return;
		}
		try {
			Object child;
			Collection children = this.getElements().values();
			Iterator it = objs.iterator();
			while (it.hasNext()) {
				OpiXmlData objToGetKids = (OpiXmlData) it.next();
				Iterator childIt = children.iterator();

				while (childIt.hasNext()) {
					NameValuePair nvPair = (NameValuePair) childIt.next();
					child = nvPair.getValue();
					Object childCopy = null;
					// A collection value is stored as one pair holding the whole copied list,
					// whereas cloneObj_WithChildElmnts stores each copied element as its own pair.
					if (Collection.class.isAssignableFrom(child.getClass())) {
						childCopy = cloneSet_WithChildElmnts((Collection) child,
								objToGetKids);
					} else {
						childCopy = ((OpiXmlData) child).cloneObj_WithChildElmnts();
						((OpiXmlData) childCopy).setparent(objToGetKids);
					}

					NameValuePair newPair = new NameValuePair(nvPair.getName(), childCopy);
					objToGetKids.putElement(newPair);
				}
			}
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns the child objects held in the element name value pairs;
	 * values that are collections are flattened into the returned list.
	 */
	public List getGoodChildData() {
		// Flattens the element pairs: a→child1 and b→[child2, child3] give [child1, child2,
		// child3]. It returns a new ArrayList that the caller may change, or null if a pair value
		// is null.
		try {
			Collection goodChildren = getElements().values();
			ArrayList children = new ArrayList();
			Iterator it = goodChildren.iterator();
			while (it.hasNext()) {
				Object value = ((NameValuePair) it.next()).getValue();
				if (Collection.class.isAssignableFrom(value.getClass())) {
					children.addAll((Collection) value);
				} else {
					children.add(value);
				}
			}
			return children;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Appends the unconverted extra elements after the typed children; this relies on
	 * getGoodChildData returning a fresh, non-null list.
	 */
	protected List getChildData() {
		List children = getGoodChildData();
		children.addAll(getExtraElements());
		return children;
	}

	/**
	 * Creates a fresh instance and rebuilds only its element pairs, recursively, with parents
	 * pointing at the new objects; a rejected putElement makes the whole copy null.
	 */
	protected OpiXmlData cloneObj_WithChildElmnts() {
		try {
			OpiXmlData ret = (OpiXmlData) Factory.CreateAnon(this.getClass());
			Collection children = this.getElements().values();
			Iterator it = children.iterator();
			while (it.hasNext()) {
				Object copy;
				NameValuePair nvPair = (NameValuePair) it.next();
				Object c = nvPair.getValue();
				if (Collection.class.isAssignableFrom(c.getClass())) {
					copy = cloneSet_WithChildElmnts((Collection) c, ret);
					Iterator elmntIt = ((Collection) copy).iterator();
					while (elmntIt.hasNext()) {
						nvPair = new NameValuePair(nvPair.getName(), elmntIt.next());
						if (!ret.putElement(nvPair)) {
							return null;
						}
					}
				} else {
					copy = ((OpiXmlData) c).cloneObj_WithChildElmnts();
					((OpiXmlData) copy).setparent(ret);
					nvPair = new NameValuePair(nvPair.getName(), copy);
					if (!ret.putElement(nvPair)) {
						return null;
					}
				}
			}
			return ret;

		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns null, after reporting, if any element's copy fails.
	 */
	private static Collection cloneSet_WithChildElmnts(Collection c, OpiXmlData p) {
		try {
			Collection ret = new TypedList(OpiXmlData.class);
			Iterator it = c.iterator();
			while (it.hasNext()) {
				OpiXmlData obj = ((OpiXmlData) it.next()).cloneObj_WithChildElmnts();
				obj.setparent(p);
				ret.add(obj);
			}
			return ret;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Lists the attributes holding data children, using the same type test and skip list as
	 * removeAllChildren.
	 */
	public List getElementAtrs() {
		try {
			Attribute[] atrs = Attribute.getAttributes(this.getClass());
			List atrList = new TypedList(Attribute.class);
			int count = atrs.length;
			for (int i = 0; i < count; ++i) {
				Attribute atr = atrs[i];
				String atrName = atr.getName();
				if (atrName.equals("parameters")) {
					continue;
				}
				if (atrName.equals("expansion")) {
					continue;
				}
				if (atrName.equals("parent")) {
					continue;
				}
				Class relClass = atr.getType();
				boolean isCollection = Collection.class.isAssignableFrom(relClass);
				if (isCollection) {
					relClass = atr.getElementType();
				}
				if (OpiXmlData.class.isAssignableFrom(relClass)) {
					atrList.add(atr);
				}
			}
			return atrList;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * The cache key is the class's toString, "__", then OpiService.encoding, while the grammar
	 * itself is given OpiUtil.xmlEncoding. The first instance to ask becomes the cached grammar's
	 * root for every later caller of that class.
	 */
	protected Grammar getGrammarFromHashMap() {
		try {
			Class cls = this.getClass();
			Grammar gr = (Grammar) OpiGrammars.get(cls + "__" + OpiService.encoding);
			if (gr == null) {
				// A class that does not override getGeneralGrammar gets null here, so setRoot
				// fails and the method returns null without caching anything.
				gr = getGeneralGrammar();
				gr.setRoot(this);
				gr.setEncoding(OpiUtil.xmlEncoding);
				OpiGrammars.put(cls + "__" + OpiService.encoding, gr);
			}
			return gr;
		} catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns null in this class; subclasses supply the grammar that getGrammarFromHashMap caches.
	 */
	public Grammar getGeneralGrammar() throws IllegalValueException {
		return null;
	}
}
