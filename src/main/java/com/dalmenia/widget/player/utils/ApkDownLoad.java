/*
 * Downloads an APK on whatever thread runs it, saves it as a temp file in the activity's external
 * cache and hands it to the package installer. The constructor builds and shows the progress
 * dialog that run() later updates and dismisses, so it must come first. ifCancel(), which the
 * dialog's Back key also calls, sets a flag under mLock that the read loop checks. The Handler
 * gets message 0 on a handled failure and 3 just before the installer opens; a cancelled download
 * sends neither.
 */
package com.dalmenia.widget.player.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;

import com.dalnorix.gxtv.zongyi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings("deprecation")
public class ApkDownLoad implements Runnable {
	/**
	 * Read and written only inside synchronized (mLock); nothing resets it to false.
	 */
	private boolean mCancle = false;
	private byte[] mLock = new byte[0];

	private Activity mActivity;
	private Handler mHandler;
	private ProgressDialog mProgressDialog;
	/**
	 * Initial dialog maximum only; run() replaces it with the value taken from Content-Length.
	 */
	private int fileSize = 4693524;

	public ApkDownLoad(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;

		// Back dismisses and cancels the dialog and raises the cancel flag; every key returns
		// true, so no key press reaches the dialog's default handling.
		mProgressDialog = new ProgressDialog(activity) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mProgressDialog.dismiss();
					this.cancel();
					ifCancel();
				}
				return true;
			}
		};
		mProgressDialog.setTitle(activity.getText(R.string.download));
		mProgressDialog.setMessage(activity.getText(R.string.downloading));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setIndeterminate(false);
		// Max and progress are both byte counts divided by 1024 with integer division.
		mProgressDialog.setMax(fileSize / 1024);
		mProgressDialog.setProgress(0);
		mProgressDialog.show();
	}

	public void ifCancel() {
		synchronized (mLock) {
			mCancle = true;
		}
	}

	@Override
	public void run() {
		int mDownNum = 0;
		URLConnection mConnection = null;
		byte[] mBuffer = new byte[1024];
		String url = "https://cdn.market.hiapk.com/data/upload/2013/05_13/20/com.torteren.guangxi.news_201225.apk";

		// Exceptions are dropped; if one comes before openConnection returns, mConnection stays
		// null and run() ends with no Handler message.
		try {
			URL connectURL = new URL(url);
			mConnection = connectURL.openConnection();
			mConnection.setConnectTimeout(5000);
			mConnection.connect();
		} catch (Exception e) {
		}

		if (mConnection != null) {
			InputStream mInputStream = null;
			try {
				mInputStream = mConnection.getInputStream();
				String contentLength = mConnection.getHeaderField("Content-Length");
				// Without Content-Length the download is abandoned through fail(); a header of
				// 2500000 gives a dialog maximum of 2441.
				Integer mTotalSize = contentLength == null ? null : Integer.parseInt(contentLength);
				if (mTotalSize == null) {
					fail(mInputStream);
					return;
				}
				mProgressDialog.setMax(mTotalSize / 1024);

				if (mInputStream == null) {
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				mProgressDialog.dismiss();
				mHandler.sendEmptyMessage(0);
				return;
			}

			InputStreamReader mInputStreamReader = new InputStreamReader(
					mInputStream);

			File mFile = null;
			try {
				// The installer reads the file, so it goes to the app's external cache, named .apk.
				mFile = File.createTempFile("flashplayer", ".apk", mActivity.getExternalCacheDir());
			} catch (IOException e1) {
				// mFile stays null here, so the write block below is skipped.
				fail(mInputStream);
				e1.printStackTrace();
			}

			if (mFile != null && mInputStreamReader != null) {
				RandomAccessFile mOutWriter = null;
				try {
					mOutWriter = new RandomAccessFile(mFile, "rw");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					fail(mInputStream);
				}
				if (mOutWriter != null) {
					try {
						mOutWriter.seek(mDownNum);
						// Reads up to 1024 bytes per pass; the flag is checked after the read, so
						// on cancel the bytes just read are not written.
						while (true) {
							int mNum = mInputStream.read(mBuffer);
							// hold the lock only while reading the flag so cancelling is not blocked
							boolean cancelled;
							synchronized (mLock) {
								cancelled = mCancle;
							}
							if (mNum == -1 || cancelled) {
								break;
							}
							mOutWriter.write(mBuffer, 0, mNum);
							mDownNum += mNum;
							// After 1,024,000 bytes this shows 1000 of a 2441 maximum.
							mProgressDialog.setProgress(mDownNum / 1024);
						}

						if (mInputStream != null) {
							mInputStream.close();
						}
						if (mOutWriter != null) {
							mOutWriter.close();
						}

						try {
							Thread.sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}

						mProgressDialog.dismiss();
						// Checked again because a cancel can land after the loop's last check,
						// during closing or the pause; it still suppresses message 3 and the
						// installer.
						synchronized (mLock) {
							if (!mCancle) {
								mHandler.sendEmptyMessage(3);
								openFile(mFile);
							}
						}
					} catch (IOException e) {
						// Closes both streams, only logging close errors, then dismisses the
						// dialog and sends message 0.
						e.printStackTrace();
						if (mInputStream != null) {
							try {
								mInputStream.close();
								mOutWriter.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						mProgressDialog.dismiss();
						mHandler.sendEmptyMessage(0);
					}
				}
			}
		}
	}

	/** Closes the download stream, closes the dialog and reports the failure. */
	private void fail(InputStream in) {
		// Close errors are only logged so the dismissal and message 0 always follow.
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mProgressDialog.dismiss();
		mHandler.sendEmptyMessage(0);
	}

	public void openFile(File f) {
		// ACTION_VIEW with the APK MIME type and a file Uri; FLAG_ACTIVITY_NEW_TASK lets the
		// target start as its own task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(f), type);
		mActivity.startActivity(intent);
	}
}
