/*
 * Defers opening a MIDI file to the GL thread by posting an OpenMidiGlRunnable, which reads
 * midiPath from this object.
 */
package com.mellelix.powerpianoex;

class OpenMidiRunnable implements Runnable {

    final PowerPianoEx app;
    final String midiPath;

    OpenMidiRunnable(PowerPianoEx app, String midiPath) {
        this.app = app;
        this.midiPath = midiPath;
    }

    @Override
    public void run() {
        app.runOnGLThread(new OpenMidiGlRunnable(this));
    }
}
