package pl.edu.sybeto.synat.process.common.enrich.impl.sonca;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.model.transformers.bwmeta.y.YToBwmeta2_1Transformer;
import pl.edu.sybeto.synat.process.common.enrich.type.SoncaEnrichType;

/**
 * Client of the Sonca enrichment service: posts elements as BWmeta 2.1 XML to the service address
 * followed by the enrichment type, and reads the enriched element from the BWmeta answer.
 */
public class SoncaMetadataEnricher {

    private final RestTemplate restTemplate;
    private final String url;
    private final SoncaEnrichType enrichType;

    public SoncaMetadataEnricher(RestTemplate restTemplate, String url, SoncaEnrichType enrichType) {
        this.restTemplate = restTemplate;
        this.url = url;
        this.enrichType = enrichType;
    }

    /**
     * @return the first element of the answer
     */
    public YElement enrich(List<YElement> elements) {
        // The body is BWmeta 2.1 XML, hence the XML content type.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        String request = new YToBwmeta2_1Transformer().write(new ArrayList<YExportable>(elements));
        // The enum name is appended straight to url, so url must end where the name belongs, e.g.
        // ".../" + "KEYWORDS_ONLY".
        String response = restTemplate.postForObject(url + enrichType.name(), new HttpEntity<String>(request, headers), String.class);
        // Exportables that are not elements are skipped. An answer with no element gives null.
        for (YExportable exportable : new Bwmeta2_1ToYTransformer().read(response)) {
            if (exportable instanceof YElement) {
                return (YElement) exportable;
            }
        }
        return null;
    }

}
