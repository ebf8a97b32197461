/*
 * Serializable value object that pairs a text with an InputStreamHandler, so a caller receives a
 * source to open a stream from together with ordinary data.
 */
package pl.edu.sybeto.synat.services.remoting.http;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;

public class StreamingTransferVO implements Serializable{

	private InputStreamHandler inputStreamHandler;
	
	private String someText;

	public InputStreamHandler getInputStreamHandler() {
		return inputStreamHandler;
	}

	public void setInputStreamHandler(InputStreamHandler inputStreamHandler) {
		this.inputStreamHandler = inputStreamHandler;
	}

	public String getSomeText() {
		return someText;
	}

	public void setSomeText(String someText) {
		this.someText = someText;
	}

	
}
