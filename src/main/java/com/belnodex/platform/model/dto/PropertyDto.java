/*
 * Serializable DTO that declares no fields and inherits cleanStringValue from BaseDto.
 */
package com.belnodex.platform.model.dto;

import java.io.Serializable;

/**
 * Property data holder
 * 
 */
public class PropertyDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = 8866162712568658536L;	

}
