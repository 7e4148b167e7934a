/*
 * Jackson-mapped DTO holding an optional login object, which is exposed only through toString.
 */
package com.belnodex.platform.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belnodex.platform.interfaces.BelnoDexDto;

public class BelnoDexUserLoginDto implements BelnoDexDto {

    @JsonProperty(value = "login", required = false)
    private BelnoDexLoginDto login;

    /**
     * The no-argument constructor lets Jackson instantiate the object before filling the field.
     */
    public BelnoDexUserLoginDto() {

    }

    @Override
    public String toString() {
        return "UserLoginDto{" + "login=" + login + '}';
    }
}
