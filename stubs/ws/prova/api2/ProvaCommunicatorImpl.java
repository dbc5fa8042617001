// Stand-in for the Prova rule engine, written from ProvaSelsatorPolicy's calls (Prova is not served
// here): keeps the clauses and facts of the rule text it is built with and answers
// ":- solve(goal)." by resolution. cache(G) is a memoized call of G: its answers are computed once
// per query for each instantiated form of G, and a call of a form already being computed yields no
// answers, which stops recursive rules from looping. A predicate without clauses simply fails.
package ws.prova.api2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ws.prova.exchange.ProvaSolution;
import ws.prova.reference2.ProvaConstantImpl;

public class ProvaCommunicatorImpl implements ProvaCommunicator {
	private final Map<String, List<Term[]>> clauses = new HashMap<String, List<Term[]>>();
	private List<Term> trail;
	private Map<String, List<Term>> tables;
	private Set<String> running;

	/** rules is a Reader of the rule text; agent, port, async and globals are not used. */
	public ProvaCommunicatorImpl(String agent, String port, Object rules, boolean async, Map<String, Object> globals) {
		try {
			// The rules argument is cast to Reader, so a String naming a rule file fails here with
			// a ClassCastException, unlike Prova, which loads the rule base from that path.
			consult(read((Reader) rules), new Object[0], null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized List<ProvaSolution[]> consultSync(BufferedReader in, String key, Object[] objects) throws Exception {
		List<ProvaSolution[]> result = new ArrayList<ProvaSolution[]>();
		consult(read(in), objects, result);
		return result;
	}

	/** Adds the clauses of text; answers its queries into result. */
	private void consult(String text, Object[] objects, List<ProvaSolution[]> result) {
		RuleParser parser = new RuleParser(text, objects);
		while (!parser.atEnd()) {
			Term[] c = parser.next();
			if (c[0] != null) {
				clauses.computeIfAbsent(c[0].name + "/" + c[0].arity(), k -> new ArrayList<Term[]>()).add(c);
				continue;
			}
			Map<String, Term> vars = parser.variables();
			List<ProvaSolution> solutions = new ArrayList<ProvaSolution>();
			trail = new ArrayList<Term>();
			tables = new HashMap<String, List<Term>>();
			running = new HashSet<String>();
			body(c, 1, () -> {
				Map<String, Object> bindings = new HashMap<String, Object>();
				for (Map.Entry<String, Term> v : vars.entrySet()) {
					Term t = v.getValue().deref();
					bindings.put(v.getKey(), t.isConstant() ? new ProvaConstantImpl(t.name) : t.copy(new HashMap<Term, Term>()));
				}
				solutions.add(new ProvaSolution(bindings));
			});
			result.add(solutions.toArray(new ProvaSolution[0]));
		}
	}

	/** Proves goals[i..] and runs k for each proof. */
	private void body(Term[] goals, int i, Runnable k) {
		if (i == goals.length)
			k.run();
		else
			solve(goals[i], () -> body(goals, i + 1, k));
	}

	private void solve(Term goal, Runnable k) {
		Term g = goal.deref();
		if (g.arity() == 1 && g.name.equals("solve")) {
			solve(g.args[0], k);
			return;
		}
		if (g.arity() == 1 && g.name.equals("cache")) {
			cached(g.args[0].deref(), k);
			return;
		}
		List<Term[]> cs = clauses.get(g.name + "/" + g.arity());
		if (cs == null)
			return;
		for (Term[] c : cs) {
			int mark = trail.size();
			Map<Term, Term> fresh = new HashMap<Term, Term>();
			Term[] r = new Term[c.length];
			for (int j = 0; j < c.length; j++)
				r[j] = c[j].copy(fresh);
			if (Term.unify(g, r[0], trail))
				body(r, 1, k);
			undo(mark);
		}
	}

	private void cached(Term g, Runnable k) {
		StringBuilder sb = new StringBuilder();
		g.key(sb, new HashMap<Term, Integer>());
		String key = sb.toString();
		List<Term> answers = tables.get(key);
		if (answers == null) {
			if (!running.add(key))
				return;
			Map<String, Term> found = new LinkedHashMap<String, Term>();
			Term call = g.copy(new HashMap<Term, Term>());
			solve(call, () -> {
				StringBuilder a = new StringBuilder();
				call.key(a, new HashMap<Term, Integer>());
				found.putIfAbsent(a.toString(), call.copy(new HashMap<Term, Term>()));
			});
			running.remove(key);
			answers = new ArrayList<Term>(found.values());
			tables.put(key, answers);
		}
		for (Term a : answers) {
			int mark = trail.size();
			if (Term.unify(g, a.copy(new HashMap<Term, Term>()), trail))
				k.run();
			undo(mark);
		}
	}

	private void undo(int mark) {
		while (trail.size() > mark)
			trail.remove(trail.size() - 1).ref = null;
	}

	private static String read(Reader in) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = in.read(buf)) > 0;)
			sb.append(buf, 0, n);
		return sb.toString();
	}
}
