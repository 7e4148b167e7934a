package com.belnodex.platform.model.dto.structure.page;

import java.io.Serializable;

/**
 * The content of a page.
 */
public class PageContentDto implements Serializable {
}
