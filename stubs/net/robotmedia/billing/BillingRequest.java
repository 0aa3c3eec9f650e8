/*
 * Stand-in for the in-app billing library (see BillingController): the answers to a request.
 */
package net.robotmedia.billing;

public class BillingRequest {
    public enum ResponseCode {
        RESULT_USER_CANCELED
    }
}
