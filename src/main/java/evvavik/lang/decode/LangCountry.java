/*
 * Turns numeric readings into ordered lists of clip file paths, written into a caller-supplied
 * String array. Each path is the language directory plus either a zero-padded three-digit number
 * or a named clip. Every String-array entry point refreshes languageDir and writes a header clip.
 * It then chains hundredDecode and under_100, each taking the next free index and returning the
 * index after its last write. Subclasses override those two steps or the encoders to change how
 * the parts of a number are joined.
 */
package evvavik.lang.decode;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class LangCountry implements LanguageInterface {
	/**
	 * Rebuilt from ProductRef at the start of each String-array encoder, so paths follow the
	 * language selected there at call time.
	 */
	private String languageDir ;
	private String language;
	public int encoder(int headle_id , int value  , int pos , String[] playlist)
	{
		return hundredWithoutAnd(headle_id,value,pos,playlist);
	}
	public int encoder(int headle_id , int value  , int pos , int[] playlist)
	{
		return 0;
	}
	/**
	 * Rounds to one decimal: 36.6f gives Math.round(366.0) = 366, so intData is 36 and notIntPos
	 * is 6, written as "030", "006", "point.mp3", "006".
	 */
	public int encoder(int headle_id , float value  , int pos , String[] playlist)
	{

		setLanguageDir(getLanguage());
		playlist[pos] = getLanguageDir()+report_str[headle_id];
		int intData  = Math.round (value*10)/10 ;
		int notIntPos = Math.round(value*10)%10;
		pos+=1;
		// The whole part goes straight to under_100, with no hundreds step.
		pos = under_100 ( 0,intData,pos,playlist);
		// A tenths digit of zero adds nothing, so 37.0 ends after the integer clips.
		if (notIntPos > 0)
		{
			playlist[pos] = getLanguageDir()+"point.mp3";
			pos+=1;
			playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),notIntPos);
			pos+=1;
		}
		return pos;
	}
	public int encoder(int headle_id , float value  , int pos , int[] playlist)
	{
		return 0;
	}
	public void encoder(int [] rseult,int [] playlist)
	{

	}
	public int under_100(int Hundred,int tmp , int pos , int[] playlist)
	{
		return 0;
	}
	/**
	 * Values above 20 split into a tens clip and an optional units clip: 37 gives "030.mp3" and
	 * "007.mp3", while 30 gives only "030.mp3". Values 1 to 20 take one clip, and 0 writes nothing
	 * and returns pos unchanged.
	 */
	public int under_100(int Hundred , int tmp , int pos , String[] playlist)
	{

		if (tmp > 20)
		{
			int tmp1 = tmp % 10 ;
			int tmp10 = tmp /10 ;
			playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),tmp10*10);
			pos++;
			if (tmp1 != 0)
			{
				playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),tmp1);
				pos++;
			}
		}
		else if (tmp > 0)
		{
			playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),tmp);
			pos++;
		}
		return pos;
	}


	/**
	 * rseult[0] is 1 for Fahrenheit and anything else for Celsius; rseult[1] is the whole part; a
	 * length of 3 or 4 adds one or two decimal digits, and other lengths speak none. For {0, 37,
	 * 5} the clips are header, "030", "007", "point", "005", "degree_c". The unit clip is written
	 * without advancing pos and nothing is returned, so playlist must be long enough for every
	 * clip.
	 */
	public  void encoder(int [] rseult , String[] playlist)
	{
		int pos = 0;
		setLanguageDir(getLanguage());
		// MEASURE screens use the "is" header; any other screen uses "was".
		if (ProductRef.screen_type == SCREEN_TYPE.MEASURE.ordinal()) {
			playlist[pos] = getLanguageDir() + "your_body_temperature_is.mp3";
		} else {
			playlist[pos] = getLanguageDir() + "your_body_temperature_was.mp3";
		}
		pos +=1;

		// The hundreds step runs only for a nonzero hundreds digit; under_100 then speaks the part
		// below 100.
		int Hundred = rseult[1]/100%10 ;
		if (Hundred > 0)
		{
			pos = hundredDecode(rseult[1],pos,false,playlist);

		}
		pos = under_100(Hundred,rseult[1]%100,pos,playlist);
		switch (rseult.length)
		{
			default:
				break;
			case 3:
				// A zero decimal digit is skipped, so 37.0 is read as a whole number.
				if (rseult[2] != 0)
				{
					playlist[pos] = getLanguageDir()+"point.mp3";
					pos+=1;
					playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),rseult[2]);
					System.out.println(playlist[pos]);
					pos+=1;
				}
				break;
			case 4:
				// Both digits get their own clip, a zero included, whenever either is nonzero: {0,
				// 37, 0, 5} gives "point", "000", "005".
				if ((rseult[2] != 0) || (rseult[3] != 0))
				{
					playlist[pos] = getLanguageDir()+"point.mp3";
					pos+=1;
					playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),rseult[2]);
					pos+=1;
					playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),rseult[3]);
					pos+=1;
				}
				break;
		}

		if (rseult[0] == 1) {
			playlist[pos] = getLanguageDir() + "degree_f.mp3";
		} else {
			playlist[pos] = getLanguageDir() + "degree_c.mp3";
		}
	}

	public String getLanguageDir() {
		return languageDir;
	}

	/**
	 * The resulting directory ends in a slash, so clip names are appended to it directly.
	 */
	public void setLanguageDir(String languageDir) {
		this.languageDir = ProductRef.rawFileDir+"/"+ProductRef.select_other_language+"/";
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Writes the report_str clip for headle_id, then the value, hundreds first. Ids 7 and 12
	 * select "per_minute.mp3" and "idi.mp3", and no number follows them.
	 */
	public int hundredWithoutAnd (int headle_id , int value , int pos , String[]playlist)
	{
		setLanguageDir(getLanguage());
		playlist[pos] = getLanguageDir()+report_str[headle_id];
		pos+=1;
		if (!((headle_id == 7) || (headle_id == 12)))
		{
			pos = hundredDecode(value,pos,false,playlist);
			pos = under_100(value/100%10,value%100,pos,playlist);
		}
		return pos;
	}

	public int hundredWithAnd (int headle_id , int value , int pos , String[]playlist)
	{
		setLanguageDir(getLanguage());
		playlist[pos] = getLanguageDir()+report_str[headle_id];
		pos+=1;
		if (!((headle_id == 7) || (headle_id == 12)))
		{
			pos = hundredDecode(value,pos,true,playlist);
			pos = under_100(value/100%10,value%100,pos,playlist);

		}
		return pos;
	}

	/**
	 * The hundreds digit is value/100%10. So 125 gives "100.mp3", followed by "and.mp3" only when
	 * isAnd is set and something remains below the hundred; 100 gives just "100.mp3".
	 */
	public int hundredDecode(int value , int pos , Boolean isAnd , String[]playlist )
	{
		int Hundred = value/100%10 ;
		int tmp = value-(Hundred*100);
		if (Hundred > 0)
		{
			playlist[pos] = String.format("%s%03d.mp3",getLanguageDir(),(Hundred*100));
			pos+=1;
			if(tmp > 0)
			{
				if (isAnd)
				{
					playlist[pos] = getLanguageDir() + "and.mp3";
					pos+=1;
				}
			}
		}
		return pos;
	}

}
