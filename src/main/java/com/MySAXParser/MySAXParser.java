/*
 * Builds the category index from XML as a SAX parser streams it. parse hands this handler to a new
 * parser, startElement adds one PictureInfo for each category element in document order, and
 * getResult returns the list afterwards.
 */
package com.MySAXParser;

import com.MyInfo.PictureInfo;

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
 * Reads the category index: one {@code <category name="" count="" url=""/>} element a category.
 */
public class MySAXParser extends DefaultHandler
{
	/**
	 * The list is never cleared, so a second parse call on the same instance appends to the first
	 * result.
	 */
	private List<PictureInfo> result = new ArrayList<PictureInfo>();

	public void parse(InputStream input) throws ParserConfigurationException, SAXException, IOException
	{
		SAXParserFactory.newInstance().newSAXParser().parse(input, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if ("category".equals(qName))
		{
			// A missing attribute arrives as null, because Attributes.getValue returns null for a
			// name that is absent.
			result.add(new PictureInfo(attributes.getValue("name"), attributes.getValue("count"),
					attributes.getValue("url")));
		}
	}

	public List<PictureInfo> getResult()
	{
		// Returns the live list rather than a copy, so changes the caller makes are seen by this
		// parser too.
		return result;
	}
}
