/*
 * Holds one share button: its name, its image source and its target URL. The four-argument
 * constructor URL-encodes each attribute value as UTF-8, leaving keys as given, and appends the
 * key=value pairs to the base URL in map iteration order.
 */
package pl.edu.sybeto.synat.portal.services.share;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ShareComponent {
   
    private String name;
    
    private String imageSource;
    
    private String shareUrl;
    
    public ShareComponent(String name, String image, String shareUrl, Map<String, String> shareAttributes) {
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> attribute: shareAttributes.entrySet()) {
            try {
                String encodedValue = URLEncoder.encode(attribute.getValue(), "utf-8");           
                queryString.append("&"+attribute.getKey()+"="+encodedValue);
            } catch (UnsupportedEncodingException e) {
                // cant happend
            }
        }
        // Each pair is written with a leading '&'. When the base URL has no '?', the first '&'
        // becomes '?', so "/s" with {u: "a b"} gives "/s?u=a+b". A URL that already contains '?'
        // keeps the '&'.
        if (!shareUrl.contains("?") && queryString.length() > 0) {
            queryString.deleteCharAt(0);
            queryString.insert(0, '?');
        }
        this.name = name;
        this.imageSource = image;
        this.shareUrl = shareUrl + queryString.toString();
    }
    
    public ShareComponent(String name, String image, String shareUrl) {
        this.name = name;
        imageSource = image;
        this.shareUrl = shareUrl;
    }
    
    public String getName() {
        return name;
    }

    public String getImageSource() {
        return imageSource;
    }
    
    public String getShareUrl() {
        return shareUrl;
    }
}
