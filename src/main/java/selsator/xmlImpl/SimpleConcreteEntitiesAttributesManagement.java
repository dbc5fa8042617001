/*
 * Keeps an in-memory registry of named concrete entities (subjects, actions, objects) and named
 * classes, and answers queries over it. Entities are created by the Add methods and classes by
 * CreateClass; AssignConcreteEntityToClass links an entity to a class, and the super-class methods
 * link classes to one another. Each entity lookup searches subjects, then actions, then objects,
 * and uses the first map that holds the name. Subjects also count as objects: IsObject, GetObjects
 * and RenameObject accept them, and AddSubject refuses a name already taken by an object. Class
 * assignment changes, and instance attribute values that differ from the stored one, are reported
 * to the associated policy through NotifyConcreteEntityMemberChange.
 */
package selsator.xmlImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.concreteEntities.IConcreteEntitiesAttributesManagement;
import selsator.exception.CSelsatorException;
import selsator.exception.CResourceAlreadyExistException;
import selsator.exception.CResourceNotFoundException;

/**
 * Holds subjects, actions, objects and classes in four maps keyed by name. Every key must equal
 * its entry's GetName(), which the rename methods rely on. Mutators, and the readers that iterate
 * the maps, synchronize on this instance.
 * The policy must be set through SetAssociatedSelsatorPolicy before any error or notify path runs,
 * since those dereference it.
 */
public class SimpleConcreteEntitiesAttributesManagement implements IConcreteEntitiesAttributesManagement {

	/**
	 * Read only for its name in exception messages and for change notifications, so every method
	 * that can throw or notify depends on it being set.
	 */
	private AbstractSelsatorPolicy policy;
	/**
	 * Subject entries; the entity lookups check this map first, so a subject wins over an action
	 * or object of the same name.
	 */
	Map<String, XmlSelsatorConcreteEntity> subjects;
	Map<String, XmlSelsatorConcreteEntity> actions;
	Map<String, XmlSelsatorConcreteEntity> objects;
	Map<String, XmlSelsatorClass> classes;
	
	
	/**
	 * All four maps start empty and are never replaced, so the other methods never need a null
	 * check on them.
	 */
	public SimpleConcreteEntitiesAttributesManagement() {
		this.subjects = new HashMap<String, XmlSelsatorConcreteEntity>();
		this.actions = new HashMap<String, XmlSelsatorConcreteEntity>();
		this.objects = new HashMap<String, XmlSelsatorConcreteEntity>();
		this.classes = new HashMap<String, XmlSelsatorClass>();
	}
	@Override
	public IConcreteEntitiesAttributesManagement clone() {
		return null;
	}

	@Override
	public synchronized void AddAction(String action) throws CSelsatorException {
		// A duplicate action name is rejected, so an existing entry and the classes and attributes
		// it holds are not replaced.
		if (this.actions.get(action) != null)
			 throw new CResourceAlreadyExistException("cannot add action \""+action+"\", an action with the same name already exists");
		this.actions.put(action, new XmlSelsatorConcreteEntity(action));
	}

