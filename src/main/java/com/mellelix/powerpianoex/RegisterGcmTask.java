/*
 * Registers for cloud messaging off the UI thread, reports the id to the backend, stores it
 * locally, and hands a status message to onRegistered on the UI thread.
 */
package com.mellelix.powerpianoex;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mellelix.push.PushRegistry;

import java.io.IOException;

class RegisterGcmTask extends AsyncTask<Void, Void, String> {
    final PowerPianoEx app;

    RegisterGcmTask(PowerPianoEx app) {
        super();
        this.app = app;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg;
        try {
            // Creates the messaging client lazily and keeps it on app for later runs.
            if (app.gcm == null) {
                app.gcm = GoogleCloudMessaging.getInstance(app);
            }

            app.regid = app.gcm.register(app.SENDER_ID);

            // A null id returns an empty message and skips both the backend call and local
            // storage.
            if (app.regid == null) {
                return "";
            } else {
                // send the registration id to the backend
                boolean sendOK = app.sendRegistrationIdToBackend(app.regid);
                if (sendOK == true) {
                    PushRegistry.setRegistered(app, true);
                    msg = "Device registered, registration ID=" + app.regid;
                } else
                    msg = "Device registered failed, registration ID=" + app.regid;

                // The id is stored whether or not the backend accepted it; only a successful send
                // marks the registry as registered.
                app.storeRegistrationId(app, app.regid);
            }
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
        onRegistered(msg);
    }

    protected void onRegistered(String msg) {
    }
}
