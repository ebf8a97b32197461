/*
 * Serializable value object that pairs a text with an InputStreamHandler, so a caller receives
 * both a message and a source from which a stream can be obtained.
 */
package pl.edu.sybeto.synat.integration.tests.services.files;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;

public class StreamingTransferVO implements Serializable {
    
    /**
     * Typed as the interface; DummyFilesService stores a BigInputStreamHandler here.
     */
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
