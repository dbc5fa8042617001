package selsator.xmlImpl;

import java.io.File;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import selsator.AbstractSelsatorPolicy;
import selsator.SelsatorPolicyFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Factory for the XML-backed policy implementation. The file helpers here only inspect a
 * document's root, name or information; they do not load a policy.
 */
public class XmlSelsatorPolicyFactory extends SelsatorPolicyFactory {
	/**
	 * Implements the SelsatorPolicyFactory factory method to create an xmlImpl policy.
	 * @param name policy's name
	 * @return xmlImpl policy.
	 */
	@Override
	public AbstractSelsatorPolicy CreatePolicy(String name) {
		return new XmlSelsatorPolicy(name);
	}

	/**
	 * Returns a set containing Strings describing all the parameters aimed
	 * to change a concrete implementation (in order to tune the implementation
	 * depending on the environment, or to obtain new features) of the API.
	 * @return set of strings describing parameters.
	 */
	@Override
	public Set<String> GetParameters() {
		// This implementation exposes no tuning parameters. A new empty set is built on every
		// call.
		return new HashSet<String>();
	}

	/**
	 * Returns the type of the xmlImpl class.
	 * @return class type.
	 */
	@Override
	public Class<?> GetPolicyClass() {
		return XmlSelsatorPolicy.class;
	}

	/**
	 * Returns a String describing the current SelsaTor implementation.
	 * @return String describing the xmlImpl implementation.
	 */
	@Override
	public String GetPolicyType() {
		return "XmlSelsatorPolicy";
	}

	/**
	 * Returns a String describing the current implementation. The description should contain at least:
	 * -this implementation's name,
	 * -main features,
	 * -adopted tactic for the inference process,
	 * -whether the implementation supports the generation of consistent concrete views,
	 * -whether the policy should be interpreted as an open ou close policy,
	 * -whether the implementation supports AdSelsaTor.
	 * @return description of the purposed implementation.
	 */
	@Override
	public String About() {
		return "This implementation uses the join/fork framework from java 7 to infer the concrete policies. This implementation has been designed to provide high performance both while editing the policy or evaluating it. Policies are stored as xml files. This implementation includes a full AdSelsaTor implementation.";
	}

	// external entities and external DTDs are not resolved
	private static DocumentBuilderFactory NewDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// setFeature throws ParserConfigurationException if the parser does not recognise a
		// feature. Every caller catches it, so the file is then reported as unreadable.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return dbf;
	}

	/**
	 * Checks whether the supplied file can be read by the xmlImpl implementation,
	 * returns true if it does, returns false otherwise.
	 * @param pathToFile path to the file.
	 * @return true if the file represents a xmlImpl policy.
	 */
	@Override
	public boolean ReadablePolicyFile(String pathToFile) {
		// Any parse or I/O failure counts as unreadable. Only the root element's name is checked,
		// exactly and case-sensitively.
		try {
			DocumentBuilderFactory dbf = NewDocumentBuilderFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new File(pathToFile));
			doc.getDocumentElement().normalize();
			if(doc.getDocumentElement().getNodeName().equals("XmlSelsatorPolicy"))
				return true;
			else
				return false;
		}
		catch(Exception e) {
			return false;
		}
	}

	/**
	 * Checks whether the supplied String can be readed by the xmlImpl implementation,
	 * returns true if it does, returns false otherwise.
	 * @param policyAsString String containing the policy.
	 * @return true if the String represents a xmlImpl policy.
	 */
	@Override
	public boolean ReadablePolicyString(String policyAsString) {
		try {
			DocumentBuilderFactory dbf = NewDocumentBuilderFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(policyAsString));
			Document doc = db.parse(is);
			if(doc.getDocumentElement().getNodeName().equals("XmlSelsatorPolicy"))
				return true;
			else
				return false;
		}
		catch(Exception e) {
			return false;
		}
	}

	/**
	 * Is assumed to return a String describing the information data contained in the specified file. It
	 * is intended to provide meaningful and valuable information about the policy itself, including
	 * the policy name and author, its usage - purpose, and/or any information allowing the potential
	 * user to efficiently gain insight of the published policy.
	 * @param pathToFile path to the policy file.
	 * @return String describing the policy (or an error message describing the failure reason).
	 */
	@Override
	public String GetPolicyDesciptionFromFile(String pathToFile) {
		try {
			DocumentBuilderFactory dbf = NewDocumentBuilderFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new File(pathToFile));
			// normalize merges adjacent text nodes, so the first child of "information" carries
			// the whole text.
			doc.getDocumentElement().normalize();
			// getElementsByTagName searches all descendants, so the first "information" element
			// anywhere under the root is used. If there is none, item(0) is null and the resulting
			// NullPointerException ends in the error string.
			return getCharacterDataFromElement((Element)doc.getDocumentElement().getElementsByTagName("information").item(0));
		}
		catch(Exception e) {
			return "could not read policy information";
		}
	}
	
	/**
	 * Returns the first child's data only when that child is character data; for example,
	 * <name>abc</name> gives "abc". An empty element, or one that starts with a child element,
	 * gives "?".
	 */
	public String getCharacterDataFromElement(Element element) {
	    Node child = element.getFirstChild();
	    if (child instanceof CharacterData) {
	       CharacterData cd = (CharacterData) child;
	       return cd.getData();
	    }
	    return "?";
	}

	/**
	 * Is assumed to return a String describing the name of a specified policy file.
	 * @param pathToFile path to the policy file.
	 * @return String describing the policy file name (or an error message describing the failure reason).
	 */
	@Override
	public String GetPolicyNameFromFile(String pathToFile) {
		try {
			DocumentBuilderFactory dbf = NewDocumentBuilderFactory();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new File(pathToFile));
			doc.getDocumentElement().normalize();
			// Takes the first "name" element at any depth under the root, not only a direct child.
			return getCharacterDataFromElement((Element)doc.getDocumentElement().getElementsByTagName("name").item(0));
		}
		catch(Exception e) {
			return "could not read policy information";
		}
	}

	/**
	 * Returns a boolean representing whether the implementation supports AdSelsaTor (Administrative Selsator).
	 * @return true if the Selsator policy supports AdSelsator.
	 */
	@Override
	public boolean AdorbacSupported() {
		return true;
	}

	/**
	 * Returns the file extension used to identify classes of Selsator concrete policies.
	 * @return string defining the file extension.
	 */
	@Override
	public String GetFileExtension() {
		// Returned without a leading dot.
		return "pof";
	}
}
