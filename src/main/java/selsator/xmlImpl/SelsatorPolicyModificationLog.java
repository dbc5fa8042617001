package selsator.xmlImpl;

public class SelsatorPolicyModificationLog {
}
