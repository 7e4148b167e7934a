package it.rcs.gazzettadigitaledition.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A team of an Evento; its fields are not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Team {
}
