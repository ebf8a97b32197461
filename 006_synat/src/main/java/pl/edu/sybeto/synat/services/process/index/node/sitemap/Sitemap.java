/*
 * Mutable holder for one sitemap url entry, filled by SitemapProcessor and read by SitemapWriter,
 * which turns each field into a child element of url.
 */
package pl.edu.sybeto.synat.services.process.index.node.sitemap;

import org.joda.time.DateTime;

/**
 * Object represents sitemap url element.
 */
public class Sitemap {
    
    private String loc;
    private DateTime lastMod;
    /**
     * Defaults to DAILY, so an entry that is never given a frequency still has one to write.
     */
    private SitemapChangeFreq changeFreq = SitemapChangeFreq.DAILY;
    /**
     * Boxed and unset by default; the writer calls toString on it, so it must be set before an
     * entry is written.
     */
    private Double priority;
    
    public String getLoc() {
        return loc;
    }
    public void setLoc(String loc) {
        this.loc = loc;
    }
    public DateTime getLastMod() {
        return lastMod;
    }
    public void setLastMod(DateTime lastMod) {
        this.lastMod = lastMod;
    }
    public SitemapChangeFreq getChangeFreq() {
        return changeFreq;
    }
    public void setChangeFreq(SitemapChangeFreq changeFreq) {
        this.changeFreq = changeFreq;
    }
    public Double getPriority() {
        return priority;
    }
    public void setPriority(Double priority) {
        this.priority = priority;
    }
}
