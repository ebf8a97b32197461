/*
 * Stand-in for the reCAPTCHA verification host: recaptcha4j's ReCaptchaImpl posts the answer to a fixed remote
 * address; this loader sends the same request to the verification URL that a setting gives (on this machine),
 * through the library's own SimpleHttpLoader.
 */
package net.tanesha.recaptcha.http;

public class LocalVerifyHttpLoader implements HttpLoader {

    private final HttpLoader delegate = new SimpleHttpLoader();

    private String verifyUrl;

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    @Override
    public String httpPost(String url, String data) {
        // Ignores url, unlike SimpleHttpLoader, which posts to it.
        return delegate.httpPost(verifyUrl, data);
    }

    @Override
    public String httpGet(String url) {
        return delegate.httpGet(url);
    }
}
