package pl.edu.sybeto.synat.importer.core.model;

import java.util.Properties;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Raw attachment content plus where it came from: the owning document id and the path within that
 * document. Extra metadata goes into properties. DocumentAttachmentUtils fills these from
 * "key:value" record part tags.
 */
public class DocumentAttachment {

    protected String    ownerId;
    protected String    path;
    protected String    name;

    protected long      length;
    protected String    mimeType;
    protected byte[]    data;
    protected Properties properties;
    protected String licensingPolicy;
    protected boolean textual = true;
    
    /**
     * Length is stored as given and is not compared with data.length. Properties always starts
     * empty, so getProperties() never returns null.
     */
    public DocumentAttachment(String ownerId, String path, String name, long length,
            String mimeType, byte[] data) {
        this.ownerId = ownerId;
        this.path = path;
        this.name = name;
        this.length = length;
        this.mimeType = mimeType;
        this.data = data;
        this.properties = new Properties();
    }

    /**
     * As above; textual tells whether the data is text (such as metadata XML) or binary content.
     */
    public DocumentAttachment(String ownerId, String path, String name, long length,
            String mimeType, byte[] data, boolean textual) {
        this(ownerId, path, name, length, mimeType, data);
        this.textual = textual;
    }

    public boolean isTextual() {
        return textual;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @return the length
     */
    public long getLength() {
        return length;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the ownerId
     */
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the properties
     */
    public Properties getProperties() {
        // Returns the live Properties object, so changes made through it are stored on this
        // attachment.
        return properties;
    }


    /**
     * 
     * Method for assigning properties to attachment
     * @param key
     * @param value
     * @return DocumentAttachment attachment
     * 
     */
    public DocumentAttachment addProperties(Object key, Object value){
    	properties.put(key,value);
    	return this;
    }



	@Override
	public String toString() {
		// Content is rendered as text, using the platform default charset, only when it is under
		// 4096 bytes. Larger data shows a placeholder.
		return new ToStringBuilder(this).
		append("ownerId", ownerId).
		append("path", path).
		append("name", name).
		append("mimeType", mimeType).
		append("licesingPolicyType", licensingPolicy).
		append("content",data.length<4096 ? new String(data) : "{too big to display}").toString();
	}




	/**
	 * @param ownerId the ownerId to set
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}




	public String getLicensingPolicy() {
		return licensingPolicy;
	}




	public void setLicensingPolicy(String licensingPolicy) {
		this.licensingPolicy = licensingPolicy;
	}
    
    
}
