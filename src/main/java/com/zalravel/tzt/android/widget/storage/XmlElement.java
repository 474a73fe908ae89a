/*
 * Wraps one DOM Element and offers lookups of its child elements, text, CDATA and attributes.
 * parse or parseString builds a document from a stream or string and, on success, points element
 * at the root. Methods that read or change element need one of these parse calls, or the Element
 * constructor, to have set it first. Helpers that take a Node work on that node and leave element
 * alone. Child lists come back as an XmlElementList of new wrappers around the same DOM nodes.
 */
package com.zalravel.tzt.android.widget.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML读处理 <br>
 * <br>
 * <br>
 * 用于频繁需要构造 XML 树的情景 <br>
 * 
 */
public class XmlElement {

	/**
	 * XML 工厂
	 */
	private DocumentBuilderFactory factory = null;
	/**
	 * 建立器
	 */
	private DocumentBuilder builder = null;
	/**
	 * 文档
	 */
	private Document document = null;
	
	/**
	 * element, 就是所得到的xml节点，节点名称为成员
	 */
	public Element element = null;
	
	/**
	 * 空构造
	 * 
	 */
	public XmlElement() {
		
	}
	
	/**
	 * 以已有元素构造
	 * 
	 * @param element
	 */
	public XmlElement(Element element) {
		this.element = element;
	}
	
	/**
	 * 取标签名称
	 * 
	 * @return
	 */
	public String getTagName() {
		return element.getTagName();
	}

	/**
	 * 取文本
	 * 
	 * @return
	 */
	public String getText() {
		return collectText(element);
	}

