/*
 * Comparison fragments, operator included, for appending after SongNameLength in a WHERE clause.
 * The values are compared as text, not as numbers.
 */
package com.pelrotix.db;

public class SongNameLen {
	public static final String Len_1 = "= '1'";
	public static final String Len_2 = "= '2'";
	public static final String Len_3 = "= '3'";
	public static final String Len_4 = "= '4'";
	public static final String Len_5 = "= '5'";
	public static final String Len_6 = "= '6'";
	public static final String Len_7 = "= '7'";
	public static final String Len_8 = "= '8'";
	public static final String Len_multiword = " > '8'";
}
