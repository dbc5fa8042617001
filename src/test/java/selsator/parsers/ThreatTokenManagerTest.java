/*
 * Tests the threat definition parser's token manager alone, feeding it text through a
 * SimpleCharStream and pinning each token's kind number and image, the line count across a CRLF,
 * and the errors for an unknown character and for switching to state 1.
 */
package selsator.parsers;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ThreatTokenManagerTest {

	private static CThreatEntityDefinitionParserTokenManager Lexer(String text) {
		return new CThreatEntityDefinitionParserTokenManager(new SimpleCharStream(new StringReader(text)));
	}

	@Test
	public void TokenizesAThreatDefinition() {
		CThreatEntityDefinitionParserTokenManager tm = Lexer("if ($x >= 12) then ns:name\r\n else 3.5 != 1e3");
		List<String> tokens = new ArrayList<String>();
		Token t;
		// Tokens are read up to and including EOF, which is kept in the list with an empty image.
		do {
			t = tm.getNextToken();
			tokens.add(t.kind + ":" + t.image);
		} while (t.kind != CThreatEntityDefinitionParserConstants.EOF);
		assertEquals(List.of("15:if", "33:(", "27:$", "8:x", "61:>=", "6:12", "34:)", "15:then", "15:ns:name",
				"15:else", "10:3.5", "57:!=", "11:1e3", "0:"), tokens);
		assertEquals(2, t.beginLine);

		TokenMgrError e = assertThrows(TokenMgrError.class, () -> {
			CThreatEntityDefinitionParserTokenManager bad = Lexer("x # y");
			bad.getNextToken();
			bad.getNextToken();
		});
		// The first token x succeeds; the error comes on the second call and reports the position
		// of #.
		assertTrue(e.getMessage().contains("line 1, column 3"), e.getMessage());
		assertThrows(TokenMgrError.class, () -> Lexer("x").SwitchTo(1));
	}
}