	/**
	 * 收集节点下直接子文本节点的内容
	 * 
	 * @param node
	 * @return
	 */
	public static String collectText(Node node) {

		// Only direct text children are joined, leaving out text inside nested elements and CDATA
		// sections. Example: <a>x<b>y</b>z</a> gives "xz".
		NodeList cn = node.getChildNodes();

		int len = cn.getLength();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; ++i) {
			Node item = cn.item(i);

			// 文本
			if (item.getNodeType() == Node.TEXT_NODE) {
				sb.append(item.getNodeValue());
			}
		}
		return sb.toString();
	}

	/**
	 * 取 CDATA
	 * 
	 * @return
	 */
	public String getCData() {
		return collectCData(element);
	}

	/**
	 * 收集节点下直接子 CDATA 节点的内容
	 * 
	 * @param node
	 * @return
	 */
	public String collectCData(Node node) {

		// Counterpart of collectText that keeps only direct CDATA sections, so
		// <a>x<![CDATA[y]]></a> gives "y".
		NodeList cn = node.getChildNodes();

		int len = cn.getLength();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; ++i) {
			Node item = cn.item(i);

			// CDATA
			if (item.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(item.getNodeValue());
			}
		}
		return sb.toString();
	}

	/**
	 * 获取指定结点的结点名
	 * 
	 * @return
	 */
	public String getNodeName() {
		return element.getNodeName();
	}

	/**
	 * 解析XML流, 成功后 element 为根节点
	 * 
	 * @param source
	 * @return
	 */
	public boolean parse(InputStream source) {
		return parse(new InputSource(source));
	}

	/**
	 * 解析XML源, 成功后 element 为根节点
	 * 
	 * @param source
	 * @return
	 */
	public boolean parse(InputSource source) {
		try {
			factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			try {
				// External general and parameter entities are turned off so the parser does not
				// load outside content; a parser that lacks these features keeps its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时沿用默认设置
			}

			builder = factory.newDocumentBuilder();

			document = builder.parse(source);

			// On success element is the root; on failure element keeps whatever it held before.
			element = document.getDocumentElement();

			return true;
		} catch (SAXException e) {
			return false;
		} catch (ParserConfigurationException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			// The return in finally overrides the try's result, so any path that leaves document
			// or element null returns false. On success the parser objects are dropped and only
			// element is kept.
			if (document == null || element == null) {
				document = null;
				return false;
			} else {
				document = null;
				builder = null;
				factory = null;
			}
		}
	}

	/**
	 * 按标签名查找所有元素
	 * 
	 * @param tag
	 * @return
	 */
	public NodeList findElements(String tag) {
		// Searches all descendants of element in document order, not just direct children.
		return element.getElementsByTagName(tag);
	}

	/**
	 * 寻找名称为tag的子标签集
	 * 
	 * @param node
	 * @param tag
	 * @return
	 */
	public NodeList findChildElements(Node node, String tag) {
		NodeList result;

		// For an element, tag matches descendants at any depth; for any other node the tag is
		// ignored and all direct children are returned.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element e = (Element) node;

			result = e.getElementsByTagName(tag);
		} else {
			result = node.getChildNodes();
		}

		return result;
	}

	/**
	 * 在名称为node的标签中寻找名称为attribute的属性的值
	 * 
	 * @param node
	 * @param attribute
	 * @return
	 */
	public String getAttributeValue(Node node, String attribute) {
		try {
			// A missing attribute, a non-element node and any exception all give an empty string,
			// so callers cannot tell absence from an empty value.
			NamedNodeMap attributeMap = node.getAttributes();
			if (attributeMap == null)
				return "";

			Node attributeNode = attributeMap.getNamedItem(attribute);

			if (attributeNode == null)
				return "";

			return attributeNode.getNodeValue();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 在名称为node的标签中寻找名称为attribute的属性，并把其值设为value
	 * 
	 * @param node
	 * @param attribute
	 * @param value
	 * @return
	 */
	public boolean setAttributeValue(Node node, String attribute, String value) {
		try {
			// Only an existing attribute is changed; a missing one is not created, and false is
			// returned.
			NamedNodeMap attributeMap = node.getAttributes();
			if (attributeMap == null)
				return false;

			Node attributeNode = attributeMap.getNamedItem(attribute);

			if (attributeNode == null)
				return false;

			attributeNode.setNodeValue(value);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 在标签为element的标签中寻找名称为attribute的属性，并把其值设为value
	 * 
	 * @param attribute
	 * @param value
	 * @return
	 */
	public boolean setAttribute(String attribute, String value) {
		try {
			if (element == null) {
				return false;
			}
			// As in setAttributeValue, only attributes already present are updated.
			if (element.hasAttribute(attribute)) {
				element.setAttribute(attribute, value);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 找到指定标签，并返回第一个句柄，没有该标签时，返回空
	 * 
	 * @param tag
	 * @return
	 */
	public Node findFirstElement(String tag) {

		// Searches descendants in document order, excluding element itself.
		NodeList elements = element.getElementsByTagName(tag);

		if (elements.getLength() < 1)
			return null;

		return elements.item(0);

	}

	/**
	 * 
	 * 查找第一个同名结点
	 * 
	 */
	public static Node getChildNode(Node node, String tag) {
		// Looks at direct children only, matched by exact node name; the first match wins, and no
		// children gives null.
		NodeList nl = node.getChildNodes();
		if (nl.getLength() > 0)
			for (int i = 0; i < nl.getLength(); ++i) {
				Node n = nl.item(i);
				if (tag.equals(n.getNodeName()))
					return n;
			}
		else
			return null;

		return null;

	}

	/**
	 * 查找结点
	 */
	public static String getChildText(Node node, String tag) {
		Node n = getChildNode(node, tag);

		if (n == null)
			return "";

		String text = collectText(n);

		if (text == null)
			return "";

		return text;
	}

	/**
	 * 找到第一个名称为tag的标签并返回，没有找到时候，返回空
	 * 
	 * @param tag
	 * @return
	 */
	public XmlElement getChildElement(String tag) {

		XmlElement returnValue = null;

		// Descendants are searched in document order, so a nested match that comes earlier is
		// returned ahead of a later direct child. The wrapper holds the same DOM node, not a copy.
		NodeList elements = element.getElementsByTagName(tag);

		if (elements.getLength() < 1)
			return null;

		returnValue = new XmlElement();

		returnValue.element = (Element) elements.item(0);

		return returnValue;
	}

	/**
	 * 找到第一个名称为tag的标签，并返回该标签下取得的数据，没有名称为tag的标签时，返回空
	 * 
	 * @param tag
	 * @return
	 */
	public String getChildElementText(String tag) {
		XmlElement e = getChildElement(tag);
		if (e == null)
			return "";
		else
			return e.getText();

	}

	/**
	 * 
	 * 将字符换转换成xml
	 * 
	 * @param src
	 * @return
	 */
	public boolean parseString(String src) {
		if (src == null || src.length() <= 0) {
			return false;
		}

		// The parser reads the characters themselves, so an encoding named in the XML declaration
		// does not apply. Null or empty input returns false and leaves element unchanged.
		return parse(new InputSource(new StringReader(src)));
	}

	/**
	 * 获取当前节点的所哟孩子节点
	 * 
	 * @return
	 */
	public NodeList getChildNodes() {
		return element.getChildNodes();
	}

	/**
	 * 获取分节点的孩子节点
	 * 
	 * @param node
	 * @return
	 */
	public NodeList childNodesOf(Node node) {
		return node.getChildNodes();
	}

	/**
	 * 获取属性值
	 * 
	 * @param attr
	 * @return
	 */
	public String getAttribute(String attr) {
		String value = element.getAttribute(attr);
		return (null == value) ? "" : value;
	}

	/**
	 * 找到指定标签，并返回第一个标签的数据，没有标签时，返回空
	 * 
	 * @param tag
	 * @return
	 */
	public String getFirstElementText(String tag) {

		Node node = findFirstElement(tag);

		if (node == null)
			return "";

		return collectText(node);
	}

	/**
	 * 获得节点的额属性
	 * 
	 * @param node
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public Hashtable<String, String> getAttributeMap(Node node) {
		// A Hashtable rejects null keys and values; if that throws, the exception is caught and
		// the entries gathered so far are returned.
		Hashtable<String, String> returnValue = new Hashtable<String, String>(0);

		try {
			NamedNodeMap attributeMap = node.getAttributes();
			if (attributeMap == null)
				return returnValue;

			int len = attributeMap.getLength();

			for (int i = 0; i < len; ++i) {
				Node attributeNode = attributeMap.item(i);

				if (attributeNode == null)
					return returnValue;

				returnValue.put(attributeNode.getNodeName(), attributeNode.getNodeValue());
			}
			return returnValue;
		} catch (Exception e) {
			return returnValue;
		}
	}

	/**
	 * 取得子结点列表
	 * 
	 * @return
	 */
	public XmlElementList getChildElements() {
		Element parent = element;

		XmlElementList returnvalue = new XmlElementList();

		if (parent != null) {
			NodeList childs = parent.getChildNodes();
			int len = childs.getLength();
			for (int i = 0; i < len; ++i) {
				Node child = childs.item(i);
				// Only element children are wrapped, so text, comments and CDATA are skipped; a
				// null element gives an empty list.
				switch (child.getNodeType()) {
				case Node.ELEMENT_NODE:
					if (child.getNodeName().equalsIgnoreCase("")) {
					} else {
						try {
							returnvalue.add(new XmlElement((Element) child));
						} catch (Exception ee) {

						}
					}
					break;
				}
			}
			return returnvalue;
		} else {

			return returnvalue;
		}
	}

	/**
	 * 寻找名称为tag的子标签集
	 * 
	 * @param tag
	 * @return
	 */
	public XmlElementList getChildElementsByTag(String tag) {
		Element parent = element;

		XmlElementList returnvalue = new XmlElementList();

		if (parent != null) {
			NodeList childs = parent.getChildNodes();
			int len = childs.getLength();
			for (int i = 0; i < len; ++i) {
				Node child = childs.item(i);

				if (child != null) {
					// Direct children only, with a case-insensitive name match, unlike
					// getChildNode. A matching node that is not an element fails the cast and is
					// silently skipped.
					if (child.getNodeName().equalsIgnoreCase(tag)) {
						try {
							returnvalue.add(new XmlElement((Element) child));
						} catch (Exception ee) {
						}
					}
				}

			}
			return returnvalue;
		} else {

			return returnvalue;
		}
	}
}
