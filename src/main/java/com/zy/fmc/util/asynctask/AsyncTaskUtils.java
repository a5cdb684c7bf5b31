/*
 * Runs a caller-supplied job on an Android AsyncTask and hands its result back on the main thread.
 * Each call builds a fresh task. The CallEarliest hook runs first in onPreExecute, the Callable or
 * ProgressCallable runs in doInBackground, and the Callback receives the result in onPostExecute.
 * An exception from the job is swallowed and becomes a null result, so callbacks have to accept
 * null. The progress variant also shows a CustomProgressDialog before the hook and dismisses it
 * when the job fails or finishes. The resource-id overload looks up its strings and delegates to
 * the string variant.
 */
package com.zy.fmc.util.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.util.ToastUtil;

import java.util.HashMap;

public class AsyncTaskUtils {
	public static <T> void doAsync(final Context pContext, final CallEarliest<T> pCallEarliest, final Callable<T> pCallable, final Callback<T> pCallback) {
		new AsyncTask<Void, Void, T>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A failing hook is reported with a long toast, but the background job still runs
				// afterwards.
				try {
					pCallEarliest.onCallEarliest();
				} catch (Exception e) {
					ToastUtil.showLong(pContext, e.toString());
				}
			}

			@Override
			protected T doInBackground(final Void... params) {
				T result;
				try {
					result = pCallable.call();
				} catch (final Exception e) {
					ToastUtil.showLong(pContext, e.toString());
					result = null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(final T result) {
				// Errors thrown by the callback are printed and toasted here instead of reaching
				// the framework.
				try {
					pCallback.onCallback(result);
				} catch (final Exception e) {
					e.printStackTrace();
					ToastUtil.showLong(pContext, e.toString());
				}
			}
		}.execute((Void[])null);
	}

	public static <T> void doProgressAsync(final Context pContext, final int styleID, final String pTitle, final String pMessage, final CallEarliest<T> pCallEarliest, final ProgressCallable<T> progressCallable, final Callback<T> pCallback) {
		new AsyncTask<Void, Object, T>() {
			private CustomProgressDialog mProgressDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				try {
					mProgressDialog = new CustomProgressDialog(pContext);
					mProgressDialog.show();
					pCallEarliest.onCallEarliest();
				} catch (Exception e) {
					// If the dialog or pCallEarliest throws, any shown dialog is dismissed and the
					// field is nulled so the later dismiss calls are skipped and the task still runs.
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
					mProgressDialog = null;
					e.printStackTrace();
				}
			}

			@Override
			protected T doInBackground(final Void... params) {
				T result;
				try {
					result = progressCallable.call(new IProgressListener() {

						@Override
						public void onProgressChanged(final int pProgress) {
						}

						@Override
						public void onProgressChanged(final int pProgress, final String pMessage) {
						}

						@Override
						public void onProgressChanged(final int pProgress, final int pMessageResId) {
						}
					});
				} catch (final Exception e) {
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
					result = null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(final T result) {
				// Closes the dialog before handing over the result. Unlike the plain variant, an
				// exception thrown by pCallback here is not caught.
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				pCallback.onCallback(result);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onProgressUpdate(final Object... values) {
				@SuppressWarnings("unused")
				final HashMap<String, Object> mHashMap = (HashMap<String, Object>) values[0];
			}
		}.execute((Void[])null);
	}

	public static <T> void doProgressAsync(final Context pContext, final int styleID, final int pTitleResId, final int pMessageResId, final CallEarliest<T> pCallEarliest, final ProgressCallable<T> progressCallable, final Callback<T> pCallback) {
		// Both ids go through pContext.getString, so an unknown id throws
		// Resources.NotFoundException before any task is created.
		AsyncTaskUtils.doProgressAsync(pContext, styleID, pContext.getString(pTitleResId), pContext.getString(pMessageResId), pCallEarliest, progressCallable, pCallback);
	}
}
