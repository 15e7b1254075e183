package com.velsarel.common;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

	/**
	 * Parses a server reply; null when the text is not well-formed XML.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			// Any parse or configuration error gives null, and callers must check for it.
			return null;
		}
	}

	/**
	 * Text of the first element named tag under e, or "" when there is none.
	 */
	public String getValue(Element e, String tag) {
		NodeList n = e.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		// This takes the first match in document order at any depth. Nested text is concatenated.
		return n.item(0).getTextContent();
	}
}
