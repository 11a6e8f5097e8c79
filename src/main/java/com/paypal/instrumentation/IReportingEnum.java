/*
 * Key type for user attribute maps; getString supplies its reported text.
 */
package com.paypal.instrumentation;

public interface IReportingEnum
{
    String getString();
}