	@Override
	public synchronized void AddClassMember(String className, String memberName, String memberValue) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		this.classes.get(className).AddAttribute(memberName, memberValue);
	}

	@Override
	public synchronized void AddClassSuperClass(String className, String baseClass) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		if (this.classes.get(baseClass) == null)
			 throw new CResourceNotFoundException("class "+baseClass+" does not exist in policy "+this.policy.GetName());
		this.classes.get(className).AddSuperClass(this.classes.get(baseClass));
	}

	@Override
	public synchronized void AddClassSuperClasses(String className, Set<String> baseClasses) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		for (String c: baseClasses) {
			if (this.classes.get(c) == null)
				 throw new CResourceNotFoundException("class "+c+" does not exist in policy "+this.policy.GetName());
		}
		for (String c: baseClasses) {
			this.classes.get(className).AddSuperClass(this.classes.get(c));
		}
	}

	@Override
	public synchronized void AddObject(String object) throws CSelsatorException {
		// Only the objects map is checked here, whereas AddSubject also checks objects.
		if (this.objects.get(object) != null)
			 throw new CResourceAlreadyExistException("cannot add object \""+object+"\", an object with the same name already exists");
		this.objects.put(object, new XmlSelsatorConcreteEntity(object));
	}

	@Override
	public synchronized void AddSubject(String subject) throws CSelsatorException {
		// A subject name may not equal an existing object's name, because IsObject, GetObjects and
		// RenameObject treat subjects as objects and would otherwise mix the two up.
		if (this.objects.get(subject) != null)
			 throw new CResourceAlreadyExistException("cannot add subject \""+subject+"\", an object with the same name already exists");
		if (this.subjects.get(subject) != null)
			 throw new CResourceAlreadyExistException("cannot add subject \""+subject+"\", a subject with the same name already exists");
		this.subjects.put(subject, new XmlSelsatorConcreteEntity(subject));
	}

	@Override
	public synchronized void AssignConcreteEntityToClass(String entity, String className)
			throws CSelsatorException {
		// The entity must exist in at least one of the three maps; the class check follows, so an
		// unknown entity is reported before an unknown class.
		if ((this.subjects.get(entity) == null) && (this.actions.get(entity) == null) && (this.objects.get(entity) == null))
			 throw new CResourceNotFoundException("entity "+entity+" does not exist in policy "+this.policy.GetName());
		if (this.classes.get(className) == null) {
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		}
		// Only the first map holding the name is updated (subject, then action, then object); a
		// same-named entry in a later map keeps its classes.
		if (this.subjects.get(entity) != null) {
			this.subjects.get(entity).AddClass(this.classes.get(className));
		} else if (this.actions.get(entity) != null) {
			this.actions.get(entity).AddClass(this.classes.get(className));
		} else if (this.objects.get(entity) != null) {
			this.objects.get(entity).AddClass(this.classes.get(className));
		}
		// The policy is notified every time, even when the entity already had this class.
		this.policy.NotifyConcreteEntityMemberChange(entity);
	}

	@Override
	public synchronized boolean CanNotifyAttributeChanges() {
		return false;
	}

	@Override
	public synchronized void CreateClass(String className) throws CSelsatorException {
		if (this.classes.get(className) != null)
			 throw new CResourceAlreadyExistException("class "+className+" already exist in policy "+this.policy.GetName());
		this.classes.put(className, new XmlSelsatorClass(className));
	}

	@Override
	public synchronized void CreateClass(String className, String baseClass) throws CSelsatorException {
		// The class is put into the map first, so when the base class is missing the exception
		// comes after the new class has been stored. The nested synchronized calls reuse this
		// instance's monitor, which Java allows because monitors are reentrant.
		this.CreateClass(className);
		this.AddClassSuperClass(className, baseClass);
	}

	@Override
	public synchronized void CreateClass(String className, Set<String> baseClasses) throws CSelsatorException {
		// Same order as the single-base overload: the class exists before AddClassSuperClasses
		// checks the bases.
		this.CreateClass(className);
		this.AddClassSuperClasses(className, baseClasses);
	}

	@Override
	public synchronized void DeleteAction(String action) throws CSelsatorException {
		if (this.actions.get(action) == null) {
			 throw new CResourceNotFoundException("action "+action+" does not exist in policy "+this.policy.GetName());
		}
		// Only the map entry goes; classes and attributes held by the removed entity are left as
		// they are.
		this.actions.remove(action);
	}

	@Override
	public synchronized void DeleteClass(String className) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// Destroy runs while the class is still registered, and removal follows only if Destroy
		// returns without throwing.
		this.classes.get(className).Destroy();
		this.classes.remove(className);
	}

	@Override
	public synchronized void DeleteClassMember(String className, String member) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// Acts on the class's own attribute store; per-entity values set through
		// SetClassInstanceMemberValue are held by the entities and are not touched here.
		this.classes.get(className).RemoveAttribute(member);
	}

	@Override
	public synchronized void DeleteClassMembers(String className) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		this.classes.get(className).RemoveAttributes();
	}

	@Override
	public synchronized void DeleteClassSuperClasses(String className) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// Clears only this class's super-class links; classes that derive from it keep theirs.
		this.classes.get(className).RemoveSuperClasses();
	}

	@Override
	public synchronized void DeleteObject(String object) throws CSelsatorException {
		if (this.objects.get(object) == null)
			 throw new CResourceNotFoundException("object "+object+" does not exist in policy "+this.policy.GetName());
		// Only the objects map is checked, so a subject name is not found here even though
		// RenameObject accepts it.
		this.objects.remove(object);
	}

	@Override
	public synchronized void DeleteSubject(String subject) throws CSelsatorException {
		if (this.subjects.get(subject) == null)
			 throw new CResourceNotFoundException("subject "+subject+" does not exist in policy "+this.policy.GetName());
		this.subjects.remove(subject);
	}
	@Override
	public synchronized void DestroyClassHierarchy(String derived, String base) throws CSelsatorException {
		// The base class is validated first, so when both are missing the error names the base.
		if (this.classes.get(base) == null)
			 throw new CResourceNotFoundException("class "+base+" does not exist in policy "+this.policy.GetName());
		if (this.classes.get(derived) == null)
			 throw new CResourceNotFoundException("class "+derived+" does not exist in policy "+this.policy.GetName());
		this.classes.get(derived).RemoveSuperClass(this.classes.get(base));
	}

	@Override
	public synchronized Map<String, Map<String, String>> GetClassInstances(String className)
			throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// Keys are entity names and values are each entity's own attribute map. Membership is
		// tested with contains on the entity's class set, so it matches the exact class object
		// stored under className.
		Map<String, Map<String, String>> instances = new HashMap<String, Map<String, String>>();
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.subjects.entrySet()) {
			XmlSelsatorConcreteEntity ce = e.getValue();
			if (ce.GetClasses().contains(this.classes.get(className))) {
				instances.put(ce.GetName(), ce.GetAttributes());
			}
		}
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.actions.entrySet()) {
			XmlSelsatorConcreteEntity ce = e.getValue();
			if (ce.GetClasses().contains(this.classes.get(className))) {
				instances.put(ce.GetName(), ce.GetAttributes());
			}
		}
		// Objects are scanned last, so when a name sits in more than one map the object's
		// attributes overwrite the earlier entry under that key.
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.objects.entrySet()) {
			XmlSelsatorConcreteEntity ce = e.getValue();
			if (ce.GetClasses().contains(this.classes.get(className))) {
				instances.put(ce.GetName(), ce.GetAttributes());
			}
		}
		return instances;
	}

	@Override
	public synchronized Set<String> GetClassInstancesNames(String className)
			throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// Collects the same entities as GetClassInstances but keeps only their names, so
		// same-named entries from several maps collapse into one.
		Set<String> names = new HashSet<String>();
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.subjects.entrySet()) {
			XmlSelsatorConcreteEntity ce = e.getValue();
			if (ce.GetClasses().contains(this.classes.get(className))) {
				names.add(ce.GetName());
			}
		}
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.actions.entrySet()) {
			XmlSelsatorConcreteEntity ce = e.getValue();
			if (ce.GetClasses().contains(this.classes.get(className))) {
				names.add(ce.GetName());
			}
		}
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.objects.entrySet()) {
			XmlSelsatorConcreteEntity ce = e.getValue();
			if (ce.GetClasses().contains(this.classes.get(className))) {
				names.add(ce.GetName());
			}
		}
		return names;
	}

	@Override
	public String GetClassMemberValue(String className, String member)
			throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// Returns whatever the class's GetAttribute yields for the member, which may be null if
		// the class defines no such member.
		return this.classes.get(className).GetAttribute(member);
	}

	@Override
	public Map<String, String> GetClassMembers(String className)
			throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// GetClassMembers returns GetAttributes, while GetClassMembersOnly below returns
		// GetNonInheritedAttributes of the same class.
		return this.classes.get(className).GetAttributes();		
	}
	@Override
	public Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		return this.classes.get(className).GetNonInheritedAttributes();
	}

	@Override
	public synchronized Set<String> GetClassesList() throws CSelsatorException {
		// A new set is filled from the keys, so callers may change it without touching the
		// registry.
		Set<String> names = new HashSet<String>();
		for (Map.Entry<String, XmlSelsatorClass> e: this.classes.entrySet()) {
			names.add(e.getKey());	
		}
		return names;
	}

	@Override
	public Map<String, String> GetConcreteEntityClassMembersAndValues(
			String entity) throws CSelsatorException {
		// Returns the attribute map of the first map holding the entity, in the order subjects,
		// actions, objects.
		if ((this.subjects.get(entity) == null) && (this.actions.get(entity) == null) && (this.objects.get(entity) == null))
			 throw new CResourceNotFoundException("entity "+entity+" does not exist in policy "+this.policy.GetName());
		if (this.subjects.get(entity) != null) {
				return this.subjects.get(entity).GetAttributes();
		} else if (this.actions.get(entity) != null) {
			return this.actions.get(entity).GetAttributes();
		} else if (this.objects.get(entity) != null) {
			return this.objects.get(entity).GetAttributes();
		}
		return null;
	}

	@Override
	public Set<String> GetConcreteEntityClasses(String entity) throws CSelsatorException {
		if ((this.subjects.get(entity) == null) && (this.actions.get(entity) == null) && (this.objects.get(entity) == null))
			 throw new CResourceNotFoundException("entity "+entity+" does not exist in policy "+this.policy.GetName());
		// A new set of class names is built and returned from the first map that holds the entity;
		// an entity with no classes gives an empty set.
		Set<String> cs = new HashSet<String>();
		if (this.subjects.get(entity) != null) {
			for (XmlSelsatorClass c: this.subjects.get(entity).GetClasses()) {
				cs.add(c.GetName());
			}
			return cs;
		} else if (this.actions.get(entity) != null) {
			for (XmlSelsatorClass c: this.actions.get(entity).GetClasses()) {
				cs.add(c.GetName());
			}
			return cs;
		}if (this.objects.get(entity) != null) {
			for (XmlSelsatorClass c: this.objects.get(entity).GetClasses()) {
				cs.add(c.GetName());
			}
			return cs;
		}
		return cs;
	}

	@Override
	public Set<String> GetSuperClasses(String className) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		Set<String> cs = new HashSet<String>();
		// Lists the names of the class's direct super-class objects as returned by
		// GetSuperClasses.
		for (XmlSelsatorClass c: this.classes.get(className).GetSuperClasses()) {
			cs.add(c.GetName());
		}
		return cs;
	}

	@Override
	public Set<String> GetSubClasses(String className) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		Set<String> cs = new HashSet<String>();
		for (XmlSelsatorClass c: this.classes.get(className).GetSubClasses()) {
			cs.add(c.GetName());
		}
		return cs;
	}

	@Override
	public boolean IsAction(String entity) throws CSelsatorException {
		// Never throws: an unknown name simply gives false.
		if (this.actions.get(entity) != null)
			return true;
		return false;
	}

	@Override
	public boolean IsObject(String entity) throws CSelsatorException {
		// True for both objects and subjects, matching GetObjects, which returns both.
		if ((this.subjects.get(entity) == null) && (this.objects.get(entity) == null))
			return false;
		return true;
	}

	@Override
	public boolean IsSubject(String entity) throws CSelsatorException {
		if (this.subjects.get(entity) != null)
			return true;
		return false;
	}

	@Override
	public synchronized void RenameClass(String className, String newClassName) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// The class object is kept and re-keyed; entities and other classes that hold a reference
		// to it see the new name without further updates. A class already stored under
		// newClassName is replaced in the map by the put.
		XmlSelsatorClass c = this.classes.get(className);
		this.classes.remove(className);
		this.classes.put(newClassName, c);
		this.classes.get(newClassName).SetName(newClassName);
	}

	@Override
	public synchronized void SecurityPolicyHasBeenLoaded() {
		
	}

	@Override
	public synchronized void SecurityPolicyIsClosing() {
		
	}

	@Override
	public synchronized void SetAssociatedSelsatorPolicy(AbstractSelsatorPolicy policy)
			throws CSelsatorException {
		// May be called again to switch policies; later errors and notifications use the newest
		// one.
		this.policy = policy;
		
	}

	@Override
	public synchronized void SetClassDefaultMemberValue(String className,
			String memberName, String value) throws CSelsatorException {
		if (this.classes.get(className) == null)
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		// Writes to the class object itself, which GetClassMemberValue and GetClassMembers then
		// read.
		this.classes.get(className).SetAttribute(memberName, value);
	}

	@Override
	public synchronized void SetClassInstanceMemberValue(String entity,
			String memberName, String value) throws CSelsatorException {
		if ((this.subjects.get(entity) == null) && (this.actions.get(entity) == null) && (this.objects.get(entity) == null)) {
			 throw new CResourceNotFoundException("entity "+entity+" does not exist in policy "+this.policy.GetName());
		}		
		// The old value is compared with the new one so that the policy is told only about real
		// changes. Example: stored value "x", new value "x" gives changed false and no
		// notification; new value "y", or no stored value, gives changed true.
		boolean changed = false;
		if (this.subjects.get(entity) != null) {
			if (this.subjects.get(entity).GetAttribute(memberName) != null) {
				// equals is called on the old value, so a null new value over a non-null old one
				// counts as a change.
				changed = !this.subjects.get(entity).GetAttribute(memberName).equals(value);
			} else {
				changed = true;
			}
			// The value is written even when unchanged; only the notification is skipped.
			this.subjects.get(entity).SetAttribute(memberName, value);
		} else if (this.actions.get(entity) != null) {
			if (this.actions.get(entity).GetAttribute(memberName) != null) {
				changed = !this.actions.get(entity).GetAttribute(memberName).equals(value);
			} else {
				changed = true;
			}
			this.actions.get(entity).SetAttribute(memberName, value);
		} else if (this.objects.get(entity) != null) {
			if (this.objects.get(entity).GetAttribute(memberName) != null) {
				changed = !this.objects.get(entity).GetAttribute(memberName).equals(value);
			} else {
				changed = true;
			}
			this.objects.get(entity).SetAttribute(memberName, value);
		}
		if (changed)
			this.policy.NotifyConcreteEntityMemberChange(entity);
	}

	@Override
	public synchronized void UnassignConcreteEntityToClass(String entity, String className)
			throws CSelsatorException {
		if ((this.subjects.get(entity) == null) && (this.actions.get(entity) == null) && (this.objects.get(entity) == null))
			 throw new CResourceNotFoundException("entity "+entity+" does not exist in policy "+this.policy.GetName());
		if (this.classes.get(className) == null) {
			 throw new CResourceNotFoundException("class "+className+" does not exist in policy "+this.policy.GetName());
		}
		// Like the assign case, only the first map holding the name is changed, and the policy is
		// notified even when the entity did not have this class.
		if (this.subjects.get(entity) != null) {
			this.subjects.get(entity).RemoveClass(this.classes.get(className));
		} else if (this.actions.get(entity) != null) {
			this.actions.get(entity).RemoveClass(this.classes.get(className));
		} else if (this.objects.get(entity) != null) {
			this.objects.get(entity).RemoveClass(this.classes.get(className));
		}
		this.policy.NotifyConcreteEntityMemberChange(entity);
	}

	@Override
	public synchronized Set<String> GetActions() throws CSelsatorException {
		Set<String> es = new HashSet<String>();
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.actions.entrySet()) { 
			es.add(e.getKey());
		}
		return es;
	}

	@Override
	public synchronized Set<String> GetObjects() throws CSelsatorException {
		// Subjects are added to the object names, so a name can come from either map; the set
		// removes duplicates.
		Set<String> es = new HashSet<String>();
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.objects.entrySet()) { 
			es.add(e.getKey());
		}
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.subjects.entrySet()) { 
			es.add(e.getKey());
		}
		return es;
	}

	@Override
	public synchronized Set<String> GetSubjects() throws CSelsatorException {
		Set<String> es = new HashSet<String>();		
		for (Map.Entry<String, XmlSelsatorConcreteEntity> e: this.subjects.entrySet()) { 
			es.add(e.getKey());
		}
		return es;
	}

	@Override
	public synchronized void RenameAction(String action, String newName) throws CSelsatorException {
		if (this.actions.get(action) == null) {
			 throw new CResourceNotFoundException("action "+action+" does not exist in policy "+this.policy.GetName());
		}
		// The entry is removed under its current name before SetName changes it, then stored under
		// the new name; put replaces any action already stored under newName.
		XmlSelsatorConcreteEntity e = this.actions.get(action);		
		this.actions.remove(e.GetName());
		e.SetName(newName);
		this.actions.put(e.GetName(), e);
	}

	@Override
	public synchronized void RenameObject(String object, String newName) throws CSelsatorException {
		if ((this.objects.get(object) == null) && (this.subjects.get(object) == null))
			 throw new CResourceNotFoundException("object "+object+" does not exist in policy "+this.policy.GetName());
		// Objects are checked before subjects, so when a name is in both maps only the object is
		// renamed.
		XmlSelsatorConcreteEntity e = this.objects.get(object);
		if (e == null) {
			e = this.subjects.get(object);
			// A renamed subject stays in the subjects map; it is not moved into objects.
			this.subjects.remove(e.GetName());
			e.SetName(newName);
			this.subjects.put(e.GetName(), e);
		} else {
			this.objects.remove(e.GetName());
			e.SetName(newName);
			this.objects.put(e.GetName(), e);
		}
	}

	@Override
	public synchronized void RenameSubject(String subject, String newName) throws CSelsatorException {
		if (this.subjects.get(subject) == null)
			 throw new CResourceNotFoundException("subject "+subject+" does not exist in policy "+this.policy.GetName());
		XmlSelsatorConcreteEntity e = this.subjects.get(subject);
		// Same remove, rename, put order as RenameAction; removing after SetName would look up the
		// new name and leave the old key in the map.
		this.subjects.remove(e.GetName());
		e.SetName(newName);
		this.subjects.put(e.GetName(), e);
		
	}

}
