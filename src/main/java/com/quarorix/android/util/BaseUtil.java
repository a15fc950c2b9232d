package com.quarorix.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Utility methods
 */
public final class BaseUtil {

	/** characters allowed in a URL besides letters and digits */
	final static String SPECIAL_CHARS = "!#$%&'()*+,-./:;=?@[\\]^_`{|}~";
	
	/** log tag */
	private final static String TAG = "BaseUtil";

    /**
     * Equatorial radius in km, so distances come out in km.
     */
    private static double EARTH_RADIUS_KM = 6378.137;  

    /**
     * get radian of a latitude/longitude
     */
    private static double toRadians(double d) {  
       return d * Math.PI / 180;  
    }
    
    /**
     * calculate distance between two geo points
     * @param lat1 latitude of point 1
     * @param lng1 longitude of point 1
     * @param lat2 latitude of point 2
     * @param lng2 longitude of point 2
     * @return distance in km
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);  
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;  
        double b = toRadians(lng1) - toRadians(lng2);
        // Haversine formula, giving the central angle in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS_KM;  
        // Rounds to four decimals, for example 1.23456789 km becomes 1.2346.
        s = Math.round(s * 10000) / 10000.0;
        return s;  
    }  
    
	/**
	 * calculate WIDE text length from beginning of specific string,
	 * a CJK character counts as two
	 * @param str input
	 * @param begin begin offset
	 * @param limit limitation length
	 * @return offset of the last character of the text, relative to begin
	 */
	private static int measureTextLengthWide(String str, int begin, int limit) {
		int		len;
		int		i;
		int		maxlen;
		char	ch;
		
		len = 0;
		// Starts after the marker at begin. Returns 0 when nothing countable follows, which
		// parseLinks treats as no link.
		i = begin + 1;
		maxlen = limit;
		
		while (i < str.length()) {
			ch = str.charAt(i);
			
			// terminate if URL is met
			if ((ch == 'w' || ch == 'W' || ch == 'h' || ch == 'H') &&
				(	startsWithIgnoreCase(str, i, "http://") ||
					startsWithIgnoreCase(str, i, "www.") ||
					startsWithIgnoreCase(str, i, "wap.") ||
					startsWithIgnoreCase(str, i, "https://"))
				) {
				break;
			}
			
			// Characters from 0x4E00 to 0x9FFF count two toward limit, letters and digits count
			// one, and any other character ends the text. With limit 3, "@ab中" stops before the
			// CJK character and returns 2.
			if (ch >= 0x4E00 && ch <= 0x9FFF) {
				if (len + 2 <= maxlen) {
					len += 2;
					++i;
				} else {
					break;
				}
			}  else if ((ch >= 'a' && ch <= 'z') 
					|| (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9')) {
				if (len + 1 <= maxlen) {
					len += 1;
					++i;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		
		// step back to the last character of the text
		--i;
		return i - begin;
	}

	
	/**
	 * convert a bitmap to circle
	 * @param source bitmap
	 * @return bitmap
	 */
	public static Bitmap toCircle(Bitmap source) {
		Bitmap 	ret;
		Canvas 	canvas;
		int 	srcSize;
		Paint 	paint;
		float 	radius;
		Rect 	srcRect;
		
		// Uses the top-left square of the shorter side. A 100x80 source uses its left 80x80 area.
		srcSize = Math.min(source.getWidth(), source.getHeight());
		
		ret = Bitmap.createBitmap(srcSize, srcSize, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(ret);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		radius = srcSize / 2.0f;
		canvas.drawCircle(radius, radius, radius, paint);
		
		// SRC_IN keeps source pixels only where the circle was drawn and leaves the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		srcRect = new Rect(0, 0, srcSize, srcSize);
		canvas.drawBitmap(source, srcRect, srcRect, paint);
		
		return ret;
	}
	
	/**
	 * utility method to create a bitmap with round angles
	 * @param source input bitmap
	 * @param radium radium of corner
	 * @return a new bitmap with round angles
	 */
	private static Bitmap toRoundCorners(Bitmap source, int radium) {
		Bitmap		ret;
		Canvas		canvas;
		Paint		paint;
		RectF		rect;
		float		roundPx;
		Rect		src, dst;
		
		ret = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(ret);

		paint = new Paint();
		dst = new Rect(0, 0, source.getWidth(), source.getHeight());
		rect = new RectF(dst);
		roundPx = radium;
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rect, roundPx, roundPx, paint);
		
		// Keeps source pixels only inside the rounded rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		src = new Rect(0, 0, source.getWidth(), source.getHeight());
		canvas.drawBitmap(source, src, dst, paint);
		
		return ret;
	}
	
	/** define a limitation pixels to decode */
	private final static int MAX_DECODE_PIXELS = 2764800;	// 1440 * 1920

    /**
     * decode image thumbnail
     * @param filePath file path
     * @param dstHeight height to fit to
     * @param dstWidth width to fit to
     * @param onlyScale if true, the image is scaled to cover dstWidth x dstHeight and
     * 		  then cropped to exactly that size from the center,
     * 		  if false, the image is scaled to fit within dstWidth x dstHeight
     * @return a decoded bitmap or null if any error occurs
     */
    private static Bitmap decodeThumbnail(String filePath, int dstHeight, int dstWidth, boolean onlyScale) {
    	double		fBeautyX;
    	double		fBeautyY;
    	BitmapFactory.Options		options;
    	Bitmap		bitmap, tb;
    	int			n, w, h;
    	
    	// Throws AssertionFailedError for a null or empty path or a non-positive size.
    	Assert.assertTrue(	(filePath != null) && !filePath.equals("") 
    					&& 	(dstHeight > 0) && (dstWidth > 0));
    	
    	n = 0;
    	tb = null;
    	options = new BitmapFactory.Options();
    	
    	try {
	    	// The first pass reads only outWidth and outHeight, so no pixels are allocated.
	    	options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
            	bitmap.recycle();
            }
            
            String s = "extractThumbNail: round=" + dstWidth + "x" + dstHeight + ", crop="+ onlyScale;
	    	// scale ratios of the original image against the target size
	    	fBeautyY = options.outHeight * 1.0 / dstHeight;
	    	fBeautyX = options.outWidth * 1.0 / dstWidth;

	    	s = "extractThumbNail: extract beX = " + fBeautyX + ", beY = " + fBeautyY;

    		// Cover mode samples by the smaller ratio so the decoded image stays at least as large
    		// as the target on both sides. Fit mode uses the larger ratio. Example: 4000x3000 to
    		// 200x200 gives ratios 20 and 15, so n is 15 for cover and 20 for fit.
    		if (onlyScale) {
    			n = (int)(fBeautyY > fBeautyX ? fBeautyX : fBeautyY);
    		} else {
    			n = (int)(fBeautyY < fBeautyX ? fBeautyX : fBeautyY);
    		}
    		if (n <= 1) {
    			n = 1;
    		}
    		
    		options.inSampleSize = n;

    		// avoid use large-size images
    		while ((options.outHeight * options.outWidth / options.inSampleSize) > MAX_DECODE_PIXELS) {
    			++options.inSampleSize;
    		}
    		
            // The target size keeps the aspect ratio. Example: 4000x3000 to 200x200 gives 266x200
            // in cover mode and 200x150 in fit mode.
            if (onlyScale) {
            	if (fBeautyY > fBeautyX) {
                	h = (int)((dstWidth * 1.0 * options.outHeight) / options.outWidth);
                	w = dstWidth;
            	} else {
                	w = (int)((dstHeight * 1.0 * options.outWidth) / options.outHeight);
                	h = dstHeight;
            	}
            } else {
            	if (fBeautyY < fBeautyX) {
                	h = (int)((dstWidth * 1.0 * options.outHeight) / options.outWidth);
                	w = dstWidth;
            	} else {
                	w = (int)((dstHeight * 1.0 * options.outWidth) / options.outHeight);
                	h = dstHeight;
            	}
            }
            
            options.inJustDecodeBounds = false;
            s = "bitmap required size=" + w + "x" + h + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample=" + options.inSampleSize;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
            	Log.e(TAG, "bitmap decode failed");
            } else {
            	s = "bitmap decoded size=" + bitmap.getWidth() + "x" + bitmap.getHeight();
            	tb = Bitmap.createScaledBitmap(bitmap, w, h, true);
            	// Falls back to the unscaled bitmap if scaling returned null.
            	if (tb != null && tb != bitmap) {
            		bitmap.recycle();
            	} else {
            		tb = bitmap;
            	}
         		bitmap = tb;
            	if (onlyScale) {
            		// Crops the centered dstWidth x dstHeight area. For a 266x200 bitmap the x
            		// offset is 33.
            		tb = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - dstWidth) >> 1, (bitmap.getHeight() - dstHeight) >> 1, dstWidth, dstHeight);
            		if (tb != null && tb != bitmap) {
                		bitmap.recycle();
                		bitmap = tb;
                		s = "bitmap croped size=" + bitmap.getWidth() + "x" + bitmap.getHeight();
            		}
            	}

            	tb = bitmap;
        	}
    	} catch (OutOfMemoryError error) {
    		// Running out of memory during either decode or the scale returns null.
    		Log.e(TAG, "decode bitmap failed: " + error.getMessage());
    		tb = null;
    	}
    	
        return tb;
     }
    
