/*
 * Supplies main-page screen coordinates, a byte table, and helpers that mute or unmute the ring
 * stream and reset the music volume. The two-row position tables put portrait first and landscape
 * second. versionPOS shows this: each of its rows sits 10 pixels inside its own screen's width and
 * height.
 */
package evvavik.com.mainpage;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class APP implements ProductRef.OU7401AN {
	// outer index: 0 portrait, 1 landscape
	public static final int mainViewPos[][][][] ={
			{
				{},{},{},{},
				{
					{148,248,184, 160},
					{36,542,112, 96},
					{184,542, 112, 96},
					{332,542, 112, 96},
					
				},
				
				{
					{148,248,184, 160},
					{108,446,112, 96},
					{256,446, 112, 96},
					{108,580, 112, 96},
					{256,580, 112, 96},
					
				},
				
				{
					{85,235,112, 96},
					{282, 235, 112, 96},
					{85, 394, 112, 96},
					{282, 394, 112, 96},
					{85,  553, 112, 96},
					{282, 553, 112, 96},
				},
			},
			{
				{},{},{},{},
				{
					{308,136,184, 160},
					{182,360,112, 96},
					{340,360, 112, 96},
					{498,360, 112, 96},	
				},
				
				{
					{308,136,184, 160},
					{138,360, 112, 96},
					{274,360, 112, 96},
					{410,360, 112, 96},
					{546,360, 112, 96},
				},
				
				{
					{152,142,112, 96},	
					{335, 142, 112, 96},
					{518, 142, 112, 96},
					{152, 292, 112, 96},
					{335,292, 112, 96},
					{518,292, 112, 96},
				
				},
			},
			
	};
	/**
	 * Four 60x60 slots per orientation, placed 60 pixels apart in a single row.
	 */
	public static final int trendPos[][][] ={
		{
			{210,650,60,60},
			{270,650,60,60},
			{330,650,60,60},
			{390,650,60,60},
		},
		{
			{440,410,60,60},
			{500,410,60,60},
			{560,410,60,60},
			{620,410,60,60},
		}	
	};
	
	
	public static final int[][] userIcon ={
		{0,19,38,46},
		{90,13,38,46}
	};
	
	public static final int[][] timePOS ={
			{475,67},
			{705,57},
	};
	
	public static final int[][] datePOS ={
			{475,33},
			{705,28},
	};
	public static final int[][] logoPOS ={
			{150,78},
			{320,67},
	};
	
	public static final int[][] namePOS ={
			{38,15,99,78},
			{128,10,157,67},   
	};
	
	public static final int[][] hospitalPOS = {
		{350,600,90,100},
		{125,300,90,100},	
	};
	
	public static final int[][] versionPOS = {
		{470,790},
		{790,470},
	};
	public static final int[][] titlePOS ={
		{47,115},
		{49,110},
	};
	public static final int[] titleImg = {91,68};
	public static final int[] userImg = {45,60};
	/**
	 * Five slots per orientation: a row with 92-pixel steps in portrait and a column with 78-pixel
	 * steps in landscape. mainPos uses the same steps along the opposite edge.
	 */
	public static final int[][][] functionPos = { {{20, 92}, {112, 92}, {204, 92}, {296, 92}, {388, 92}
			},
			{{4, 87}, {4, 165}, {4, 243}, {4, 321}, {4, 399}
			}
	};
	
	public static final int[][][] mainPos = {
			{
				{20, 721}, {112, 721}, {204, 721}, {296, 721},{388, 721}
			},
			{
				{714, 87}, {714, 165}, {714, 243}, {714, 321},{714, 399}
			}
	};
	public static final byte[][] code = {
			{    (byte)0x02, (byte)0xB3, (byte)0x02, (byte)0x01, 0x00, 0x00, 0x00, 0x00
				
			},
			{
				 0x42, 0x47, 0x72, 0x76
			},
	};
	/**
	 * Pairs with RestoreRingVolume, which clears the same mute flag on the ring stream.
	 */
	public static void SetRingMute(Context context) 
	{
		AudioManager audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);			
		audioMgr.setStreamMute(AudioManager.STREAM_RING,true);
			 
	}

	public static void RestoreRingVolume(Context context) {
		AudioManager audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);			  
		audioMgr.setStreamMute(AudioManager.STREAM_RING,false);
	
		
	}
	
	public static void RestoreStreamVolume(Activity activityRef) {
		AudioManager audioMgr = (AudioManager) activityRef
				.getSystemService(Context.AUDIO_SERVICE);
		int tmp =audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The music volume is reset to ProductRef.MediaVolume only when it currently reads exactly
		// 14; any other level is left unchanged.
		if (tmp == 14)
		 audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
					 ProductRef.MediaVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
     
	}
}
