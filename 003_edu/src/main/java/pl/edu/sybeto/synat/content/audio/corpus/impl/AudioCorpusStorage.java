/*
 * Declares an interface with no members, so implementers need no methods.
 */
package pl.edu.sybeto.synat.content.audio.corpus.impl;

public interface AudioCorpusStorage {

}