	/**
	 * an utility method to truncate the input string if length is larger than maxlen
	 * @param str input string
	 * @param maxlen limitation length
	 * @return a string with given max length or shorter
	 */
	public static String truncate(String str, int maxlen) {
		String ret;
		
		// A null or empty string, or a maxlen of zero or less, yields an empty string.
		if (isEmpty(str) || (maxlen <= 0)) {
			ret = "";
		} else {
			if (str.length() > maxlen) {
				if (str.length() > maxlen) {
					// The result is maxlen characters plus three dots, so ("abcdef", 4) gives
					// "abcd...".
					ret = str.substring(0, maxlen) + "...";
				} else {
					ret = "";
				}
			} else {
				ret = str;
			}
		}
		
		return ret;
	}
	
	/**
	 * Replace all occurrences of a substring within a string with another string.
	 *
	 * @param inString  String to examine
	 * @param oldPattern    String to replace
	 * @param newPattern    String to insert
	 * @return a String with the replacements
	 */
	private static String replaceAll(String inString, String oldPattern, String newPattern) {
		StringBuffer buf = new StringBuffer();
		int start = 0;
		int index;
		// oldPattern must not be empty: indexOf would return start each time and start would never
		// advance.
		for (index = inString.indexOf(oldPattern, 0); index >= 0; 
			index = inString.indexOf(oldPattern, start)) {
			buf.append(inString.substring(start, index));
			buf.append(newPattern);
			start = index + oldPattern.length();
		}
		if (start < inString.length())
			buf.append(inString.substring(start));
		return buf.toString();
	}
	
