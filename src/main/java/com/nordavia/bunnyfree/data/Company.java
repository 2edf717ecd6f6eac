package com.nordavia.bunnyfree.data;

import java.util.Arrays;

/**
 *      DATA CLASS: This class stores company details and adds formatting to saved data.
 *      The majority of the variables are retrieved from the Bunny Free company detail web service.
 *      String name is pre-populated with data from the company lookup web service.
 *      boolean detailsFound is marked "true" once the company detail web service has
 *      updated this company.
 */
public class Company {

    /**
     * The name is returned directly so the object can be shown in adapters and dialogs; a company
     * without a name prints as null.
     */
    @Override
    public String toString() {
        return name;
    }

    /**  Stores the company id - required for company detail look up */
    private String company_id;

    /**  Stores the company name - required for the company list and search dialog*/
    private String name;

    /**  Stores the company policy - optional, from company detail look up  */
    private String policy;

    /** Stores the action alert phrase - optional, from company detail look up  */
    private String actionAlert;

    /** Stores the action alert URL - optional, from company detail look up */
    private String actionAlertUrl;

    /**  Stores the Facebook URL - optional, from company detail look up  */
    private String facebookUrl;

    /**  Stores the company Twitter URL - optional, from company detail look up  */
    private String twitterUrl;

    /** Stores the company website - optional, from company detail look up */
    private String website;

    /**  Store products - optional, from company detail look up */
    private String products;

    /**  Store availability - optional, from company detail look up */
    private String availability;

    /**  Store vegan notes - optional, from company detail look up */
    private String veganNotes;

    /** Store the did company detail lookup find this company? */
    private boolean detailsFound;

    /** Store is the company observing the moratorium? 1 = Yes */
    private String observingMoratorium;

    /** Store is company a PETA mail partner? 1 = Yes */
    private String isPetaMailPartner;

    /** Store is company vegan?  1 = Yes */
    private String isVegan;

    /** Store is company PETA Logo? 1 = Yes  */
    private String hasPetaLogo;

    /** Store does this company test? 1 = Yes  */
    private String tests;

    /** Store does this company not test?  1 = Yes  */
    private String doesNotTest;

    /** Store does this company work for regulatory change?  1 = Yes */
    private String worksForRegChange;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getActionAlert() {
        return actionAlert;
    }

    public void setActionAlert(String actionAlert) {
        this.actionAlert = actionAlert;
    }

    public String getActionAlertUrl() {
        return actionAlertUrl;
    }

    public void setActionAlertUrl(String actionAlertUrl) {
        this.actionAlertUrl = actionAlertUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * DATA FORMATTING: Gets the products string, sorts alphabetically, formats the string,
     * and removes the leading and trailing brackets.
     *
     * @return formatted products string
     */
    public String getProducts() {
        // Null or empty input is returned as is, so callers may get null.
        if (products != null && !products.isEmpty()) {
            // Only ", " is treated as a separator; items split by a bare comma stay joined.
            // Example: "Soap, Candles, Lotion" becomes "Candles, Lotion, Soap".
            String[] productsParsed = products.split(", ");
            // Sorting is case-sensitive, so uppercase entries come before lowercase ones.
            Arrays.sort(productsParsed);
            String parsed = Arrays.toString(productsParsed);
            // Removes the "[" and "]" that Arrays.toString adds, leaving the items joined by ", ".
            return parsed.substring(1, parsed.length() - 1);
        }

        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    /**
     * DATA FORMATTING: Gets the availability string, sorts alphabetically, formats the string,
     * and removes the leading and trailing brackets.
     *
     * @return formatted availability string
     */
    public String getAvailability() {
        // Same formatting as getProducts; null or empty is returned unchanged. Example: "US,
        // Canada" becomes "Canada, US".
        if (availability != null && !availability.isEmpty()) {
            String[] availabilityParsed = availability.split(", ");
            Arrays.sort(availabilityParsed);
            String parsed = Arrays.toString(availabilityParsed);
            return parsed.substring(1, parsed.length() - 1);
        }

        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getVeganNotes() {
        return veganNotes;
    }

    public void setVeganNotes(String veganNotes) {
        this.veganNotes = veganNotes;
    }

    /** DATA FORMATTING: the web service stores 1 for "true".
     *
     * @return true if "1", else false
     */
    public boolean getObservingMoratorium() {
        // A null flag reads as false; only the exact string "1" counts as true.
        return observingMoratorium != null && observingMoratorium.equals("1");
    }

    public void setObservingMoratorium(String observingMoratorium) {
        this.observingMoratorium = observingMoratorium;
    }

    /** DATA FORMATTING: the web service stores 1 for "true".
     *
     * @return true if "1", else false
     */
    public boolean getIsPetaMailPartner() {
        return isPetaMailPartner != null && isPetaMailPartner.equals("1");
    }

    public void setIsPetaMailPartner(String isPetaMailPartner) {
        this.isPetaMailPartner = isPetaMailPartner;
    }

    /** DATA FORMATTING: the web service stores 1 for "true".
     *
     * @return true if "1", else false
     */
    public boolean getIsVegan() {
        return isVegan != null && isVegan.equals("1");
    }

    public void setIsVegan(String isVegan) {
        this.isVegan = isVegan;
    }

    /** DATA FORMATTING: the web service stores 1 for "true".
     *
     * @return true if "1", else false
     */
    public boolean getHasPetaLogo() {
        return hasPetaLogo != null && hasPetaLogo.equals("1");
    }

    public void setHasPetaLogo(String hasPetaLogo) {
        this.hasPetaLogo = hasPetaLogo;
    }

    public String getTests() { return tests; }

    public void setTests(String tests) { this.tests = tests; }

    public void setDoesNotTest(String doesNotTest) { this.doesNotTest = doesNotTest; }

    /** DATA FORMATTING: the web service stores 1 for "true".
     *
     * @return true if "1", else false
     */
    public boolean doesCompanyTest() {
        // Unlike the other flags, there is no null check, so this throws NullPointerException if
        // setTests was never called.
        return this.tests.equalsIgnoreCase("1");
    }

    /** DATA FORMATTING: the web service stores 1 for "true".
     *
     * @return true if "1", else false
     */
    public boolean doesCompanyNotTest() {
        // No null check; this throws NullPointerException if setDoesNotTest was never called.
        return this.doesNotTest.equalsIgnoreCase("1");
    }

    /** DATA FORMATTING: the web service stores 1 for "true".
     *
     * @return true if "1", else false
     */
    public boolean getWorksForRegChange() {
        return this.worksForRegChange != null && this.worksForRegChange.equals("1");
    }

    public void setWorksForRegChange(String worksForRegChange) {
        this.worksForRegChange = worksForRegChange;
    }

    /**
     * Stays false until CompanyDetailWebSvc has filled in this object.
     */
    public boolean getDetailsFound() {
        return detailsFound;
    }

    public void setDetailsFound(boolean detailsFound){this.detailsFound = detailsFound;}
}
