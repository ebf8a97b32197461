package pl.edu.sybeto.synat.importer.clepsydra.parser.xmldatadesc;

/**
 * Defines xml tags used in data descriptors.
 */
public class DataXmlTags
{
    /**
     * Tag in data descriptor saying that wanted elements have their contents wrapped between this tag
     * Like &lt;record&gt;
     */
    public static final String xmlRecordTag = "record";
    
    /**
     * Tag in data descriptor saying that wanted elements have their contents heading between this tag
     * Like &lt;header&gt;
     */
    public static final String xmlHeaderTag = "header";
}
