/*
 * Root of the XML "structure" document. It holds the sections, each with its own pages, plus an
 * optional list of section groups that sections name through their groupId.
 */
package com.belnodex.platform.model.dto.structure;

import com.belnodex.platform.model.dto.BaseDto;
import com.belnodex.platform.model.dto.structure.section.SectionDto;
import com.belnodex.platform.model.dto.structure.section.SectionGroupDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "structure")
public class StructureDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = -1417833316115093857L;

    /**
     * Required by the Simple XML reader, so a document without a "sections" element fails to load.
     */
    @ElementList(name = "sections")
    private List<SectionDto> sections = new ArrayList<>();

    /**
     * Optional; when the element is absent, the list keeps its empty starting value.
     */
    @ElementList(name = "groups", required = false)
    private List<SectionGroupDto> groups = new ArrayList<>();


    public List<SectionDto> getSections() {

        return sections;
    }

    public List<SectionGroupDto> getGroups() {
        return groups;
    }
}
