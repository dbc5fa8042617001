/*
 * Keeps an entity's attribute map in line with the classes it instantiates. Adding or removing a
 * class recomputes the map: keys that no class offers are dropped, keys that are missing gain the
 * inherited value, and keys already present keep their current value, including one set by
 * SetAttribute. SetAttribute may add a key that no class has, and the next class change then
 * removes it.
 */
package selsator.xmlImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class XmlSelsatorConcreteEntity implements Serializable {
	private static final long serialVersionUID = 2598024876845282450L;
	protected String name;
	protected Set<XmlSelsatorClass> instanciatedClasses = new HashSet<XmlSelsatorClass>();
	protected HashMap<String,String> attributes = new HashMap<String,String>();
	
	public XmlSelsatorConcreteEntity(String name) {
		this.name = name;
	}
	
	public String GetName() {
		return name;
	}
	
	public void SetName(String name) {
		this.name = name;
	}
	
	public void AddClass(XmlSelsatorClass selsatorClass) {
		instanciatedClasses.add(selsatorClass);
		ComputeAttributeSet();
	}
	
	public void RemoveClass(XmlSelsatorClass selsatorClass) {
		instanciatedClasses.remove(selsatorClass);
		ComputeAttributeSet();
	}
	
	public Set<XmlSelsatorClass> GetClasses() {
		return instanciatedClasses;
	}
	
	/**
	 * Only AddClass and RemoveClass call this, so later changes to a class's attributes reach the
	 * map at the next class change. Where two classes give one key, the class visited later in the
	 * HashSet wins. Example: classes give {a=1,b=2} and the map holds {a=9,c=3}, so c is removed,
	 * a keeps 9 and b=2 is added.
	 */
	private void ComputeAttributeSet() {
		HashMap<String,String> inheritedAttributes = new HashMap<String, String>();
		for(XmlSelsatorClass selsatorClass : instanciatedClasses) 
			inheritedAttributes.putAll(selsatorClass.GetAttributes());
		
		// Keys are gathered first, because removing them while iterating the entry set would throw
		// ConcurrentModificationException.
		Set<String> attributesToRemove = new HashSet<String>();
		for(Map.Entry<String,String> entry : attributes.entrySet()) {
			if(!inheritedAttributes.containsKey(entry.getKey()))
				attributesToRemove.add(entry.getKey());
		}
		
		for(String attributeName : attributesToRemove)
			attributes.remove(attributeName);
		
		for(Map.Entry<String,String> entry : inheritedAttributes.entrySet()) 
			if(!attributes.containsKey(entry.getKey()))
				attributes.put(entry.getKey(), entry.getValue());
	}
	
	public void SetAttribute(String key, String value) {
		attributes.put(key, value);
	}
	
	public String GetAttribute(String key) {
		return attributes.get(key);
	}
	
	public Map<String, String> GetAttributes() {
		return attributes;
	}
}
