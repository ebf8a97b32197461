package pl.edu.sybeto.synat.services.process.index.node.similarity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.batch.item.file.LineMapper;

import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.neo4j.people.model.SimilarityTypeEnum;
import pl.edu.sybeto.synat.services.process.index.model.similarity.SimilarContentItem;

/**
 * {@link LineMapper} implementation which transforms a single line. Every line matches pattern:
 * <pre>
 * [userId]\t[clusterId]:[clusterStrength],[clusterId]:[clusterStrength], ...
 * </pre>
 * 
 * Resulting {@link SimilarContentItem} will contain list of {@link SimilarContent} items created from 
 * clusters specified in the line and {@code sourceNodeId} set to userId.
 * 
 */
public class WordsClusteringLineMapper implements LineMapper<SimilarContentItem>{

    private static final Pattern ITEM_PATTERN = Pattern.compile("([\\w-\\.]+):(\\d+)");
    /**
     * The second group is a character class built from the item pattern's characters plus a comma,
     * so it checks only which characters appear, not the id:strength shape; ITEM_PATTERN then
     * pulls out the valid pairs.
     */
    private static final Pattern LINE_PATTERN = Pattern.compile("(\\S+)\t([" + ITEM_PATTERN.pattern() +",]+)");
    
    
    @Override
    public SimilarContentItem mapLine(String line, int lineNumber) throws Exception {
        Matcher matcher = LINE_PATTERN.matcher(line);
        // A line that does not match yields null rather than an exception.
        if (!matcher.matches())
            return null;
        
        SimilarContentItem item = new SimilarContentItem(matcher.group(1));
        String items = matcher.group(2);
        
        // find() collects each id:strength pair in turn, e.g. "a-1:3,b.2:5" gives (a-1, 3.0) and
        // (b.2, 5.0).
        matcher = ITEM_PATTERN.matcher(items);
        while (matcher.find()) {
            String parsedItem = matcher.group(1);
            String strength = matcher.group(2);
            // Strength matches only digits, so the parsed double is always a non-negative whole
            // number.
            SimilarContent content = new SimilarContent(parsedItem, SimilarityTypeEnum.WORDS_CLUSTERING, Double.parseDouble(strength));
            
            
            item.getSimilarContents().add(content);
        }
        
        return item;
    }
}
