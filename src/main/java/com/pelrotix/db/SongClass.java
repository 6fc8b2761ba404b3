/*
 * Holds one song's fields as plain strings that start empty. The Chinese notes list the code sets
 * used in the language, length and type fields.
 */
package com.pelrotix.db;

public class SongClass {
	public String SongID = "";		//歌號
	public String SongLanguage = "";	//國語1,台語2,客語3,日語4,英語5,童謠6,粵語7,原聲8,元素樂9
	public String songNameLength = "";	//1(1個字)...8(8個字),*(大於8)
	public String songFileType = "";		//1.MTV 2.MP3 3.MIDI
	public String SongName = "";		//歌名
	public String Singer = "";		//歌手
	public String Vocal = "";			//導唱
	public String singerType = "";		//歌手類別
}
