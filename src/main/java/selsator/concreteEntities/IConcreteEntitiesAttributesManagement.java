/*
 * Declares the store behind a policy's concrete entities: subjects, actions and objects as named
 * entities, and classes with members, default values and one or more super classes. Entities are
 * assigned to classes and hold their own member values. A policy is attached with
 * SetAssociatedSelsatorPolicy and is told of its load and close through two lifecycle calls; those
 * two calls and CanNotifyAttributeChanges declare no exception. Every other operation may refuse
 * with CSelsatorException.
 */
package selsator.concreteEntities;

import java.util.Map;
import java.util.Set;

import selsator.AbstractSelsatorPolicy;
import selsator.exception.CSelsatorException;

/**
 * Keeps the subjects, actions, objects and classes of a policy, with class members and the member
 * values of each entity.
 */
public interface IConcreteEntitiesAttributesManagement {

	void AddAction(String action) throws CSelsatorException;

	void AddClassMember(String className, String memberName, String memberValue) throws CSelsatorException;

	void AddClassSuperClass(String className, String baseClass) throws CSelsatorException;

	void AddClassSuperClasses(String className, Set<String> baseClasses) throws CSelsatorException;

	void AddObject(String object) throws CSelsatorException;

	void AddSubject(String subject) throws CSelsatorException;

	void AssignConcreteEntityToClass(String entity, String className) throws CSelsatorException;

	boolean CanNotifyAttributeChanges();

	/**
	 * The three overloads create a class with no base, with one base or with a set of bases,
	 * matching AddClassSuperClass and AddClassSuperClasses for a class that already exists.
	 */
	void CreateClass(String className) throws CSelsatorException;

	void CreateClass(String className, String baseClass) throws CSelsatorException;

	void CreateClass(String className, Set<String> baseClasses) throws CSelsatorException;

	void DeleteAction(String action) throws CSelsatorException;

	void DeleteClass(String className) throws CSelsatorException;

	void DeleteClassMember(String className, String member) throws CSelsatorException;

	void DeleteClassMembers(String className) throws CSelsatorException;

	void DeleteClassSuperClasses(String className) throws CSelsatorException;

	void DeleteObject(String object) throws CSelsatorException;

	void DeleteSubject(String subject) throws CSelsatorException;

	/**
	 * Takes the derived class first and the base class second, the same order as
	 * AddClassSuperClass.
	 */
	void DestroyClassHierarchy(String derived, String base) throws CSelsatorException;

	Map<String, Map<String, String>> GetClassInstances(String className) throws CSelsatorException;

	Set<String> GetClassInstancesNames(String className) throws CSelsatorException;

	String GetClassMemberValue(String className, String member) throws CSelsatorException;

	Map<String, String> GetClassMembers(String className) throws CSelsatorException;

	Map<String, String> GetClassMembersOnly(String className) throws CSelsatorException;

	Set<String> GetClassesList() throws CSelsatorException;

	Map<String, String> GetConcreteEntityClassMembersAndValues( String entity) throws CSelsatorException;

	Set<String> GetConcreteEntityClasses(String entity) throws CSelsatorException;

	Set<String> GetSuperClasses(String className) throws CSelsatorException;

	Set<String> GetSubClasses(String className) throws CSelsatorException;

	/**
	 * IsAction, IsObject and IsSubject each answer for one name but may still throw, so a caller
	 * must handle CSelsatorException even for a plain test.
	 */
	boolean IsAction(String entity) throws CSelsatorException;

	boolean IsObject(String entity) throws CSelsatorException;

	boolean IsSubject(String entity) throws CSelsatorException;

	void RenameClass(String className, String newClassName) throws CSelsatorException;

	void SecurityPolicyHasBeenLoaded();

	void SecurityPolicyIsClosing();

	void SetAssociatedSelsatorPolicy(AbstractSelsatorPolicy policy) throws CSelsatorException;

	void SetClassDefaultMemberValue(String className, String memberName, String value) throws CSelsatorException;

	void SetClassInstanceMemberValue(String entity, String memberName, String value) throws CSelsatorException;

	void UnassignConcreteEntityToClass(String entity, String className) throws CSelsatorException;

	/**
	 * The entity lists come back as sets of names, so a name appears at most once in each.
	 */
	Set<String> GetActions() throws CSelsatorException;

	Set<String> GetObjects() throws CSelsatorException;

	Set<String> GetSubjects() throws CSelsatorException;

	void RenameAction(String action, String newName) throws CSelsatorException;

	void RenameObject(String object, String newName) throws CSelsatorException;

	void RenameSubject(String subject, String newName) throws CSelsatorException;
}
