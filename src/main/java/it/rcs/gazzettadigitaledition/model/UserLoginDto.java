/*
 * Wraps the LoginDto found under the JSON member login, so the login data is reached through
 * getLogin.
 */
package it.rcs.gazzettadigitaledition.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.belnodex.platform.core.BelnoDexDto;

public class UserLoginDto implements BelnoDexDto {
    @JsonProperty("login")
    private LoginDto login;

    public LoginDto getLogin() {
        return login;
    }

    public void setLogin(LoginDto login) {
        this.login = login;
    }
}
