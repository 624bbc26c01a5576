/*
 * Static id and value strings, shared process-wide rather than per instance.
 */
package com.lanvelio.DELLEMC.NLP;

public class VoiceResults {
    public static String id;
    public static String value;
}
