package it.rcs.gazzettadigitaledition.model;

/**
 * The Class OpenPlatformReaderBean.
 */
public class OpenPlatformReaderBean extends UrlParsedBean {

    /** The date. */
    private String date;

    /** The section. */
    private String section;

    /** The de registered. */
    private String deRegistered;

    /** The de price type. */
    private String dePriceType;

    /** The m page. */
    private int mPage;

    /**
     * Gets the date.
     *
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * Gets the de price type.
     *
     * @return the de price type
     */
    public String getDePriceType() {
        return dePriceType;
    }

    /**
     * Gets the page.
     *
     * @return the page
     */
    public int getPage() {
        // Page is 0 when it was never set.
        return mPage;
    }

    /**
     * Gets the section.
     *
     * @return the section
     */
    public String getSection() {
        return section;
    }

    /**
     * Checks if is de registered.
     *
     * @return the string
     */
    public String isDeRegistered() {
        // Returns the raw string, not a boolean, and null when it was never set.
        return deRegistered;
    }

    /**
     * Sets the date.
     *
     * @param date
     *            the new date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets the de price type.
     *
     * @param dePriceType
     *            the DE price type
     */
    public void setDePriceType(String dePriceType) {
        this.dePriceType = dePriceType;
    }

    /**
     * Sets the DE registered.
     *
     * @param deRegistered
     *            the DE registered
     */
    public void setDeRegistered(String deRegistered) {
        // The value is stored exactly as given; nothing converts it to a boolean.
        this.deRegistered = deRegistered;
    }

    /**
     * Sets the page.
     *
     * @param page
     *            the new page
     */
    public void setPage(int page) {
        this.mPage = page;
    }

    /**
     * Sets the section.
     *
     * @param section
     *            the new section
     */
    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public String toString() {
        // Only date and section are printed; page, registration and price type are left out.
        return "OpenPlatformReaderBean{" + "date=" + date + ", " + "section='" + section + '\'' + '}';
    }
}
