package pl.edu.raldatia.synat.asr.kaldi;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A client of the Kaldi online audio server: sends the audio (raw samples) in packets and hands
 * the server's output, line by line, to an {@link OutputProcess}.
 */
public class KaldiASR implements Closeable {

	private final Socket socket;

	public KaldiASR(String host, int port) throws IOException {
		socket = new Socket(host, port);
	}

	public void recognize(InputStream input, long inputSize, OutputProcess output) throws IOException, InterruptedException {
		// The audio is sent on its own thread so that the server's output is read while audio is
		// still going out.
		Thread sender = new Thread(new StreamSender(input, inputSize, socket.getOutputStream()), "kaldi-sender");
		sender.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String line;
		// Reading stops at RESULT:DONE or at the end of the stream. join then waits for the sender
		// to finish.
		while (!output.isDone() && (line = reader.readLine()) != null) {
			output.process(line);
		}
		sender.join();
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
