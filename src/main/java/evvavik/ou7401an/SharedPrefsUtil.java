/*
 * Names the keys the app keeps in one private SharedPreferences file, Setting, and reads and
 * writes int, boolean and String values there. Each put opens an editor, writes one key and
 * commits before returning; each get reads one key and falls back to defValue when it is absent.
 * The five-entry key arrays let screens loop over slots 0 to 4 of SMS, email and server settings.
 */
package evvavik.ou7401an;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil
{
	/**
	 * The string values, not the constant names, are what is saved, so changing a value leaves
	 * data stored under the old key unreachable.
	 */
	public static final String	CLASS_NAME			= "currentName";
	public static final String	SETTING				= "Setting";
	public static final String	IS_BASIC_VESSION	= "Basic";
	/** for temper **/
	public static final String	MODE				= "mode";
	public static final String	SMSID				= "smsid";
	public static final String	USERID				= "userid";
	public static final String	DEVICEUSERID		= "duserid";
	public static final String	SAVETYPE			= "save_type";
	public static final String	AMPM				= "am_pm_time";
	public static final String	TEMP_SWITCH			= "temp_switch";
	public static final String	KDTYPE				= "kd_type";
	public static final String	MAX_USER			= "max_user";
	public static final String	LOCK_STATUS			= "lock_set";
	public static final String	DOWNLOAD_LANG_MODE	= "download_language";
	public static final String	RESET_LOCK_STATUS	= "lock_reset";
	/**
	 * USERNAME, MAXUSERNAME and MINUSERNAME are not final, so any class can reassign them at run
	 * time and every later reader sees the change.
	 */
	public static String		USERNAME			= "user";
	public static int			MAXUSERNAME			= 9;
	public static int			MINUSERNAME			= 1;

	public static final String	VIEWMODE			= "temper_view_mode";

	/**
	 * MILK, WATER and FEVER each pair with an _F key, so two separate values are stored for each
	 * of these settings.
	 */
	public static final String	MILK				= "hot_warm_1";
	public static final String	MILK_F				= "hot_warm_1_f";
	public static final String	WATER				= "hot_warm_2";
	public static final String	WATER_F				= "hot_warm_2_f";
	public static final String	FEVER				= "fever_alarm";
	public static final String	FEVER_F				= "fever_alarm_f";

	public static final String	SET_ACPC			= "acpc_set";
	public static final String	SET_WRITE_INIT		= "write_init";
	public static final String	SET_READ_MEM		= "read_mem";
	public static final String	SET_CLEAR_MEM		= "clear_mem";

	/** for url device code **/
	public static final String	DEVICE_CODE			= "kg_code";

	/** for sms send **/
	public static String[]		sms_items			=
	{ "sms0", "sms1", "sms2", "sms3", "sms4" };
	/** for sms **/
	public static int			MAXSMS				= 5;
	/** for email send **/
	public static String[]		email_items			=
	{ "email0", "email1", "email2", "email3", "email4" };
	/** for email name **/
	public static String[]		email_names			=
	{ "emailname0", "emailname1", "emailname2", "emailname3", "emailname4" };
	/** for email select **/
	public static String[]		email_select		=
	{ "emailselect0", "emailselect1", "emailselect2", "emailselect3",
			"emailselect4" };
	/** for sms select **/
	public static String[]		sms_select			=
	{ "smselect0", "smselect1", "smselect2", "smselect3", "smselect4" };
	/** for sms names **/
	public static String[]		sms_names			=
	{ "smsname0", "smsname1", "smsname2", "smsname3", "smsname4" };
	/** for server URL send **/
	public static String[]		server_items		=
	{ "server0", "server1", "server2", "server3", "server4" };
	/** for server URL select **/
	public static String[]		server_select		=
	{ "serverelect0", "serverelect1", "serverelect2", "serverelect3",
			"serverelect4" };
	/** for server URL names **/
	public static String[]		server_names		=
	{ "servername0", "servername1", "servername2", "servername3",
			"servername4" };

	/**
	 * Alarm times are kept as separate hour and minute keys, for one unnumbered alarm and four
	 * numbered ones.
	 */
	public static final String	ALARM_MIN			= "alm";
	public static final String	ALARM_HR			= "alh";
	public static final String	ALARM_ON_OFF		= "alarm_status";
	public static final String	ALARM_ON_OFF_KD		= "alarm_status_kd";

	public static final String	ALARM1_HR			= "al1h";
	public static final String	ALARM1_MIN			= "al1m";
	public static final String	ALARM2_HR			= "al2h";
	public static final String	ALARM2_MIN			= "al2m";

	public static final String	ALARM3_HR			= "al3h";
	public static final String	ALARM3_MIN			= "al3m";
	public static final String	ALARM4_HR			= "al4h";
	public static final String	ALARM4_MIN			= "al4m";

	public static final String	MUTE				= "voice_status";
	public static final String	AUDIO_SHIFTBIT		= "shift_bit";
	public static final String	KEUNIT				= "keunit";
	public static final String	HOSPITAL			= "hospital";
	public static final String	KETYPE				= "ke_type";

	/** for temper like kd **/
	public static final String	KDUNIT				= "kdunit";
	public static final String	LANGUAGE			= "language";
	public static final String	ALARM_SWITCH		= "kd_alarm_status";
	public static final String	KGUNIT				= "kgunit";
	public static final String	KPUNIT				= "kpunit";
	public static final String	UID_KD				= "kd_uid_Morgan";
	/** language for hospital code **/
	public static final String	HOSPITAL_LANGUAGE	= "hospital_language";
	/** language for other code **/
	public static final String	OTHER_LANG			= "other_language";
	public static final String	OTHER_LANG_NAME		= "other_language_name";
	/** for ki **/
	public static final String	KIMODE				= "ki_mode";
	public static final String	KIUNIT				= "ki_unit";
	public static final String	KIOFFSET_C			= "ki_offset_c";
	public static final String	KIOFFSET_F			= "ki_offset_f";
	public static final String	KIRAM1				= "ki_ram1";
	public static final String	KIRAM2				= "ki_ram2";
	/** for ki reading parms **/
	public static final String	IMNBC				= "imnbc";
	public static final String	IMPBC				= "impbc";
	public static final String	IPH					= "iph";
	public static final String	IPF					= "ipf";
	public static final String	IPR					= "ipr";
	public static final String	IVMAXL				= "ivmaxl";
	public static final String	IVMINH				= "ivminh";

	/**
	 * Lists the seven reading keys in a fixed order so callers can loop over them; a new reading
	 * key must be added both as a constant and here.
	 */
	public static String[]		ki_parms			=
	{ IMNBC, IMPBC, IPH, IPF, IPR, IVMAXL, IVMINH };

	/** registration fields **/
	public static String		REG_EMAIL			= "email";
	public static String		REG_BIRTH			= "year-of-birth";
	public static String		REG_GANDER_BOOL		= "gender";
	public static String		REG_COUNTRY			= "country";
	public static String		REG_FIRST_NAME		= "first-name";
	public static String		REG_LAST_NAME		= "family-name";
	public static String		REG_PRODUCT_MODEL	= "device-model-number";
	public static String		REG_PRODUCT_SN		= "device-serial-number";
	public static String		REG_PURCHASE		= "purchase-date";
	public static String		REG_MAC_ADR			= "mobile-mac-address";
	public static String		REG_SOFTWARE		= "app-software-name";
	public static String		REG_PRIVACY			= "tos-rev";
	public static String		REG_MOBILE_DEVICE	= "mobile-device-name";
	public static String		REG_MOBILE_PLATFORM	= "mobile-platform-name";
	public static String		REG_EMAIL_CONFIRED	= "email-confirmed";
	public static String		REG_BIRTH_BE_SET	= "email-setted";

	/**
	 * commit writes synchronously on the calling thread and its boolean result is not passed back
	 * to the caller.
	 */
	public static void putValue(Context context, String key, int value)
	{
		SharedPreferences.Editor sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.edit();
		sp.putInt(key, value);
		sp.commit();
	}

	/**
	 * Same path as the int version; a key last written as another type is simply replaced with a
	 * boolean.
	 */
	public static void putValue(Context context, String key, boolean value)
	{
		SharedPreferences.Editor sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.edit();
		sp.putBoolean(key, value);
		sp.commit();
	}
	
	/**
	 * A null value passed to putString removes the key, so a later getValue returns defValue.
	 */
	public static void putValue(Context context, String key, String value)
	{
		SharedPreferences.Editor sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.edit();
		sp.putString(key, value);
		sp.commit();
	}

	/**
	 * Returns defValue when key is absent; SharedPreferences.getInt throws ClassCastException if
	 * the key holds another type.
	 */
	public static int getValue(Context context, String key, int defValue)
	{
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		int value = sp.getInt(key, defValue);
		return value;
	}

	/**
	 * Same lookup for booleans, with the same ClassCastException when the stored type differs.
	 */
	public static boolean getValue(Context context, String key,
			boolean defValue)
	{
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		boolean value = sp.getBoolean(key, defValue);
		return value;
	}
	
	/**
	 * A null defValue makes a missing key return null, so callers must check before using the
	 * result.
	 */
	public static String getValue(Context context, String key,
			String defValue)
	{
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		String value = sp.getString(key, defValue);
		return value;
	}


}
