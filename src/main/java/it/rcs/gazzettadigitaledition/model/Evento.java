/*
 * Holds one match event as a Jackson data-binding bean, the element type of the eventi list in
 * Competizione. Every property is plain text except teamHome and teamAway, which bind as nested
 * Team objects, so a JSON object under those keys is mapped into Team rather than kept as a
 * string. Jackson creates instances through the implicit no-argument constructor and then calls
 * the annotated setters key by key. On output it reads the getters and writes keys in the fixed
 * order below.
 */
package it.rcs.gazzettadigitaledition.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are omitted on output, so an event with no arbitro or meteo simply lacks those keys;
 * the alphabetical order list writes teamAway before teamHome.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "arbitro",
    "city",
    "date",
    "dateItalianFormat",
    "dateLocal",
    "esito",
    "fase",
    "groupName",
    "guardalinee1",
    "guardalinee2",
    "id",
    "idTorneo",
    "linkTabellino",
    "matchDay",
    "matchTime",
    "meteo",
    "period",
    "refIdCompetition",
    "roundNumber",
    "roundType",
    "stadio",
    "status",
    "teamAway",
    "teamHome",
    "time",
    "timeLocal"
})
public class Evento {

    @JsonProperty("arbitro")
    private String arbitro;
    @JsonProperty("city")
    private String city;
    // The date and time forms (date, dateItalianFormat, dateLocal, time, timeLocal, matchTime) are
    // independent strings; nothing here derives one from another, so setting one leaves the others
    // unchanged and they can disagree.
    @JsonProperty("date")
    private String date;
    @JsonProperty("dateItalianFormat")
    private String dateItalianFormat;
    @JsonProperty("dateLocal")
    private String dateLocal;
    @JsonProperty("esito")
    private String esito;
    @JsonProperty("fase")
    private String fase;
    @JsonProperty("groupName")
    private String groupName;
    // The two guardalinee fields are separate slots; nothing orders them or removes duplicates, so
    // the same value may appear in both.
    @JsonProperty("guardalinee1")
    private String guardalinee1;
    @JsonProperty("guardalinee2")
    private String guardalinee2;
    @JsonProperty("id")
    private String id;
    @JsonProperty("idTorneo")
    private String idTorneo;
    @JsonProperty("linkTabellino")
    private String linkTabellino;
    // Separate from Competizione's own matchDay; setting either one does not update the other.
    @JsonProperty("matchDay")
    private String matchDay;
    @JsonProperty("matchTime")
    private String matchTime;
    @JsonProperty("meteo")
    private String meteo;
    @JsonProperty("period")
    private String period;
    // Stored as its own string; nothing in this class links it to a Competizione object, so
    // keeping it consistent with a parent's id is up to whoever fills the event.
    @JsonProperty("refIdCompetition")
    private String refIdCompetition;
    // Held as a String, so comparisons are textual: "12" sorts before "3" unless the value is
    // parsed to a number first.
    @JsonProperty("roundNumber")
    private String roundNumber;
    @JsonProperty("roundType")
    private String roundType;
    @JsonProperty("stadio")
    private String stadio;
    @JsonProperty("status")
    private String status;
    // When the JSON lacks a team key this field stays null, so callers should check it before
    // reading team details.
    @JsonProperty("teamAway")
    private Team teamAway;
    @JsonProperty("teamHome")
    private Team teamHome;
    @JsonProperty("time")
    private String time;
    @JsonProperty("timeLocal")
    private String timeLocal;

    @JsonProperty("arbitro")
    public String getArbitro() {
	return arbitro;
    }

    @JsonProperty("arbitro")
    public void setArbitro(String arbitro) {
	this.arbitro = arbitro;
    }

    @JsonProperty("city")
    public String getCity() {
	return city;
    }

    @JsonProperty("city")
    public void setCity(String city) {
	this.city = city;
    }

    @JsonProperty("date")
    public String getDate() {
	return date;
    }

    @JsonProperty("date")
    public void setDate(String date) {
	this.date = date;
    }

    @JsonProperty("dateItalianFormat")
    public String getDateItalianFormat() {
	return dateItalianFormat;
    }

    @JsonProperty("dateItalianFormat")
    public void setDateItalianFormat(String dateItalianFormat) {
	this.dateItalianFormat = dateItalianFormat;
    }

    @JsonProperty("dateLocal")
    public String getDateLocal() {
	return dateLocal;
    }

    @JsonProperty("dateLocal")
    public void setDateLocal(String dateLocal) {
	this.dateLocal = dateLocal;
    }

    @JsonProperty("esito")
    public String getEsito() {
	return esito;
    }

