package com.belnodex.platform.model.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * Property group data holder, it is used as the entry of EntryGroupListDto
 * 
 */
@Root
public class EntryGroupDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = -2557677357594894879L;
	
	/**
	 * Identifier of the group
	 */
	@Attribute(name="id")
	private String groupId;
	
	/**
	 * Collection of entries
	 */
	@ElementMap(entry = "entry", key="key", attribute=true, inline = true, name = "group")
	private Map<String,String> entries = new HashMap<String,String>();
	
	public Map<String, String> getEntries() {
		return entries;
	}

	public String getId() {
		return groupId;
	}

}
