/*
 * Posted to the GL thread by OpenMidiRunnable; hands that runnable's midiPath to the native MIDI
 * opener.
 */
package com.mellelix.powerpianoex;

class OpenMidiGlRunnable implements Runnable {

    final OpenMidiRunnable source;

    OpenMidiGlRunnable(OpenMidiRunnable source) {
        this.source = source;
    }

    @Override
    public void run() {
        PowerPianoEx.nativeOpenMidi(source.midiPath);
    }

}
