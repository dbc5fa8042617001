// Stand-in for the Prova rule engine, written from ProvaSelsatorPolicy's calls (Prova is not served
// here): reads clauses "head :- goal, goal.", facts "head." and queries ":- goal." made of
// constants, 'quoted constants', numbers, Variables (_ alone is anonymous) and compound terms;
// $i stands for the i-th element of the argument array, as a constant.
package ws.prova.api2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RuleParser {
	private final String s;
	private final Object[] args;
	private int p;
	private Map<String, Term> vars;

	RuleParser(String text, Object[] args) {
		this.s = text;
		this.args = args;
	}

	boolean atEnd() {
		skip();
		return p >= s.length();
	}

	/** The named variables of the last clause read, in order of appearance. */
	Map<String, Term> variables() {
		return vars;
	}

	/** The next clause: its head (null for a query) followed by its goals. */
	Term[] next() {
		vars = new LinkedHashMap<String, Term>();
		List<Term> l = new ArrayList<Term>();
		l.add(eat(":-") ? null : term());
		if (l.get(0) == null || eat(":-")) {
			do
				l.add(term());
			while (eat(","));
		}
		if (!eat("."))
			throw error();
		return l.toArray(new Term[0]);
	}

	private Term term() {
		skip();
		if (p >= s.length())
			throw error();
		char c = s.charAt(p);
		String name;
		if (c == '\'') {
			name = quoted();
		} else if (c == '$') {
			int st = ++p;
			while (p < s.length() && Character.isDigit(s.charAt(p)))
				p++;
			return new Term(String.valueOf(args[Integer.parseInt(s.substring(st, p))]), null, false);
		} else {
			int st = p;
			while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || s.charAt(p) == '_'
					|| (Character.isDigit(c) && s.charAt(p) == '.' && p + 1 < s.length() && Character.isDigit(s.charAt(p + 1)))))
				p++;
			if (st == p)
				throw error();
			name = s.substring(st, p);
			if (name.equals("_"))
				return new Term(name, null, true);
			if (c == '_' || Character.isUpperCase(c))
				return vars.computeIfAbsent(name, n -> new Term(n, null, true));
		}
		if (p < s.length() && s.charAt(p) == '(') {
			p++;
			List<Term> a = new ArrayList<Term>();
			do
				a.add(term());
			while (eat(","));
			if (!eat(")"))
				throw error();
			return new Term(name, a.toArray(new Term[0]), false);
		}
		return new Term(name, null, false);
	}

	private String quoted() {
		StringBuilder sb = new StringBuilder();
		p++;
		while (true) {
			if (p >= s.length())
				throw error();
			char c = s.charAt(p++);
			if (c == '\\' && p < s.length())
				sb.append(s.charAt(p++));
			else if (c != '\'')
				sb.append(c);
			else if (p < s.length() && s.charAt(p) == '\'')
				sb.append(s.charAt(p++));
			else
				return sb.toString();
		}
	}

	private boolean eat(String t) {
		skip();
		if (!s.startsWith(t, p))
			return false;
		p += t.length();
		return true;
	}

	private void skip() {
		while (p < s.length() && Character.isWhitespace(s.charAt(p)))
			p++;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("syntax error at " + p + " in: " + s);
	}
}
