package it.rcs.gazzettadigitaledition.model;

/**
 * The Class UrlParsedBean.
 */
public class UrlParsedBean {

}
