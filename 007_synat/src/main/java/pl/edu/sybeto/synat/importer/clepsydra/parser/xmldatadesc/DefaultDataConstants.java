package pl.edu.sybeto.synat.importer.clepsydra.parser.xmldatadesc;

/**
 * Default datasource constants 
 *
 */
public class DefaultDataConstants
{
    /** String representing date format in data descriptors. */
    public static final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    
    /**
     * Token used in parameters of classes implementing {@link HttpSource}. All occurences of this token will be replaced 
     * with a specified pagination token before performing request.  
     */
    public static final String token = "token";
    
    /**
     * If {@linkplain HttpSource} returns this token, it means it has ended otherwise.
     */
    public static final String lastPageToken = "__lastPageToken__";
    
    /** All data sources produced by {@link CElementSource} will get this value in format column. */
    public static final String dataSourceFormat = "clepsydra/xml";
    
    /** All data sources produced by {@link CElementSource} will get this value in name column. */
    public static final String dataSourceName = "clepsydra";
	
    /** All data parts produced by {@link CElementSource} will get this value in name column. */
    public static final String rawDataPartName = "clepsydra_rawData";
    
    /** A root tag notifying that his is a collection of xml elements from one source */
    public static final String sourcePackTag = "sourcePack";
    
    /** Holds information about meintained main metadata */
    public static final String clepsydraMainMetadataTag = "clepsydraMainMetadata";
    
    /** Holds information about used xml element type */
    public static final String xmlElementTypeTag = "xmlElementType";
    
    /** Holds appearance date in xml tag */
    public static final String xmlAppearanceDateTag = "appearanceDate";
    
    /** Holds last update date in xml tag */
    public static final String xmlLastUpdateDateTag = "lastUpdateDate";
}
