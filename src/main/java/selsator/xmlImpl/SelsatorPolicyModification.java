package selsator.xmlImpl;

public class SelsatorPolicyModification {
}
