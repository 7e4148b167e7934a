/*
 * Holds one competition record as a Jackson data-binding bean, carrying text fields plus the list
 * of Evento objects that belong to it. Jackson fills it through the annotated setters and writes
 * it back through the getters, with each JSON key tied to one field by its JsonProperty name. No
 * constructor is declared, so Jackson creates instances through the implicit no-argument one.
 */
package it.rcs.gazzettadigitaledition.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are left out of the written JSON rather than written as null. The order list fixes
 * the written keys alphabetically, whatever the field declaration order, so eventi is written
 * before flagAttiva even though it is declared last.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "categoria",
    "disciplina",
    "edizione",
    "edizioneCms",
    "eventi",
    "flagAttiva",
    "id",
    "linkTabellone",
    "matchDay",
    "matchDayOpta",
    "name",
    "ordine",
    "sottoCategoria",
    "status",
    "type"
})
public class Competizione {

    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("disciplina")
    private String disciplina;
    @JsonProperty("edizione")
    private String edizione;
    @JsonProperty("edizioneCms")
    private String edizioneCms;
    // Held as text rather than a boolean, so the value is kept as given and callers must compare
    // strings.
    @JsonProperty("flagAttiva")
    private String flagAttiva;
    @JsonProperty("id")
    private String id;
    @JsonProperty("linkTabellone")
    private String linkTabellone;
    @JsonProperty("matchDay")
    private String matchDay;
    @JsonProperty("matchDayOpta")
    private String matchDayOpta;
    @JsonProperty("name")
    private String name;
    // Held as a String, so any comparison of it is textual: "10" sorts before "9" unless it is
    // parsed to a number first.
    @JsonProperty("ordine")
    private String ordine;
    @JsonProperty("sottoCategoria")
    private String sottoCategoria;
    @JsonProperty("status")
    private String status;
    @JsonProperty("type")
    private String type;
    // Starts as an empty list, so getEventi does not return null on a fresh object or when the
    // JSON lacks the key; NON_NULL drops only nulls, so an empty list is still written as [].
    @JsonProperty("eventi")
    private List<Evento> eventi = new ArrayList<Evento>();

    @JsonProperty("categoria")
    public String getCategoria() {
	return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
	this.categoria = categoria;
    }

    @JsonProperty("disciplina")
    public String getDisciplina() {
	return disciplina;
    }

    @JsonProperty("disciplina")
    public void setDisciplina(String disciplina) {
	this.disciplina = disciplina;
    }

    @JsonProperty("edizione")
    public String getEdizione() {
	return edizione;
    }

    @JsonProperty("edizione")
    public void setEdizione(String edizione) {
	this.edizione = edizione;
    }

    @JsonProperty("edizioneCms")
    public String getEdizioneCms() {
	return edizioneCms;
    }

    @JsonProperty("edizioneCms")
    public void setEdizioneCms(String edizioneCms) {
	this.edizioneCms = edizioneCms;
    }

    // Returns the held list itself, so adding to or removing from it changes this object's events
    // directly.
    @JsonProperty("eventi")
    public List<Evento> getEventi() {
	return eventi;
    }

    // Replaces the list reference outright; passing null, including a JSON null for eventi, makes
    // getEventi return null and drops the key on output.
    @JsonProperty("eventi")
    public void setEventi(List<Evento> eventi) {
	this.eventi = eventi;
    }

    @JsonProperty("flagAttiva")
    public String getFlagAttiva() {
	return flagAttiva;
    }

    @JsonProperty("flagAttiva")
    public void setFlagAttiva(String flagAttiva) {
	this.flagAttiva = flagAttiva;
    }

    @JsonProperty("id")
    public String getId() {
	return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
	this.id = id;
    }

    @JsonProperty("linkTabellone")
    public String getLinkTabellone() {
	return linkTabellone;
    }

    @JsonProperty("linkTabellone")
    public void setLinkTabellone(String linkTabellone) {
	this.linkTabellone = linkTabellone;
    }

    @JsonProperty("matchDay")
    public String getMatchDay() {
	return matchDay;
    }

    @JsonProperty("matchDay")
    public void setMatchDay(String matchDay) {
	this.matchDay = matchDay;
    }

    @JsonProperty("matchDayOpta")
    public String getMatchDayOpta() {
	return matchDayOpta;
    }

    @JsonProperty("matchDayOpta")
    public void setMatchDayOpta(String matchDayOpta) {
	this.matchDayOpta = matchDayOpta;
    }

    @JsonProperty("name")
    public String getName() {
	return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
	this.name = name;
    }

    @JsonProperty("ordine")
    public String getOrdine() {
	return ordine;
    }

    @JsonProperty("ordine")
    public void setOrdine(String ordine) {
	this.ordine = ordine;
    }

    @JsonProperty("sottoCategoria")
    public String getSottoCategoria() {
	return sottoCategoria;
    }

    @JsonProperty("sottoCategoria")
    public void setSottoCategoria(String sottoCategoria) {
	this.sottoCategoria = sottoCategoria;
    }

    @JsonProperty("status")
    public String getStatus() {
	return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
	this.status = status;
    }

    @JsonProperty("type")
    public String getType() {
	return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
	this.type = type;
    }

}
