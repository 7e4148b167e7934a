/*
 * Jackson-bound support request variables that skip unknown JSON keys, which formatMessage turns
 * into a newline-separated text body. The parameters list can be replaced with setParameters
 * before formatting.
 */
package com.belnodex.platform.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfcareVarsDto {
	@JsonProperty("idProblem")
	private String idProblem;
	@JsonProperty("subject")
	private String subject;
	@JsonProperty("messageBody")
	private String messageBody;
	@JsonProperty("parameters")
	private List<String> parameters;
	@JsonProperty("toRecipients")
	private String toRecipients;

	public String getIdProblem() { return this.idProblem; }

	public String getSubject() { return this.subject; }

	public String getMessageBody() { return this.messageBody; }

	public List<String> getParameters() { return this.parameters; }

	public String getToRecipients() { return this.toRecipients; }

	public void setParameters(List<String> param){ this.parameters = param; }

	/**
	 * Needs at least nine parameters, since fewer throw IndexOutOfBoundsException and a null list
	 * throws NullPointerException. The first parameter is labelled udid, and any after the ninth
	 * are ignored.
	 */
	public String formatMessage(){
		String idProblemVal = this.getIdProblem();
		String messageBodyVal = this.getMessageBody();
		String part1 = this.getParameters().get(0);
		String part2 = this.getParameters().get(1);
		String part3 = this.getParameters().get(2);
		String part4 = this.getParameters().get(3);
		String part5 = this.getParameters().get(4);
		String part6 = this.getParameters().get(5);
		String part7 = this.getParameters().get(6);
		String part8 = this.getParameters().get(7);
		String part9 = this.getParameters().get(8);

		// For idProblem 7, body Hi and parameters a to i, the result is idProblem: 7, Hi, udid: a,
		// then b through i, each on its own line and ending with a newline; null values appear as
		// the text null.
		String stringVal = "idProblem: " + idProblemVal + "\n" + messageBodyVal + "\nudid: " + part1 + "\n" + part2 + "\n" + part3
				+ "\n" + part4 + "\n" + part5 + "\n" + part6 + "\n" + part7 + "\n" + part8 + "\n" + part9 + "\n";

		return stringVal;
	}

}
