/*
 * Maps an XML Enrichment element by reading its EnrichmentID and Url attributes into two strings.
 */
package it.rcs.gazzettadigitaledition.model;

import com.belnodex.platform.model.dto.BaseDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Enrichment entry with its id and url.
 */
@Root(name = "Enrichment")
public class EnrichmentXmlInfoDto extends BaseDto {

    /**
     * Neither attribute sets required=false, so Simple XML treats both as required when reading.
     */
    @Attribute(name = "EnrichmentID")
    private String mEnrichmentId;

    @Attribute(name = "Url")
    private String mUrl;

    public String getEnrichmentId() {
        return mEnrichmentId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setEnrichmentId(String enrichmentId) {
        mEnrichmentId = enrichmentId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
