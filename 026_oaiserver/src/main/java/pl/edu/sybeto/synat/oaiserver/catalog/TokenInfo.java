package pl.edu.sybeto.synat.oaiserver.catalog;

import ORG.oclc.oai.server.verb.BadResumptionTokenException;
import ORG.oclc.oai.server.verb.OAIInternalServerError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resumption token deserialized and serialized as base 64 string.
 * 
 */
public class TokenInfo {
    
    private static final Logger log = LoggerFactory.getLogger(TokenInfo.class);
    
    /** Origin since date. As in token. */
    private Date dOrigFrom;
    /** Origin until date. As in token */
    private Date dUntil;
    /** Date of last element in previous portion of records */
    private Date lastElDate;
    /** Id of the last element in previous portion of records */
    private String lastElId;
    /** Prefix of metadata format */
    private String metadataPref;
    /** Token of the store that continues its listing after the last element */
    private String storeToken;
    
    public TokenInfo() {
        
    }

    public TokenInfo(Date from, Date until, Date lastElementDate, String lastElementId, String metadataPrefix, String storeToken) {
        this.storeToken = storeToken;
        this.dOrigFrom = from;
        this.dUntil = until;
        this.lastElDate = lastElementDate;
        this.lastElId = lastElementId;
        this.metadataPref = metadataPrefix;
    }
    
    /**
     * Input that is not valid Base64 or is too short shows up as IOException (EOFException) and is
     * reported as badResumptionToken.
     */
    void deSerialize(String token) throws OAIInternalServerError, BadResumptionTokenException {
        try {
            Base64 dec = new Base64();
            byte[] b = dec.decode(token);
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            ObjectInputStream ois = new ObjectInputStream(bis);
            dOrigFrom = new Date(ois.readLong());
            dUntil = new Date(ois.readLong());
            lastElDate = new Date(ois.readLong());
            lastElId = ois.readUTF();
            metadataPref = ois.readUTF();
            storeToken = ois.readUTF();

        } catch(IOException e) {
            log.error(e.getMessage(), e);
            throw new BadResumptionTokenException();
        }
    }

    /**
     * All six fields must be non-null. A null date or string causes a NullPointerException, not
     * an OAI error.
     */
    String serialize() throws OAIInternalServerError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeLong(dOrigFrom.getTime());
            oos.writeLong(dUntil.getTime());
            oos.writeLong(lastElDate.getTime());
            oos.writeUTF(lastElId);
            oos.writeUTF(metadataPref);
            oos.writeUTF(storeToken);
            oos.flush();
            byte[] b = bos.toByteArray();
            // The URL-safe alphabet lets the token travel in query strings without escaping.
            return Base64.encodeBase64URLSafeString(b);
        } catch(IOException e) {
            log.error(e.getMessage(), e);
            throw new OAIInternalServerError("Iternal java error during serialisation");
        }
    }
    
    public Date getdOrigFrom() {
        return dOrigFrom;
    }

    public Date getdUntil() {
        return dUntil;
    }

    public Date getLastElDate() {
        return lastElDate;
    }

    public String getLastElId() {
        return lastElId;
    }

    public String getMetadataPref() {
        return metadataPref;
    }

    public String getStoreToken() {
        return storeToken;
    }
}
