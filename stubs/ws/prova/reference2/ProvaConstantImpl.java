package ws.prova.reference2;

public class ProvaConstantImpl {
}
