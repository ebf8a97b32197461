package pl.edu.raldatia.synat.asr.kaldi;

/**
 * Settings of the client of the Kaldi online audio server.
 */
public final class Options {

	/** Bytes of audio sent in one packet. */
	public static final int AUDIO_PACKET_SIZE = 8192;

	/**
	 * This class only holds constants and is never instantiated.
	 */
	private Options() {
	}
}
