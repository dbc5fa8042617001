/*
 * Runs one policy through creation, two permission queries, a write to a file and a read into a
 * second policy, then asks the reloaded copy the same two questions so the answers can be
 * compared.
 */
import selsator.AbstractSelsatorPolicy;
import selsator.xmlImpl.XmlSelsatorPolicyFactory;

/**
 * Builds a small policy through the XML factory, asks two access questions, writes the policy to
 * a file and reads it back into a new policy.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		XmlSelsatorPolicyFactory factory = new XmlSelsatorPolicyFactory();
		AbstractSelsatorPolicy policy = factory.CreatePolicy("hospital");

		// Every later statement names clinic, so the organization must exist before any of them.
		policy.CreateOrganization("clinic");
		policy.CreateRoleAndInsertIntoOrg("doctor", "clinic");
		policy.CreateActivityAndInsertIntoOrg("consult", "clinic");
		policy.CreateViewAndInsertIntoOrg("medical_record", "clinic");
		policy.AddSubject("alice");
		policy.AddAction("read");
		policy.AddObject("record_42");
		policy.AddObject("salary_sheet");
		policy.Empower("clinic", "alice", "doctor");
		policy.Consider("clinic", "read", "consult");
		policy.Use("clinic", "record_42", "medical_record");
		// Links doctor, consult and medical_record in clinic. default_context must already be
		// known to the new policy, or rule creation refuses it.
		policy.AbstractPermission("clinic", "doctor", "consult", "medical_record", "default_context", "doctors_consult_records");

		System.out.println("alice read record_42: " + policy.IsPermited("alice", "read", "record_42"));
		// salary_sheet is used in no view, unlike record_42.
		System.out.println("alice read salary_sheet: " + policy.IsPermited("alice", "read", "salary_sheet"));

		// The first command-line argument, when given, replaces the default path.
		String file = args.length > 0 ? args[0] : "target/hospital.xml";
		policy.WritePolicyFile(file, new String[0]);
		System.out.println("policy written to " + file);

		AbstractSelsatorPolicy readBack = factory.CreatePolicy("copy");
		readBack.ReadPolicyFile(file);
		System.out.println("read back, alice read record_42: " + readBack.IsPermited("alice", "read", "record_42"));
		System.out.println("read back, alice read salary_sheet: " + readBack.IsPermited("alice", "read", "salary_sheet"));
	}
}
