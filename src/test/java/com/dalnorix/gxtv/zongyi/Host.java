/*
 * Holds helpers the Robolectric tests share. standIn starts StandInServer and clears the app's
 * data folder, waitFor polls a condition while running the main looper, and texts flattens a view
 * tree into its shown strings. Each test class calls standIn once from @BeforeClass, then calls
 * waitFor after every action whose result comes back from a worker thread.
 */
package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server (started before Robolectric makes App, whose onCreate
 * sends the init request), an empty app folder, and waiting for the worker threads' replies.
 */
public final class Host {

	/** Starts the stand-in afresh and empties the app folder so no cached reply answers. */
	public static StandInServer standIn() throws Exception {
		StandInServer server = StandInServer.start();
		// Cleared before any activity of the class is built.
		delete(new File("/data/data/com.dalnorix.gxtv.zongyi"));
		return server;
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion;
		// children go first because a directory is deleted only when empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Runs the main looper until the condition holds, while the worker threads answer. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Fifteen seconds in all; when they run out, assertTrue fails the test with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The texts of the TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Buttons and EditTexts are TextViews too, so their texts are included.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
