// Stand-in for the VoIP/IM SDK, which can't be had: reads the cloud's XML (a root element whose children hold the values)
// and lets each parser build its object from the values by tag name (the root's "var" attribute as "var").
package com.synelix.sdk.net;

import com.synelix.sdk.exception.CCPXmlParserException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public abstract class XmlParser {

	public Object doParser(int type, InputStream in) throws CCPXmlParserException {
		Map<String, String> values = new HashMap<String, String>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			values.put("var", root.getAttribute("var"));
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					values.put(n.getNodeName(), n.getTextContent());
				}
			}
		} catch (Exception e) {
			throw new CCPXmlParserException("xml解析失败: " + e.getMessage());
		}
		return build(type, values);
	}

	protected abstract Object build(int type, Map<String, String> values) throws CCPXmlParserException;
}
