/*
 * Tests the condition language by evaluating expressions against one subject: operator grouping
 * and precedence, number and string comparison, expressions that cannot be evaluated, and text
 * refused by the parser or the lexer. JUnit builds a fresh policy per test through the
 * constructor, and Holds stores each expression in context c before evaluating it, so each call
 * replaces the previous text.
 */
package selsator.interpreters;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import selsator.AbstractSelsatorPolicy;
import selsator.parsers.ParseException;
import selsator.parsers.TokenMgrError;
import selsator.xmlImpl.XmlSelsatorPolicyFactory;

public class DefinitionLanguageTest {

	private final AbstractSelsatorPolicy p;

	/** A Prerequisite context c in hospital; alice has age 20 and dept icu. */
	public DefinitionLanguageTest() throws Exception {
		p = new XmlSelsatorPolicyFactory().CreatePolicy("p");
		p.CreateOrganization("hospital");
		p.CreateClass("person");
		p.AddClassMember("person", "age", "0");
		p.AddClassMember("person", "dept", "none");
		p.AddSubject("alice");
		p.AssignConcreteEntityToClass("alice", "person");
		p.SetClassInstanceMemberValue("alice", "age", "20");
		p.SetClassInstanceMemberValue("alice", "dept", "icu");
		p.CreateContext("c", "Prerequisite");
	}

	private boolean Holds(String definition) throws Exception {
		// Storing the text parses it, so syntax errors surface here; only alice has attributes,
		// and read and rec1 are never added to the policy.
		p.SetContextDefinition("c", "hospital", definition);
		return p.GetContext("c").GetState("hospital", "alice", "read", "rec1", null);
	}

	@Test
	public void OperatorsChainLeftToRightWithPrecedence() throws Exception {
		// Minus and divide group to the left: (10 - 2) - 3 is 5 and (8 / 2) / 2 is 2, where right
		// grouping would give 11 and 8.
		assertTrue(Holds("10 - 2 - 3 = 5"));
		assertTrue(Holds("8 / 2 / 2 = 2"));
		assertTrue(Holds("1 + 2 * 3 = 7"));
		assertTrue(Holds("2 * (3 + 4) = 14"));
		// & binds tighter than |: (1 = 2 & 1 = 1) | 1 = 1 is true, while the brackets below force
		// the | first and leave true & false.
		assertTrue(Holds("1 = 2 & 1 = 1 | 1 = 1"));
		assertFalse(Holds("(1 = 2 | 1 = 1) & 1 = 2"));
		// With age 20: 20 * 2 - 10 is 30, so >= 30 holds, 20 < 21 holds, and # is not equal.
		assertTrue(Holds("subject.age * 2 - 10 >= 30 & subject.age < 21 & subject.age # 21"));
	}

	@Test
	public void NumbersAndStrings() throws Exception {
		// numbers compare as numbers, also when quoted or read from an attribute
		assertTrue(Holds("'2' < '10'"));
		// '20.0' is read as a number, so it equals the stored 20 although the texts differ.
		assertTrue(Holds("subject.age = '20.0'"));
		assertTrue(Holds("subject.age + 5 = 25"));
		// strings compare with = and #, quoted or bare
		assertTrue(Holds("subject.dept = 'icu' & subject.dept = \"icu\" & subject.dept = icu"));
		assertFalse(Holds("subject.dept # icu"));
		// A number and a non-numeric string are simply unequal under # rather than failing.
		assertTrue(Holds("subject.age # 'abc'"));
	}

	@Test
	public void NotEvaluableDefinitionDoesNotHold() throws Exception {
		// every operand of | is evaluated, so one that cannot be evaluated makes the whole false
		assertTrue(Holds("1 = 1 | 1 = 2"));
		// Ordering or adding to a string cannot be evaluated, nor can a member the class lacks or
		// an attribute of an action with no such member; the true 1 = 1 beside it does not rescue
		// the whole.
		assertFalse(Holds("subject.dept < 'z' | 1 = 1"));
		assertFalse(Holds("subject.dept + 1 > 0 | 1 = 1"));
		assertFalse(Holds("subject.height > 0 | 1 = 1"));
		assertFalse(Holds("subject.age > 0 & action.age > 0 | 1 = 1"));
	}

	@Test
	public void SyntaxErrorsAreRefused() throws Exception {
		assertThrows(ParseException.class, () -> Holds("subject.age >"));
		assertThrows(ParseException.class, () -> Holds("(1 = 1"));
		assertThrows(ParseException.class, () -> Holds("1 = 1 2"));
		assertThrows(ParseException.class, () -> Holds("(1 = 1) = 1"));
		// A character with no token and an unclosed quote fail in the token manager, not in the
		// parser.
		assertThrows(TokenMgrError.class, () -> Holds("1 $ 2"));
		assertThrows(TokenMgrError.class, () -> Holds("subject.dept = 'icu"));
	}
}
