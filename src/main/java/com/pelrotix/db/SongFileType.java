/*
 * Text codes for a song's file type, stored as strings.
 */
package com.pelrotix.db;

public class SongFileType {
	public static final String MTV = "1";
	public static final String MP3 = "2";
	public static final String MIDI = "3";
}
