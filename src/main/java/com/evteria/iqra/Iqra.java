/*
 * Hosts the native game view and gives native code static audio helpers that take colon-separated
 * strings. Playback and recording share one external-storage folder with files named
 * iqro-page.mp3, so a page's recording becomes its playback file. One static MediaPlayer and a
 * paused flag carry state between calls; resetAudio returns the player to idle before a new source
 * is loaded, and completion clears the flag and calls back into native code.
 */
package com.evteria.iqra;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Iqra extends Cocos2dxActivity implements MediaPlayer.OnCompletionListener  {

	private static final String FOLDER_IQRO = "IQRA";

	private static String tag = "CLASS IQRO AJA";
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = new MediaPlayer();
	private static boolean isPaused = false;

	static {
		System.loadLibrary("cocos2dcpp");
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The player is static, so each created activity re-registers itself as its completion
        // listener.
        mPlayer.setOnCompletionListener(this);
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

    	// Iqra should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0,16, 8);
    	
    	return glSurfaceView;
    }    
    
    // param is "iqro:page:command"; command "1" plays, anything else pauses
    public static int playAudio(String param)
    {
    	Log.w(tag,"MASUK PLAY AUDIO "+param);
    	// Example: "2:15:1" gives iqro 2, page 15 and command 1, and plays IQRA/2-15.mp3; fewer
    	// than three fields throws ArrayIndexOutOfBoundsException.
    	String[] arrParam = param.split(":"); 
    	String iqro =arrParam[0];   
    	String page =arrParam[1]; 
        String command =arrParam[2];  
    	if(command.equalsIgnoreCase("1")){
	    	String filename = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+FOLDER_IQRO+File.separator+iqro+"-"+page+".mp3";  
	    	Log.w(tag, "PLAY FILE : "+filename);
	    	if(new File(filename).exists()){
	    		
		    	try {
		    		// When paused, the source is already prepared, so start alone resumes from the
		    		// pause point.
		    		if(!isPaused ){
		    			mPlayer.setDataSource(filename);   
			        	mPlayer.prepare();
			        	mPlayer.start();
		    		}else{
		    			mPlayer.start();
		    		}
		        	
				} catch (Exception e) {
					// Playback errors are only printed, so the method still returns 0.
					e.printStackTrace(); 
				}  
	    	}else{
	    		Log.w(tag, "FILE NOT FOUND");
	    		return -1;
	    	}
    	}else{
    		if(mPlayer != null && mPlayer.isPlaying()){
    			// Pausing only while playing means isPaused stays false if nothing was playing.
    			mPlayer.pause();
    			isPaused = true;
    		}
    	}    	
    	return 0;
    }
    
	public static int resetAudio(){
		
		if (mPlayer != null) {
			// Stop then reset returns the player to idle, so playAudio can set a new data source.
			mPlayer.stop();
			mPlayer.reset();
		}
		isPaused = false;
		return 0;
	}

    // param is "iqro:page"
    public static int startRecording(String param){
    	Log.w(tag,"START RECORD AUDIO "+param);
    	String[] arrParam = param.split(":"); 
    	String iqro =arrParam[0];   
    	String page =arrParam[1];
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+FOLDER_IQRO);
		String filename = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+FOLDER_IQRO;
		
		if(!folder.exists()){
			// Creates only the last folder level and ignores the result.
			folder.mkdir();
		}
		filename = filename+File.separator+iqro+"-"+page+".mp3";
			
		Log.w(tag, "RECORD ON FILE : "+filename);
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setOutputFile(filename);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e(tag, "prepare() failed");
			// Nulling the recorder makes a later stopRecording return -1.
			mRecorder.release();
			mRecorder = null;
			return -1;
		}

		mRecorder.start();  

    	return 0;
    }
    
    public static int stopRecording(){
		// Returns -1 when nothing is recording, and leaves mRecorder null.
		if (mRecorder == null) {
			return -1;
		}
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;

    	return 0;
    }
    
    //C wrapper
    public static native void audioComplete();

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clearing the flag makes the next play reload the file rather than resume.
		isPaused = false;
		audioComplete();
	}
    
}