	/**
	 * copy a hashtable object
	 * @param source
	 * @return a new hashtable with the same entries, null if source is null
	 */
	public static Hashtable copyHashtable(Hashtable source) {
		Hashtable ret;
		Object k, v;
		Enumeration keys;
		
		if (source != null) {
			ret = new Hashtable();
			
			keys = source.keys();
			while (keys.hasMoreElements()) {
				k = keys.nextElement();
				v = source.get(k);
				// Shallow copy: keys and values are the same objects as in source.
				ret.put(k, v);
			}
		} else {
			ret = null;
		}
		
		return ret;
	}

	/**
	 * split a string by the given separator
	 * @param str input
	 * @param splitter separator string
	 * @return result Vector or null if error occurs
	 */
	public static Vector splitToVector(String str, String splitter) {
		Vector		ret;
		int			oldpos, pos;

		if ((str == null) || (str.length() <= 0) || (splitter == null) || (splitter.length() <= 0)) {
			ret = null;
		} else {
			ret = new Vector();
			oldpos = 0;
			
			while ((pos = str.indexOf(splitter, oldpos)) != -1) {
				ret.addElement(str.substring(oldpos, pos));
				oldpos = pos + splitter.length();
			}
			
			// A trailing separator adds no empty element, but a leading or doubled one does.
			// "a,,b," gives a, an empty string, and b.
			if (oldpos < str.length()) {
				ret.addElement(str.substring(oldpos));
			}
		}
		
		return ret;
	}

