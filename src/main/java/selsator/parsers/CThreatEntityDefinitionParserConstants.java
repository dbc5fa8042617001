/*
 * Declares the two constants EOF and DEFAULT, both zero, for the token manager.
 */
package selsator.parsers;

/**
 * Token kinds of the threat entity definition token manager.
 */
public interface CThreatEntityDefinitionParserConstants {

	int EOF = 0;

	int DEFAULT = 0;
}
