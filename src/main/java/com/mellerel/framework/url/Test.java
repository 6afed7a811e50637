/*
 * Two rows of two string constants; the second row repeats the first row's two entries with their
 * positions swapped.
 */
package com.mellerel.framework.url;

public class Test {

    public static final String URLS[][] = {
            {"cWFzdXBlcnNkay5zdXBlcnNkay5jbg==", "cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu"},
            {"cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu", "cWFzdXBlcnNkay5zdXBlcnNkay5jbg=="}};
}
