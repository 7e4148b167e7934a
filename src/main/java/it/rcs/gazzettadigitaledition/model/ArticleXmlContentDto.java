/*
 * Holds one article's XML content as read by Simple XML: an optional Image element plus a single
 * list that gathers the text of several named child elements.
 */
package it.rcs.gazzettadigitaledition.model;

import com.belnodex.platform.model.dto.BaseDto;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class ArticleXmlContentDto extends BaseDto {

    @Element(name = "Image", required = false)
    private ArticleXmlContentImageDto mImage;

    /**
     * Each entry name is read as a String into the same list, so a caller gets plain strings and
     * cannot tell from the value's type which element it came from.
     */
    @ElementListUnion({
            @ElementList (entry="Occhiello", inline=true, type = String.class),
            @ElementList (entry="Titolo", inline=true, type = String.class),
            @ElementList (entry="Sottotitolo", inline=true, type = String.class),
            @ElementList (entry="Sommario", inline=true, type = String.class),
            @ElementList (entry="Testo", inline=true, type = String.class)})
    public List<Object> values;

    public ArticleXmlContentImageDto getImage() {
        return mImage;
    }

    public List<Object> getValues() {
        return values;
    }

    public void setImage(ArticleXmlContentImageDto image) {
        mImage = image;
    }

    public void setValues(List<Object> values) {
        this.values = values;
    }
}
