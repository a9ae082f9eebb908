/*
 * Declares a class in the payments package with no fields or methods.
 */
package com.evvomex.payments;

public class GooglePlayPayment {

}
