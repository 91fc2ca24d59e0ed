/*
 * Collects the name attribute of each picture element, in document order, as a SAX parser streams
 * a category's XML. parse must run before getlist, which returns the list it filled.
 */
package com.MySAXParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a category's own index: one {@code <picture name=""/>} element a picture file.
 */
public class MySAXParser1 extends DefaultHandler
{
	/**
	 * Calls to parse accumulate here, because nothing resets the list.
	 */
	private List<String> list = new ArrayList<String>();

	public void parse(InputStream input) throws ParserConfigurationException, SAXException, IOException
	{
		SAXParserFactory.newInstance().newSAXParser().parse(input, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if ("picture".equals(qName))
		{
			// An element without a name attribute adds null.
			list.add(attributes.getValue("name"));
		}
	}

	public List<String> getlist()
	{
		return list;
	}
}
