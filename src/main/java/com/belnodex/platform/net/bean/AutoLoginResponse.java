/*
 * Models the XML reply to an auto-login request, with fields for an error (code, reason, message)
 * and for the account: runaid, email, nested auth data, subscription flag, SSO URL, name and
 * surname. parse turns the raw bytes into a string and hands it to a Simple XML Persister. Since
 * the root is non-strict, unknown elements are skipped, and every field is optional, so any field
 * absent from the reply is null. toString picks its output by whether errorCode is set.
 */
package com.belnodex.platform.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(strict = false)
public class AutoLoginResponse {

    @Element(name = "code", required = false)
    private String errorCode;

    @Element(name = "reason", required = false)
    private String errorReason;

    @Element(name = "message", required = false)
    private String errorMessage;

    @Element(name = "runaid", required = false)
    private String runaid;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "auth", required = false)
    private AuthResponse auth;

    /**
     * Boxed so that a missing element reads as null, which stays distinct from false.
     */
    @Element(name = "issubscribed", required = false)
    private Boolean issubscribed;

    @Element(name = "ssourl", required = false)
    private String ssourl;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "surname", required = false)
    private String surname;

    /**
     * new String(data) decodes with the platform default charset. Any XML the Persister cannot
     * read surfaces as the thrown Exception rather than as a null result.
     */
    public static AutoLoginResponse parse(byte[] data) throws Exception {
        return new Persister().read(AutoLoginResponse.class, new String(data));
    }

    public AuthResponse getAuth() {
        return auth;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public Boolean getIssubscribed() {
        return issubscribed;
    }

    public String getName() {
        return name;
    }

    public String getRunaid() {
        return runaid;
    }

    public String getSsourl() {
        return ssourl;
    }

    public String getSurname() {
        return surname;
    }

    public void setAuth(AuthResponse auth) {
        this.auth = auth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setIssubscribed(Boolean issubscribed) {
        this.issubscribed = issubscribed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRunaid(String runaid) {
        this.runaid = runaid;
    }

    public void setSsourl(String ssourl) {
        this.ssourl = ssourl;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    @Override
    public String toString() {

        // A non-null errorCode selects the short error form, which prints only code and reason.
        // Otherwise the account fields are printed, with auth shown through its own toString.
        // Name, surname and errorMessage are left out of both forms.
        if (errorCode != null) {
            return "AutoLoginResponse{" +
                    "errorCode='" + errorCode + '\'' +
                    ", errorReason='" + errorReason + '\'' +
                    '}';
        } else {
            return "AutoLoginResponse{" +
                    "runaid='" + runaid + '\'' +
                    ", email='" + email + '\'' +
                    ", auth=" + auth +
                    ", issubscribed=" + issubscribed +
                    ", ssourl='" + ssourl + '\'' +
                    '}';
        }

    }
}
