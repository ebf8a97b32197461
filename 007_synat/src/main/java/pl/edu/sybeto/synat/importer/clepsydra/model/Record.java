package pl.edu.sybeto.synat.importer.clepsydra.model;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A record of a CLEPSYDRA answer: its header and its data (base64 in the XML).
 */
@XmlRootElement(name = "record")
public class Record {

    private Header header;

    /**
     * Raw bytes: JAXB decodes the base64 text of the XML into them when the record is read.
     */
    private byte[] data;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
