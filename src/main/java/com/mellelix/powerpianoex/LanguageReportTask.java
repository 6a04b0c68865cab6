/*
 * Reads the language code from the app's string resources on a background thread and sends it to
 * the push registry with the platform label "Android".
 */
package com.mellelix.powerpianoex;

import android.os.AsyncTask;

import com.mellelix.push.PushRegistry;
import com.mellelix.powerflutefree.R;

class LanguageReportTask extends AsyncTask<Void, Void, String>
{
	final PowerPianoEx app;

	LanguageReportTask(PowerPianoEx app)
	{
		super();
		this.app = app;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		String language = PowerPianoEx.thisActivity.getString(R.string.language_code);

		PushRegistry.sendLanguage(PowerPianoEx.thisActivity, "Android", language);

		return "";
	}

	@Override
	protected void onPostExecute(String msg)
	{
		onLanguageReported(msg);
	}

	/**
	 * Empty hook called from onPostExecute with an always-empty message; override it to react.
	 */
	protected void onLanguageReported(String msg)
	{
	}
}
