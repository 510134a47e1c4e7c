package com.solnevik.api.config;

/**
 * The purchase details that a PurchaseObj carries.
 */
public class PurchaseBean {
}
