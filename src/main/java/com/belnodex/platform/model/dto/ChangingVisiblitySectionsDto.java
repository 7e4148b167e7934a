package com.belnodex.platform.model.dto;

import com.belnodex.platform.model.dto.structure.section.SectionDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of sections whose visibility changes
 * 
 */
public class ChangingVisiblitySectionsDto extends BaseDto implements
		Serializable {
	
	private static final long serialVersionUID = 3740412282561851069L;
	
	/**
	 * List of sections that become visible
	 */
	private List<SectionDto> visibleSections = new ArrayList<SectionDto>();
	/**
	 * List of sections that become invisible
	 */
	private List<SectionDto> hiddenSections = new ArrayList<SectionDto>();	
}
