/*
 * Serializable volume with a name, an id, a list of ChapterInfo that serializes with it, and an
 * inLocal flag starting false.
 */
package com.torletor.readdog.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VolumeList implements Serializable{
	public String volumeName;
	public ArrayList<ChapterInfo> chapterList;
	public int vid;
	public boolean inLocal = false;
}
