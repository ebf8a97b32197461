package pl.edu.sybeto.synat.logic.services.discussion.model;

import java.io.Serializable;

/**
 * This structure represents a time limitation.
 */
public class BanTimestamp implements Serializable {
    
    private static final long serialVersionUID = -7160606691370089567L;

    /**
     * Meaningful only when permanent is false; a permanent ban leaves it at 0.
     */
    private long timestamp;
    
    private boolean permanent;
    
    /**
     * Default constructor sets no limitation (permanent).
     */
    public BanTimestamp() {
        // The no-argument form means no end time, so timestamp stays 0 and must not be read as a
        // deadline.
        this.permanent = true;
    }
    
    /**
     * Timestamp constructor.
     * 
     * @param timestamp new ban limitation given as a timestamp
     */
    public BanTimestamp(long timestamp) {
        this.timestamp = timestamp;
        // Any timestamp given, even 0 or negative, makes the ban time-limited.
        this.permanent = false;
    }
    
    /**
     * Gets the timestamp.
     * 
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }
    
    /**
     * Checks if the limitation is permanent.
     * 
     * @return true if permanent
     */
    public boolean isPermanent() {
        return permanent;
    }
}
