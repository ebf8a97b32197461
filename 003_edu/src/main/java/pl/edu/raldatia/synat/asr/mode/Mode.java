/*
 * The two jobs Core can run, chosen by the first command-line argument.
 */
package pl.edu.raldatia.synat.asr.mode;

public enum Mode{
	VAD,
	JULIUS
}
