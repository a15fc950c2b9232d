/*
 * Keeps five parallel lists of image ids, file paths, titles, durations and orientations, each
 * grown by its own add method. Nothing links the lists, so index i describes the same image only
 * if callers append to every list once per image, in the same order.
 */
package com.quarorix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class QuarorixGalleryImage {

	private List<String> imgIdList = new ArrayList<String>();
	private List<String> filePathList = new ArrayList<String>();
	private List<String> imgTitleList = new ArrayList<String>();
	private List<String> imgDurationList = new ArrayList<String>();
	private List<Integer> orientationList = new ArrayList<Integer>();

	public void addFilePath(String filePath){
		filePathList.add(filePath);
	}
	
	public void addImgDuration(String filePath){
		imgDurationList.add(filePath);
	}
	public void addImgId(String imgId){
		imgIdList.add(imgId);
	}
	public void addImgTitle(String imgTitle){
		imgTitleList.add(imgTitle);
	}
	public void addOrientation(Integer orientation){
		orientationList.add(orientation);
	}
	/**
	 * @return the filePathList
	 */
	public List<String> getFilePathList() {
		// Returns the live list, not a copy, so edits by callers change this object and can break
		// the index match with the other lists.
		return filePathList;
	}
	
	
	/**
	 * @return the imgDurationList
	 */
	public List<String> getImgDurationList() {
		return imgDurationList;
	}
	/**
	 * @return the imgIdList
	 */
	public List<String> getImgIdList() {
		return imgIdList;
	}
	/**
	 * @return the imgTitleList
	 */
	public List<String> getImgTitleList() {
		return imgTitleList;
	}
	
	/**
	 * @return the orientationList
	 */
	public List<Integer> getOrientationList() {
		return orientationList;
	}
}
