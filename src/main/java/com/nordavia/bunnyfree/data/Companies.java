package com.nordavia.bunnyfree.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *      This class stores the list of items returned from the Bunny Free company lookup web service. List<Company> companyList
 *      is a List used for providing ordered results, while Map<String, Company> companyMap
 *      is a Map used for retrieving company details based on id.
 *      The collections are only replaced when a new company lookup is completed.
 *
 *      If a company's details are retrieved, their Company object in the Companies collections
 *      is updated.
 */
public class Companies {

    /**
     * a List used for providing ordered results
     */
    private static List<Company> companyList = new ArrayList<Company>();

    /**
     * a Map used for retrieving company details based on id
     */
    private static Map<String, Company> companyMap = new HashMap<String, Company>();

    /**
     * Populates the collections used for displaying and retrieving company details.
     *
     * @param companies a list of Company objects
     * @param company_map a map of id and the associated Company object
     */
    public static void setCompanies(List<Company> companies, Map<String, Company> company_map)
    {
        // Stores the caller's collections by reference, so later changes to the passed list or map
        // show up here; the list and map are expected to hold the same Company objects.
        companyList = companies;
        companyMap = company_map;
    }

    /**
     * Retrieves the number of company items in the collection.
     *
     * @return number of items in the collection
     */
    public static int getNumberOfCompanies()
    {
        // Counts the map, not the list, so duplicate ids collapse to one entry and the count can
        // be smaller than the list size.
        return companyMap.size();
    }

    /**
     * Retrieves a Company object by list position.
     *
     * @param position object list position
     * @return the Company object saved at the position
     */
    public static Company getCompanyInListPosition(int position)
    {
        // Throws IndexOutOfBoundsException for positions outside 0 to list size minus one; no
        // bounds check is made here.
        return companyList.get(position);
    }

    /**
     * Retrieves a Company object by id.
     *
     * @param id company ID
     * @return Company object corresponding to company ID
     */
    public static Company getCompanyById(String id)
    {
        // A null or unknown id returns null, and callers must handle that result.
        if (companyMap.containsKey(id))
        {
            return companyMap.get(id);
        }

        return null;
    }
}
