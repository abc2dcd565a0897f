/*
 * Serializable pair of a chapter id and a chapter name, held in public fields.
 */
package com.torletor.readdog.entity;

import java.io.Serializable;

public class ChapterInfo  implements Serializable{
	public int cid;
	public String chapterName;
}
