/*
 * Twenty-two status constants with positional ordinals, REGISTER_ACTIVITY at 0 through LOCK_DIDADI
 * at 21.
 */
package evvavik;

public enum STATUS {
  REGISTER_ACTIVITY,
  HANDSET_QUERY,
  AUDIO_REC,
  AUDIO_REC_STOP,
  AUDIO_IDEL_TIME,
  VOICE_LANG_SET,
  TEST_LINK,
  SEND_COMMAND,
  REC_DATA,
  STOP_COMMAND,
  VOICE_RESULT,
  VOICE_STOP,
  VOICE_RESULT_AGO,
  SEND_SMS,
  SEND_EMAIL,
  SET_SMS,
  SET_PROTOCOL,
  VOICE_BEEP,
  SEND_TO_SERVER,
  RE_LEARN,
  LOCK_BEEP,
  LOCK_DIDADI;


}
