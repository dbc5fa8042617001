package selsator.xmlImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A named class in a hierarchy that allows several parents. allAttributes caches the class's own
 * attributes merged with the merged attributes of its direct super-classes; an own value wins over
 * an inherited one. ComputeAttributeSet rebuilds it, and the caches of the sub-classes when it
 * changed.
 */
public class XmlSelsatorClass implements Serializable {
	private static final long serialVersionUID = -2927585695680878816L;
	private String name;
	private Set<XmlSelsatorClass> superClasses = new HashSet<XmlSelsatorClass>();
	private Set<XmlSelsatorClass> subClasses = new HashSet<XmlSelsatorClass>();
	private Map<String,String> attributes = new HashMap<String, String>();
	private Map<String,String> allAttributes = new HashMap<String, String>();
	
	public XmlSelsatorClass(String name) {
		this.name = name;
	}
	
	public String GetName() {
		return name;
	}
	
	public void SetName(String name) {
		this.name = name;
	}
	
	/**
	 * Links both directions. The parent's merged attributes are copied at this moment, and the
	 * parent's later changes reach this class and its sub-classes.
	 */
	public void AddSuperClass(XmlSelsatorClass superClass) {
		superClasses.add(superClass);
		superClass.AddSubClass(this);
		ComputeAttributeSet();
	}
	
	public void RemoveSuperClass(XmlSelsatorClass superClass) {
		superClasses.remove(superClass);
		superClass.RemoveSubClass(this);
		ComputeAttributeSet();
	}
	
	/**
	 * Each parent is unlinked before the set is cleared, because the loop still needs the set's
	 * contents.
	 */
	public void RemoveSuperClasses() {
		for(XmlSelsatorClass superClass : superClasses) {
			superClass.RemoveSubClass(this);
		}
		superClasses.clear();
		ComputeAttributeSet();
	}
	
	public Set<XmlSelsatorClass> GetSuperClasses() {
		return superClasses;
	}
	
	public Set<XmlSelsatorClass> GetSubClasses() {
		return subClasses;
	}
	
	private void AddSubClass(XmlSelsatorClass subClass) {
		subClasses.add(subClass);
	}
	
	private void RemoveSubClass(XmlSelsatorClass subClass) {
		subClasses.remove(subClass);
	}

	public void AddAttribute(String key, String value) {
		attributes.put(key, value);
		ComputeAttributeSet();
	}

	public void RemoveAttribute(String key) {
		attributes.remove(key);
		ComputeAttributeSet();
	}	
	
	public void RemoveAttributes() {
		attributes.clear();
		ComputeAttributeSet();
	}
	
	public String GetAttribute(String key) {
		return allAttributes.get(key);
	}
	
	public Map<String,String> GetAttributes() {
		return allAttributes;
	}
	
	public Map<String,String> GetNonInheritedAttributes() {
		return attributes;
	}
	
	public String SetAttribute(String key, String value) {
		String previous = allAttributes.get(key);
		AddAttribute(key, value);
		return previous;
	}
	
	private void ComputeAttributeSet() {
		Map<String,String> previous = new HashMap<String, String>(allAttributes);
		allAttributes.clear();
		allAttributes.putAll(attributes);
		// Reads each super-class's cached merged map. Inherited values are therefore only as
		// current as those caches.
		for(XmlSelsatorClass superClass : superClasses) {
			for(Map.Entry<String,String> entry : superClass.GetAttributes().entrySet())
				allAttributes.putIfAbsent(entry.getKey(), entry.getValue());
		}
		// Only a changed cache goes down, so a loop of super-classes ends.
		if(!allAttributes.equals(previous))
			for(XmlSelsatorClass subClass : subClasses)
				subClass.ComputeAttributeSet();
	}
	
	private void NotifyDestruction(XmlSelsatorClass subClass) {
		subClasses.remove(subClass);
	}
	
	/**
	 * Removes this class from each parent's sub-class set, so later attribute changes on a parent
	 * no longer recompute it.
	 */
	public void Destroy() {
		for(XmlSelsatorClass superClass : superClasses)
			superClass.NotifyDestruction(this);
	}
	
	/**
	 * Identity is the name alone, which must be non-null. Renaming a class while it sits in a
	 * superClasses or subClasses set leaves it in the wrong hash bucket.
	 */
	public int hashCode() {
		return name.hashCode();
	}
	
	public boolean equals(Object other) {
		if(other instanceof XmlSelsatorClass) {
			XmlSelsatorClass c = (XmlSelsatorClass)other;
			return name.equals(c.name);
		}
		else
			return false;
	}
}
