package evvavik.pub;

import android.content.Context;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import evvavik.ou7401an.SharedPrefsUtil;

/**
 * Reads the registration server's XML replies for RegHttpTask. External entities are not
 * resolved, as in SurfaceDrawActivity.internetFunction. A reply that does not parse gives
 * nothing.
 */
public class ParseXMLString {

	/**
	 * The element names are preference keys: the text of the first element of each name is
	 * stored under that name. Names the reply lacks leave their preference as it was.
	 */
	public static void getNodeData(Context context, String xml, String[] nodesName) {
		Document doc = parse(xml);
		if (doc == null)
			return;
		for (String name : nodesName) {
			NodeList nl = doc.getElementsByTagName(name);
			if (nl.getLength() > 0)
				SharedPrefsUtil.putValue(context, name, nl.item(0).getTextContent());
		}
	}

	/**
	 * The text of the reply's first message-code element (the name follows the server's other
	 * hyphenated element names), or null.
	 */
	public static String messageCode(String xml) {
		String[] code = modelName(xml, "message-code");
		String messageCode = code.length > 0 ? code[0] : null;
		System.out.println("message-code: " + messageCode);
		return messageCode;
	}

	/** The text of every element of that name, in document order; empty when there is none. */
	public static String[] modelName(String xml, String nodeName) {
		Document doc = parse(xml);
		if (doc == null)
			return new String[0];
		NodeList nl = doc.getElementsByTagName(nodeName);
		String[] names = new String[nl.getLength()];
		for (int i = 0; i < names.length; i++)
			names[i] = nl.item(i).getTextContent();
		return names;
	}

	private static Document parse(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			db.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			return db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
