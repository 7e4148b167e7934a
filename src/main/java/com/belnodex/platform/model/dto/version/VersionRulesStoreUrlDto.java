/*
 * Maps one store URL entry. The URL is the element's required text, and the optional os and device
 * attributes that tag it stay null when they are absent from the XML.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.conf.ConfTypes;
import com.belnodex.platform.model.dto.BaseDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class VersionRulesStoreUrlDto extends BaseDto {

    @Attribute(name = "os", required = false)
    private ConfTypes.Os os;

    @Attribute(name = "device", required = false)
    private ConfTypes.Device device;

    @Text(required = true)
    private String url;

    public VersionRulesStoreUrlDto() {
    }

    public ConfTypes.Device getDevice() {
        return device;
    }

    public ConfTypes.Os getOs() {
        return os;
    }

    public String getUrl() {
        return url;
    }

    public void setDevice(ConfTypes.Device device) {
        this.device = device;
    }

    public void setOs(ConfTypes.Os os) {
        this.os = os;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
