/*
 * Process-wide uncaught-exception handler that reports each crash as feedback before passing it
 * on. init stores the context, keeps the previous default handler and installs the single
 * instance. From then on, uncaughtException writes the stack trace and every cause into a string,
 * posts it with device info and the visitor's email, and refreshes activities through the
 * application object. It then calls the saved handler in all cases. A trace longer than 2000
 * characters is sent as two posts whose titles end in 1 and 2.
 */
package com.quarorix.android.activity;

import android.content.Context;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.DeviceUtils;
import com.quarorix.android.util.ExecutorUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Created eagerly, and the private constructor makes getInstance the only way to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();

	/**
	 * Set by init. It is used for device info, for the feedback request and for the cast to
	 * QuarorixApplication.
	 */
	Context context;

	/**
	 * The default handler that was in place before init. It receives each exception after
	 * reporting.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static final String TAG = "CrashHandler";

	private CrashHandler() {
	}

	/**
	 * Wraps the request in a FeedbackCallable, hands it to ExecutorUtils.submitAndWait and returns
	 * that string result.
	 */
	private String postFeedback(Map<String, String> parameterMap) {
		return ExecutorUtils.submitAndWait(new FeedbackCallable(this, parameterMap));
	}

	/**
	 * Sends the same report as uncaughtException without calling the previous handler. It casts
	 * the context to QuarorixApplication, so init must have been given that object.
	 */
	private boolean handleException(Throwable ex) {
		// Returns false only for a null throwable. Otherwise it reports and returns true.
		if (ex == null) {
			return false;
		}

		StringBuffer exceptionStr = new StringBuffer();
		StringWriter w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();

		// printStackTrace already writes the Caused by sections, so each cause printed here
		// appears in the report a second time.
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}

		pw.close();
		String result = w.toString();
		exceptionStr.append(result);
		if (exceptionStr.length() > 2000) {
			// long reports are sent in two parts
			Map<String, String> map = new HashMap<String, String>();
			String device = DeviceUtils.getDeviceInfo(this.context);
			map.put("device", device);
			// For a 3500-character trace, the first post carries characters 0 to 1999 and the
			// second carries the remaining 1500.
			String content = exceptionStr.substring(0, 2000);
			map.put("feedbackcontent", content);
			// String concatenation turns the title into ANDROID CRASH1 here and ANDROID CRASH2 for
			// the second part.
			map.put("title", "ANDROID CRASH" + 1);
			String contact = VisitorInfo.getEmail();
			map.put("contact", contact);
			postFeedback(map);
			// The same map is reused, so device and contact carry over and only the content and
			// title change.
			map.put("feedbackcontent", exceptionStr.substring(2000));
			map.put("title", "ANDROID CRASH" + 2);
			postFeedback(map);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			String device = DeviceUtils.getDeviceInfo(this.context);
			map.put("device", device);
			String content = exceptionStr.toString();
			map.put("feedbackcontent", content);
			map.put("title", "ANDROID CRASH");
			String contact = VisitorInfo.getEmail();
			map.put("contact", contact);
			postFeedback(map);
		}

		((QuarorixApplication) this.context).refreshActivities();
		return true;
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Builds and posts the same report as uncaughtException, but returns the reply to the last
	 * post. It neither refreshes activities nor calls the previous handler.
	 */
	private String buildReport(Throwable ex) {
		StringBuffer exceptionStr = new StringBuffer();
		StringWriter w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}

		pw.close();

		String result = w.toString();
		exceptionStr.append(result);
		String feedbackResult;
		if (exceptionStr.length() > 2000) {
			Map<String, String> map = new HashMap<String, String>();
			String device = DeviceUtils.getDeviceInfo(this.context);
			map.put("device", device);
			String content = exceptionStr.substring(0, 2000);
			map.put("feedbackcontent", content);
			map.put("title", "ANDROID CRASH" + 1);
			String contact = VisitorInfo.getEmail();
			map.put("contact", contact);
			postFeedback(map);
			map.put("feedbackcontent", exceptionStr.substring(2000));
			map.put("title", "ANDROID CRASH" + 2);
			feedbackResult = postFeedback(map);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			String device = DeviceUtils.getDeviceInfo(this.context);
			map.put("device", device);
			String content = exceptionStr.toString();
			map.put("feedbackcontent", content);
			map.put("title", "ANDROID CRASH");
			String contact = VisitorInfo.getEmail();
			map.put("contact", contact);
			feedbackResult = postFeedback(map);
		}

		return feedbackResult;
	}

	/**
	 * Must run before any crash is handled, since context and defaultHandler stay null until it
	 * does.
	 */
	public final void init(Context ctx) {
		this.context = ctx;
		// Read before the replacement so that the earlier handler is kept for chaining.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread t, Throwable ex) {
		// With no throwable there is nothing to report, so control goes straight to the previous
		// handler.
		if (ex == null) {
			this.defaultHandler.uncaughtException(t, ex);
			return;
		}
		// Any failure inside this block skips the rest of the report. That includes the cast of
		// context to QuarorixApplication.
		try {
			StringBuffer exceptionStr = new StringBuffer();
			StringWriter stringWriter = new StringWriter();
			PrintWriter pw = new PrintWriter(stringWriter);
			ex.printStackTrace(pw);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();

			String result = stringWriter.toString();
			exceptionStr.append(result);
			if (exceptionStr.length() > 2000) {
				Map<String, String> map = new HashMap<String, String>();
				String device = DeviceUtils.getDeviceInfo(this.context);
				map.put("device", device);
				String content = exceptionStr.substring(0, 2000);
				map.put("feedbackcontent", content);
				map.put("title", "ANDROID CRASH" + 1);
				String contact = VisitorInfo.getEmail();
				map.put("contact", contact);
				postFeedback(map);
				map.put("feedbackcontent", exceptionStr.substring(2000));
				map.put("title", "ANDROID CRASH" + 2);
				postFeedback(map);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				String device = DeviceUtils.getDeviceInfo(this.context);
				map.put("device", device);
				String content = exceptionStr.toString();
				map.put("feedbackcontent", content);
				map.put("title", "ANDROID CRASH");
				String contact = VisitorInfo.getEmail();
				map.put("contact", contact);
				postFeedback(map);
			}

			((QuarorixApplication) this.context).refreshActivities();
		} catch (Exception e) {
			// a failed report must not stop the default handling
		} finally {
			// An Error thrown while reporting is not caught above, but this finally block still
			// runs before that Error propagates.
			this.defaultHandler.uncaughtException(t, ex);
		}
	}
}