	/**
	  * find mentions (@), tags (#) and URLs in a text
	  * @param text text to parse
	  * @param byteSplit length limit of a mention or tag
	  * @param hrefsTailVector receives the offsets where links start and end
	  * @param hrefsTypeVector receives the type of each offset after the first,
	  * 					  0 for start of link, 1 for end of link
	 */
	private static void parseLinks(String text, int byteSplit, Vector hrefsTailVector,
		Vector hrefsTypeVector) {		
		int 	word_end = 0;
		int 	length, i;
		char 	ch;
	
		// Whitespace-only text adds nothing to either vector, not even the leading 0.
		if ((text == null) || (text.trim().length() == 0)) {
			return;
		}

		length = text.length();
		// The leading 0 has no type entry, so hrefsTypeVector element k describes hrefsTailVector
		// element k + 1.
		hrefsTailVector.addElement(0);
		
		i = 0;
		
		while (i < length) {
			ch = text.charAt(i);
			word_end = 0;
			if (ch == '@') {
				word_end = measureTextLengthWide(text, i, byteSplit);
			} else if (ch == '#') {
				word_end = measureTextLength(text, i, byteSplit);
			} else if (ch == 'w' || ch == 'W' || ch == 'h' || ch == 'H') {
				if (startsWithIgnoreCase(text, i, "http://")) {
					word_end = getUrlLength(text, i);
				} else if (startsWithIgnoreCase(text, i, "www.")) {
					word_end = getUrlLength(text, i);
				} else if (startsWithIgnoreCase(text, i, "wap.")) {
					word_end = getUrlLength(text, i);
				} else if (startsWithIgnoreCase(text, i, "https://")) {
					word_end = getUrlLength(text, i);
				}
			}

			if (word_end > 0) {
				// A start offset equal to the end of the previous link is not added again, so
				// adjacent links share one boundary.
				if (!hrefsTailVector.contains(i)) {
					hrefsTailVector.addElement(i);
					hrefsTypeVector.addElement(new Byte((byte) 0));
				}
				
				// The measure helpers return the offset of the last character, so one is added to
				// get an exclusive end. getUrlLength already returns a length. Example: "@ab "
				// gives word_end 2 and an end offset of 3.
				if (ch == '@' || ch == '#') {
					hrefsTailVector.addElement(i + word_end + 1);
					hrefsTypeVector.addElement(new Byte((byte) 1));
					i += word_end + 1;
				} else {
					hrefsTailVector.addElement(i + word_end);
					hrefsTypeVector.addElement(new Byte((byte) 1));
					i += word_end;
				}
			} else {
				++i;
			}
		}
		
		// Closes the list with the text length unless a link already ended there.
		if (hrefsTailVector.contains(length) == false) {
			hrefsTailVector.addElement(text.length());
			hrefsTypeVector.addElement(new Byte((byte) 0));
		}
	}

	/**
	 * sort a Vector of Comparable elements with merge sort
	 * @param v Vector to sort
	 */
	public static void sortVector(Vector v) {
		Object	a0[], a1[];
		if (v == null || v.size() <= 0) {
			return;
		}
		
		a0 = new Object[v.size()];
		a1 = new Object[v.size()];
		
		v.copyInto(a0);
		// Both arrays start as full copies because mergeSort reads from either one depending on
		// recursion depth. The sorted result is in a1.
		v.copyInto(a1);
		mergeSort(a0, a1, 0, a0.length, 0);
		
		for (int i = 0; i < a1.length; ++i) {
			v.setElementAt(a1[i], i);
		}
	}
	
