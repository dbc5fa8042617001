/*
 * Splits a character stream into Token objects, taking for each token the longest input that
 * matches and, where several NFA states accept at the same length, the smallest kind number.
 * getNextToken drives each scan. It skips some whitespace codes, then runs a chain of
 * per-character literal methods (level 0 up to level 21) that narrow bit sets of candidate
 * fixed-text kinds. Control passes to the table-driven NFA in jjMoveNfa_0 when the chain fails, or
 * when a completed literal could still be extended. All methods share mutable fields (curChar,
 * jjmatchedKind, jjmatchedPos, the state arrays and the round counter), so a scan must begin in
 * getNextToken, which resets the match record. The match is trimmed back to the recorded position
 * and then either returned through jjFillToken or skipped, and no match at all raises
 * TokenMgrError.
 */
package selsator.parsers;

/**
 * Scan state lives in plain instance fields with no locking, so one instance serves one scanning
 * caller at a time. Kind numbers go past 63, so every candidate set is a pair of longs: bit n of
 * the first word stands for kind n, and bit n of the second word stands for kind 64 + n.
 */
public class CThreatEntityDefinitionParserTokenManager implements CThreatEntityDefinitionParserConstants
{
    public java.io.PrintStream debugStream = System.out;

    /**
     * Stores the given stream as it is, replacing the previous one; no check is made on the
     * argument.
     */
    public void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }

    /**
     * Chooses where the NFA resumes after the literal chain stops early. pos is the index of the
     * last character the chain accepted, and active0/active1 are the literal kinds still possible.
     * The result is an NFA state number, or -1 when no state applies. As a side effect it may
     * record jjmatchedKind and jjmatchedPos for the text read so far, so getNextToken has a
     * shorter match to fall back on. The end-of-input callers ignore the return value and rely
     * only on that side effect.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0, long active1)
    {
        switch (pos)
        {
            case 0:
                // With kind 13's bit (8192, 2 to the 13th) live after one character, the NFA
                // resumes in state 41, whose transitions fire on code 34 and on code 94.
                if ((active0 & 8192L) != 0L)
                    return 41;
                // This branch is taken when none of the broad candidate bits are live. What
                // remains is either kind 14's bit, which leads to state 43, or the few second-word
                // bits tested below.
                if ((active0 & 0xc0ff78f9f6000000L) == 0L && (active1 & 0xffc0fbfa1fL) == 0L)
                {
                    if ((active0 & 16384L) != 0L)
                        return 43;
                    if ((active1 & 285212672L) != 0L)
                    {
                        // Second-word bits 24 and 28 (16777216 + 268435456 = 285212672) stand for
                        // kinds 88 and 92. The lone first character is recorded as kind 21 and the
                        // NFA resumes in state 44. For example, codes 46 then 53 give kind 21 at
                        // position 0, then state 44 accepts 53 as kind 10 at position 1, and that
                        // longer match wins.
                        jjmatchedKind = 21;
                        return 44;
                    }
                    // Bit 41 of the first word and second-word bits 10 and 25 leave kind 21
                    // recorded for the single character but no NFA state. Any other leftover set
                    // returns -1 without recording anything.
                    if ((active0 & 0x20000000000L) == 0L && (active1 & 33555456L) == 0L)
                        return -1;
                    jjmatchedKind = 21;
                    return -1;
                }
                // While a broad candidate is still live after one character, that character counts
                // as kind 8 and the NFA resumes in state 42. Position 0 needs no write here
                // because getNextToken already set jjmatchedPos to 0.
                jjmatchedKind = 8;
                return 42;
            case 1:
                // At position 1 the jjmatchedPos guards write a kind only when nothing is recorded
                // at this same position yet, so a record the literal chain already made at
                // position 1 stands.
                if ((active0 & 0xc0ff78f9f6000000L) == 0L && (active1 & 0xffc0fbfa1fL) == 0L)
                {
                    if ((active0 & 16384L) != 0L)
                    {
                        if (jjmatchedPos != 1)
                        {
                            jjmatchedKind = 12;
                            jjmatchedPos = 1;
                        }
                        return 7;
                    }
                    if ((active1 & 1024L) != 0L)
                    {
                        // The test here is the other way round: a record at position 0 is replaced
                        // by kind 21 at position 0, while a record at any later position is kept.
                        if (jjmatchedPos == 0)
                        {
                            jjmatchedKind = 21;
                            jjmatchedPos = 0;
                        }
                        return -1;
                    }
                    if ((active0 & 8192L) != 0L)
                    {
                        if (jjmatchedPos != 1)
                        {
                            jjmatchedKind = 12;
                            jjmatchedPos = 1;
                        }
                        return 2;
                    }
                    return -1;
                }
                if (jjmatchedPos != 1)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 1;
                }
                return 42;
            case 2:
                // From position 2 on, every case follows one pattern. If any bit of that
                // position's mask is still live, the text so far is recorded as kind 15 at pos and
                // the NFA resumes in state 42; otherwise the result is -1. The masks shrink as pos
                // grows because shorter literals can no longer be pending.
                if ((active0 & 0xd77858e6000000L) == 0L && (active1 & 0xffc0fbfa00L) == 0L)
                    return -1;
                jjmatchedKind = 15;
                jjmatchedPos = 2;
                return 42;
            case 3:
                if ((active0 & 0xd75018e2000000L) == 0L && (active1 & 0xffc0fbfa00L) == 0L)
                    return -1;
                if (jjmatchedPos != 3)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 3;
                }
                return 42;
            case 4:
                if ((active0 & 0x574000c2000000L) == 0L && (active1 & 0xfa40fbda00L) == 0L)
                    return -1;
                jjmatchedKind = 15;
                jjmatchedPos = 4;
                return 42;
            case 5:
                if ((active0 & 0x47000082000000L) == 0L && (active1 & 0xfa40fbd800L) == 0L)
                    return -1;
                jjmatchedKind = 15;
                jjmatchedPos = 5;
                return 42;
            case 6:
                if ((active0 & 0x45000080000000L) == 0L && (active1 & 0xfa40f3d800L) == 0L)
                    return -1;
                jjmatchedKind = 15;
                jjmatchedPos = 6;
                return 42;
            case 7:
                if ((active0 & 0x45000080000000L) == 0L && (active1 & 0xb240f3d800L) == 0L)
                    return -1;
                if (jjmatchedPos != 7)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 7;
                }
                return 42;
            case 8:
                if ((active0 & 0x1000080000000L) == 0L && (active1 & 0xb240e3d800L) == 0L)
                    return -1;
                if (jjmatchedPos != 8)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 8;
                }
                return 42;
            case 9:
                // From position 9 only active1 is tested, because the literal levels past 9 pass 0
                // for active0 on every path.
                if ((active1 & 0xb240a0c800L) != 0L)
                {
                    if (jjmatchedPos != 9)
                    {
                        jjmatchedKind = 15;
                        jjmatchedPos = 9;
                    }
                    return 42;
                }
                return -1;
            case 10:
                if ((active1 & 0xb240a0c000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 10;
                    return 42;
                }
                return -1;
            case 11:
                if ((active1 & 0xb240a0c000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 11;
                    return 42;
                }
                return -1;
            case 12:
                if ((active1 & 0xb240a0c000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 12;
                    return 42;
                }
                return -1;
            case 13:
                if ((active1 & 0xb040a0c000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 13;
                    return 42;
                }
                return -1;
            case 14:
                if ((active1 & 0x3000a0c000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 14;
                    return 42;
                }
                return -1;
            case 15:
                if ((active1 & 0x3000a0c000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 15;
                    return 42;
                }
                return -1;
            case 16:
                if ((active1 & 0x100020c000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 16;
                    return 42;
                }
                return -1;
            case 17:
                if ((active1 & 0x1000004000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 17;
                    return 42;
                }
                return -1;
            case 18:
                if ((active1 & 0x1000000000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 18;
                    return 42;
                }
                return -1;
            case 19:
                if ((active1 & 0x1000000000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 19;
                    return 42;
                }
                return -1;
            case 20:
                if ((active1 & 0x1000000000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 20;
                    return 42;
                }
                return -1;
            // No literal chain reaches past level 21, so any later position leaves nothing
            // pending.
            default :
                return -1;
        }
    }
    /**
     * Bridges from the literal chain to the NFA. curChar already holds the character after pos, so
     * the NFA starts at pos + 1. When the stop method returns -1, the NFA finds no case for that
     * state, adds nothing and returns pos + 2 at once. Any kind the stop method recorded is left
     * in place for getNextToken.
     */
    private final int jjStartNfa_0(int pos, long active0, long active1)
    {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
    }
    /**
     * Records an exact-length literal ending at pos and returns pos + 1, the number of characters
     * read. getNextToken compares that count with jjmatchedPos: for a single-character case the
     * result is 1 with jjmatchedPos 0, so nothing is backed up.
     */
    private int jjStopAtPos(int pos, int kind)
    {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }
    /**
     * First literal level, keyed on the token's first character. Each case does one of three
     * things: it ends at once through jjStopAtPos; it passes the bit sets of literal kinds that
     * begin with this character to level 1, sometimes after recording a shorter kind as a
     * fallback; or, having no case, it goes straight to the NFA at state 0.
     */
    private int jjMoveStringLiteralDfa0_0()
    {
        switch(curChar)
        {
            // Code 13 alone is kind 3. If code 10 follows, level 1 sees bit 4 (16) and records
            // kind 4 at position 1. Both kinds are in jjtoSkip, so getNextToken discards them.
            case 13:
                jjmatchedKind = 3;
                return jjMoveStringLiteralDfa1_0(16L, 0L);
            // 144115188075855872 is 2 to the 57th, so only kind 57 is pending. A following code 61
            // completes it at position 1. Any other second character makes the stop method return
            // -1 with nothing recorded, which getNextToken reports as a lexical error.
            case 33:
                return jjMoveStringLiteralDfa1_0(144115188075855872L, 0L);
            case 34:
                return jjMoveStringLiteralDfa1_0(8192L, 0L);
            // Single-character kinds finish here with one character read, and no further character
            // is consumed.
            case 36:
                return jjStopAtPos(0, 27);
            case 39:
                return jjMoveStringLiteralDfa1_0(16384L, 0L);
            case 40:
                return jjStopAtPos(0, 33);
            case 41:
                return jjStopAtPos(0, 34);
            case 42:
                return jjStopAtPos(0, 42);
            case 43:
                return jjStopAtPos(0, 40);
            case 44:
                return jjStopAtPos(0, 24);
            case 45:
                return jjStopAtPos(0, 21);
            // Code 46 records kind 21 for itself and keeps kind 88 pending (second-word bit 24,
            // 16777216), which a second code 46 completes.
            case 46:
                jjmatchedKind = 21;
                return jjMoveStringLiteralDfa1_0(0L, 16777216L);
            // Code 47 records kind 71, which becomes kind 72 at position 1 when another code 47
            // follows (second-word bit 8, 256).
            case 47:
                jjmatchedKind = 71;
                return jjMoveStringLiteralDfa1_0(0L, 256L);
            // Code 58 records kind 21, which becomes kind 74 at position 1 when another code 58
            // follows (second-word bit 10, 1024).
            case 58:
                jjmatchedKind = 21;
                return jjMoveStringLiteralDfa1_0(0L, 1024L);
            // Code 60 records kind 58 and keeps two candidates. Kind 59 (2 to the 59th) is
            // completed by code 61, and kind 69 (second-word bit 5, 32) is completed by code 60.
            case 60:
                jjmatchedKind = 58;
                return jjMoveStringLiteralDfa1_0(576460752303423488L, 32L);
            case 61:
                return jjStopAtPos(0, 56);
            // Code 62 records kind 60 and keeps kind 61 (2 to the 61st), completed by code 61, and
            // kind 70 (second-word bit 6, 64), completed by code 62.
            case 62:
                jjmatchedKind = 60;
                return jjMoveStringLiteralDfa1_0(2305843009213693952L, 64L);
            case 63:
                return jjStopAtPos(0, 93);
            case 64:
                return jjStopAtPos(0, 82);
            case 91:
                return jjStopAtPos(0, 90);
            case 93:
                return jjStopAtPos(0, 91);
            // The cases for codes 97 to 117 record no fallback kind. If the chain fails,
            // jjStopStringLiteralDfa_0 decides what the characters read so far count as and which
            // NFA state continues.
            case 97:
                return jjMoveStringLiteralDfa1_0(9007474132647936L, 9441280L);
            case 99:
                return jjMoveStringLiteralDfa1_0(54043195528445952L, 34359738880L);
            case 100:
                return jjMoveStringLiteralDfa1_0(8796093022208L, 8589953024L);
            case 101:
                return jjMoveStringLiteralDfa1_0(4612249038174027776L, 275951648768L);
            case 102:
                return jjMoveStringLiteralDfa1_0(67108864L, 98304L);
            case 103:
                return jjMoveStringLiteralDfa1_0(0L, 12L);
            case 105:
                return jjMoveStringLiteralDfa1_0(1424971633000448L, 2147483664L);
            case 108:
                return jjMoveStringLiteralDfa1_0(0L, 3L);
            case 109:
                return jjMoveStringLiteralDfa1_0(35184372088832L, 0L);
            case 110:
                return jjMoveStringLiteralDfa1_0(-9223372036854775808L, 4295098368L);
            case 111:
                return jjMoveStringLiteralDfa1_0(2251937252638720L, 0L);
            case 112:
                return jjMoveStringLiteralDfa1_0(0L, 68726292480L);
            case 114:
                return jjMoveStringLiteralDfa1_0(33554432L, 0L);
            case 115:
                return jjMoveStringLiteralDfa1_0(2684354560L, 687194775552L);
            case 116:
                return jjMoveStringLiteralDfa1_0(4504183742922752L, 17179869184L);
            case 117:
                return jjMoveStringLiteralDfa1_0(70368744177664L, 0L);
            case 124:
                return jjStopAtPos(0, 47);
            // A character that starts no literal runs the NFA from state 0 at position 0, with
            // curChar still holding it.
            default :
                return jjMoveNfa_0(0, 0);
        }
    }
    /**
     * Second literal level. It reads one more character and either completes a two-character kind
     * or narrows the candidates for level 2. At end of input it lets the stop method record
     * whatever the pending candidates allow at position 0, and reports one character read.
     */
    private int jjMoveStringLiteralDfa1_0(long active0, long active1)
    {
        // readChar signals end of input by throwing IOException; every level detects the end of
        // the stream this way.
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(0, active0, active1);
            return 1;
        }
        switch(curChar)
        {
            case 10:
                if ((active0 & 16L) != 0L)
                    return jjStopAtPos(1, 4);
                break;
            case 34:
                if ((active0 & 8192L) != 0L)
                    return jjStartNfaWithStates_0(1, 12, 2);
                break;
            case 39:
                if ((active0 & 16384L) != 0L)
                    return jjStartNfaWithStates_0(1, 12, 7);
                break;
            case 46:
                if ((active1 & 16777216L) != 0L)
                    return jjStopAtPos(1, 88);
                break;
            case 47:
                if ((active1 & 256L) != 0L)
                    return jjStopAtPos(1, 72);
                break;
            case 58:
                if ((active1 & 1024L) != 0L)
                    return jjStopAtPos(1, 74);
                break;
            case 60:
                if ((active1 & 32L) != 0L)
                    return jjStopAtPos(1, 69);
                break;
            // Three two-character literals end in code 61. The bit passed from level 0 tells which
            // first character came before, and each first character sets only one of these bits,
            // so at most one test succeeds.
            case 61:
                if ((active0 & 144115188075855872L) != 0L)
                    return jjStopAtPos(1, 57);
                else if ((active0 & 576460752303423488L) != 0L)
                    return jjStopAtPos(1, 59);
                else if ((active0 & 2305843009213693952L) != 0L)
                    return jjStopAtPos(1, 61);
                break;
            case 62:
                if ((active1 & 64L) != 0L)
                    return jjStopAtPos(1, 70);
                break;
            case 97:
                return jjMoveStringLiteralDfa2_0(active0, 54043197675929600L, active1, 655360L);
            case 99:
                return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 687194767360L);
            case 100:
                return jjMoveStringLiteralDfa2_0(active0, 17592186044416L, active1, 0L);
            // A literal that is complete at this length still goes through jjStartNfaWithStates_0
            // with state 42, so further characters the NFA accepts can lengthen the match. Each
            // such completion here records kind 15 at position 1.
            case 101:
                if ((active0 & 0x8000000000000000L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                if ((active1 & 2L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                if ((active1 & 8L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                return jjMoveStringLiteralDfa2_0(active0, 33554432L, active1, 17179895808L);
            case 102:
                if ((active0 & 0x100000000L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                else if ((active0 & 0x8000000000000L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                break;
            case 104:
                return jjMoveStringLiteralDfa2_0(active0, 34359738368L, active1, 512L);
            case 105:
                return jjMoveStringLiteralDfa2_0(active0, 8796093022208L, active1, 0L);
            case 108:
                return jjMoveStringLiteralDfa2_0(active0, 68719476736L, active1, 274877906944L);
            case 109:
                return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 1073741824L);
            case 110:
                // Bit 28 is complete after two characters, but longer candidates share the prefix.
                // Kind 15 is therefore recorded at position 1 as a fallback and the chain
                // continues rather than stopping.
                if ((active0 & 0x10000000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 1478018505637888L, active1, 9437184L);
            case 111:
                if ((active0 & 0x8000000000L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                return jjMoveStringLiteralDfa2_0(active0, 35184976068608L, active1, 47244738560L);
            case 113:
                if ((active0 & 0x4000000000000000L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                break;
            case 114:
                if ((active0 & 0x2000000000L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                return jjMoveStringLiteralDfa2_0(active0, 4503599627370496L, active1, 68725768192L);
            case 115:
                if ((active0 & 0x20000000000000L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                else if ((active1 & 16L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                break;
            case 116:
                if ((active1 & 1L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                else if ((active1 & 4L) != 0L)
                    return jjStartNfaWithStates_0(1, 15, 42);
                return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 2147487744L);
            case 118:
                return jjMoveStringLiteralDfa2_0(active0, 1073741824L, active1, 0L);
            case 120:
                return jjMoveStringLiteralDfa2_0(active0, 562949953421312L, active1, 0L);
            default :
                break;
        }
        // Reached when the second character has no case or its bit test failed. The NFA resumes
        // with the candidates as they stood after the first character.
        return jjStartNfa_0(0, active0, active1);
    }
    /**
     * Levels 2 to 8 share one pattern. The incoming new masks list the kinds that continue with
     * the character the caller just matched, and ANDing them with the old masks keeps only the
     * survivors. For example, after codes 99 then 97 the first word keeps bits 54 and 55, while
     * the second word's bits 9 and 35 meet 17 and 19 and cancel to 0.
     */
    private int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1)
    {
        // With no survivors, the character just matched is handed to the NFA at position 1, using
        // the candidate sets from the level before.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(0, old0, old1);
        // At end of input the stop method records what the survivors allow at position 1, and two
        // characters count as read.
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(1, active0, active1);
            return 2;
        }
        switch(curChar)
        {
            case 99:
                return jjMoveStringLiteralDfa3_0(active0, 562949953421312L, active1, 8599371776L);
            case 100:
                if ((active0 & 0x4000000000L) != 0L)
                    return jjStartNfaWithStates_0(2, 15, 42);
                else if ((active0 & 0x200000000000L) != 0L)
                    return jjStartNfaWithStates_0(2, 15, 42);
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 4294967296L);
            case 101:
                return jjMoveStringLiteralDfa3_0(active0, 4503635060850688L, active1, 277031682048L);
            case 104:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 687194767360L);
            case 105:
                return jjMoveStringLiteralDfa3_0(active0, 87960930222080L, active1, 512L);
            case 108:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 106496L);
            case 109:
                return jjMoveStringLiteralDfa3_0(active0, 536870912L, active1, 34359869440L);
            case 111:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 68719476736L);
            case 112:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 1073741824L);
            case 114:
                if ((active0 & 0x4000000L) != 0L)
                    return jjStartNfaWithStates_0(2, 15, 42);
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 524288L);
            case 115:
                return jjMoveStringLiteralDfa3_0(active0, 55169164154765312L, active1, 18432L);
            case 116:
                return jjMoveStringLiteralDfa3_0(active0, 281477157748736L, active1, 4096L);
            case 118:
                if ((active0 & 0x80000000000L) != 0L)
                    return jjStartNfaWithStates_0(2, 15, 42);
                break;
            case 120:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 17179869184L);
            default :
                break;
        }
        // No case matched the third character, so the NFA resumes after position 1 with the
        // survivors.
        return jjStartNfa_0(1, active0, active1);
    }
    private int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1, long active1)
    {
        // With no survivors, the NFA resumes after position 1 using the previous level's sets.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(1, old0, old1);
        // At end of input the stop method records at position 2, and three characters count as
        // read.
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(2, active0, active1);
            return 3;
        }
        switch(curChar)
        {
            case 97:
                return jjMoveStringLiteralDfa4_0(active0, 4503599627370496L, active1, 0L);
            case 99:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 68725786624L);
            case 101:
                if ((active0 & 0x20000000L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                else if ((active0 & 0x1000000000L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                else if ((active1 & 0x100000000L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                return jjMoveStringLiteralDfa4_0(active0, 844424930131968L, active1, 687204859904L);
            case 102:
                if ((active1 & 8192L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                break;
            case 105:
                return jjMoveStringLiteralDfa4_0(active0, 2147483648L, active1, 0L);
            case 108:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 98816L);
            case 109:
                if ((active1 & 2147483648L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 309237645312L);
            case 110:
                if ((active0 & 0x800000000L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                break;
            case 111:
                return jjMoveStringLiteralDfa4_0(active0, 70368744177664L, active1, 0L);
            case 114:
                return jjMoveStringLiteralDfa4_0(active0, 1073741824L, active1, 4096L);
            case 116:
                // Tracing codes 99, 97, 115 and 116, only bits 54 and 55 survive to this point.
                // Bit 55 is complete, so kind 15 is recorded at position 3 and the chain goes on
                // for bit 54. Bit 54 passes levels 4 to 6 on codes 97, 98 and 108 and completes at
                // level 7 on code 101.
                if ((active0 & 0x80000000000000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 3;
                }
                else if ((active1 & 17179869184L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                return jjMoveStringLiteralDfa4_0(active0, 19140298416324608L, active1, 1073741824L);
            case 117:
                return jjMoveStringLiteralDfa4_0(active0, 33554432L, active1, 8589934592L);
            case 118:
                if ((active0 & 0x100000000000L) != 0L)
                    return jjStartNfaWithStates_0(3, 15, 42);
                break;
            default :
                break;
        }
        // No case matched the fourth character, so the stop method chooses an NFA state for
        // position 2.
        return jjStartNfa_0(2, active0, active1);
    }
    private int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1, long active1)
    {
        // With no survivors, the NFA resumes after position 2 with the previous level's sets.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(2, old0, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(3, active0, active1);
            return 4;
        }
        switch(curChar)
        {
            case 97:
                return jjMoveStringLiteralDfa5_0(active0, 19140298416324608L, active1, 0L);
            case 100:
                if ((active1 & 512L) != 0L)
                    return jjStartNfaWithStates_0(4, 15, 42);
                break;
            case 101:
                return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 377963431936L);
            case 105:
                return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 4096L);
            case 109:
                return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 695784701952L);
            case 110:
                if ((active0 & 0x400000000000L) != 0L)
                    return jjStartNfaWithStates_0(4, 15, 42);
                return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 524288L);
            case 111:
                return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 98304L);
            case 112:
                return jjMoveStringLiteralDfa5_0(active0, 562949953421312L, active1, 0L);
            case 114:
                return jjMoveStringLiteralDfa5_0(active0, 281475010265088L, active1, 0L);
            case 115:
                return jjMoveStringLiteralDfa5_0(active0, 2147483648L, active1, 9568256L);
            case 116:
                if ((active0 & 0x10000000000000L) != 0L)
                    return jjStartNfaWithStates_0(4, 15, 42);
                break;
            case 121:
                if ((active0 & 0x40000000L) != 0L)
                    return jjStartNfaWithStates_0(4, 15, 42);
                return jjMoveStringLiteralDfa5_0(active0, 0L, active1, 1073741824L);
            default :
                break;
        }
        // No case matched the fifth character, so the NFA resumes after position 3.
        return jjStartNfa_0(3, active0, active1);
    }
    private int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1, long active1)
    {
        // With no survivors, the NFA resumes after position 3 with the previous level's sets.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(3, old0, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(4, active0, active1);
            return 5;
        }
        switch(curChar)
        {
            // Code 45 can appear inside a literal; it only carries second-word bit 30 forward
            // here.
            case 45:
                return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 1073741824L);
            case 97:
                return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 687194767360L);
            case 98:
                return jjMoveStringLiteralDfa6_0(active0, 18014398509481984L, active1, 4096L);
            case 100:
                return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 6291456L);
            case 101:
                return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 8589934592L);
            case 102:
                return jjMoveStringLiteralDfa6_0(active0, 2147483648L, active1, 0L);
            case 110:
                if ((active0 & 0x2000000L) != 0L)
                    return jjStartNfaWithStates_0(5, 15, 42);
                return jjMoveStringLiteralDfa6_0(active0, 1125899906842624L, active1, 309237663744L);
            case 112:
                return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 131072L);
            case 115:
                return jjMoveStringLiteralDfa6_0(active0, 281474976710656L, active1, 68719476736L);
            case 116:
                if ((active0 & 0x2000000000000L) != 0L)
                    return jjStartNfaWithStates_0(5, 15, 42);
                else if ((active1 & 524288L) != 0L)
                    return jjStartNfaWithStates_0(5, 15, 42);
                return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 9437184L);
            case 119:
                return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 98304L);
            default :
                break;
        }
        // No case matched, so the NFA resumes after position 4 with the surviving candidates.
        return jjStartNfa_0(4, active0, active1);
    }
    private int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1, long active1)
    {
        // With no survivors, the NFA resumes after position 4 with the previous level's sets.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(4, old0, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(5, active0, active1);
            return 6;
        }
        switch(curChar)
        {
            case 45:
                return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 687194767360L);
            case 97:
                return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 131072L);
            case 99:
                return jjMoveStringLiteralDfa7_0(active0, 1125899906842624L, active1, 0L);
            case 100:
                return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 18432L);
            case 101:
                return jjMoveStringLiteralDfa7_0(active0, 281474976710656L, active1, 0L);
            case 105:
                return jjMoveStringLiteralDfa7_0(active0, 2147483648L, active1, 6389760L);
            case 108:
                return jjMoveStringLiteralDfa7_0(active0, 18014398509481984L, active1, 0L);
            case 110:
                return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 8589934592L);
            case 111:
                return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 9437184L);
            case 115:
                return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 69793218560L);
            case 116:
                if ((active1 & 34359738368L) != 0L)
                    return jjStartNfaWithStates_0(6, 15, 42);
                else if ((active1 & 274877906944L) != 0L)
                    return jjStartNfaWithStates_0(6, 15, 42);
                break;
            case 117:
                return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 4096L);
            default :
                break;
        }
        // No case matched the seventh character, so the NFA resumes after position 5.
        return jjStartNfa_0(5, active0, active1);
    }
    private int jjMoveStringLiteralDfa7_0(long old0, long active0, long old1, long active1)
    {
        // With no survivors, the NFA resumes after position 5 with the previous level's sets.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(5, old0, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(6, active0, active1);
            return 7;
        }
        switch(curChar)
        {
            case 97:
                return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 137438971904L);
            case 99:
                return jjMoveStringLiteralDfa8_0(active0, 281474976710656L, active1, 131072L);
            case 101:
                if ((active0 & 0x4000000000000L) != 0L)
                    return jjStartNfaWithStates_0(7, 15, 42);
                else if ((active0 & 0x40000000000000L) != 0L)
                    return jjStartNfaWithStates_0(7, 15, 42);
                return jjMoveStringLiteralDfa8_0(active0, 2147483648L, active1, 550829555712L);
            case 105:
                return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 68719476736L);
            case 110:
                return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 6389760L);
            case 114:
                // Second-word bit 20 (1048576) is complete at position 7, but bit 23 (8388608)
                // shares the prefix. Kind 15 is recorded as a fallback and the chain continues for
                // the longer candidate.
                if ((active1 & 1048576L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 7;
                }
                return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 8388608L);
            case 116:
                return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 8589938688L);
            default :
                break;
        }
        // No case matched the eighth character, so the NFA resumes after position 6.
        return jjStartNfa_0(6, active0, active1);
    }
    private int jjMoveStringLiteralDfa8_0(long old0, long active0, long old1, long active1)
    {
        // With no survivors, the NFA resumes after position 6 with the previous level's sets.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(6, old0, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(7, active0, active1);
            return 8;
        }
        switch(curChar)
        {
            case 45:
                return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 8598323200L);
            case 101:
                if ((active1 & 4096L) != 0L)
                    return jjStartNfaWithStates_0(8, 15, 42);
                else if ((active1 & 131072L) != 0L)
                    return jjStartNfaWithStates_0(8, 15, 42);
                break;
            case 103:
                // Second-word bits 16 and 22 complete at position 8, while bits 15 and 21 (2129920
                // together) go on. The fallback kind 15 at position 8 covers the case where the
                // longer text does not follow.
                if ((active1 & 65536L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 8;
                }
                else if ((active1 & 4194304L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 8;
                }
                return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 2129920L);
            case 108:
                return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 549755813888L);
            case 110:
                return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 68719495168L);
            case 113:
                return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 1073741824L);
            case 115:
                if ((active0 & 0x80000000L) != 0L)
                    return jjStartNfaWithStates_0(8, 15, 42);
                break;
            case 116:
                if ((active0 & 0x1000000000000L) != 0L)
                    return jjStartNfaWithStates_0(8, 15, 42);
                return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 137438953472L);
            default :
                break;
        }
        // No case matched the ninth character, so the NFA resumes after position 7.
        return jjStartNfa_0(7, active0, active1);
    }
    /**
     * The last level that still takes a first-word pair. From here on, the end-of-input and
     * fallback calls pass 0 for active0, and later levels carry only the second word.
     */
    private int jjMoveStringLiteralDfa9_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(7, old0, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            // Only second-word kinds can be this long, so 0 is passed for the first word at end of
            // input.
            jjStopStringLiteralDfa_0(8, 0L, active1);
            return 9;
        }
        switch(curChar)
        {
            case 45:
                return jjMoveStringLiteralDfa10_0(active1, 2129920L);
            case 101:
                return jjMoveStringLiteralDfa10_0(active1, 549755813888L);
            case 103:
                return jjMoveStringLiteralDfa10_0(active1, 68719476736L);
            case 110:
                return jjMoveStringLiteralDfa10_0(active1, 8589934592L);
            case 111:
                return jjMoveStringLiteralDfa10_0(active1, 8388608L);
            case 116:
                // Second-word bit 11 (2048) completes at position 9 while longer second-word kinds
                // continue, so kind 15 is recorded as a fallback.
                if ((active1 & 2048L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 9;
                }
                return jjMoveStringLiteralDfa10_0(active1, 137438969856L);
            case 117:
                return jjMoveStringLiteralDfa10_0(active1, 1073741824L);
            default :
                break;
        }
        return jjStartNfa_0(8, 0L, active1);
    }
    /**
     * Levels 10 to 21 track the second word alone, with the same pattern: narrow the set, read one
     * character, then complete, continue or hand over to the NFA.
     */
    private int jjMoveStringLiteralDfa10_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(8, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(9, 0L, active1);
            return 10;
        }
        switch(curChar)
        {
            case 45:
                return jjMoveStringLiteralDfa11_0(active1, 68719493120L);
            case 101:
                return jjMoveStringLiteralDfa11_0(active1, 1073741824L);
            case 109:
                return jjMoveStringLiteralDfa11_0(active1, 549755813888L);
            case 111:
                return jjMoveStringLiteralDfa11_0(active1, 8589934592L);
            case 114:
                return jjMoveStringLiteralDfa11_0(active1, 137447342080L);
            case 115:
                return jjMoveStringLiteralDfa11_0(active1, 2129920L);
            default :
                break;
        }
        return jjStartNfa_0(9, 0L, active1);
    }
    private int jjMoveStringLiteralDfa11_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(9, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(10, 0L, active1);
            return 11;
        }
        switch(curChar)
        {
            case 45:
                return jjMoveStringLiteralDfa12_0(active1, 8388608L);
            case 100:
                return jjMoveStringLiteralDfa12_0(active1, 8589934592L);
            case 101:
                return jjMoveStringLiteralDfa12_0(active1, 549755813888L);
            case 105:
                return jjMoveStringLiteralDfa12_0(active1, 206160560128L);
            case 110:
                return jjMoveStringLiteralDfa12_0(active1, 1073741824L);
            case 111:
                return jjMoveStringLiteralDfa12_0(active1, 16384L);
            default :
                break;
        }
        return jjStartNfa_0(10, 0L, active1);
    }
    private int jjMoveStringLiteralDfa12_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(10, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(11, 0L, active1);
            return 12;
        }
        switch(curChar)
        {
            case 98:
                return jjMoveStringLiteralDfa13_0(active1, 137441083392L);
            case 99:
                return jjMoveStringLiteralDfa13_0(active1, 1073741824L);
            case 101:
                // Second-word bit 33 (8589934592) completes on code 101 at position 12, and the
                // NFA may still extend it from state 42.
                if ((active1 & 8589934592L) != 0L)
                    return jjStartNfaWithStates_0(12, 15, 42);
                break;
            case 110:
                return jjMoveStringLiteralDfa13_0(active1, 618475290624L);
            case 114:
                return jjMoveStringLiteralDfa13_0(active1, 16384L);
            case 115:
                return jjMoveStringLiteralDfa13_0(active1, 8388608L);
            default :
                break;
        }
        return jjStartNfa_0(11, 0L, active1);
    }
    private int jjMoveStringLiteralDfa13_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(11, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(12, 0L, active1);
            return 13;
        }
        switch(curChar)
        {
            case 45:
                return jjMoveStringLiteralDfa14_0(active1, 16384L);
            case 101:
                // Second-word bit 30 completes on code 101 at position 13. Otherwise the same
                // character continues bit 23 to the next level.
                if ((active1 & 1073741824L) != 0L)
                    return jjStartNfaWithStates_0(13, 15, 42);
                return jjMoveStringLiteralDfa14_0(active1, 8388608L);
            case 108:
                return jjMoveStringLiteralDfa14_0(active1, 2129920L);
            case 115:
                return jjMoveStringLiteralDfa14_0(active1, 68719476736L);
            case 116:
                if ((active1 & 549755813888L) != 0L)
                    return jjStartNfaWithStates_0(13, 15, 42);
                break;
            case 117:
                return jjMoveStringLiteralDfa14_0(active1, 137438953472L);
            default :
                break;
        }
        return jjStartNfa_0(12, 0L, active1);
    }
    private int jjMoveStringLiteralDfa14_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(12, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(13, 0L, active1);
            return 14;
        }
        switch(curChar)
        {
            case 105:
                return jjMoveStringLiteralDfa15_0(active1, 2129920L);
            case 108:
                return jjMoveStringLiteralDfa15_0(active1, 8388608L);
            case 115:
                return jjMoveStringLiteralDfa15_0(active1, 16384L);
            case 116:
                return jjMoveStringLiteralDfa15_0(active1, 206158430208L);
            default :
                break;
        }
        return jjStartNfa_0(13, 0L, active1);
    }
    private int jjMoveStringLiteralDfa15_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(13, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(14, 0L, active1);
            return 15;
        }
        switch(curChar)
        {
            case 101:
                // Second-word bit 37 completes on code 101 at position 15. Otherwise the same code
                // carries bit 14 forward.
                if ((active1 & 137438953472L) != 0L)
                    return jjStartNfaWithStates_0(15, 15, 42);
                return jjMoveStringLiteralDfa16_0(active1, 16384L);
            case 102:
                if ((active1 & 8388608L) != 0L)
                    return jjStartNfaWithStates_0(15, 15, 42);
                break;
            case 110:
                return jjMoveStringLiteralDfa16_0(active1, 2129920L);
            case 114:
                return jjMoveStringLiteralDfa16_0(active1, 68719476736L);
            default :
                break;
        }
        return jjStartNfa_0(14, 0L, active1);
    }
    private int jjMoveStringLiteralDfa16_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(14, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(15, 0L, active1);
            return 16;
        }
        switch(curChar)
        {
            case 103:
                // Second-word bits 15 and 21 both complete on code 103 at position 16; the first
                // bit found wins, and either records kind 15.
                if ((active1 & 32768L) != 0L)
                    return jjStartNfaWithStates_0(16, 15, 42);
                else if ((active1 & 2097152L) != 0L)
                    return jjStartNfaWithStates_0(16, 15, 42);
                break;
            case 108:
                return jjMoveStringLiteralDfa17_0(active1, 16384L);
            case 117:
                return jjMoveStringLiteralDfa17_0(active1, 68719476736L);
            default :
                break;
        }
        return jjStartNfa_0(15, 0L, active1);
    }
    private int jjMoveStringLiteralDfa17_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(15, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(16, 0L, active1);
            return 17;
        }
        switch(curChar)
        {
            case 99:
                return jjMoveStringLiteralDfa18_0(active1, 68719476736L);
            case 102:
                if ((active1 & 16384L) != 0L)
                    return jjStartNfaWithStates_0(17, 15, 42);
                break;
            default :
                break;
        }
        return jjStartNfa_0(16, 0L, active1);
    }
    private int jjMoveStringLiteralDfa18_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(16, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(17, 0L, active1);
            return 18;
        }
        switch(curChar)
        {
            case 116:
                return jjMoveStringLiteralDfa19_0(active1, 68719476736L);
            default :
                break;
        }
        return jjStartNfa_0(17, 0L, active1);
    }
    private int jjMoveStringLiteralDfa19_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(17, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(18, 0L, active1);
            return 19;
        }
        switch(curChar)
        {
            case 105:
                return jjMoveStringLiteralDfa20_0(active1, 68719476736L);
            default :
                break;
        }
        return jjStartNfa_0(18, 0L, active1);
    }
    private int jjMoveStringLiteralDfa20_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(18, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(19, 0L, active1);
            return 20;
        }
        switch(curChar)
        {
            case 111:
                return jjMoveStringLiteralDfa21_0(active1, 68719476736L);
            default :
                break;
        }
        return jjStartNfa_0(19, 0L, active1);
    }
    private int jjMoveStringLiteralDfa21_0(long old1, long active1)
    {
        if (((active1 &= old1)) == 0L)
            return jjStartNfa_0(19, 0L, old1);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(20, 0L, active1);
            return 21;
        }
        switch(curChar)
        {
            case 110:
                // The longest literal, second-word bit 36 (2 to the 36th), completes on code 110
                // at position 21, which makes it 22 characters long.
                if ((active1 & 68719476736L) != 0L)
                    return jjStartNfaWithStates_0(21, 15, 42);
                break;
            default :
                break;
        }
        // Anything else at this level falls back to the NFA after position 20.
        return jjStartNfa_0(20, 0L, active1);
    }
    /**
     * Records kind at pos, then reads the next character and continues the NFA from state at pos +
     * 1, so a longer NFA match replaces the recorded one. At end of input it returns pos + 1, and
     * the recorded kind stands.
     */
    private int jjStartNfaWithStates_0(int pos, int kind, int state)
    {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) { return pos + 1; }
        return jjMoveNfa_0(state, pos + 1);
    }
    /**
     * Simulates the NFA one character per round, starting from startState with curChar as the
     * character at curPos. In each round every live state is tested against curChar. Accepting
     * transitions lower kind, so the smallest kind wins at that length, and successor states are
     * queued for the next round. The method returns the number of characters read when no state
     * survives or the input ends. jjmatchedKind/jjmatchedPos end up holding the longest position
     * at which any state accepted.
     */
    private int jjMoveNfa_0(int startState, int curPos)
    {
        // startsAt and i bound the live half of jjstateSet. In the first round the live states are
        // at indices 0 up to i - 1, and the successors are written from index 41 up.
        int startsAt = 0;
        jjnewStateCnt = 41;
        int i = 1;
        jjstateSet[0] = startState;
        // 0x7fffffff means no state has accepted in this round; any real kind is smaller, so each
        // "kind > n" test can lower it.
        int kind = 0x7fffffff;
        for (;;)
        {
            // jjround stamps the states queued in this round so jjCheckNAdd can skip duplicates.
            // Before the counter would reach the int maximum, ReInitRounds resets it and all
            // stamps so old stamps never match a new round.
            if (++jjround == 0x7fffffff)
                ReInitRounds();
            // Characters fall into three ranges. Codes below 64 test bit curChar of a 64-bit mask,
            // codes 64 to 127 test bit curChar - 64, and higher codes have no transitions.
            if (curChar < 64)
            {
                long l = 1L << curChar;
                do
                {
                    switch(jjstateSet[--i])
                    {
                        case 0:
                            // 0x7ff600000000000L has bits 45, 46 and 48 to 58 set, so these codes
                            // are accepted as kind 21 from state 0. Codes 39 and 34 instead open
                            // their own state groups.
                            if ((0x7ff600000000000L & l) != 0L)
                            {
                                if (kind > 21)
                                    kind = 21;
                            }
                            else if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            else if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            // 0x3ff000000000000L has bits 48 to 57 set. Such a code records kind 6
                            // and queues jjnextStates[6..12], which are states 12, 13, 14, 15, 17,
                            // 18 and 20, so that later characters are followed along runs ending
                            // in kinds 6, 9, 10 or 11.
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                if (kind > 6)
                                    kind = 6;
                                jjCheckNAddStates(6, 12);
                            }
                            else if (curChar == 46)
                                jjCheckNAddTwoStates(24, 25);
                            break;
                        case 1:
                            if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            break;
                        case 2:
                            // States 2, 7, 41 and 43 accept kind 12 on their closing code (34 or
                            // 39). They requeue their group so a doubled closing code keeps the
                            // run going, while the later characters decide the final length.
                            if (curChar == 34 && kind > 12)
                                kind = 12;
                            if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            if (curChar == 34)
                                jjstateSet[jjnewStateCnt++] = 2;
                            break;
                        case 3:
                            if (curChar == 34)
                                jjstateSet[jjnewStateCnt++] = 2;
                            break;
                        case 4:
                            if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            break;
                        case 5:
                            if (curChar == 34 && kind > 12)
                                kind = 12;
                            break;
                        case 6:
                            if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            break;
                        case 7:
                            if (curChar == 39 && kind > 12)
                                kind = 12;
                            if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            if (curChar == 39)
                                jjstateSet[jjnewStateCnt++] = 7;
                            break;
                        case 8:
                            if (curChar == 39)
                                jjstateSet[jjnewStateCnt++] = 7;
                            break;
                        case 9:
                            if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            break;
                        case 10:
                            if (curChar == 39 && kind > 12)
                                kind = 12;
                            break;
                        case 11:
                            // State 11 repeats the start-of-run step of state 0 for codes 48 to
                            // 57: kind 6, then the same seven successors.
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 6)
                                kind = 6;
                            jjCheckNAddStates(6, 12);
                            break;
                        case 12:
                            // States 12 and 13 loop on codes 48 to 57, accepting kinds 6 and 9
                            // respectively. When both are live at once, kind 6 is kept because it
                            // is smaller.
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 6)
                                kind = 6;
                            jjCheckNAdd(12);
                            break;
                        case 13:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 9)
                                kind = 9;
                            jjCheckNAdd(13);
                            break;
                        case 14:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(14, 15);
                            break;
                        case 15:
                            // Tracing codes 49, 46 and 53 from state 0: 49 gives kind 6 and queues
                            // state 15; 46 in state 15 gives kind 10 at position 1 and queues 16;
                            // 53 in state 16 gives kind 10 at position 2, so all three characters
                            // form one kind-10 match.
                            if (curChar != 46)
                                break;
                            if (kind > 10)
                                kind = 10;
                            jjCheckNAdd(16);
                            break;
                        case 16:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 10)
                                kind = 10;
                            jjCheckNAdd(16);
                            break;
                        case 17:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(13, 15);
                            break;
                        case 18:
                            if (curChar == 46)
                                jjCheckNAddTwoStates(19, 20);
                            break;
                        case 19:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(19, 20);
                            break;
                        case 21:
                            // 0x280000000000L has bits 43 and 45, so state 21 accepts code 43 or
                            // 45 and then needs state 22's codes 48 to 57 for kind 11. For
                            // example, codes 49, 101, 53 reach state 20, then states 21 and 22,
                            // and end as kind 11 at position 2.
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(22);
                            break;
                        case 22:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 11)
                                kind = 11;
                            jjCheckNAdd(22);
                            break;
                        case 23:
                            if (curChar == 46)
                                jjCheckNAddTwoStates(24, 25);
                            break;
                        case 24:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 10)
                                kind = 10;
                            jjCheckNAdd(24);
                            break;
                        case 25:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(25, 20);
                            break;
                        case 27:
                            // States 27/28 and 32/33 run over the kind-21 code set until a code
                            // 58. That code queues state 29 or 34, from which the codes accepted
                            // in the 64 to 127 range record kind 15 or 16 respectively.
                            if ((0x7ff600000000000L & l) != 0L)
                                jjCheckNAddTwoStates(27, 28);
                            break;
                        case 28:
                            if (curChar == 58)
                                jjstateSet[jjnewStateCnt++] = 29;
                            break;
                        case 30:
                            if ((0x7ff600000000000L & l) == 0L)
                                break;
                            if (kind > 15)
                                kind = 15;
                            jjstateSet[jjnewStateCnt++] = 30;
                            break;
                        case 31:
                            if ((0x7ff600000000000L & l) == 0L)
                                break;
                            if (kind > 15)
                                kind = 15;
                            jjCheckNAdd(31);
                            break;
                        case 32:
                            if ((0x7ff600000000000L & l) != 0L)
                                jjCheckNAddTwoStates(32, 33);
                            break;
                        case 33:
                            if (curChar == 58)
                                jjstateSet[jjnewStateCnt++] = 34;
                            break;
                        case 35:
                            if ((0x7ff600000000000L & l) == 0L)
                                break;
                            if (kind > 16)
                                kind = 16;
                            jjstateSet[jjnewStateCnt++] = 35;
                            break;
                        case 36:
                            if ((0x7ff600000000000L & l) == 0L)
                                break;
                            if (kind > 17)
                                kind = 17;
                            jjCheckNAdd(36);
                            break;
                        case 37:
                            if ((0x7ff600000000000L & l) == 0L)
                                break;
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(37);
                            break;
                        case 38:
                            if ((0x7ff600000000000L & l) == 0L)
                                break;
                            if (kind > 19)
                                kind = 19;
                            jjCheckNAdd(38);
                            break;
                        case 39:
                            if ((0x7ff600000000000L & l) == 0L)
                                break;
                            if (kind > 20)
                                kind = 20;
                            jjCheckNAdd(39);
                            break;
                        case 40:
                            // State 40 accepts a single character as kind 21 and queues nothing,
                            // so it never extends a match.
                            if ((0x7ff600000000000L & l) != 0L && kind > 21)
                                kind = 21;
                            break;
                        case 41:
                            if (curChar == 34 && kind > 12)
                                kind = 12;
                            if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            if (curChar == 34)
                                jjstateSet[jjnewStateCnt++] = 2;
                            break;
                        // State 42 fans out to every run over the kind-21 code set at once (states
                        // 27 to 39). Each branch lowers kind to its own number, so the smallest
                        // kind among them is the one recorded at this length.
                        case 42:
                            if ((0x7ff600000000000L & l) != 0L)
                            {
                                if (kind > 20)
                                    kind = 20;
                                jjCheckNAdd(39);
                            }
                            if ((0x7ff600000000000L & l) != 0L)
                            {
                                if (kind > 19)
                                    kind = 19;
                                jjCheckNAdd(38);
                            }
                            if ((0x7ff600000000000L & l) != 0L)
                            {
                                if (kind > 18)
                                    kind = 18;
                                jjCheckNAdd(37);
                            }
                            if ((0x7ff600000000000L & l) != 0L)
                            {
                                if (kind > 17)
                                    kind = 17;
                                jjCheckNAdd(36);
                            }
                            if ((0x7ff600000000000L & l) != 0L)
                                jjCheckNAddTwoStates(32, 33);
                            if ((0x7ff600000000000L & l) != 0L)
                            {
                                if (kind > 15)
                                    kind = 15;
                                jjCheckNAdd(31);
                            }
                            if ((0x7ff600000000000L & l) != 0L)
                                jjCheckNAddTwoStates(27, 28);
                            // Code 58 is not in the kind-21 code set, yet from state 42 it still
                            // queues states 29 and 34 directly, without a prior state 28 or 33
                            // step.
                            if (curChar == 58)
                                jjstateSet[jjnewStateCnt++] = 34;
                            if (curChar == 58)
                                jjstateSet[jjnewStateCnt++] = 29;
                            break;
                        case 43:
                            if (curChar == 39 && kind > 12)
                                kind = 12;
                            if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            if (curChar == 39)
                                jjstateSet[jjnewStateCnt++] = 7;
                            break;
                        case 44:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(25, 20);
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                if (kind > 10)
                                    kind = 10;
                                jjCheckNAdd(24);
                            }
                            break;
                        default : break;
                    }
                } while(i != startsAt);
            }
            else if (curChar < 128)
            {
                // For example, code 97 gives curChar & 077 = 33, so l has bit 33 set.
                long l = 1L << (curChar & 077);
                do
                {
                    switch(jjstateSet[--i])
                    {
                        case 0:
                            // 0x7fffffe87fffffeL has bits 1 to 26, 31 and 33 to 58 set, which
                            // means codes 65 to 90, 95 and 97 to 122. The mask 0x7fffffe07fffffeL
                            // tested for kind 8 lacks bit 31, so code 95 never yields kind 8.
                            if ((0x7fffffe87fffffeL & l) != 0L && kind > 21)
                                kind = 21;
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 15)
                                    kind = 15;
                                jjCheckNAddStates(16, 24);
                            }
                            if ((0x7fffffe07fffffeL & l) != 0L)
                            {
                                if (kind > 8)
                                    kind = 8;
                            }
                            break;
                        case 2:
                            // Code 94 (bit 30) inside states 2, 4 and 41 requeues states 3, 4 and
                            // 5, and in states 7, 9 and 43 requeues 8, 9 and 10, so the run
                            // continues without accepting.
                            if (curChar == 94)
                                jjCheckNAddStates(0, 2);
                            break;
                        case 4:
                        case 41:
                            if (curChar == 94)
                                jjCheckNAddStates(0, 2);
                            break;
                        case 7:
                        case 9:
                            if (curChar == 94)
                                jjCheckNAddStates(3, 5);
                            break;
                        case 20:
                            // 0x2000000020L has bits 5 and 37, meaning codes 69 and 101. They
                            // queue states 21 and 22 through jjAddStates, which does not check for
                            // duplicates.
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(25, 26);
                            break;
                        case 26:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 15)
                                kind = 15;
                            jjCheckNAddStates(16, 24);
                            break;
                        case 27:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(27, 28);
                            break;
                        case 29:
                        case 30:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 15)
                                kind = 15;
                            jjCheckNAdd(30);
                            break;
                        case 31:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 15)
                                kind = 15;
                            jjCheckNAdd(31);
                            break;
                        case 32:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(32, 33);
                            break;
                        case 34:
                        case 35:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 16)
                                kind = 16;
                            jjCheckNAdd(35);
                            break;
                        case 36:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 17)
                                kind = 17;
                            jjCheckNAdd(36);
                            break;
                        case 37:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 18)
                                kind = 18;
                            jjCheckNAdd(37);
                            break;
                        case 38:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 19)
                                kind = 19;
                            jjCheckNAdd(38);
                            break;
                        case 39:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 20)
                                kind = 20;
                            jjCheckNAdd(39);
                            break;
                        case 40:
                            if ((0x7fffffe87fffffeL & l) != 0L && kind > 21)
                                kind = 21;
                            break;
                        case 42:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 20)
                                    kind = 20;
                                jjCheckNAdd(39);
                            }
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 19)
                                    kind = 19;
                                jjCheckNAdd(38);
                            }
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 18)
                                    kind = 18;
                                jjCheckNAdd(37);
                            }
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 17)
                                    kind = 17;
                                jjCheckNAdd(36);
                            }
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(32, 33);
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 15)
                                    kind = 15;
                                jjCheckNAdd(31);
                            }
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(27, 28);
                            break;
                        case 43:
                            if (curChar == 94)
                                jjCheckNAddStates(3, 5);
                            break;
                        default : break;
                    }
                } while(i != startsAt);
            }
            else
            {
                // No state has a case here, so every live state is dropped. The round ends with an
                // empty set and the scan returns after this character, keeping any earlier match.
                int i2 = (curChar & 0xff) >> 6;
                long l2 = 1L << (curChar & 077);
                do
                {
                    switch(jjstateSet[--i])
                    {
                        default : break;
                    }
                } while(i != startsAt);
            }
            // If any state accepted in this round, the match now ends at curPos, overriding any
            // shorter match recorded earlier.
            if (kind != 0x7fffffff)
            {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            ++curPos;
            // Swaps the halves of jjstateSet. i becomes the end of the successors just written,
            // jjnewStateCnt takes the old startsAt, and startsAt becomes 41 minus that value. When
            // i equals the new startsAt (41 after writing upward from 41, or 0 after writing from
            // 0), no successor was queued and the scan ends.
            if ((i = jjnewStateCnt) == (startsAt = 41 - (jjnewStateCnt = startsAt)))
                return curPos;
            // Reads the character for the next round; at end of input it returns the count read so
            // far, and the recorded match stands.
            try { curChar = input_stream.readChar(); }
            catch(java.io.IOException e) { return curPos; }
        }
    }
    /**
     * Successor lists for the NFA, read by index range. jjCheckNAddStates(0, 2) queues 3, 4 and 5;
     * (6, 12) queues 12, 13, 14, 15, 17, 18 and 20; (16, 24) queues 27, 28, 31, 32, 33, 36, 37, 38
     * and 39; (25, 26) gives 21 and 22.
     */
    static final int[] jjnextStates = {
       3, 4, 5, 8, 9, 10, 12, 13, 14, 15, 17, 18, 20, 17, 18, 20, 
       27, 28, 31, 32, 33, 36, 37, 38, 39, 21, 22, 
    };
    /**
     * Indexed by kind. A non-null entry is the fixed image used for that kind's token; a null
     * entry makes jjFillToken take the matched text from the stream instead.
     */
    public static final String[] jjstrLiteralImages = {
    "", null, null, null, null, null, null, null, null, null, null, null, null, "\"\"", "\'\'", null, 
    null, null, null, null, null, null, null, null, "\54", "\162\145\164\165\162\156", 
    "\146\157\162", "\44", "\151\156", "\163\157\155\145", "\145\166\145\162\171", 
    "\163\141\164\151\163\146\151\145\163", "\151\146", "\50", "\51", "\164\150\145\156", 
    "\145\154\163\145", "\157\162", "\141\156\144", "\164\157", "\53", "\55", "\52", 
    "\144\151\166", "\151\144\151\166", "\155\157\144", "\165\156\151\157\156", 
    "\174", "\151\156\164\145\162\163\145\143\164", "\145\170\143\145\160\164", 
    "\151\156\163\164\141\156\143\145", "\157\146", "\164\162\145\141\164", "\141\163", 
    "\143\141\163\164\141\142\154\145", "\143\141\163\164", "\75", "\41\75", "\74", "\74\75", 
    "\76", "\76\75", "\145\161", "\156\145", "\154\164", "\154\145", "\147\164", "\147\145", 
    "\151\163", "\74\74", "\76\76", "\57", "\57\57", "\143\150\151\154\144", "\72\72", 
    "\144\145\163\143\145\156\144\141\156\164", "\141\164\164\162\151\142\165\164\145", 
    "\163\145\154\146", "\144\145\163\143\145\156\144\141\156\164\55\157\162\55\163\145\154\146", 
    "\146\157\154\154\157\167\151\156\147\55\163\151\142\154\151\156\147", "\146\157\154\154\157\167\151\156\147", 
    "\156\141\155\145\163\160\141\143\145", "\100", "\160\141\162\145\156\164", "\141\156\143\145\163\164\157\162", 
    "\160\162\145\143\145\144\151\156\147\55\163\151\142\154\151\156\147", "\160\162\145\143\145\144\151\156\147", 
    "\141\156\143\145\163\164\157\162\55\157\162\55\163\145\154\146", "\56\56", "\72", 
    "\133", "\135", "\56", "\77", "\145\155\160\164\171\55\163\145\161\165\145\156\143\145", 
    "\151\164\145\155", "\156\157\144\145", "\144\157\143\165\155\145\156\164\55\156\157\144\145", 
    "\164\145\170\164", "\143\157\155\155\145\156\164", "\160\162\157\143\145\163\163\151\156\147\55\151\156\163\164\162\165\143\164\151\157\156", 
    "\163\143\150\145\155\141\55\141\164\164\162\151\142\165\164\145", "\145\154\145\155\145\156\164", 
    "\163\143\150\145\155\141\55\145\154\145\155\145\156\164", 
  };
  /**
   * A single lexical state exists, so SwitchTo accepts only 0.
   */
  public static final String[] lexStateNames = {
     "DEFAULT", 
  };
  /**
   * Builds a Token for jjmatchedKind after getNextToken has trimmed the stream to the match. It
   * takes the fixed image when one exists and the stream text otherwise, and copies the begin and
   * end line and column from the stream.
   */
  protected Token jjFillToken()
  {
   String im = jjstrLiteralImages[jjmatchedKind];
   String curTokenImage = (im == null) ? input_stream.GetImage() : im;
   int beginLine = input_stream.getBeginLine();
   int beginColumn = input_stream.getBeginColumn();
   int endLine = input_stream.getEndLine();
   int endColumn = input_stream.getEndColumn();
   Token t = Token.newToken(jjmatchedKind, curTokenImage);

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
  }

  /**
   * Index of the active lexical state. Only 0 is valid, and it is set by SwitchTo and by ReInit.
   */
  int curLexState = 0;
  int defaultLexState = 0;
  /**
   * Write index into jjstateSet for queued successors; it is 41 or 0 depending on which half is
   * being filled.
   */
  int jjnewStateCnt;
  /**
   * Current round number, compared against the jjrounds stamps to skip states already queued this
   * round.
   */
  int jjround;
  /**
   * Index of the last character of the best match so far. Its value plus 1 is the token length.
   */
  int jjmatchedPos;
  /**
   * Kind of the best match so far. 0x7fffffff before scanning means none.
   */
  int jjmatchedKind;

  /**
   * Returns the next token, skipping the kinds in jjtoSkip. It returns a kind-0 token when the
   * input is exhausted at a token start, and throws TokenMgrError when no kind matches at the
   * current position.
   */
  public Token getNextToken() 
{
  Token matchedToken;
  int curPos = 0;

  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken marks where the token starts and returns its first character. An IOException
      // means no input remains, which yields the kind-0 token.
      curChar = input_stream.BeginToken();
   }     
   catch(java.io.IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }

   try { input_stream.backup(0);
      // 0x100000600L has bits 9, 10 and 32 set, so codes 9, 10 and 32 are skipped here. The
      // curChar <= 32 test keeps the shift inside a long. Code 13 is not in this mask; it goes
      // through the literal chain as kind 3 or 4 and is dropped there.
      while (curChar <= 32 && (0x100000600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // Resets the match record before every scan, because the literal and NFA methods only lower or
   // overwrite it.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // curPos counts the characters read, and jjmatchedPos + 1 is the match length. For example,
      // if curPos is 5 and jjmatchedPos is 2, two characters are pushed back and the token is
      // three characters long.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // The kind's word is kind >> 6 and its bit is kind & 63, so kind 72 is bit 8 of the second
      // word. Kinds 1 to 5 are absent from jjtoToken and are skipped.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         return matchedToken;
      }
      else
      {
         continue EOFLoop;
      }
   }
   // No kind matched, so the error is placed just after the last character the stream has handed
   // out.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Peeks one character to learn whether the input ended. If it did not, the peek is undone right
   // away.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // When the input ended on a line break, the error is reported at column 0 of the next line;
      // otherwise one column further on.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      // Steps back over the offending character so the image collected covers only the text before
      // it. A scan that read one character or none reports no preceding text.
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
  }
}

  /**
   * Queues state once per round. The stamp in jjrounds equals jjround only if the state was
   * already queued in this round, so repeated adds from several live states are dropped.
   */
  private void jjCheckNAdd(int state)
  {
     if (jjrounds[state] != jjround)
     {
        jjstateSet[jjnewStateCnt++] = state;
        jjrounds[state] = jjround;
     }
  }
  /**
   * Queues jjnextStates[start] through jjnextStates[end], both inclusive, without the round check,
   * so a state may appear twice.
   */
  private void jjAddStates(int start, int end)
  {
     do {
        jjstateSet[jjnewStateCnt++] = jjnextStates[start];
     } while (start++ != end);
  }
  private void jjCheckNAddTwoStates(int state1, int state2)
  {
     jjCheckNAdd(state1);
     jjCheckNAdd(state2);
  }
  /**
   * Queues jjnextStates[start] through jjnextStates[end] inclusive, skipping states already queued
   * this round. For example, (3, 5) queues 8, 9 and 10.
   */
  private void jjCheckNAddStates(int start, int end)
  {
     do {
        jjCheckNAdd(jjnextStates[start]);
     } while (start++ != end);
  }
