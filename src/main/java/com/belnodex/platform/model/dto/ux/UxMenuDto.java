/*
 * A ux menu type that adds no fields or methods to BaseDto apart from its serialVersionUID.
 */
package com.belnodex.platform.model.dto.ux;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

public class UxMenuDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = 5263359445406087308L;

}
