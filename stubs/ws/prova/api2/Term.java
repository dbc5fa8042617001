// Stand-in for the Prova rule engine, written from ProvaSelsatorPolicy's calls (Prova is not served
// here): a term of the rule text (constant, variable or compound) with binding and unification.
package ws.prova.api2;

import java.util.List;
import java.util.Map;

final class Term {
	final String name; // constant or functor; the variable's name for a variable
	final Term[] args; // null for constants and variables
	final boolean var;
	Term ref; // what a variable is bound to

	Term(String name, Term[] args, boolean var) {
		this.name = name;
		this.args = args;
		this.var = var;
	}

	Term deref() {
		Term t = this;
		while (t.var && t.ref != null)
			t = t.ref;
		return t;
	}

	boolean isConstant() {
		return !var && args == null;
	}

	int arity() {
		return args == null ? 0 : args.length;
	}

	/** Binds variables of a and b so that both become equal; the bound variables go on the trail. */
	static boolean unify(Term a, Term b, List<Term> trail) {
		a = a.deref();
		b = b.deref();
		if (a == b)
			return true;
		if (a.var || b.var) {
			Term v = a.var ? a : b;
			v.ref = a.var ? b : a;
			trail.add(v);
			return true;
		}
		if (!a.name.equals(b.name) || a.arity() != b.arity())
			return false;
		for (int i = 0; i < a.arity(); i++)
			if (!unify(a.args[i], b.args[i], trail))
				return false;
		return true;
	}

	/** The instantiated form with fresh variables; vars maps old variables to new ones. */
	Term copy(Map<Term, Term> vars) {
		Term t = deref();
		if (t.var)
			return vars.computeIfAbsent(t, v -> new Term(v.name, null, true));
		if (t.args == null)
			return t;
		Term[] a = new Term[t.args.length];
		for (int i = 0; i < a.length; i++)
			a[i] = t.args[i].copy(vars);
		return new Term(t.name, a, false);
	}

	/** Text of the instantiated form, variables numbered by first appearance: variants give the same key. */
	void key(StringBuilder sb, Map<Term, Integer> vars) {
		Term t = deref();
		if (t.var) {
			sb.append('_').append(vars.computeIfAbsent(t, v -> vars.size()));
			return;
		}
		sb.append(t.name.length()).append(':').append(t.name);
		if (t.args != null) {
			sb.append('(');
			for (Term a : t.args) {
				a.key(sb, vars);
				sb.append(',');
			}
			sb.append(')');
		}
	}
}
