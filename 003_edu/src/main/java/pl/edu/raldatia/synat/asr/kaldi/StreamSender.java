package pl.edu.raldatia.synat.asr.kaldi;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends the stream as frames, each a 4-byte little-endian length followed by that many bytes. A
 * zero length marks the end.
 */
public class StreamSender implements Runnable {
	
	private static Logger LOGGER = LoggerFactory.getLogger(StreamSender.class);
	
	private InputStream input_stream;
	private OutputStream output_stream;
	
	/**
	 * The input_size argument is ignored.
	 */
	public StreamSender(InputStream input_stream, long input_size, OutputStream output_stream) {
		this.input_stream = input_stream;
		this.output_stream = output_stream;
	}
	
	@Override
	public void run() {
		try {
			byte[] buffer = new byte[Options.AUDIO_PACKET_SIZE];
			ByteBuffer size_buf = ByteBuffer.allocate(4);
			size_buf.order(ByteOrder.LITTLE_ENDIAN);
			int carry = 0;
			while (true) {
				int read = input_stream.read(buffer, carry, buffer.length - carry);
				// At end of stream, writes a zero length as the end marker and sends no payload.
				if (read < 0) {
					size_buf.putInt(0, 0);
					output_stream.write(size_buf.array(), 0, 4);
					return;
				}
				
				read += carry;
				// force even number of bytes
				carry = read & 1;
				read -= carry;
				if (read == 0) continue;
				
				// If one byte of an odd-length read is held back, it is carried into the start of
				// the next frame. For example, 4097 bytes read are sent as 4096.
				size_buf.putInt(0, read);
				output_stream.write(size_buf.array(), 0, 4);
				output_stream.write(buffer, 0, read);
				output_stream.flush();
				if (carry != 0) buffer[0] = buffer[read];
			}
		} catch (Exception exception) {
			LOGGER.error("Critical error", exception);
		}
	}

}