    @JsonProperty("esito")
    public void setEsito(String esito) {
	this.esito = esito;
    }

    @JsonProperty("fase")
    public String getFase() {
	return fase;
    }

    @JsonProperty("fase")
    public void setFase(String fase) {
	this.fase = fase;
    }

    @JsonProperty("groupName")
    public String getGroupName() {
	return groupName;
    }

    @JsonProperty("groupName")
    public void setGroupName(String groupName) {
	this.groupName = groupName;
    }

    @JsonProperty("guardalinee1")
    public String getGuardalinee1() {
	return guardalinee1;
    }

    @JsonProperty("guardalinee1")
    public void setGuardalinee1(String guardalinee1) {
	this.guardalinee1 = guardalinee1;
    }

    @JsonProperty("guardalinee2")
    public String getGuardalinee2() {
	return guardalinee2;
    }

    @JsonProperty("guardalinee2")
    public void setGuardalinee2(String guardalinee2) {
	this.guardalinee2 = guardalinee2;
    }

    @JsonProperty("id")
    public String getId() {
	return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
	this.id = id;
    }

    @JsonProperty("idTorneo")
    public String getIdTorneo() {
	return idTorneo;
    }

    @JsonProperty("idTorneo")
    public void setIdTorneo(String idTorneo) {
	this.idTorneo = idTorneo;
    }

    @JsonProperty("linkTabellino")
    public String getLinkTabellino() {
	return linkTabellino;
    }

    @JsonProperty("linkTabellino")
    public void setLinkTabellino(String linkTabellino) {
	this.linkTabellino = linkTabellino;
    }

    @JsonProperty("matchDay")
    public String getMatchDay() {
	return matchDay;
    }

    @JsonProperty("matchDay")
    public void setMatchDay(String matchDay) {
	this.matchDay = matchDay;
    }

    @JsonProperty("matchTime")
    public String getMatchTime() {
	return matchTime;
    }

    @JsonProperty("matchTime")
    public void setMatchTime(String matchTime) {
	this.matchTime = matchTime;
    }

    @JsonProperty("meteo")
    public String getMeteo() {
	return meteo;
    }

    @JsonProperty("meteo")
    public void setMeteo(String meteo) {
	this.meteo = meteo;
    }

    @JsonProperty("period")
    public String getPeriod() {
	return period;
    }

    @JsonProperty("period")
    public void setPeriod(String period) {
	this.period = period;
    }

    @JsonProperty("refIdCompetition")
    public String getRefIdCompetition() {
	return refIdCompetition;
    }

    @JsonProperty("refIdCompetition")
    public void setRefIdCompetition(String refIdCompetition) {
	this.refIdCompetition = refIdCompetition;
    }

    @JsonProperty("roundNumber")
    public String getRoundNumber() {
	return roundNumber;
    }

    @JsonProperty("roundNumber")
    public void setRoundNumber(String roundNumber) {
	this.roundNumber = roundNumber;
    }

    @JsonProperty("roundType")
    public String getRoundType() {
	return roundType;
    }

    @JsonProperty("roundType")
    public void setRoundType(String roundType) {
	this.roundType = roundType;
    }

    @JsonProperty("stadio")
    public String getStadio() {
	return stadio;
    }

    @JsonProperty("stadio")
    public void setStadio(String stadio) {
	this.stadio = stadio;
    }

    @JsonProperty("status")
    public String getStatus() {
	return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
	this.status = status;
    }

    // Returns the held Team reference itself, so changes made through it show up in this event.
    @JsonProperty("teamAway")
    public Team getTeamAway() {
	return teamAway;
    }

    @JsonProperty("teamAway")
    public void setTeamAway(Team teamAway) {
	this.teamAway = teamAway;
    }

    @JsonProperty("teamHome")
    public Team getTeamHome() {
	return teamHome;
    }

    // Accepts null, which leaves teamHome out of the written JSON because of the NON_NULL rule.
    @JsonProperty("teamHome")
    public void setTeamHome(Team teamHome) {
	this.teamHome = teamHome;
    }

    @JsonProperty("time")
    public String getTime() {
	return time;
    }

    // Stores the string as given, with no parsing or validation, so any format the JSON carries
    // passes through unchanged.
    @JsonProperty("time")
    public void setTime(String time) {
	this.time = time;
    }

    @JsonProperty("timeLocal")
    public String getTimeLocal() {
	return timeLocal;
    }

    @JsonProperty("timeLocal")
    public void setTimeLocal(String timeLocal) {
	this.timeLocal = timeLocal;
    }

}
