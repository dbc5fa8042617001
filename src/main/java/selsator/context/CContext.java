package selsator.context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import selsator.exception.CSelsatorException;

public class CContext {
	public boolean CanDoUsageControl() {
		return false;
	}
	public boolean GetStateForViolation(String org, String subject, String action, String object, Calendar lastActivation) throws CSelsatorException {
		throw new UnsupportedOperationException();
	}
	public boolean GetStateForViolation(String org, String subject, String action, String object, Calendar date, Calendar lastActivation) throws CSelsatorException {
		throw new UnsupportedOperationException();
	}
	public boolean GetState(String org, String subject, String action, String object, Calendar date) throws CSelsatorException {
		throw new UnsupportedOperationException();
	}
	public String GetType() {
		throw new UnsupportedOperationException();
	}
	public Map<String, String> GetContextDefinitions() {
		return new HashMap<String, String>();
	}
}
