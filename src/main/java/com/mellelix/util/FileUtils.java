/*
 * Static helpers for file paths, sizes, hashing, reading a server status reply and starting the
 * player activity. Uploader names uploaded files with computeFileMd5, which goes through
 * computeDigest and toHex, and parses the upload response with readStatus, which is built on
 * readTextAfterSkip.
 */
package com.mellelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.Toast;

import com.mellelix.powerpianoex.PowerPianoEx;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Formatter;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

	/**
	 * Skips three bytes, then parses the rest as JSON and returns its integer status. It returns
	 * -1 for a null stream, a read failure, or a body that is not JSON or lacks the field.
	 */
	public static int readStatus( InputStream inStream ){
		int result = -1;
		if(inStream != null){
			try {
				String stText = readTextAfterSkip(inStream, 3);
				JSONObject s = new JSONObject(stText);
				result = s.getInt("status");
			} catch (IOException e) {
				return result;
			}
			catch(JSONException e) {
				// ignore parsing exception;
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String formatFileSize(long size) {
	    if(size <= 0) return "0B";
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    // Picks the power of 1024 at or below the size. For 1536 the log ratio is about 1.06,
	    // giving group 1 and 1.5 KB; for 1000 it gives group 0 and 1,000 B.
	    int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
	    return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
		
	private final static byte[] MIDI_HEADER = new byte[] { 'M', 'T', 'h', 'd' };
	
	public static String readTextAfterSkip(InputStream inputStream, int skip) throws IOException {
		
		// Each skipped byte is read singly and counted even if the stream has already ended.
		int skipped = 0;
		while(skipped < skip){
			inputStream.read();
			++skipped;
		}
		StringBuilder text = new StringBuilder();
		BufferedReader r;
		
		r = new BufferedReader(new InputStreamReader(inputStream), 1000);
		String line = r.readLine();
		while (line != null) {
		    // Line breaks are dropped, so multi-line text is joined with no separator.
		    text.append(line);
		    line = r.readLine();
		}
		// Closes the caller's stream, so it cannot be read again afterward.
		inputStream.close();
		return text.toString();
	}
    
    public static String getFileNameWithoutExtension(String path) {
    	
    	int lastSlashIndex = path.lastIndexOf("/");
    	if(lastSlashIndex >= 0) {
    		path = path.substring(lastSlashIndex + 1);
    	}
    	
    	int indexLastDot = path.lastIndexOf(".");
    	
    	String r = path;
    	// A dot at index 0 is kept, so .hidden stays .hidden while /a/song.mid gives song.
    	if(indexLastDot > 0) {
    		r = path.substring(0, indexLastDot);
    	}
    	
    	return r;
    }
    
    /**
     * Returns only the file name, with the suffix appended unless it is already there: /x/song
     * with .mid gives song.mid, and a null suffix returns the bare name.
     */
    public static String appendSuffix(String path, String suffix) {
    	
    	int lastSlashIndex = path.lastIndexOf("/");
    	String r = path;
    	if(lastSlashIndex >= 0) {
    		r = path.substring(lastSlashIndex + 1);
    	}
    	
    	if(suffix != null && !r.endsWith(suffix)) {
    		r += suffix;
    	}
    	
    	return r;
    }    
    
    public static String computeDigest(MessageDigest digester, String filePath) throws IOException {
    	
    	FileInputStream stream = new FileInputStream(filePath);
        BufferedInputStream bufferedInput = new BufferedInputStream(stream);
        
        DigestInputStream inStream = new DigestInputStream(bufferedInput, digester);

        // read the file and update the hash calculation
        while (inStream.read() != -1) {

        }
        inStream.close();
        
        byte[] hashBytes = digester.digest();
        
        return toHex(hashBytes);
    }
    
    private final static String toHex(byte[]bytes){
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            // Two lowercase hex digits per byte, so MD5's 16 bytes become 32 characters.
            formatter.format("%02x", b);
        }
        return formatter.toString();    	
    }
    
    public static void lockScreenOrientation(Activity activity) {
        // Keeps whichever orientation is current while letting the sensor flip it within that
        // orientation.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
    
	public static void launchPlayer(Context context, String midiPath) {
		
		Intent intent = new Intent(context, PowerPianoEx.class);
		intent.putExtra("midi", midiPath);
        // NEW_TASK is required when context is not an Activity, and CLEAR_TASK removes the task's
        // existing activities so the player starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Toast.makeText(context, midiPath, Toast.LENGTH_LONG).show();
        
   	}
    
    public static String getDirectoryIfValid(String targetDirPath) {
    	
    	// Paths shorter than four characters give null; all others give the parent directory.
    	if(targetDirPath.length() < 4) {
        	return null;
        }
    	
    	return FileUtils.getParentDirectory(targetDirPath);    	
    }
    
    
    public static String getParentDirectory(String filePath) {
    	
    	String dir = filePath;
    	int lastSlashIndex = filePath.lastIndexOf("/");
        // Without a slash the input is returned unchanged; /a/b.mid gives /a, and /b gives an
        // empty string.
        if(lastSlashIndex >= 0) {
        	dir = filePath.substring(0, lastSlashIndex);
        }
        
        return dir;
    }
    
    public static String computeFileMd5(String path) {
    	
    	// If MD5 is unavailable or reading fails, the path itself is returned, so callers get a
    	// non-hash string rather than an exception.
    	String result = path;
    	MessageDigest messageDigest = null;
    	try {
    		messageDigest = MessageDigest.getInstance("MD5");
    	} catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    		return result;
    	}
    	
        try {
        	result = FileUtils.computeDigest(messageDigest, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return result;
    } 
}
