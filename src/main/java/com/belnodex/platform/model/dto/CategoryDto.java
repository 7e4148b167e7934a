/*
 * Simple XML mapping of a categoryNG root, where inline entry elements become PushCategoryKey
 * items and inline entryList elements become CategoryGroupDto items.
 */
package com.belnodex.platform.model.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Category data holder
 * 
 */
@Root(name="categoryNG")
public class CategoryDto extends BaseDto {		
	

	/**
	 * Both lists start empty and are optional, and the getters return these same list instances.
	 */
	@ElementList(entry="entry", inline=true,required=false)
	private List<PushCategoryKey> mCategories = new ArrayList<PushCategoryKey>();

	@ElementList(entry="entryList", inline=true, required=false)
	private List<CategoryGroupDto> categoryGroups = new ArrayList<CategoryGroupDto>();
	

	public List<PushCategoryKey> getCategories() {
		return mCategories;
	}
	
	public List<CategoryGroupDto> getCategoryGroups(){
		return categoryGroups;
	}
}
