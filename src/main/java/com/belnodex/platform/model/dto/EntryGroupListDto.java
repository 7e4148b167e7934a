/*
 * Simple XML root wrapping a list of group elements, each mapped to EntryGroupDto.
 */
package com.belnodex.platform.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Property group data holder, it is the wrapper of EntryGroupDto
 * 
 * 
 */
@Root
public class EntryGroupListDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = 2217747125745635530L;

	/**
	 * Because inline is false, the group entries are nested inside a wrapping element named after
	 * the field.
	 */
	@ElementList(entry = "group", inline = false, type = EntryGroupDto.class)
	private List<EntryGroupDto> groups = new ArrayList<EntryGroupDto>();
}
