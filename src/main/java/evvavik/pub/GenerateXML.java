/*
 * Builds a small DOM tree from the static vData entries and serializes it into a string. generate
 * creates an outer element named by MainStr that holds one element named by RootStr, with one
 * child element per "name$value" entry. print walks the tree depth-first and appends to the static
 * xmlString, which the constructor clears. getXmlString runs these steps in order, so vData must
 * be filled before it is called.
 */
package evvavik.pub;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GenerateXML {

	/**
	 * Static, so every instance appends to the same buffer.
	 */
	private static String xmlString;

	public GenerateXML() {
		setXmlString("");
	}

	public static Vector<String> vData;

	public void generate(String MainStr, String RootStr) {
		Element root_node, main;
		Document document = null;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.newDocument();
			this.doc = document;
		} catch (Exception e) {
			System.out.println("Error " + e);
		}
		main = document.createElement(MainStr);
		main.appendChild(document.createTextNode("\n"));
		root_node = document.createElement(RootStr);

		// each entry is "name$value"
		for (int i = 0; i < vData.size(); i++) {
			String data = vData.elementAt(i);
			// Only the first two $-separated tokens are used. The literal value "null" becomes
			// empty, so "city$null" yields <city></city>.
			StringTokenizer st = new StringTokenizer(data, "$");
			String Node_name = st.nextToken();
			String Node_data = st.nextToken();
			if (Node_data.equals("null")) {
				Node_data = "";
			}
			// The newlines around each item mean that entries a$1 and b$2 produce
			// <main>\n<root>\n<a>1</a>\n\n<b>2</b>\n</root>\n</main> after the declaration line.
			root_node.appendChild(document.createTextNode("\n"));
			Element item = document.createElement(Node_name);
			item.appendChild(document.createTextNode(Node_data));
			root_node.appendChild(item);
			root_node.appendChild(document.createTextNode("\n"));
		}

		main.appendChild(root_node);
		main.appendChild(document.createTextNode("\n"));
		document.appendChild(main);
	}

	/**
	 * Set by generate and walked by print, so print needs generate to run first.
	 */
	Document doc;

	/**
	 * Depth-first serialization. Text is escaped; attribute values are appended exactly as stored,
	 * with no escaping.
	 */
	private void walk(Node n) {
		switch (n.getNodeType()) {
		case Node.ELEMENT_NODE:

			addXmlString('<' + n.getNodeName());

			NamedNodeMap nnm = n.getAttributes();
			if (nnm != null) {
				int len = nnm.getLength();
				Attr attr;
				for (int i = 0; i < len; i++) {
					attr = (Attr) nnm.item(i);
					addXmlString(' ' + attr.getNodeName() + "=\""
							+ attr.getNodeValue() + '"');
				}
			}

			addXmlString(">");
			break;
		case Node.TEXT_NODE:
			addXmlString(escapeText(n.getNodeValue()));
			break;
		case Node.CDATA_SECTION_NODE:
			addXmlString("<![CDATA[" + n.getNodeValue() + "]]>");
			break;
		case Node.ENTITY_REFERENCE_NODE:
			addXmlString('&' + n.getNodeName() + ';');
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			addXmlString("<?" + n.getNodeName());

			String data = n.getNodeValue();
			{
				if (data != null && data.length() > 0) {
					addXmlString(" ");
					addXmlString(data);
				}
			}
			addXmlString("?>");
			break;
		case Node.DOCUMENT_NODE:
			String encoding = "UTF-8";
			addXmlString("<?xml version=\"1.0\" encoding=\"" + encoding
					+ "\"?>" + "\r\n");
			break;
		}

		// Children are written after the opening tag and before the closing one. An element with
		// no children still gets a separate closing tag, never the <x/> form.
		for (Node child = n.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			walk(child);
		}

		if (n.getNodeType() == Node.ELEMENT_NODE) {
			addXmlString("</" + n.getNodeName() + ">");
		}
	}

	private static String escapeText(String s) {
		// & is replaced first, so the ampersands added by &lt; and &gt; are not escaped again. For
		// example, "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void print() {
		walk(doc);
	}

	public static String getXmlString(String MainStr, String RootStr) {
		GenerateXML gxml = new GenerateXML();
		gxml.generate(MainStr, RootStr);
		gxml.print();
		return xmlString;
	}

	public void setXmlString(String xmlString) {
		this.xmlString = xmlString;
	}

	public void addXmlString(String data) {
		this.xmlString += data;
	}

}