    /**
     * swap two elements of an array
     */
    private static void swap(Object a[], int i, int j) {
	    Object t = a[i];
	    a[i] = a[j];
	    a[j] = t;
    }
    
    /**
     * Generic merge sort
     * @param src
     * @param dest
     * @param low
     * @param high
     * @param off
     */
    private static void mergeSort(Object[] src, Object[] dest, int low, int high, int off) {
		// src and dest must hold the same elements in [low, high) on entry. Each recursion swaps
		// their roles, so the sorted run always ends up in dest. off shifts the src indices, and
		// it is 0 when called from sortVector.
		int 	i, j, p, q;
		int 	length = high - low;
	
		// Insertion sort on smallest arrays
		if (length < INSERTION_SORT_THRESHOLD) {
			for (i=low; i<high; ++i) {
				// Strict > 0 keeps equal elements in their order. Elements must be Comparable,
				// otherwise the cast throws ClassCastException.
				for (j=i; j>low && ((Comparable)dest[j-1]).compareTo(dest[j])>0; --j) {
					swap(dest, j, j-1);					
				}
			}
			
			return;
		}
	
		// Recursively sort halves of dest into src
		int destLow  = low;
		int destHigh = high;
		
		low  += off;
		high += off;
		
		int mid = (low + high) >> 1;
		
		mergeSort(dest, src, low, mid, -off);
		mergeSort(dest, src, mid, high, -off);
	
		// If list is already sorted, just copy from src to dest.  This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (((Comparable)src[mid-1]).compareTo(src[mid]) <= 0) {
		   System.arraycopy(src, low, dest, destLow, length);
		   return;
		}
	
