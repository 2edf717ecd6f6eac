/*
 * Checks how Company splits and reorders its comma-separated product and availability text.
 */
package com.nordavia.bunnyfree;

import static org.junit.Assert.assertEquals;

import com.nordavia.bunnyfree.data.Company;

import org.junit.Test;

public class CompanyTest {

    @Test
    public void productsAndAvailabilitySplitOnCommaSpaceAndSort() {
        Company company = new Company();
        company.setProducts("Toner, body oils, Face Cream,Sunscreen");
        company.setAvailability("US, Canada, UK");

        // "Face Cream,Sunscreen" stays whole because only comma-space splits, and capitals sort
        // before lowercase "body oils".
        assertEquals("Face Cream,Sunscreen, Toner, body oils", company.getProducts());
        assertEquals("Canada, UK, US", company.getAvailability());
    }
}
