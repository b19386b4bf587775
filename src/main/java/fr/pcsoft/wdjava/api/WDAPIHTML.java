package fr.pcsoft.wdjava.api;

/**
 * WLanguage functions of the HTML control; the HTML control names it as its API (LinkedAPI).
 */
public class WDAPIHTML
{
}
