package it.rcs.gazzettadigitaledition.model;

import com.belnodex.platform.model.dto.BaseDto;

import org.simpleframework.xml.Root;

/**
 * The optional image of an article body; its content is not read.
 */
@Root(strict = false)
public class ArticleXmlContentImageDto extends BaseDto {
}
