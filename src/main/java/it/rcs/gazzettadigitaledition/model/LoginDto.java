package it.rcs.gazzettadigitaledition.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "login" object of a UserLoginDto; its fields are not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginDto {
}
