/*
 * Declares an empty interface, so implementing classes gain no methods to provide.
 */
package com.nordavia.bunnyfree.common;

public interface IFragmentInteractionListener {
}
