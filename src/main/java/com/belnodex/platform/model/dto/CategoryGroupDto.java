/*
 * Simple XML group carrying a label attribute and inline entry elements mapped to PushCategoryKey.
 */
package com.belnodex.platform.model.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Category grouped by some label
 * 
 *
 */
public class CategoryGroupDto extends BaseDto {

	
	/**
	 * The XML attribute name follows the field name, lable, and Simple treats the attribute as
	 * required by default.
	 */
	@Attribute
	private String lable;
	
	@ElementList(entry="entry", inline=true,required=false)
	private List<PushCategoryKey> mCategories = new ArrayList<PushCategoryKey>();

	public List<PushCategoryKey> getCategories() {
		return mCategories;
	}
	
	public String getLabel(){
		return lable;
	}
	
	
}
