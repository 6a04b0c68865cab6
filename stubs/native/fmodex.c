/* Stand-in for the FMOD Ex sound library (libfmodex.so): empty, so that PowerPianoEx can load it. */
