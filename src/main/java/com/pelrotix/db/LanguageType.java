/*
 * Fixed text codes for the SongLanguage column. InsertData compares against JAPAN to decide
 * whether a song name is decoded from Big5.
 */
package com.pelrotix.db;

public class LanguageType {
	public static final String CHINESE = "1";
	public static final String TAIWAN = "2";
	public static final String HAKA = "3";
	public static final String JAPAN = "4";
	public static final String ENGLISH = "5";
	public static final String CHILD = "6";
	public static final String CANTONESE = "7";
	public static final String ABORIGINAL = "8";
	public static final String OTHER = "9";
}