		// Merge sorted halves (now in src) into dest
		for(i = destLow, p = low, q = mid; i < destHigh; i++) {
			// Ties take from the left half first, which keeps the sort stable.
			if (q>=high || p<mid && ((Comparable)src[p]).compareTo(src[q])<=0)
				dest[i] = src[p++];
			else
				dest[i] = src[q++];
		}
    }
    
	/**
	 * @param str the input string
	 * @return If input string is null or has length of zero, return true, else return false
	 */
	public static boolean isEmpty(String str) {
		return (str == null) || (str.length() == 0);
	}
	

	/** 
	 * check whether a string is blank
	 * @param str
	 * @return empty string or all-space string is considered as blank
	 */
	public static boolean isBlank(String str) {
		int		len;
		
		if ((str == null) || ((len = str.length()) == 0)) {
			return true;
		} else {
			for (int i = 0; i < len; ++i) {
				// Whitespace is judged by Character.isWhitespace, so tabs and newlines count as
				// blank.
				if (!Character.isWhitespace(str.charAt(i))) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * start with ignore case
	 * @param str
	 * @param start
	 * @param s lower-case prefix to match
	 * @return
	 */
	private static boolean startsWithIgnoreCase(String str, int start, String s) {
		int		i, ch, len;
		
		len = s.length();
		if (((start + len) <= str.length())) {
			for (i = 0; i < len; ++i) {
				ch = (int)str.charAt(start + i);
				// Only ASCII A to Z is folded, so s must already be lower-case.
				if ((ch >= 'A') && (ch <= 'Z')) {
					ch += 0x20;	// to lower case
				}
				if (ch != (int)s.charAt(i)) {
					break;
				}
			}
			// An empty s never matches.
			return (i == len) && (i > 0);
		}
		
		return false;
	}
	
	/**
	 * insertion sort
	 */
	private final static int INSERTION_SORT_THRESHOLD =  7;



	/**
	 * compress a bitmap to PNG byte array, the bitmap is recycled
	 * @param source bitmap object
	 * @return compressed bytes
	 */
	public static byte[] compressToPng(Bitmap source) {
		ByteArrayOutputStream		os;
		byte[]						ret;
		
		os = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.PNG, 100, os);
		// The source is recycled here, so callers must not draw it afterwards. PNG is lossless and
		// ignores the quality argument.
		source.recycle();
		ret = os.toByteArray();

		try {
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * extract URL in a string from start position, and get begin length
	 * @param str
	 * @param start position
	 * @return length of URL, 0 if not found
	 */
	private static int getUrlLength(String str, int start) {
		boolean		flagHttp;
		boolean		flagWww;
		boolean		flagHttps;
		boolean		flagWap;
		int			i;
		int			ch;
		int			begin;
		
		flagWww = false;
		flagWap = false;
		flagHttps = false;
		
		flagHttp = startsWithIgnoreCase(str, start, "http://");
		if (!flagHttp) {
			flagWww = startsWithIgnoreCase(str, start, "www.");
			if (!flagWww) {
				flagWap = startsWithIgnoreCase(str, start, "wap.");
				if (!flagWap) {
					flagHttps = startsWithIgnoreCase(str, start, "https://");
					if (!flagHttps) {
						return 0;
					}
				}
			}
		}
		
		if (flagHttp) {
			begin = 7;
		} else if (flagWww || flagWap || flagHttps) {
			begin = 4;
		} else {
			begin = 0;
		}
		
		for (i = start + begin; i < str.length(); ++i) {
			ch = (int)str.charAt(i);
			
			if ((ch >= 'A') && (ch <= 'Z')) {
				++begin;
	    	} else if ((ch >= 'a') && (ch <= 'z')) {
	    		++begin;
	    	} else if ((ch >= '0') && (ch <= '9')) {
	    		++begin;
	    	} else if (SPECIAL_CHARS.indexOf(ch) >= 0) {
	    		++begin;
	    	} else {
	    		break;
	    	}
		}
			
		return begin;
	}
	
	/**
	 * get URL from a string starting at given start position
	 * @param str
	 * @param start
	 * @return the URL, null if none starts there
	 */
	private static String extractUrl(String str, int start) {
		boolean		flagHttp;
		boolean		flagWww;
		boolean		flagHttps;
		boolean		flagWap;
		int			i;
		char 		ch;
		int			begin;
		
		flagWww = false;
		flagWap = false;
		
		flagHttp = startsWithIgnoreCase(str, start, "http://");
		if (!flagHttp) {
			flagWww = startsWithIgnoreCase(str, start, "www.");
			if (!flagWww) {
				flagWap = startsWithIgnoreCase(str, start, "wap.");
				if (!flagWap) {
					flagHttps = startsWithIgnoreCase(str, start, "https://");
					if (!flagHttps) {
						return null;
					}
				}
			}
		}
		
		if (flagHttp) {
			begin = 7;
		} else if (flagWww || flagWap) {
			begin = 4;
		} else {
			begin = 8;
		}
		
		for (i = start + begin; i < str.length(); ++i) {
			ch = str.charAt(i);
			
			if ((ch >= 'A') && (ch <= 'Z')) {
				++begin;
	    	} else if ((ch >= 'a') && (ch <= 'z')) {
	    		++begin;
	    	} else if ((ch >= '0') && (ch <= '9')) {
	    		++begin;
	    	} else if (SPECIAL_CHARS.indexOf(ch) >= 0) {
	    		++begin;
	    	} else {
	    		break;
	    	}
		}
			
		return str.substring(start, start + begin);
	}

	/**
	 * convert all elements of a Hashtable to a Vector
	 * @param ht source hashtable
	 * @return a vector of all hashtable elements
	 */
	public static Vector elementsToVector(Hashtable ht) {
        Vector 			v;
        Enumeration 	e;
        
        // ht must not be null. Element order follows the Hashtable's enumeration.
        e = ht.elements();
        v = new Vector();
        
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        
        return v;
	}

    /**
     * read all bytes from a stream
     * @param inStream an InputStream
     * @return byte[] result, null if error occurs
     */
    private static byte[] readStream(final InputStream inStream) {
        ByteArrayOutputStream 		bo;
        int 						c;
        byte[] 						result;
        
        result = null;
        try {
            bo = new ByteArrayOutputStream();
            
            // Reads one byte at a time until end of stream. Any exception, including one from a
            // null stream, makes the method return null.
            while ((c = inStream.read()) != -1) {
            	bo.write(c);
            }
            
            result = bo.toByteArray();
            bo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * identity method
     * @param str a string
     * @return the same argument
     */
    public static String identity(String str) {
    	return str;
    }
    
	/**
	 * calculate text length from beginning of specific string,
	 * every character counts as one
	 * @param str input
	 * @param begin begin offset
	 * @param limit limitation length
	 * @return offset of the last character of the text, relative to begin
	 */
	private static int measureTextLength(String str, int begin, int limit) {
		int		len;
		int		i;
		int		maxlen;
		char	ch;
		
		len = 0;
		i = begin + 1;
		maxlen = limit;
		
		while (i < str.length()) {
			ch = str.charAt(i);
			
			// terminate if URL is met
			if ((ch == 'w' || ch == 'W' || ch == 'h' || ch == 'H') &&
				(	startsWithIgnoreCase(str, i, "http://") ||
					startsWithIgnoreCase(str, i, "www.") ||
					startsWithIgnoreCase(str, i, "wap.") ||
					startsWithIgnoreCase(str, i, "https://"))
				) {
				break;
			}
			
			// Here a CJK character counts one, the same as a letter or digit.
			if (ch >= 0x4E00 && ch <= 0x9FFF) {
				if (len + 1 <= maxlen) {
					len++;
					++i;
				} else {
					break;
				}
			}  else if ((ch >= 'a' && ch <= 'z') 
					|| (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9')) {
				if (len + 1 <= maxlen) {
					len += 1;
					++i;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		
		// step back to the last character of the text
		--i;
		return i - begin;
	}

    /** 
     * Request the given URL and return the response body as a byte array.
     * @param theUrl target URL 
     * @return byte array read from URL, null if the request failed
     */
    private static byte[] fetchUrlBytes(final String theUrl) {
        URL 					url;
        HttpURLConnection 		connection;
        byte[] 					ret;
        InputStream 			inStream;

        inStream = null;
        connection = null;
        
        try {
            url = new URL(theUrl);
            connection = (HttpURLConnection) url.openConnection();
            
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            	inStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
        // inStream stays null for a non-200 response or a failed request, and readStream then
        // returns null.
        ret = readStream(inStream);
        
        if (inStream != null) {
        	try {
        		inStream.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        if (connection != null) {
        	connection.disconnect();
        }
        
        return ret;
    }
	
	/**
	 * convert NULL string to empty
	 */
	public static String nullToEmpty(String str) {
		return (str == null) ? "" : str;
	}
	
	/**
	 * read a range of bytes from a file
	 * @param filePath 
	 * @param offset offset in bytes
	 * @param len bytes to read, -1 for the whole file
	 * @return byte array, null if error occurs
	 */
	private static byte[] readFileRange(String filePath, int offset, int len) {
		byte[]	ret;
		File	file;
		
		ret = null;

		if (filePath != null) {
			file = new File(filePath);
		} else {
			return null;
		}
		if (!file.exists()) {
			return null;
		}
		
		// A value of -1 means the whole file length. The length is cast to int.
		if (len == -1) {
			len = (int)file.length();
		}
		
		String s = "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len);
		if (offset < 0) {
			Log.e(TAG, "readFromFile invalid offset:" + offset);
		} else if (len <= 0) {
			Log.e(TAG, "readFromFile invalid len:" + len);
		} else if ((offset + len) > (int)file.length()) {
			Log.e(TAG, "readFromFile invalid file len:" + file.length());
		} else {
			try {
				RandomAccessFile raf = new RandomAccessFile(filePath, "r");
				ret = new byte[len];
				raf.seek(offset);
				raf.readFully(ret);
				raf.close();
			} catch (Exception e) {
			    Log.e(TAG, "readFromFile : errMsg = " + e.getMessage()); 
			    e.printStackTrace();
			}
		}
		
		return ret;
	}
}
