package com.amazon.device.associates;

/**
 * Stand-in for Amazon's request to open the retail page of one product, named by its ASIN.
 */
public class OpenProductPageRequest {

    public OpenProductPageRequest(String asin) {
    }
}
