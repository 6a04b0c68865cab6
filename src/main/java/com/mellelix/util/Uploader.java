/*
 * Sends a file to a server as one multipart/form-data POST. The request carries a file part named
 * uploadedfile, whose file name is the file's MD5 plus .mid, then text parts artist, songName and
 * ddd, the last holding the device id. The optional TransferListener gets event codes 1 for start,
 * 4 for progress with a percentage, 2 for completion with the reply's status and 3 for failure.
 * The method blocks until the server answers and returns true only for HTTP 200.
 */
package com.mellelix.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Uploader {
	
	public static boolean uploadMidi(String filePath, String uploadServerUri, TransferListener listener, String songName, String artist){
		
		boolean result = false;
		if(listener != null) {
			// start
			listener.transferStatusEvent(1, 0);
		}
		
		FileInputStream fileInputStream = null;
		try {
			// check upload file
            File file = new File(filePath);
            // The stream is opened first, so a missing file fails into the catch with event 3.
            fileInputStream = new FileInputStream(file);
            long totalLen = file.length();
            
            // An empty file ends with event 3 and false before any connection is opened; the
            // finally block still closes the stream.
            if(totalLen == 0) {
            	// transfer error
            	if(listener != null) listener.transferStatusEvent(3, 0);
            	return result;
            }
            
            //start transfter            
            String fileName = FileUtils.computeFileMd5(filePath) + ".mid";
            
            URL url = new URL(uploadServerUri);
            
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // This boundary must match every delimiter written below; the last delimiter ends with
            // two extra dashes to close the body.
            conn.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + "*****powerpiano******");

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes("--" + "*****powerpiano******" + "\r\n");

            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + fileName + "\""+ "\r\n");
            dos.writeBytes("\r\n");

            int bytesAvailable = fileInputStream.available(); // create a buffer of maximum size
            int maxBufferSize = 2048;
            // Chunks are at most 2048 bytes, sized from what available() reports.
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            
            //read file and write it into form...
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            int bytesSent = 0;
            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);  
            // Progress is bytesSent*100/totalLen, reported after each chunk: a 5000-byte file
            // reports 40, 81, then 100.
            while (bytesRead > 0) {
                dos.write(buffer, 0, bufferSize);
                bytesSent += bytesRead;
                bytesAvailable = Math.min(fileInputStream.available(), maxBufferSize);
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                //report progress...
            	if(listener != null) listener.transferStatusEvent(4, (int) (bytesSent * 100 / totalLen));
            }

            // send multipart form data necesssary after file data
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + "*****powerpiano******" + "\r\n");
            dos.flush();
            
            //send artist
            String encodedArtist = URLEncoder.encode(artist);
            dos.writeBytes("Content-Disposition: form-data; name=\""+ "artist" +"\"" + "\r\n");
            dos.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
            dos.writeBytes("\r\n");
            dos.writeBytes(encodedArtist + "\r\n");
            dos.writeBytes("--" + "*****powerpiano******" + "\r\n");
            dos.flush();
            
            //send songName
            String encodedSongName = URLEncoder.encode(songName);
            dos.writeBytes("Content-Disposition: form-data; name=\""+ "songName" +"\"" + "\r\n");
            dos.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
            dos.writeBytes("\r\n");
            dos.writeBytes(encodedSongName + "\r\n");
            dos.writeBytes("--" + "*****powerpiano******" + "\r\n");
            dos.flush();
            
            //send deviceId
            String deviceId = Cocos2dxHelper.getDeviceId();
            
            dos.writeBytes("Content-Disposition: form-data; name=\""+ "ddd" +"\"" + "\r\n");
            dos.writeBytes("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
            dos.writeBytes("\r\n");
            dos.writeBytes(deviceId + "\r\n");
            dos.writeBytes("--" + "*****powerpiano******" + "--" + "\r\n");
            dos.flush();            
            
            // Responses from the server (code and message)
            int serverResponseCode = conn.getResponseCode();
            String serverResponseMessage = conn.getResponseMessage();
            result = serverResponseCode == 200;
            
            fileInputStream.close();
            dos.flush();
            dos.close();
            
            // The completion value is readStatus on the reply body, which is -1 when the body is
            // not a JSON status.
            InputStream sInStream = conn.getInputStream();
            
            if(listener != null) {
            	if(serverResponseCode == 200) {
            		// transfer completed
            		listener.transferStatusEvent(2, FileUtils.readStatus(sInStream));
            	}
            	else {
            		listener.transferStatusEvent(3, 0);
            	}
            }
            sInStream.close();
            conn.disconnect();
		}
		catch (Exception ex) {
			// Any exception ends here with event 3, including a non-200 reply whose input stream
			// cannot be opened.
			result = false;
			if(listener != null) listener.transferStatusEvent(3, 0);
		}
		finally {
			try {
				if (fileInputStream != null) fileInputStream.close();
			} catch (IOException e) {
			}
		}
		
		return result;
    }
}
