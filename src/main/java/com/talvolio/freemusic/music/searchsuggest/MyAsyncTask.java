/*
 * Base for AsyncTask subclasses that keep the HttpURLConnection they open, so another thread can
 * call stopConnect to cut the connection. The field is volatile so that a connection set on the
 * worker thread is seen by the thread that cancels.
 */
package com.talvolio.freemusic.music.searchsuggest;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;

/**
 * AsyncTask that can abruptly stop its HTTP connection
 * 
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private volatile HttpURLConnection httpURLConnection;

	public HttpURLConnection getHttpURLConnection() {
		return httpURLConnection;
	}

	public void setHttpURLConnection(HttpURLConnection httpURLConnection) {
		this.httpURLConnection = httpURLConnection;
	}

	/**
	 * Does nothing when no connection is stored. After a successful disconnect the field is
	 * cleared, so a repeated call is a no-op.
	 */
	public void stopConnect() {
		if (httpURLConnection != null) {
			try {
				Log.d("kimkakaaa", "disconnect");
				httpURLConnection.disconnect();
				httpURLConnection = null;
			} catch (Exception e) {
				Log.d("kimkakaaa", "disconnectloi");
				e.printStackTrace();
			}
		}
	}
}