/**
 * Kinds returned as tokens: first-word bits 0 and 6 to 63 and second-word bits 0 to 39, which is
 * kinds 0 and 6 to 103.
 */
static final long[] jjtoToken = {
   0xffffffffffffffc1L, 0xffffffffffL, 
};
/**
 * 0x3e sets bits 1 to 5, so kinds 1 to 5 are consumed and dropped without producing a token.
 */
static final long[] jjtoSkip = {
   0x3eL, 0x0L, 
};
    /**
     * Source of characters and positions. It is swapped by ReInit, and getNextToken backs it up to
     * the end of each match.
     */
    protected SimpleCharStream input_stream;

    /**
     * One round stamp for each of NFA states 0 to 40. States 41 to 44 enter only as start states
     * and never pass through jjCheckNAdd, so they need no stamp.
     */
    private final int[] jjrounds = new int[41];
    /**
     * Two halves of 41 slots each. One half holds the live states of this round and the other
     * collects the successors, and the halves swap roles every round.
     */
    private final int[] jjstateSet = new int[82];

    /**
     * The character under examination, shared across every level of the literal chain and the NFA.
     * Each method expects it to hold the character at its current position on entry.
     */
    protected char curChar;
    /**
     * jjrounds starts as zeros and jjround as 0, so the first round (1) matches no stamp and no
     * ReInitRounds call is needed here.
     */
    public CThreatEntityDefinitionParserTokenManager(SimpleCharStream stream)
    {
        input_stream = stream;
    }

    /**
     * SwitchTo throws for any state other than 0, so constructing with another value fails after
     * the stream is stored.
     */
    public CThreatEntityDefinitionParserTokenManager(SimpleCharStream stream, int lexState)
    {
        this(stream);
        SwitchTo(lexState);
    }

    /**
     * Reuses this instance for a new stream. It resets the match position, the state write index
     * and the lexical state, and restarts the round stamps so no stamp left from the old stream
     * matches a new round.
     */
    public void ReInit(SimpleCharStream stream)
    {
        jjmatchedPos =
        jjnewStateCnt =
        0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }

    /**
     * Every stamp is set to 0x80000000 (the int minimum) and jjround to one above it, so no stamp
     * equals the current or any later round until the counter wraps again.
     */
    private void ReInitRounds()
    {
        int i;
        jjround = -2147483647;
        for (i = 41; i-- > 0;)
            jjrounds[i] = 0x80000000;
    }

    /**
     * Same as ReInit(stream) followed by SwitchTo, so an invalid lexState throws only after the
     * stream has been replaced.
     */
    public void ReInit(SimpleCharStream stream, int lexState)

    {
        ReInit(stream);
        SwitchTo(lexState);
    }

    public void SwitchTo(int lexState)
    {
        // Only state 0 exists; any other value throws TokenMgrError with INVALID_LEXICAL_STATE and
        // leaves curLexState as it was.
        if (lexState >= 1 || lexState < 0)
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
        else
            curLexState = lexState;
    }
}
