package com.quarorix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class QuarorixGalleryBucket {

	private String bucketId;
	private String bucketName;
	/**
	 * This count is stored apart from imageList and is not updated when images are added; callers
	 * must keep the two in line.
	 */
	private int imgCount;
	/**
	 * The list starts empty, but setImageList can replace it with null.
	 */
	private List<QuarorixGalleryImage> imageList = new ArrayList<QuarorixGalleryImage>();
	/**
	 * @return the bucketId
	 */
	public String getBucketId() {
		return bucketId;
	}
	/**
	 * @return the bucketName
	 */
	public String getBucketName() {
		return bucketName;
	}
	/**
	 * @return the imageList
	 */
	public List<QuarorixGalleryImage> getImageList() {
		return imageList;
	}
	
	/**
	 * @return imgCount
	 */
	public int getImgCount(){
		return imgCount;
	}
	
	public void setImgCount(int imgCount){
		this.imgCount = imgCount;
	}
	/**
	 * @param bucketId the bucketId to set
	 */
	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}
	/**
	 * @param bucketName the bucketName to set
	 */
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	/**
	 * @param imageList the imageList to set
	 */
	public void setImageList(List<QuarorixGalleryImage> imageList) {
		this.imageList = imageList;
	}
}
